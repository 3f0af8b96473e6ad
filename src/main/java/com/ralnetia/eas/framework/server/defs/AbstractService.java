package com.ralnetia.eas.framework.server.defs;

import com.ralnetia.eas.framework.defs.FrameworkException;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

public abstract class AbstractService implements  FrameworkService {
   private static final String NULL_REQUEST_KEY = "NullRequest";
   private static final String NO_SUCH_METHOD_KEY = "NoSuchMethod";
   private static final String CAUGHT_METHOD_KEY = "CaughtMethodException";


   /**
    * Strategy for routing service requests to the internal methods with the
    * same name
    */
   private HashMap methodMap;

   /**
    * Creates a service and builds its method map
    */
   protected AbstractService() {
      // The map must exist before buildMethodMap runs, because that call clears it and fills it
      // from the concrete subclass's public methods.
      methodMap = new HashMap();
      buildMethodMap();
   }

   /**
    * Gets the name of the service supported by the concrete extension.  Service names
    * are used for lookup in the service manager, so must uniquely identify the service.
    *
    * @return A unique name for the service
    */
   public abstract String getServiceName();

   /**
    * Handle a request that has no arguments.  The resource name serves as the
    * method name
    *
    * @param resource The request to be processed
    * @param context  The state of the request processing chain leading up to this call
    */
   public Object handleRequest(String resource, ServiceContext context) throws ServiceException {
      // With no arguments the resource alone names the target method.
      return this.handleRequest(new ServiceRequest(resource), context);
   }


   /**
    * Handle a request to a service.
    *
    * @param request The request to be processed
    * @param context  The state of the request processing chain leading up to this call
    */

   public Object handleRequest(ServiceRequest request, ServiceContext context) throws MalformedRequestException, ServiceException {

      // A null request is rejected with a localized message before any lookup is tried.
      if (request == null) {
         throw (MalformedRequestException)FrameworkException.createException(MalformedRequestException.class,
                                                                            ResourceUtilities.getBundle(AbstractService.class, Locale.getDefault()),
                                                                            NULL_REQUEST_KEY, (Throwable)null);
      }
      // The result of this call is discarded.
      request.getArguments();

      //Now handle a request to a method in the service
      Method service;
      // The resource name picks the method; a name with no matching method raises
      // MalformedRequestException.
      service = getMethod(request.getResource());
      if (service == null) {
         throw (MalformedRequestException)FrameworkException.createException(MalformedRequestException.class,
                                                                            ResourceUtilities.getBundle(AbstractService.class, Locale.getDefault()),
                                                                            NO_SUCH_METHOD_KEY, (Throwable)null);
      }
      Object[] args;
      // Every mapped method takes exactly the request and the context, in that order.
      args = new Object[] {request, context};
      try {
         // Any failure in the target method, including one it throws itself, is wrapped as a
         // ServiceException with the caught exception as its argument.
         return service.invoke(this, args);
      } catch (Exception e) {
         throw (ServiceException)FrameworkException.createException(ServiceException.class,
                                                                    ResourceUtilities.getBundle(AbstractService.class, Locale.getDefault()),
                                                                    CAUGHT_METHOD_KEY, e);
      }
   }

   /**
    * Return the method with the given name which can be used to process a
    * service request
    *
    * @param methodName The name of the method used to process the current request
    */
   protected Method getMethod(String methodName) {
      // Returns null when no public method of that name has a matching signature.
      return (Method) methodMap.get(methodName);
   }

   /**
    * Within the class, uses introspection to find the appropriate methods for
    * handling static method names.  The method set must be of a fixed set of
    * signatures
    */
   protected void buildMethodMap() {
      Method[] methodSet;
      Class[] signatureTemplate, namedSignature;

      signatureTemplate = new Class[2];
      // The accepted signature is two parameters whose types are ServiceRequest and ServiceContext
      // or their subtypes.
      signatureTemplate[0] = ServiceRequest.class;
      signatureTemplate[1] = ServiceContext.class;
      methodMap.clear();
      // Only public methods, inherited ones included, are considered; when several share a name,
      // the last one found replaces the earlier ones in the map.
      methodSet = this.getClass().getMethods();
      for (int i = 0; i < methodSet.length; i++) {
         namedSignature = methodSet[i].getParameterTypes();
         if (namedSignature != null) {
            // For example, build(ServiceRequest, ServiceContext) is registered under the key
            // "build", while a method with three parameters is skipped.
            if ((namedSignature.length == 2) && (signatureTemplate[0].isAssignableFrom(namedSignature[0])) && (signatureTemplate[1].isAssignableFrom(namedSignature[1])))
               methodMap.put(methodSet[i].getName(), methodSet[i]);
         }
      }
   }

}
