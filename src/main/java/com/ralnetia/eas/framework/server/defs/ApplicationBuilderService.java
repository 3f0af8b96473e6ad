package com.ralnetia.eas.framework.server.defs;

public interface ApplicationBuilderService extends  FrameworkService {
   /**
    * This name is the key under which the service is registered and looked up.
    */
   public final static String SERVICE_NAME = "appbuilder";

   /**
    * Builds the set of roles from a well-formed role set in the request
    */
   public Object build(ServiceRequest request, ServiceContext context) throws ServiceException;

   /**
    * Gets a part
    */
   public Object getPart(ServiceRequest request, ServiceContext context) throws ServiceException;

   /**
    * Gets the part pool
    */
   public Object getPartPool(ServiceRequest request, ServiceContext context) throws ServiceException;

   /**
    * Looks up a part
    */
   public Object lookupPart(ServiceRequest request, ServiceContext context) throws ServiceException;
}
