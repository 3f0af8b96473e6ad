/*
 * Declares ExceptionEvent as its event class, but newEvent always throws an ApplicationException
 * carrying the localized text for the NotImplemented key. This part needs no worker parts.
 */
package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.server.defs.ApplicationException;
import com.ralnetia.eas.framework.server.defs.ExceptionFactory;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.ExceptionEvent;
import com.ralnetia.eas.framework.server.defs.event.ServerEvent;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

public class DefaultExceptionFactory extends DefaultApplicationPart
                                     implements ExceptionFactory
{
  private static final String NOT_IMPLEMENTED_KEY = "NotImplemented";

  public Class[] getRoles()
  {
    return new Class[] { ExceptionFactory.class };
  }

  public void assignWorkers(ServiceContext context) throws ApplicationException
  {
  }

  public ServerEvent newEvent(Object userRequest) throws ApplicationException
  {
    // The bundle is looked up on every call from the runtime class, so a subclass gets its own
    // message text.
    ResourceBundle msgs = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
    String notImplemented = ResourceUtilities.getStringSafely(msgs, NOT_IMPLEMENTED_KEY);
    throw new ApplicationException(notImplemented);
  }

  public Class getEventClass()
  {
    return ExceptionEvent.class;
  }
}
