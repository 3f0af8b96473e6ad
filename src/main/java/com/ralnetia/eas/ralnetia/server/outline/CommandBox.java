package com.ralnetia.eas.ralnetia.server.outline;

import com.ralnetia.eas.ralnetia.api.outline.OutlineHandle;
import com.ralnetia.eas.ralnetia.defs.outline.Identifier;
import com.ralnetia.eas.ralnetia.server.EssSession;
import com.ralnetia.eas.ralnetia.server.PrimitivesHelper;
import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;
import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.StoreService;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.server.ISession;
import com.ralnetia.eas.server.MessageException;
import com.ralnetia.eas.server.SessionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A CommandBox acts as both a container and helper for a command being within this box.
 */
public class CommandBox {

	/**
	 * Kept null when the constructor was given a null event only through getParameter's guard;
	 * every other parameter getter dereferences it directly.
	 */
	private CommandEvent event = null;
	private StoreService service = null;
	private EssSession session = null;
	/**
	 * Filled by the view wrappers with the errors they report and appended to the client result by
	 * postLogicProcessing after the session messages.
	 */
	private ArrayList errors = new ArrayList();

	protected Identifier identifier = null;
	protected EditorLogic logic = new EditorLogic();
	protected ServiceContext theContext = null;
	protected GenericXmlObject gxo = new GenericXmlObject();
	/**
	 * Once false it never turns true again; it is cleared when the identifier is missing or a
	 * session cannot be obtained.
	 */
	protected boolean oktogo = true;

	/**
	 * Constructor
	 * @param e CommandEvent the command event
	 * @param ss StoreService  the store service
	 * @param useIdentifier boolean
	 */
	public CommandBox(CommandEvent e, StoreService ss, boolean useIdentifier) {
		// Stays empty only if the identifier branch fails, in which case no session is requested.
		String ss_name = "";
		event = e;
		service = ss;
		theContext = event.getServiceContext();
		if (useIdentifier) {
			identifier = retrieveIdentifierFromParameters(e, theContext);
			if (identifier == null) {
				// A missing identifier is answered as an Info status with code 0, so the client
				// sees success although no command runs.
				gxo.addMessage(new CommandStatus("", "Info", 0)); // means success
				oktogo = false;
			} else
				ss_name = identifier.getServerID();
		} else
			ss_name = getParameter("servername");

		// Skipped when the identifier was absent, leaving session null for the rest of the box's
		// life.
		if (oktogo) {
			try {
				session = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", ss_name, service, theContext);
				// Clears errors left on a shared session by earlier commands, so only this
				// command's messages are reported back.
				PrimitivesHelper.clearErrors(session);
			} catch (MessageException ex) {
				// A failed lookup is only logged and turns oktogo off; callers must check isOkToGo
				// before using the session.
				ex.printStackTrace(System.out);
				oktogo = false;
			}
		}
	}

	/**
	 * Allows a command to target a session on another server than the servername parameter.
	 * @param server
	 * @return targetSession, or null on failure
	 */
	public EssSession getTargetSession(String server) {
		// Once the box is no longer ok to go, no other server is tried and null is returned.
		if (oktogo) {
			try {
				// Replaces the box's own session, so later getSession and postLogicProcessing
				// calls use the new target server.
				session = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", server, service, theContext);
				PrimitivesHelper.clearErrors(session);
				return session;
			} catch (MessageException ex) {
				ex.printStackTrace(System.out);
				oktogo = false;
			}
		}
		return null;
	}

	/**
	 * Hook for pre-processing needs.
	 */
	public void preLogicProcessing() {
	}

	/**
	 * Standard post-processing
	 */
	public void postLogicProcessing() {
		// collect the session's messages and the box's errors for the client
		Collection messageList = retrieveMessageList(session);
		// Session messages come first, then the box's own errors, so the client sees them in that
		// order.
		gxo.addMessages(messageList);
		gxo.addAll(errors.toArray());
	}


	/**
	 * Allows for common storage of the result in the requestContext...
	 */
	public void persist() {
		try {
			// Stored under "theResult" in request scope; a failure is only logged, so the command
			// still completes with no result.
			service.set(theContext, DefaultScopeType.REQUEST_SCOPE, "theResult", gxo.exportXml());
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}

	/**
	 * @return boolean
	 */
	public boolean isOkToGo() {
		return oktogo;
	}


	/**
	 * @return EditorLogic
	 */
	public EditorLogic getEditorLogic() {
		return logic;
	}

	/**
	 * @param param String
	 * @return String
	 */
	public String getParameter(String param) {
		// Returns the empty string, never null, when the event or the parameter is missing.
		Object value=null;
		if (event != null) {
			value = event.getRawParameter(param);
			if (value != null)
				return value.toString();
		}
		return "";
	}

	/**
	 *
	 * @param param String
	 * @return integer
	 */
	public int getParameterAsInteger(String param) {
		return getParameterAsInteger(param,0);
	}

	/**
	 * @param param String
	 * @param dflt int
	 * @return int
	 */
	public int getParameterAsInteger(String param,int dflt) {
		try {
			// Throws when the parameter is absent because toString is called on null; the catch
			// turns that into the default.
			String foo = event.getRawParameter(param).toString();
			return Integer.parseInt(foo);
		} catch (Exception ex) {
			// missing parameter or bad number format
			return dflt;
		}
	}

	/**
	 * @param param String
	 * @param expectedClass Class the parsed object must be an instance of
	 * @return Object
	 */
	public Object getParameterAsObject(String param, Class expectedClass) {
		// Throws ClassCastException if the raw parameter is not a String, which is not caught
		// here.
		String t = (String) event.getRawParameter(param);
		if (t != null) {
			GenericXmlObject gxoTmp = new GenericXmlObject();
			try {
				gxoTmp.importXml(t);
				Object[] data = gxoTmp.getData();
				// Only the first imported object is checked; any others are ignored.
				if (data != null && data.length > 0 && data[0] != null && expectedClass.isInstance(data[0])) {
					return data[0];
				}
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * @return ServiceContext
	 */
	public ServiceContext getServiceContext() {
		return theContext;
	}

	/**
	 * @return EssSession
	 */
	public EssSession getSession() {
		return session;
	}

	/**
	 * @return Collection
	 */
	public Collection getErrors() {
		return errors;
	}

	/**
	 * Clears errors
	 */
	public void clearErrors() {
		// Replaces the list rather than emptying it, so a collection obtained earlier from
		// getErrors keeps its old entries.
		errors = new ArrayList();
	}

	/**
	 * @return Identifier
	 */
	public Identifier getIdentifier() {
		return identifier;
	}

	/**
	 * Returns the ODL/OLAPI corresponding to the target outline via the wrapper Identifier.
	 * @return			OutlineHandle
	 * @exception HandleException
	 */
	public OutlineHandle getOutlineHandle() throws HandleException {
		if (identifier != null) {
			Object userObject = identifier.getUserObject();
			// Any failure, a missing identifier or a user object of another type, ends in the same
			// HandleException.
			if (userObject != null && userObject instanceof OutlineHandle)
				return (OutlineHandle)userObject;
		}
		throw new HandleException();
	}

	/**
	 * Small, dinky helper for getting an instance of a GenericXmlObject
	 * @return GenericXmlObject
	 */
	public GenericXmlObject getXmlObject() {
		return gxo;
	}

	// -------------------------------------------------------------------

	/**
	 * Extracts the Identifier from the parameter list.
	 * <br/><br/>
	 * An identifier in edit mode is looked up in the session scope by its string form.<br/>
	 * Returns null if the parameter is missing, cannot be imported or holds no usable identifier.
	 * @param cmdEv Event of the command
	 * @param theContext the service context
	 * @return Identifier
	 */
	private Identifier retrieveIdentifierFromParameters(CommandEvent cmdEv, ServiceContext theContext) {
		Identifier identifier = null;
		// Throws ClassCastException if the parameter is not a String.
		String xml = (String) cmdEv.getRawParameter("identifier");
		if (xml != null) {
			GenericXmlObject gxo = new GenericXmlObject();
			try {
				gxo.importXml(xml);
			} catch (Exception e) {
				return null;
			}

			Object [] data = gxo.getData();
			if (data != null && data.length > 0 && (data[0] instanceof Identifier)) {
				identifier = (Identifier)data[0];
				// An identifier not in edit mode is used directly as sent by the client.
				if (!identifier.getEditMode()) {
					return identifier;
				} else {
					// then we need to get it from the context
					Object o = service.get(theContext, DefaultScopeType.SESSION_SCOPE, identifier.toString());
					if (o != null && o instanceof Identifier) {
						return (Identifier)o;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Gets the message list collected by the session; if it is empty, a single
	 * Info status is returned instead.
	 * @param session ISession
	 * @return Collection
	 */
	private Collection retrieveMessageList(ISession session) {
	    Collection coll = null;
	    List retList = PrimitivesHelper.getErrors(session);
	    // An empty error list becomes a single Info status with code 0, so the client always
	    // receives at least one message.
	    if (retList.size() == 0) {
	    	coll = new ArrayList();
	    	coll.add(new CommandStatus("", "Info", 0));
	    } else {
	    	coll = retList;
	    }
	    return coll;
	}
}
