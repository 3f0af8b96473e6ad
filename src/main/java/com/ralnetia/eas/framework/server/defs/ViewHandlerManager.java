package com.ralnetia.eas.framework.server.defs;

/**
 * An interface that indicates a part that understands view handlers
 * and manages them on behalf of the objects within the scope of its management.
 *
 */
public interface ViewHandlerManager extends ApplicationPart {}
