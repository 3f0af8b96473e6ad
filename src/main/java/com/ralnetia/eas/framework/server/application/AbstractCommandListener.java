package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.defs.command.CommandArgument;
import com.ralnetia.eas.framework.defs.command.CommandDescriptor;
import com.ralnetia.eas.framework.defs.logger.Logger;
import com.ralnetia.eas.framework.server.defs.ApplicationException;
import com.ralnetia.eas.framework.server.defs.ApplicationPart;
import com.ralnetia.eas.framework.server.defs.CommandListener;
import com.ralnetia.eas.framework.server.defs.CommandListenerManager;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.StoreService;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Abstract base class for command listeners. handleEvent is declared final and the
 * behavior can be modified using the handleEventPrep, handleEventPost and
 * handleEventException hooks.
 *
 * Commands are mapped to handler methods (aliases) in two ways. The configuration store
 * entry &lt;<i>class-name</i>&gt;&lt;<i>BindingsSuffix</i>&gt; holds bindings in the format
 * &lt;<i>command</i>&gt;=&lt;<i>handler-method-name</i>&gt;, where the method must be a public
 * member of the command listener with the signature
 * void &lt;<i>handler-method-name</i>&gt;(CommandEvent).
 * In addition, the command descriptors returned by getCommands() are registered.
 *
 * @see com.ralnetia.eas.framework.server.defs.event.CommandEvent
 * @see com.ralnetia.eas.framework.server.defs.CommandListener
 * @see com.ralnetia.eas.framework.server.defs.StoreService
 * @see com.ralnetia.eas.framework.server.defs.ServiceContext
 */
public abstract class AbstractCommandListener extends DefaultApplicationPart
									          implements CommandListener
{
	/** Methods map, method name gets method. Initialized by buildMethodMap(). */
	protected HashMap methodMap		= new HashMap();

	/** Alias map, command string gets method or command descriptor. Initialized by buildAliasMap() and buildAliasMapEx(). */
	protected HashMap aliasMap		= new HashMap();

	/** Resource key for bindings suffix. */
	private static final String BINDINGS_SUFFIX_KEY			= "BindingsSuffix";
	/** Resource default for bindings suffix. */
	private static final String BINDINGS_SUFFIX_DEFAULT		= ".bindings[]";

	/** Resource value for bindings suffix. */
	private static 		 String BINDINGS_SUFFIX				= "";

	/** Resource key for initialization exception. */
	private static final String INITIALIZATION_FAILED_KEY	= "InitalizationFailed";
	/** Resource value for initialization exception. */
	private static 		 String INITIALIZATION_FAILED		= "";

	/** Resource key for parse error (bindings). */
	private static final String INVALID_BINDING_KEY			= "InvalidBinding";
	/** Resource value for parse error (bindings). */
	private static 		 String INVALID_BINDING				= "";

	/** Resource key for no method alias. */
	private static final String NO_SUCH_METHOD_KEY			= "NoSuchMethod";
	/** Resource value for no method alias. */
	private static 		 String NO_SUCH_METHOD				= "";

	/**
	 * Resource initialization.
	 */
	static
	{
	// Missing resources give fallback values through getStringSafely, so class loading does not
	// fail when the bundle lacks a key.
	ResourceBundle bundle =
				ResourceUtilities.getBundle(AbstractCommandListener.class, Locale.getDefault());

		//..get resources safely
		INITIALIZATION_FAILED =
							ResourceUtilities.getStringSafely(bundle, INITIALIZATION_FAILED_KEY);

		// The binding key is the listener class name plus this suffix, for example
		// "a.MyListener.bindings[]".
		BINDINGS_SUFFIX =
							ResourceUtilities.getStringSafely(bundle, BINDINGS_SUFFIX_KEY, BINDINGS_SUFFIX_DEFAULT);

		INVALID_BINDING =
							ResourceUtilities.getStringSafely(bundle, INVALID_BINDING_KEY);

		NO_SUCH_METHOD =
							ResourceUtilities.getStringSafely(bundle, NO_SUCH_METHOD_KEY);

	}//..static

	// ////////////////////////////////////////////////////////////////////////////////////
	//
	//				    protected, construction methods
	//
	// ////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Construction. Builds the method map.
	 */
    public AbstractCommandListener()
	{ buildMethodMap(); }//..ctor

	// ////////////////////////////////////////////////////////////////////////////////////
	//
	//					public restricted, ApplicationPart methods
	//
	// ////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Returns this class type.
	 */
	public Class[] getRoles()
	{ return new Class[]{CommandListener.class};
	}//..getRoles

	/**
	 * Assigns workers. Does nothing by default.
	 */
	public void assignWorkers(ServiceContext context)
		throws ApplicationException
	{ }

	/**
	 * Initializes the instance and installs the handlers defined by the
	 * configuration store bindings and by getCommands().
	 * @see #buildAliasMap
	 * @see #buildAliasMapEx
	 * @throws ApplicationException if the application cannot be initialized.
	 */
	public Object init(ServiceContext context)
	   throws ApplicationException
	{ super.init(context);
	  try
	  { //..install handlers
		// Configured bindings are installed first, so a descriptor from getCommands with the same
		// command string overwrites the configured binding in aliasMap.
		buildAliasMap(getStoreService(), context);
		buildAliasMapEx(getStoreService(), context);
		// Any unexpected failure is replaced by a message naming the class, and the original cause
		// is dropped.
		return(this); }
	  catch (ApplicationException ae)
	  { throw(ae); }
	  catch(Exception e)
	  { throw(new ApplicationException(INITIALIZATION_FAILED + " " + 
									   getClass().getName())); }
	}//..init

	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// 					protected final methods
	//
	// //////////////////////////////////////////////////////////////////////////////////////

	/**
	 * For a given method name, there is at most one method object for each command listener
	 * sub-class. This method retrieves the method object and returns null if not found.
	 * @return The method object of the specified name.
	 */
	protected Method getMethod(String name)
	{ return((Method)methodMap.get(name)); }//..getMethod

	/**
	 * Builds a hashmap binding the method names to the public <code>Method</code> objects
	 * of the instance class that take exactly one <code>CommandEvent</code> (or subtype) parameter.
	 */
	protected void buildMethodMap()
	{ Class[] argtypes = new Class[]{CommandEvent.class};
	  // getMethods returns only public methods, inherited ones included, so non-public handlers
	  // are never mapped.
	  Method methods[] = getClass().getMethods();
	  Class[] types = null;

		//..reset map
		methodMap.clear();

	  for (int i = 0; i < methods.length; i++)
		{ types = methods[i].getParameterTypes();
		  // If several overloads share a name, the last one returned by getMethods wins, and that
		  // order is not specified.
		  if (types != null && types.length == 1)
			  if (argtypes[0].isAssignableFrom(types[0]))
				methodMap.put(methods[i].getName(), methods[i]); }//..for

	}//..buildMethodMap

	/**
	 * Builds method aliases based on configuration store rules (using bindings
	 * of the form command=method).
	 *
	 * @see #buildMethodMap
	 */
	protected void buildAliasMap(StoreService bindings, ServiceContext context)
	  throws ApplicationException
	{ Object[]  entries = bindings.getAsArray(context,
											  DefaultScopeType.CONFIG_SCOPE,
											  getClass().getName() +
											  BINDINGS_SUFFIX);
	  String mapping = null;
	  int    mindex  = -1;
	  String command = null;
	  String method  = null;

		// ..return if no entries
		if (entries == null || entries.length == 0) return;

		//..process entries
		for (int i = 0; i < entries.length; i++)
		  { mapping = entries[i].toString();
			// Only the first '=' splits the pair, so "cmd=meth" gives command "cmd" and method
			// "meth"; no whitespace is trimmed.
			mindex  = mapping.indexOf("=");

			//..next if parse error
			if (mindex == -1)
			  { Logger.getLogger().log(3000, INVALID_BINDING + " " + mapping);
				// A malformed entry is logged and skipped, whereas an unknown method name aborts
				// init.
				continue; }

			//..else build entry
			command = mapping.substring(0, mindex);
			method  = mapping.substring(mindex + 1);

			//..add method
			try
			{ addMethodAlias(command, method); }
			catch(NoSuchMethodException nsme)
				{ throw(new ApplicationException(nsme)); }
		  }//..
	
		return;

	}//..buildAliasMap

	/**
	 * Builds method aliases based on the command descriptors returned by getCommands().
	 *
	 * @see #getCommands
	 */
	protected void buildAliasMapEx(StoreService bindings, ServiceContext context)
	  throws ApplicationException
	{ CommandDescriptor[] commands = getCommands();

		// A subclass that returns null from getCommands makes this throw a NullPointerException,
		// which init wraps.
		for (int i = 0; i < commands.length; i++)
		  addMethodAlias(commands[i]);

	}//..buildAliasMapEx

	/**
	 * Adds a single method alias based on configuration store rules.
	 * @param command The command as string.
	 * @param method The command method name.
	 * @throws NoSuchMethodException if the method doesn't exist.
	 * @throws ApplicationException if cannot add to service.
	 */
	protected void addMethodAlias(String command, String method)
		throws NoSuchMethodException, ApplicationException
	{ Object handler = null;
	  // Command strings from the configuration are used as they are written, without the class
	  // prefix that CommandString adds.
	  Method rmethod = null;

		// ..get handler method
		handler = methodMap.get(method);
		if (handler == null)
		  throw(new NoSuchMethodException(NO_SUCH_METHOD + " " +
						                  getClass().getName() + "." + method));
		rmethod = (Method)handler;

		// ..add method interest
		aliasMap.put(command, rmethod);

		//..register interest with the manager
		ApplicationPart part = getManager();
		// Interest is registered only when the manager is a CommandListenerManager; otherwise the
		// alias exists only locally.
		if (part != null)
		  if (part instanceof CommandListenerManager)
		   ((CommandListenerManager)part).addAliasInterest(command, this);

		return;

	}//..addMethodAlias

	/**
	 * Adds a single command descriptor.
	 * @param descriptor The command descriptor.
	 * @throws ApplicationException if cannot add to service.
	 */
	protected void addMethodAlias(CommandDescriptor descriptor)
		throws ApplicationException
	{ aliasMap.put(descriptor.getCommand().toString(), descriptor);
	  //..register interest with the manager
	  ApplicationPart part = getManager();
	  if (part != null)
		if (part instanceof CommandListenerManager)
		 ((CommandListenerManager)part).addAliasInterest(descriptor.getCommand().toString(), this);

	}//..addMethodAlias

	/**
	 * Retrieves the method object as referenced by the alias (command). If the alias
	 * refers to a method object, it is returned. If it refers to a command descriptor,
	 * the public method of the descriptor's method name is looked up, taking a
	 * <code>CommandEvent</code> followed by the descriptor's argument types.
	 * @param alias The requested alias.
	 * @return The <code>Method</code> object associated with the alias, or null if none.
	 */
	protected Method getMethodForAlias(String alias)
	{ Object target = aliasMap.get(alias);
	  // A configured Method takes only the event, but a descriptor may declare more parameters
	  // than that.
	  if (target == null) return(null);

		//..first try method object
		if (target instanceof Method)
		  return((Method)target);
		else if (target instanceof CommandDescriptor)
		{ CommandDescriptor descriptor = (CommandDescriptor)target;
		  CommandArgument[] arguments = descriptor.getArguments();
		  //..build parameter types
		  Class[] argtypes = new Class[arguments.length + 1];
		  // Handler parameters are the event followed by each argument's classType, for example
		  // (CommandEvent, String) for a single String argument.
		  argtypes[0] = CommandEvent.class;
		  for (int i = 0; i < arguments.length; i++)
			argtypes[i + 1] = arguments[i].getClassType();
		  //..get method object
		  try
		  { return(getClass().getMethod(descriptor.getMethod(), argtypes)); }
		  catch(NoSuchMethodException nsme)
		  { return(null); }}//..if is CommandDescriptor

		//..else unable to return
		return(null);

	}//..getMethodForAlias

	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// 						protected event handling methods
	//
	// //////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Final implementation that handles events. Calls handleEventPrep and, if it returns true,
	 * invokes the method aliased to the event's command name. The result is passed to
	 * handleEventPost; any exception thrown is passed to handleEventException.
	 */
	public final void handleEvent(CommandEvent cmdevt)
		throws ApplicationException
	{ Method method = null;

		//..execute prep
		if (!handleEventPrep(cmdevt))
		  return;

		//..get method
		method	= getMethodForAlias(cmdevt.getCommandName());
			
		//..if found, execute
		if (method != null)
		{ Object []argsobj =
					new Object[]{cmdevt};
		  // A descriptor handler takes, after the event, each declared argument: the event's
		  // parameter of that name, or the argument's default value when the event has none.
		  Object target = aliasMap.get(cmdevt.getCommandName());
		  if (target instanceof CommandDescriptor)
		  { CommandArgument[] arguments = ((CommandDescriptor)target).getArguments();
			argsobj = new Object[arguments.length + 1];
			argsobj[0] = cmdevt;
			for (int i = 0; i < arguments.length; i++)
			{ Object value = cmdevt.getRawParameter(arguments[i].getName());
			  argsobj[i + 1] = (value != null) ? value : arguments[i].getDefaultValue(); }}
		  try
			 { Object ret = method.invoke(this, argsobj);
			   // handleEventPost runs only on success, and an ApplicationException it throws is
			   // passed to handleEventException too.
			   handleEventPost(cmdevt, ret); }
		  catch(Exception e)
			 { handleEventException(cmdevt, e); }}
	 
	    // An unknown command is ignored silently.
	    return;

	}//..handleEvent

	/**
	 * By default returns <code>true</code>.
	 * @return True if the event must be handled and the event handler method must be called.
	 */
	public boolean handleEventPrep(CommandEvent cmdevt)
		throws ApplicationException
	{ return(true); }//..handleEventPrep

	/**
	 * Called following the invocation. Does nothing by default.
	 */
	public void handleEventPost(CommandEvent cmdval, Object ret)
		throws ApplicationException
	{ }//..handleEventPost

	/**
	 * Called if an exception is thrown during method invocation. Does nothing by default.
	 */
	public void handleEventException(CommandEvent cmdval, Exception ret)
		throws ApplicationException
	{ }//..handleEventException

	/**
	 * This default implementation returns an empty (zero length) array. Extensions should
	 * override this method and add methods they wish to handle.
	 */
	public CommandDescriptor[] getCommands()
	{ return(new CommandDescriptor[0]); }//..getCommands



}//..AbstractCommandListener
