package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.server.defs.ApplicationException;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.StoreService;
import com.ralnetia.eas.framework.server.defs.ViewHandler;
import com.ralnetia.eas.framework.server.defs.ViewHandlerManager;
import com.ralnetia.eas.framework.server.defs.WorkListener;
import com.ralnetia.eas.framework.server.defs.event.WorkEvent;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * A work listener that handles a work event by forwarding the request
 * to the view chosen by its view handler.
 *
 */

public class ViewDispatcherWorkListener extends AbstractWorkListener implements ViewHandlerManager {
   protected ViewHandler viewHandler = null;

   /**
    * Indicates the roles this part plays: a work listener and a view handler manager
    *
    * @see com.ralnetia.eas.framework.server.defs.WorkListener
    */
   public Class[] getRoles() {
      return new Class[]{ WorkListener.class, 
                          ViewHandlerManager.class };
   }

   /**
    * Learns the view handler responsible for choosing the view used by this
    * work listener
    *
    * @see com.ralnetia.eas.framework.server.defs.ViewHandler
    */
   public void assignWorkers(ServiceContext context) throws ApplicationException {
      // The view handler is found through the part hierarchy here, so this must run before
      // handleEvent, which dereferences it without a check.
      viewHandler = (ViewHandler) requestPart( ViewHandler.class, context);
   }

   /**
    * Handles a work event by forwarding the view
    */
   public void handleEvent(WorkEvent event) throws ApplicationException {
      //First, get the data needed to forward
      HttpSession session = null;
      HttpServletRequest request = null;
      HttpServletResponse response = null;
      ServletContext servletContext = null;
      // The session, request, response and servlet context are looked up in the store under their
      // interface names, in session, request and application scope respectively.
      session = (HttpSession) storeService.get(event.getServiceContext(), DefaultScopeType.SESSION_SCOPE, HttpSession.class.getName());
      request = (HttpServletRequest) storeService.get(event.getServiceContext(), DefaultScopeType.REQUEST_SCOPE, HttpServletRequest.class.getName());
      response = (HttpServletResponse) storeService.get(event.getServiceContext(), DefaultScopeType.REQUEST_SCOPE, HttpServletResponse.class.getName());
      servletContext = (ServletContext) storeService.get(event.getServiceContext(), DefaultScopeType.APP_SCOPE, ServletContext.class.getName());

      // The service context and store service are put in the session under their interface class
      // names, so the forwarded view can read them back by the same keys.
      session.putValue(ServiceContext.class.getName(), event.getServiceContext());
      session.putValue(StoreService.class.getName(), this.getStoreService());

      //Now that we have the required objects, forward
      String view;
      // The chosen view must be a path the servlet context can resolve; a null dispatcher surfaces
      // as the NullPointerException caught below.
      view = viewHandler.chooseView(event.getServiceContext());
      try {
         // A missing session, servlet context or dispatcher from the lookups above ends up as an
         // ApplicationException wrapping the NullPointerException.
         servletContext.getRequestDispatcher(view).forward(request, response);
      } catch (NullPointerException e) {
         throw new ApplicationException(e);
      } catch (ServletException e) {
         throw new ApplicationException(e);
      } catch (IOException e) {
         throw new ApplicationException(e);
      }
   }


}
