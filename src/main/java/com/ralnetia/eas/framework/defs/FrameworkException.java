/*
 * Builds framework exceptions whose message text comes from a resource bundle. It picks the
 * concrete subclass by reflection and falls back to a plain FrameworkException whenever that
 * fails. Every constructor hands the new instance to the shared Logger. Creating one of these
 * exceptions therefore writes it to the log whenever the logger's threshold is at least EXCEPTION,
 * and a set reason is logged in place of the wrapper.
 */
package com.ralnetia.eas.framework.defs;

import com.ralnetia.eas.framework.defs.logger.Logger;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;

public class FrameworkException extends java.lang.Exception {

	/**
	 * Underlying cause, kept in this field rather than passed to the superclass;
	 * Logger.log(Throwable) reads it through getReason() and logs it instead of the wrapper, which
	 * works because each constructor assigns it before logging.
	 */
	private Throwable	reason = null;

	/**
	 * A null bundle, a null key or an empty key leaves the message null, which selects the
	 * no-argument constructor path below.
	 */
	public static FrameworkException createException(Class classType, ResourceBundle bundle, String messageKey, Throwable reason) {

		String message = null;

		if(bundle != null && messageKey != null && messageKey.length() != 0) {	// Lookup the string
			message = ResourceUtilities.getStringSafely(bundle, messageKey);
		}
		if(classType == null || !FrameworkException.class.isAssignableFrom(classType)) { // Must be a subclass of FrameworkException
			return new FrameworkException(message, reason);
		}
		if(message != null) {		// Search for constructor
			Class[] argTypes = { String.class, Throwable.class };
			Object[] argValues = { message, reason };
			try {
				// Needs a public (String, Throwable) constructor; each reflective failure is
				// swallowed and ends in the plain FrameworkException fallback at the bottom.
				return (FrameworkException) classType.getConstructor(argTypes).newInstance(argValues);
			}
			catch(NoSuchMethodException nsme) { // Couldn't find constructor with correct signature
			}
			catch(InvocationTargetException ite) { // Constructor invocation failed with given args
			}
			catch(IllegalAccessException iae) {	// Couldn't access constructor
			}
			catch(InstantiationException ie) {	// Couldn't instantiate the subclass
			}
		}
		else {
			try {
				// Only the no-argument constructor is used here, so the given reason is not
				// attached to the instance on this path.
				return (FrameworkException) classType.newInstance();
			}
			catch(IllegalAccessException iae) {	// Couldn't access constructor
			}
			catch(InstantiationException ie) {	// Couldn't instantiate the subclass
			}
		}
		return new FrameworkException(message, reason);
	}

	public FrameworkException() {	Logger.getLogger().log(this); }
	public FrameworkException(String message) {	super(message); Logger.getLogger().log(this); }
	public FrameworkException(Throwable reason) { this.reason = reason;	Logger.getLogger().log(this); }
	public FrameworkException(String message, Throwable reason) { super(message); this.reason = reason; Logger.getLogger().log(this); }

	public final Throwable getReason() { return reason; }
}
