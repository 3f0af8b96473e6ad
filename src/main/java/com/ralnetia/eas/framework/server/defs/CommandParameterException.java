package com.ralnetia.eas.framework.server.defs;

/**
 * Errors or exceptional conditions during the invocation of a command with a missing
 * parameter.
 *
 */

public class CommandParameterException extends ApplicationException
{

  /**
   * Only a message constructor exists, so a cause cannot be attached.
   */
  public CommandParameterException(String msg)
  {
    super(msg);
  }
}
