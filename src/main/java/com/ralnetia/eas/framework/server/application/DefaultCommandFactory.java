/*
 * Turns a request alias into a CommandEvent using a command map that the meta command parser
 * builds once during init. Until init runs the map is empty, so createCommandEvent fails with the
 * no-command-map message. A map entry may be a MetaCommand or a CommandDescriptor, and each kind
 * builds the event through a different constructor. The inherited storeService is passed into
 * every event. This part needs no worker parts.
 */
package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.defs.command.CommandDescriptor;
import com.ralnetia.eas.framework.server.defs.ApplicationException;
import com.ralnetia.eas.framework.server.defs.CommandFactory;
import com.ralnetia.eas.framework.server.defs.MetaCommand;
import com.ralnetia.eas.framework.server.defs.MetaCommandParser;
import com.ralnetia.eas.framework.server.defs.NoSuchCommandException;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Creates CommandEvents from the commands built by the meta command parser.
 */
public class DefaultCommandFactory extends DefaultApplicationPart implements CommandFactory
{
	  private static final String NO_COMMAND_MAP_KEY = "NoCommandMap";
	  private static final String NO_SUCH_COMMAND_KEY = "NoSuchCommand";

	  private static String NO_COMMAND_MAP = "";
	  private static String NO_SUCH_COMMAND = "";

	  static
	  {
		  ResourceBundle bundle = ResourceUtilities.getBundle(DefaultCommandFactory.class , Locale.getDefault());
		  NO_COMMAND_MAP = ResourceUtilities.getStringSafely(bundle, NO_COMMAND_MAP_KEY);
		  NO_SUCH_COMMAND = ResourceUtilities.getStringSafely(bundle, NO_SUCH_COMMAND_KEY);
	  }

  /**
   * The default parser, which is also handed to each event built from a MetaCommand.
   */
  protected MetaCommandParser  parser = new DefaultMetaCommandParser();
  protected HashMap  metaCommandMap = new HashMap();

  public Class[] getRoles()
  {
    return new Class[] { CommandFactory.class };
  }

  public Object init(ServiceContext context) throws ApplicationException
  {
    super.init(context);
    // Replaces the initial empty map with the parser's result. A null result is handled where the
    // map is read.
    metaCommandMap = parser.buildMetaCommands(context);
    return this;
  }

  public void assignWorkers(ServiceContext context) throws ApplicationException
  {
  }

  public Class getEventClass()
  {
    return CommandEvent.class;
  }

  public CommandEvent createCommandEvent(Object userRequest,
                                        ServiceContext context,
                                        String alias, HashMap aliasProperties)
                                        throws ApplicationException
  {
    // A null map and an empty map are treated alike. This failure is a plain ApplicationException,
    // while an unknown alias raises NoSuchCommandException.
    if (metaCommandMap == null || metaCommandMap.size() == 0)
      throw new ApplicationException(NO_COMMAND_MAP + " " + alias);

    Object command = metaCommandMap.get(alias);

    if (command == null)
      throw new NoSuchCommandException(NO_SUCH_COMMAND + " " + alias);

    // Only the MetaCommand path passes the parser into the event. The descriptor path does not.
    if (command instanceof MetaCommand)
    return new CommandEvent(userRequest, context, storeService,
            (MetaCommand)command, parser, aliasProperties);

    if (command instanceof CommandDescriptor)
        return new CommandEvent(userRequest, context, storeService,
                (CommandDescriptor)command, aliasProperties);

    // An entry of any other type is reported as if the alias were missing.
    throw new NoSuchCommandException(NO_SUCH_COMMAND + " " + alias);
  }
}
