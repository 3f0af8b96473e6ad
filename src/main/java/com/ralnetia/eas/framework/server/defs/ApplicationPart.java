package com.ralnetia.eas.framework.server.defs;

/**
 * Collects methods that are common to objects that live inside an Application object.
 *
 */

public interface ApplicationPart {

   /**
    * Returns the interface classes this part serves as, which are used to find it when another
    * part requests a role.
    */
   public Class[] getRoles();

   /**
    * Initializes the part.  This method is responsible for initializing the
    * state of the part and for learning about remaining parts (the calling
    * parent is responsible for calling sibling parts in the required order).
    *
    * @param context The current status used to init the part
    * @return Any local state that must be used by the calling parent
    * @throws ApplicationException any exceptional condition caused by the part
    */

   public Object init(ServiceContext context) throws ApplicationException;

   /**
    * Gathers parts from further up the hierarchy that are needed by
    * the part.  Various roles from the hierarchy will be saved for future use.
    *
    * @param context The current domain which will be used to search for parts
    * @throws ApplicationException any exceptional condition caused by the part
    */

   public void assignWorkers(ServiceContext context) throws ApplicationException;

   /**
    * Initializes subsequent parts further down the hierarchy.
    *
    * @param context The state in which any subordinate part will be initialized
    * @throws ApplicationException any exceptional condition caused by the part
    */

   public void initWorkers(ServiceContext context) throws ApplicationException;

   /**
    * The setManager method allows an arbitrary application part be aware of
    * the collection that manages it.  This is meant to address the case where
    * a part is managed by more than one manager or where the point of management
    * is not inherently obvious (such as those managed by the App object).

    * @param manager An interface to the manager of the part
    * @throws ApplicationException any exceptional condition caused by the part
    */

   public void setManager(ApplicationPart manager) throws ApplicationException;

   /**
    * The getManager method facilitates debugging tools in finding the point
    * of management with respect to a particular object in the tree in a
    * concrete implementation, this method should return the collection that
    * manages it.
    *
    * @return manager An interface to the manager of the part
    */

   public ApplicationPart getManager();

   /**
    * Tears down the part.  As part of this operation, any part can discover
    * the local state of non-local parts and indicate whether the non-local
    * part existed solely due to a link maintained by the part.
    *
    * @return an object describing the state needed when following the destruction
    * @throws ApplicationException any exceptional condition caused by the part
    */

   public Object destroy() throws ApplicationException;

   /**
    * Returns global services for the Application
    *
    */

   public ServiceManager getServiceManager() throws ApplicationException;

   /**
    * Returns the global namespace in which all global terms are created.  This service
    * context can be used to retrieve global high level terms
    *
    */

   public ServiceContext getServiceContext() throws ApplicationException;

   /**
    * Returns the store service for the Application
    *
    */
   public StoreService getStoreService() throws ApplicationException;

}
