package com.ralnetia.eas.framework.server.defs;

/**
 * Errors or exceptional conditions while attempting to find a suitable
 * command from a command name.
 *
 */

public class NoSuchCommandException extends ApplicationException
{

  /**
   * Only a message constructor exists, so a cause cannot be attached.
   */
  public NoSuchCommandException(String msg)
  {
    super(msg);
  }
}
