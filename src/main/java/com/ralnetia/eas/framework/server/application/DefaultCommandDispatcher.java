/*
 * Routes each command event to the one listener bound to the event's command name. During init it
 * registers itself with its manager as the dispatcher for CommandEvent, so command events reach
 * dispatchEvent through that manager. Listeners are bound and unbound by name through
 * addAliasInterest and removeAliasInterest, which share the alias map with dispatchEvent.
 * assignWorkers fills a listener pool, but dispatching reads only the alias map. Error texts are
 * loaded once per class from a bundle for the default locale.
 */
package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.server.defs.ApplicationException;
import com.ralnetia.eas.framework.server.defs.CommandListener;
import com.ralnetia.eas.framework.server.defs.CommandListenerManager;
import com.ralnetia.eas.framework.server.defs.EventDispatcher;
import com.ralnetia.eas.framework.server.defs.EventDispatcherManager;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.framework.server.defs.event.ServerEvent;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.utils.ArrayUtilities;

import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Dispatches CommandEvents to the CommandListener bound to the event's
 * command name.
 */
public class DefaultCommandDispatcher extends DefaultApplicationPart implements EventDispatcher,
                                                          									CommandListenerManager
{
	  private static final String ALIAS_NOT_BOUND_KEY = "AliasNotBound";
	  private static final String ALIAS_ALREADY_BOUND_KEY = "AliasAlreadyBound";
	  private static final String WRONG_EVENT_KEY = "WrongEvent";
	  private static final String NO_LISTENER_KEY = "NoListener";

	  /**
	   * These texts start empty and are replaced in the static block below. Each one begins an
	   * exception message and is followed by a space and the offending name or class.
	   */
	  private static String ALIAS_NOT_BOUND = "";
	  private static String ALIAS_ALREADY_BOUND = "";
	  private static String WRONG_EVENT = "";
	  private static String NO_LISTENER = "";

	  static
	  {
		  // The bundle is resolved once, at class load, with the JVM default locale. Changing the
		  // default locale later does not change these messages.
		  ResourceBundle bundle = ResourceUtilities.getBundle(DefaultCommandDispatcher.class , Locale.getDefault());
		  ALIAS_NOT_BOUND = ResourceUtilities.getStringSafely(bundle, ALIAS_NOT_BOUND_KEY);
		  ALIAS_ALREADY_BOUND = ResourceUtilities.getStringSafely(bundle, ALIAS_ALREADY_BOUND_KEY);
		  WRONG_EVENT = ResourceUtilities.getStringSafely(bundle, WRONG_EVENT_KEY);
		  NO_LISTENER = ResourceUtilities.getStringSafely(bundle, NO_LISTENER_KEY);
	  }

  protected CommandListener[]  listenerPool = new CommandListener[0];
  /**
   * Maps a command name to the single CommandListener bound to it. It is a raw, unsynchronized
   * HashMap.
   */
  protected HashMap  aliasInterest  = new HashMap();

  public Class[] getRoles()
  {
    return new Class[] { EventDispatcher.class, CommandListenerManager.class };
  }

  public void assignWorkers(ServiceContext context) throws ApplicationException
  {
    // The result is cast to CommandListener[], so the returned array must have that runtime
    // component type or a ClassCastException is thrown.
    listenerPool = (CommandListener[])
      ArrayUtilities.getArraySubset(CommandListener.class,
        requestPartPool(CommandListener.class, context));
  }

  public Object init(ServiceContext context) throws ApplicationException
  {
    // After base initialization, the manager is cast to EventDispatcherManager and this object is
    // registered for CommandEvent. A manager of any other type makes init fail with
    // ClassCastException.
    super.init(context);
    ((EventDispatcherManager)getManager()).addDispatchInterest(CommandEvent.class, this);
    return this;
  }

  public void dispatchEvent(ServerEvent event) throws ApplicationException
  {
    // An event of the wrong type is rejected rather than ignored, and its class name is appended
    // to the message.
    if ( !(event instanceof CommandEvent))
      throw new ApplicationException(WRONG_EVENT + " " + event.getClass().getName());

    CommandEvent cmd = (CommandEvent)event;

    // The lookup matches the command name exactly. For example, if "save" is bound to listener L,
    // L.handleEvent receives the event; an unbound name throws.
    CommandListener listener = (CommandListener)aliasInterest.get(cmd.getCommandName());

    if (listener == null)
      throw new ApplicationException(NO_LISTENER + " " + cmd.getCommandName());

    listener.handleEvent(cmd);
  }

  public void addAliasInterest(String alias, CommandListener listener) throws ApplicationException
  {
    // get also returns null for a key that is absent, so a name bound to a null listener counts as
    // free and can be rebound. Binding "save" a second time throws and leaves the first listener
    // in place.
    if (aliasInterest.get(alias) != null)
      throw new ApplicationException(ALIAS_ALREADY_BOUND + " " + alias);
    aliasInterest.put(alias, listener);
  }

  public void removeAliasInterest(String alias) throws ApplicationException
  {
    // remove returns the previous value, so removing an unknown name, or removing "save" twice,
    // throws on the failing call.
    if (aliasInterest.remove(alias) == null)
      throw new ApplicationException(ALIAS_NOT_BOUND + " " + alias);
  }

}
