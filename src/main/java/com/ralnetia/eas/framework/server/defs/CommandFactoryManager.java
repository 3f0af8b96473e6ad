package com.ralnetia.eas.framework.server.defs;

/**
 * Indicates that a base class understands command factories and is
 * available for them to be added, removed, and queried.
 *
 */
public interface CommandFactoryManager {}
