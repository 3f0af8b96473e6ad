package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.ralnetia.defs.event.ApplicationEvent;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationListener;
import com.ralnetia.eas.ralnetia.defs.event.FunctionAdapter;
import com.ralnetia.eas.ralnetia.defs.event.FunctionEvent;
import com.ralnetia.eas.ralnetia.defs.event.MacroAdapter;
import com.ralnetia.eas.ralnetia.defs.event.MacroEvent;
import com.ralnetia.eas.ralnetia.defs.event.ServerAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ServerEvent;
import com.ralnetia.eas.ralnetia.defs.event.VariableAdapter;
import com.ralnetia.eas.ralnetia.defs.event.VariableEvent;
import com.ralnetia.eas.i18n.StringCollator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The default implementation of the application to be used
 * by EAS.
 *
 */
public class DefaultApplication
implements Application
{
  private String name = "";
  private List calcScripts = new ArrayList();
  private List reportScripts = new ArrayList();
  private List rulesObjects = new ArrayList();
  private List databases = new ArrayList();
  private List macros = new ArrayList();
  private List functions = new ArrayList();
  private List variables = new ArrayList();
  private List textFileObjects = new ArrayList();
  private List lotusFileObjects = new ArrayList();
  private List excelFileObjects = new ArrayList();
  private List aliasTableFileObjects = new ArrayList();
  private List outlineFileObjects = new ArrayList();  
  /**
   * The listener list is synchronized, so each fire method can take a snapshot with toArray
   * without an explicit lock.
   */
  private List listeners = Collections.synchronizedList( new ArrayList());
  /**
   * Each application starts with its own default server, and with no listener registered on it;
   * setServer registers one.
   */
  private Server server = new DefaultServer();
  private ApplicationProperties properties = new ApplicationProperties();

  public Server getServer()
  {
    return server;
  }

  public void setServer(Server s)
  {
    // Passing the server already set does nothing, so the adapter is never registered twice on the
    // same server.
    if ( s != server )
    {
      if ( server != null )
      {
        // Detach from the old server first, so that its later removal or disconnect events do not
        // clear this application.
        server.removeServerListener(serverAdapter);
      }

      server = s;

      // A null server is accepted and leaves the application with no server listener at all.
      if ( server != null )
      {
        server.addServerListener(serverAdapter);
      }
    }
  }

  /**
   * Gets the name of the application.
   */
  public String getName()
  {
    return name;
  }

  /**
   * Sets the properties.
   *
   * @see ApplicationProperties
   */
  public void setProperties(ApplicationProperties p)
  {
    properties = p;
  }

  /**
   * Gets the properties.
   *
   * @see ApplicationProperties
   */
  public ApplicationProperties getProperties()
  {
    return properties;
  }

  /**
   * Changes the name of the application.
   *
   * @param n The new name of the application.
   */
  public void setName(String n)
  {
    // A null name throws NullPointerException here; setting the current name again fires no
    // renamed event.
    if ( !n.equals(name) )
    {
      name = n;
      fireApplicationRenamedEvent();
    }
  }

  /**
   * Adds a new database to the application.
   *
   * @param db The new database of the application.
   * @throws DuplicateDatabaseException if the database already exist in the application.
   */
  public void addDatabase( Database db ) throws DuplicateDatabaseException
  {
    // The check runs on a snapshot taken outside the lock, so two threads adding the same name at
    // once can both pass it.
    Object[] objarray = databases.toArray();
    for ( int i=0; i<objarray.length; i++ )
    {
      // The duplicate check is case-sensitive, so names differing only in case can both be added;
      // getDatabase matches ignoring case and returns the first such database in sorted order.
      if ( db.getName().compareTo(((Database)objarray[i]).getName()) == 0 )
      {
        throw new DuplicateDatabaseException();
      }
    }
    // The owner is set before the database is put in the list, so listeners of the added event
    // already see it attached to this application.
    db.setApplication(this);
    synchronized( databases )
    {
      databases.add(db);
    }
    fireDatabaseAddedEvent( db );
  }

  /**
   * Adds a macro to the application.
   *
   * @param m The macro to add.
   */
  public void addMacro( Macro m ) throws DuplicateMacroException
  {
    Object[] objarray = macros.toArray();
    for ( int i=0; i<objarray.length; i++ )
    {
      if ( m.getName().compareTo(((Macro)objarray[i]).getName()) == 0 )
      {
        throw new DuplicateMacroException();
      }
    }

    m.setApplication(this);
    // The application listens to each macro it holds, and turns macro updates into application
    // macro modified events; removeMacro detaches this listener again.
    m.addMacroListener(macroAdapt);

    synchronized( macros )
    {
      macros.add(m);
    }

    fireMacroAddedEvent(m);
  }

  /**
   * Adds a function to the application.
   *
   * @param f The function to add.
   */
  public void addFunction( Function f ) throws DuplicateFunctionException
  {
    Object[] objarray = functions.toArray();
    for ( int i=0; i<objarray.length; i++ )
    {
      // Function names are checked case-sensitively here, but looked up ignoring case in
      // getFunction.
      if ( f.getName().compareTo(((Function)objarray[i]).getName()) == 0 )
      {
        throw new DuplicateFunctionException();
      }
    }

    f.setApplication(this);
    f.addFunctionListener(functionAdapt);

    synchronized( functions )
    {
      functions.add(f);
    }

    fireFunctionAddedEvent(f);
  }

  /**
   * Removes all the databases from the application.
   */
  public void removeAllDatabases() throws MissingDatabaseException
  {
    // Each pass removes the first element, so the loop ends once the list is empty and an added
    // event fires per database removed.
    while ( databases.size() > 0 )
    {
      removeDatabase( (Database)databases.get(0) );
    }
  }

  /**
   * Removes the database from the application.
   *
   * @param db The database to remove.
   */
  public void removeDatabase( Database db )
    throws MissingDatabaseException
  {
    synchronized( databases )
    {
      // Membership is tested by equals on the object itself, not by name; an object that is not
      // held is reported as missing.
      if ( databases.indexOf(db) == -1 )
      {
        throw new MissingDatabaseException();
      }
      databases.remove(db);
    }
    // The event is fired outside the lock, so listeners may call back into this application
    // without holding the list monitor.
    fireDatabaseRemovedEvent( db );
  }

  /**
   * Removes the macro from the application.
   *
   * @param m The macro to remove.
   */
  public void removeMacro( Macro m )
    throws MissingMacroException
  {
    synchronized( macros )
    {
      if ( macros.indexOf(m) == -1 )
      {
        throw new MissingMacroException();
      }
      macros.remove(m);
    }

    // The listener is removed only after the macro left the list, so a failed removal leaves it
    // attached.
    m.removeMacroListener(macroAdapt);
    fireMacroRemovedEvent( m );
  }

  /**
   * Removes the function from the application.
   *
   * @param f The function to remove.
   */
  public void removeFunction( Function f )
    throws MissingFunctionException
  {
    synchronized( functions )
    {
      if ( functions.indexOf(f) == -1 )
      {
        throw new MissingFunctionException();
      }
      functions.remove(f);
    }

    f.removeFunctionListener( functionAdapt );

    fireFunctionRemovedEvent( f );
  }

  /**
   * Removes the database from the application.
   *
   * @param name The name of the database to remove.
   */
  public void removeDatabase( String name )
    throws MissingDatabaseException
  {
    Object[] objarray = databases.toArray();
    for ( int i=0; i<objarray.length; i++ )
    {
      // The name match here is case-sensitive, unlike getDatabase; only the first match is
      // removed.
      if ( name.compareTo(((Database)objarray[i]).getName() ) == 0 )
      {
        removeDatabase( (Database)objarray[i] );
        return;
      }
    }
    throw new MissingDatabaseException();
  }

  /**
   * Returns all the loaded databases in the application.
   */
  public Database[] getLoadedDatabases()
  {
    Object objects[] = databases.toArray();
    Database[] dbs = new Database[objects.length];
    for ( int i=0; i<dbs.length; i++ )
    {
      dbs[i] = (Database)objects[i];
    }

    // Each getter returns a new array sorted with the shared collator, so callers may keep or
    // change it without affecting the held list; an empty list gives an empty array.
    Arrays.sort( dbs, StringCollator.getCollator() );
    return dbs;
  }

  public Database[] getDatabases() {
	  return getLoadedDatabases();
  }

  /**
   * Returns all the Macros in the application.
   */
  public Macro[] getMacros()
  {
    Object objects[] = macros.toArray();
    Macro[] mcrs = new Macro[objects.length];
    for ( int i=0; i<mcrs.length; i++ )
    {
      mcrs[i] = (Macro)objects[i];
    }

    Arrays.sort( mcrs, StringCollator.getCollator() );
    return mcrs;
  }

  /**
   * Returns all the Functions in the application.
   */
  public Function[] getFunctions()
  {
    Object objects[] = functions.toArray();
    Function[] fctns= new Function[objects.length];
    for ( int i=0; i<fctns.length; i++ )
    {
      fctns[i] = (Function)objects[i];
    }

    Arrays.sort( fctns, StringCollator.getCollator() );
    return fctns;
  }

  /**
   * Gets a database by a given name.
   *
   * @param dbName The name of the database to fetch.
   * @return The database matching the name, or null when nothing matching the name is found.
   */
  public Database getDatabase( String dbName )
  {
    // The lookup ignores case and walks the sorted array, so with names that differ only in case
    // the first in collator order wins.
    Database[] dbs = getDatabases();
    for ( int i=0; i<dbs.length; i++ )
    {
      if ( dbs[i].getName().compareToIgnoreCase(dbName) == 0 )
      {
        return dbs[i];
      }
    }
    return null;
  }

  /**
   * Gets a macro by a given name.
   *
   * @param macroName The name of the macro to fetch.
   * @return The macro matching the name, or null when nothing matching the name is found.
   */
  public Macro getMacro( String macroName )
  {
    Macro[] mcrs = getMacros();
    for ( int i=0; i<mcrs.length; i++ )
    {
      if ( mcrs[i].getName().compareToIgnoreCase(macroName) == 0 )
      {
        return mcrs[i];
      }
    }
    return null;
  }

  /**
   * Gets a function by a given name.
   *
   * @param functionName The name of the function to fetch.
   * @return The function matching the name, or null when nothing matching the name is found.
   */
  public Function getFunction( String functionName )
  {
    Function[] fctns = getFunctions();
    for ( int i=0; i<fctns.length; i++ )
    {
      if ( fctns[i].getName().compareToIgnoreCase(functionName) == 0 )
      {
        return fctns[i];
      }
    }
    return null;
  }

  /**
   * This is called when the owning server removed the application or
   * disconnected. It removes all calculation scripts, report scripts and
   * databases, and then fires an application removed event.
   */
  protected void propagateRemoval()
  {
    // Children are cleared before the application removed event is fired, so listeners see each
    // child removed before the application itself goes.
    removeAllCalcScripts();
    removeAllReportScripts();
    removeAllDatabases();
    fireApplicationRemovedEvent();
  }

  /**
   * Adds a calculation script to the application.
   *
   * @param cs The calculation script to add.
   * @throws DuplicateCalcScriptException if a calculation script from
   *         the given name already exist in the application.
   */
  public void addCalcScript( DefaultCalcScript cs )
    throws DuplicateCalcScriptException
  {
    Object[] objarray = calcScripts.toArray();
    for ( int i=0; i<objarray.length; i++ )
    {
      // Calculation scripts, report scripts and rules objects are unique ignoring case, unlike
      // databases, macros, functions, variables and the file objects.
      if ( cs.getName().compareToIgnoreCase(((DefaultCalcScript)objarray[i]).getName()) == 0 )
      {
        throw new DuplicateCalcScriptException();
      }
    }

    cs.setOwner(this);
    synchronized ( calcScripts )
    {
      calcScripts.add(cs);
    }
    fireCalcScriptAddedEvent( cs );
  }

  /**
   * Gets all the calculation scripts in the application.
   */
  public DefaultCalcScript[] getCalcScripts()
  {
    Object[] objs = calcScripts.toArray();
    DefaultCalcScript[] css = new DefaultCalcScript[objs.length];
    for ( int i=0;i<objs.length;i++ )
    {
      css[i] = (DefaultCalcScript)objs[i];
    }

    Arrays.sort( css, StringCollator.getCollator() );
    return css;
  }

  /**
   * Gets a calculation script by a given name.
   *
   * @param calcScriptName The name of the calculation script to fetch.
   * @return The resolved calculation script or null when it can't be resolved.
   */
  public DefaultCalcScript getCalcScript( String calcScriptName )
  {
    DefaultCalcScript[] css = getCalcScripts();
    for ( int i=0; i<css.length; i++ )
    {
      if ( css[i].getName().equalsIgnoreCase(calcScriptName) )
      {
        return css[i];
      }
    }
    return null;
  }

  /**
   * Removes a calculation script from the application.
   *
   * @param cs The calculation script to remove.
   * @throws MissingCalcScriptException if the CalculationScript does not exist in the application.
   */
  public void removeCalcScript( DefaultCalcScript cs )
    throws MissingCalcScriptException
  {
    // Membership is checked outside the lock, so a concurrent removal between this check and the
    // remove still fires the removed event.
    if ( calcScripts.indexOf(cs) == -1 )
    {
      throw new MissingCalcScriptException();
    }
    synchronized ( calcScripts )
    {
      calcScripts.remove(cs);
    }
    fireCalcScriptRemovedEvent( cs );
  }

  /**
   * Removes a calculation script object by its name from the application.
   *
   * @param calcScriptName The name of the calculation script to remove.
   * @throws MissingCalcScriptException if a calculation script specified by the
   *         given name doesn't exist in the application.
   */
  public void removeCalcScript( String calcScriptName )
    throws MissingCalcScriptException
  {
    Object[] objarray = calcScripts.toArray();
    for ( int i=0; i<objarray.length; i++ )
    {
      if ( calcScriptName.compareToIgnoreCase(((DefaultCalcScript)objarray[i]).getName()) == 0 )
      {
        removeCalcScript((DefaultCalcScript)objarray[i]);
        return;
      }
    }
    throw new MissingCalcScriptException();
  }

  /**
   * Removes every calculation script whose name is not in the given list.
   *
   * @param names The names to match against.
   */
  public void removeCalcScriptsNotIn( String[] names )
  {
    // Works on a snapshot, so removing items while looping cannot disturb the iteration. An empty
    // names array removes every calculation script.
    Object[] cs = calcScripts.toArray();
    for ( int i=0; i<cs.length; i++ )
    {
      if ( cs[i] instanceof DefaultCalcScript )
      {
        String aName = ((DefaultCalcScript)cs[i]).getName();
        int j;
        for ( j=0; j<names.length; j++ )
        {
          if ( aName.compareToIgnoreCase(names[j]) == 0 )
          {
            break;
          }
        }
        // The inner loop reaching names.length means no name matched, ignoring case.
        if ( j == names.length )
        {
          removeCalcScript((DefaultCalcScript)cs[i]);
        }
      }
    }
  }

  /**
   * Removes all the calculation scripts from the application.
   * Each of the calculation scripts is removed one at a time until the list is empty.
   *
   * @see #removeCalcScript
   */
  public void removeAllCalcScripts()
    throws MissingCalcScriptException
  {
    // Each removal fires its own removed event; the loop ends when the list is empty.
    while ( calcScripts.size() != 0 )
    {
      removeCalcScript( (DefaultCalcScript)calcScripts.get(0) );
    }
  }

  /**
   * Adds a report script to the application.
   *
   * @param rs The report script to add.
   * @throws DuplicateReportScriptException if a report script from
   *         the given name already exist in the application.
   */
  public void addReportScript( DefaultReportScript rs )
    throws DuplicateReportScriptException
  {
    Object[] objarray = reportScripts.toArray();
    for ( int i=0; i<objarray.length; i++ )
    {
      if ( rs.getName().compareToIgnoreCase(((DefaultReportScript)objarray[i]).getName()) == 0 )
      {
        throw new DuplicateReportScriptException();
      }
    }

    rs.setOwner(this);
    synchronized ( reportScripts )
    {
      reportScripts.add(rs);
    }
    fireReportScriptAddedEvent( rs );
  }

  /**
   * Gets a report script by a given name.
   *
   * @param reportScriptName The name of the report script to fetch.
   * @return The resolved report script or null when it can't be resolved.
   */
  public DefaultReportScript getReportScript( String reportScriptName )
  {
    DefaultReportScript[] rissues = getReportScripts();
    for ( int i=0; i<rissues.length; i++ )
    {
      if ( rissues[i].getName().equalsIgnoreCase(reportScriptName) )
      {
        return rissues[i];
      }
    }
    return null;
  }

  /**
   * Gets all the report scripts in the application.
   */
  public DefaultReportScript[] getReportScripts()
  {
    Object[] objs = reportScripts.toArray();
    DefaultReportScript[] csc = new DefaultReportScript[objs.length];
    for ( int i=0;i<csc.length;i++ )
    {
      csc[i] = (DefaultReportScript)objs[i];
    }

    Arrays.sort( csc, StringCollator.getCollator() );
    return csc;
  }

  /**
   * Removes a report script from the application.
   *
   * @param rs The report script to remove.
   * @throws MissingReportScriptException if the ReportScript does not exist in the application.
   */
  public void removeReportScript( DefaultReportScript rs )
    throws MissingReportScriptException
  {
    if ( reportScripts.indexOf(rs) == -1 )
    {
      throw new MissingReportScriptException();
    }
    // Unlike calculation scripts, this removal is not done inside a synchronized block.
    reportScripts.remove(rs);
    fireReportScriptRemovedEvent( rs );
  }

  /**
   * Removes a report script object by its name from the application.
   *
   * @param reportScriptName The name of the report script to remove.
   * @throws MissingReportScriptException if a report script specified by the
   *         given name doesn't exist in the application.
   */
  public void removeReportScript( String reportScriptName )
    throws MissingReportScriptException
  {
    Object[] objarray = reportScripts.toArray();
    for ( int i=0; i<objarray.length; i++ )
    {
      if ( reportScriptName.compareToIgnoreCase(((DefaultReportScript)objarray[i]).getName()) == 0 )
      {
        removeReportScript((DefaultReportScript)objarray[i]);
        return;
      }
    }
    throw new MissingReportScriptException();
  }

  /**
   * Removes all the report scripts from the application.
   * Each of the report scripts is removed one at a time until the list is empty.
   *
   * @see #removeReportScript
   */
  public void removeAllReportScripts()
    throws MissingReportScriptException
  {
    while ( reportScripts.size() != 0 )
    {
      removeReportScript( (DefaultReportScript)reportScripts.get(0) );
    }
  }

  /**
   * Removes every report script whose name is not in the given list.
   *
   * @param names The names to match against.
   */
  public void removeReportScriptsNotIn( String[] names )
  {
    Object[] rs = reportScripts.toArray();
    for ( int i=0; i<rs.length; i++ )
    {
      if ( rs[i] instanceof DefaultReportScript )
      {
        String aName = ((DefaultReportScript)rs[i]).getName();
        int j;
        for ( j=0; j<names.length; j++ )
        {
          if ( aName.compareToIgnoreCase(names[j]) == 0 )
          {
            break;
          }
        }
        if ( j == names.length )
        {
          removeReportScript((DefaultReportScript)rs[i]);
        }
      }
    }
  }

  /**
   * Adds the listener to the list.
   */
  public void addApplicationListener( ApplicationListener listener )
  {
    // A listener is stored at most once, compared by equals.
    synchronized ( listeners )
    {
      if ( listeners.indexOf(listener) == -1 )
      {
        listeners.add(listener);
      }
    }
  }

  /**
   * Removes the listener from the list if it exists in the list.
   */
  public void removeApplicationListener( ApplicationListener listener )
  {
    synchronized ( listeners )
    {
      listeners.remove(listener);
    }
  }

  /**
   * Fires an application removed event.
   */
  protected void fireApplicationRemovedEvent()
  {
    ApplicationEvent evt = new ApplicationEvent( this, ApplicationEvent.APPLICATION_REMOVED );
    // Listeners are copied before being called, so a listener may add or remove listeners during
    // delivery without breaking this loop.
    Object objects[] = listeners.toArray();
    for ( int i=0; i<objects.length; i++ )
    {
      ((ApplicationListener)objects[i]).applicationRemoved( evt );
    }
  }

  /**
   * Fires an application renamed event.
   */
  protected void fireApplicationRenamedEvent()
  {
    ApplicationEvent evt = new ApplicationEvent( this, ApplicationEvent.APPLICATION_RENAMED );
    Object objects[] = listeners.toArray();
    for ( int i=0; i<objects.length; i++ )
    {
      ((ApplicationListener)objects[i]).applicationRenamed( evt );
    }
  }

  /**
   * Fires a calculation script added event.
   * @param cs The added calculation script.
   */
  protected void fireCalcScriptAddedEvent( DefaultCalcScript cs )
  {
    ApplicationEvent evt = new ApplicationEvent( this, ApplicationEvent.CALCSCRIPT_ADDED, cs );
    Object objects[] = listeners.toArray();
    for ( int i=0; i<objects.length; i++ )
    {
      ((ApplicationListener)objects[i]).applicationCalcScriptAdded( evt );
    }
  }

  /**
   * Fires a calculation script removed event.
   * @param cs The removed calculation script.
   */
  protected void fireCalcScriptRemovedEvent( DefaultCalcScript cs )
  {
    ApplicationEvent evt = new ApplicationEvent( this, ApplicationEvent.CALCSCRIPT_REMOVED, cs );
    Object objects[] = listeners.toArray();
    for ( int i=0; i<objects.length; i++ )
    {
      ((ApplicationListener)objects[i]).applicationCalcScriptRemoved( evt );
    }
  }

  /**
   * Fires a database added event.
   * @param db The added database.
   */
  protected void fireDatabaseAddedEvent( Database db )
  {
    ApplicationEvent evt = new ApplicationEvent( this, ApplicationEvent.DATABASE_ADDED, db );
    Object objects[] = listeners.toArray();
    for ( int i=0; i<objects.length; i++ )
    {
      ((ApplicationListener)objects[i]).applicationDatabaseAdded( evt );
    }
  }

  /**
   * Fires a macro added event.
   * @param m The added macro.
   */
  protected void fireMacroAddedEvent( Macro m )
  {
    ApplicationEvent evt = new ApplicationEvent( this, ApplicationEvent.MACRO_ADDED, m );
    Object objects[] = listeners.toArray();
    for ( int i=0; i<objects.length; i++ )
    {
      ((ApplicationListener)objects[i]).applicationMacroAdded( evt );
    }
  }

  /**
   * Fires a function added event.
   * @param f The added function.
   */
  protected void fireFunctionAddedEvent( Function f )
  {
    ApplicationEvent evt = new ApplicationEvent( this, ApplicationEvent.FUNCTION_ADDED, f );
    Object objects[] = listeners.toArray();
    for ( int i=0; i<objects.length; i++ )
    {
      ((ApplicationListener)objects[i]).applicationFunctionAdded( evt );
    }
  }

  /**
   * Fires a database removed event.
   * @param db The removed database.
   */
  protected void fireDatabaseRemovedEvent( Database db )
  {
    ApplicationEvent evt = new ApplicationEvent( this, ApplicationEvent.DATABASE_REMOVED, db );
    Object objects[] = listeners.toArray();
    for ( int i=0; i<objects.length; i++ )
    {
      ((ApplicationListener)objects[i]).applicationDatabaseRemoved( evt );
    }
  }

  /**
   * Fires a Macro removed event.
   * @param m The removed macro.
   */
  protected void fireMacroRemovedEvent( Macro m )
  {
    ApplicationEvent evt = new ApplicationEvent( this, ApplicationEvent.MACRO_REMOVED, m );
    Object objects[] = listeners.toArray();
    for ( int i=0; i<objects.length; i++ )
    {
      ((ApplicationListener)objects[i]).applicationMacroRemoved( evt );
    }
  }

  /**
   * Fires a function removed event.
   * @param f The removed function.
   */
  protected void fireFunctionRemovedEvent( Function f )
  {
    ApplicationEvent evt = new ApplicationEvent( this, ApplicationEvent.FUNCTION_REMOVED, f );
    Object objects[] = listeners.toArray();
    for ( int i=0; i<objects.length; i++ )
    {
      ((ApplicationListener)objects[i]).applicationFunctionRemoved( evt );
    }
  }

  /**
   * Fires a report script added event.
   * @param reportScript The added report script.
   */
  protected void fireReportScriptAddedEvent( DefaultReportScript reportScript )
  {
    ApplicationEvent evt = new ApplicationEvent( this, ApplicationEvent.REPORTSCRIPT_ADDED, reportScript );
    Object objects[] = listeners.toArray();
    for ( int i=0; i<objects.length; i++ )
    {
      ((ApplicationListener)objects[i]).applicationReportScriptAdded( evt );
    }
  }

  /**
   * Fires a report script removed event.
   * @param reportScript The removed report script.
   */
  protected void fireReportScriptRemovedEvent( DefaultReportScript reportScript )
  {
    ApplicationEvent evt = new ApplicationEvent( this, ApplicationEvent.REPORTSCRIPT_REMOVED, reportScript );
    Object objects[] = listeners.toArray();
    for ( int i=0; i<objects.length; i++ )
    {
      ((ApplicationListener)objects[i]).applicationReportScriptRemoved( evt );
    }
  }

  /**
   * The string form is the name, so an unnamed application gives an empty string.
   */
  public String toString()
  {
    return getName();
  }

 /**
  * Add new rules object.
  *
  * Adds the given DefaultRulesObject to the Application
  * @param defaultRulesObject the DefaultRulesObject being added
  * */
  public void addRulesObject( DefaultRulesObject defaultRulesObject )
    throws DuplicateRulesObjectException
  {
    Object[] objarray = rulesObjects.toArray();
    for ( int i=0; i<objarray.length; i++ )
    {
      if ( defaultRulesObject.getName().compareToIgnoreCase(((DefaultRulesObject)objarray[i]).getName()) == 0 )
      {
        throw new DuplicateRulesObjectException();
      }
    }

    defaultRulesObject.setOwner(this);
    synchronized ( rulesObjects )
    {
      rulesObjects.add(defaultRulesObject);
    }
    fireRulesObjectAddedEvent( defaultRulesObject );

  }

  /**
   * Get rules object by name
   * */
  public DefaultRulesObject getRulesObject( String rulesObjectName )
  {
    DefaultRulesObject[] mrissues = getRulesObjects();
    for ( int i=0; i<mrissues.length; i++ )
    {
      if ( mrissues[i].getName().equalsIgnoreCase(rulesObjectName) )
      {
        return mrissues[i];
      }
    }
    return null;
  }
  /**
  * Get rules object by name
  * */
  public DefaultRulesObject getRulesObjects( String rulesObjectName )
  {
    DefaultRulesObject[] mrissues = getRulesObjects();
    for ( int i=0; i<mrissues.length; i++ )
    {
      if ( mrissues[i].getName().equalsIgnoreCase(rulesObjectName) )
      {
        return mrissues[i];
      }
    }
    return null;
  }
  /**
  * Get all rules objects in application
  * */
  public DefaultRulesObject[] getRulesObjects()
  {
    Object[] objs = rulesObjects.toArray();
    DefaultRulesObject[] mr = new DefaultRulesObject[objs.length];
    for ( int i=0;i<mr.length;i++ )
    {
      mr[i] = (DefaultRulesObject)objs[i];
    }

    Arrays.sort( mr, StringCollator.getCollator() );
    return mr;
  }

  /**
   * Remove rules object
   * */
  public void removeRulesObject( DefaultRulesObject mrOjb )
    throws MissingRulesObjectException
  {
    if ( rulesObjects.indexOf(mrOjb) == -1 )
    {
      throw new MissingRulesObjectException();
    }
    rulesObjects.remove(mrOjb);
    fireRulesObjectRemovedEvent( mrOjb );
  }

  /**
   * Remove rules object by name
   * */
  public void removeRulesObject( String rulesObjectName )
    throws MissingRulesObjectException
  {
    Object[] objarray = rulesObjects.toArray();
    for ( int i=0; i<objarray.length; i++ )
    {
      if ( rulesObjectName.compareToIgnoreCase(((DefaultRulesObject)objarray[i]).getName()) == 0 )
      {
        removeRulesObject((DefaultRulesObject)objarray[i]);
        return;
      }
    }
    throw new MissingRulesObjectException();

  }

  /**
   * Remove all rules object in application
   * */
  public void removeAllRulesObjects()
    throws MissingRulesObjectException
  {
    while ( rulesObjects.size() != 0 )
    {
      removeRulesObject( (DefaultRulesObject)rulesObjects.get(0) );
    }
  }

  /**
   * Remove all rules object which has not in list
   * */
  public void removeRulesObjectsNotIn( String[] names )
  {
    Object[] defaultRulesObjects = rulesObjects.toArray();
    for ( int i=0; i<defaultRulesObjects.length; i++ )
    {
      if ( defaultRulesObjects[i] instanceof DefaultRulesObject )
      {
        String aName = ((DefaultRulesObject)defaultRulesObjects[i]).getName();
        int j;
        for ( j=0; j<names.length; j++ )
        {
          if ( aName.compareToIgnoreCase(names[j]) == 0 )
          {
            break;
          }
        }
        if ( j == names.length )
        {
          removeRulesObject((DefaultRulesObject)defaultRulesObjects[i]);
        }
      }
    }
  }

  protected void fireRulesObjectAddedEvent( DefaultRulesObject defaultRulesObject )
  {
    ApplicationEvent evt = new ApplicationEvent( this, ApplicationEvent.RULESOBJECT_ADDED, defaultRulesObject );
    Object objects[] = listeners.toArray();
    for ( int i=0; i<objects.length; i++ )
    {
      ((ApplicationListener)objects[i]).applicationRulesObjectAdded( evt );
    }
  }

  protected void fireRulesObjectRemovedEvent( DefaultRulesObject defaultRulesObject )
  {
    ApplicationEvent evt = new ApplicationEvent( this, ApplicationEvent.RULESOBJECT_REMOVED, defaultRulesObject );
    Object objects[] = listeners.toArray();
    for ( int i=0; i<objects.length; i++ )
    {
      ((ApplicationListener)objects[i]).applicationRulesObjectRemoved( evt );
    }
  }

  MacroAdapter macroAdapt = new MacroAdapter() {
    public void macroUpdated( MacroEvent evt )
    {
      DefaultApplication.this.macroUpdated(evt);
    }
  };

  FunctionAdapter functionAdapt = new FunctionAdapter() {
    public void functionUpdated( FunctionEvent evt )
    {
      DefaultApplication.this.functionUpdated(evt);
    }
  };

  VariableAdapter varAdapt = new VariableAdapter() {
    public void variableUpdated( VariableEvent evt )
    {
      DefaultApplication.this.variableUpdated(evt);
    }
  };

  private static int counter = 0;

  private ServerAdapter serverAdapter = new ServerAdapter()
  {
    public void serverApplicationRemoved( ServerEvent evt )
    {
      // Reacts only when this very application was removed from the server it is currently
      // attached to; an event from an earlier server, or about a sibling application, is ignored.
      if ( evt.getAuxilliary() == DefaultApplication.this && evt.getServer() == DefaultApplication.this.server )
      {
        DefaultApplication.this.propagateRemoval();
      }
    }

    public void serverDisconnected( ServerEvent evt )
    {
      // A disconnect clears everything this application holds, but only when it comes from the
      // current server; after setServer the old server's events no longer reach this adapter.
      if ( evt.getServer() == DefaultApplication.this.server )
      {
        DefaultApplication.this.propagateRemoval();
      }
    }
  };

  public void macroUpdated( MacroEvent evt )
  {
    // The source of the macro event is passed on as the event's subject, so listeners receive the
    // changed macro.
    ApplicationEvent appEvt = new ApplicationEvent( this, ApplicationEvent.MACRO_MODIFIED, evt.getSource() );
    Object objects[] = listeners.toArray();
    for ( int i=0; i<objects.length; i++ )
    {
      ((ApplicationListener)objects[i]).applicationMacroModified( appEvt );
    }
  }

  public void functionUpdated( FunctionEvent evt )
  {
    ApplicationEvent appEvt = new ApplicationEvent( this, ApplicationEvent.FUNCTION_MODIFIED, evt.getSource() );
    Object objects[] = listeners.toArray();
    for ( int i=0; i<objects.length; i++ )
    {
      ((ApplicationListener)objects[i]).applicationFunctionModified( appEvt );
    }
  }

  public void variableUpdated( VariableEvent evt )
  {
    ApplicationEvent appEvt = new ApplicationEvent( this, ApplicationEvent.VARIABLE_MODIFIED, evt.getSource() );
    Object objects[] = listeners.toArray();
    for ( int i=0; i<objects.length; i++ )
    {
      ((ApplicationListener)objects[i]).applicationVariableModified( appEvt );
    }
  }

  /**
   * Adds a variable to the application.
   *
   * @param var The variable to add.
   */
  public void addVariable( Variable var ) throws DuplicateVariableException
  {
    Object[] objarray = variables.toArray();
    String myName = var.getName();
    for ( int i=0; i<objarray.length; i++ )
    {
      Variable aVar = (Variable)objarray[i];
      // The duplicate check on name is case-sensitive, while getVariable matches names ignoring
      // case.
      if ( myName.compareTo(aVar.getName()) == 0 )
      {
        // A second add with the same name and a different value updates the stored variable in
        // place and fires no added event; only an identical name and value counts as a duplicate.
        if ( var.getValue().compareTo(aVar.getValue()) != 0 )
        {
          // same name with a different value: update the existing
          // variable to the new value
          aVar.setValue(var.getValue());
          // The passed-in variable is discarded here: it gets no owner and no listener, and
          // callers must keep using the stored one.
          return;
        }
        else
        {
          // duplicate variable, cannot add
          throw new DuplicateVariableException();
        }
      }
    }

    var.setApplication(this);
    var.addVariableListener(varAdapt);

    synchronized( variables )
    {
      variables.add(var);
    }

    fireVariableAddedEvent(var);
  }

  /**
   * Returns all the variables in the application.
   */
  public Variable[] getVariables()
  {
    Object objects[] = variables.toArray();
    Variable[] vars = new Variable[objects.length];
    for ( int i=0; i<vars.length; i++ )
    {
      vars[i] = (Variable)objects[i];
    }

    Arrays.sort( vars, StringCollator.getCollator() );
    return vars;
  }

  /**
   * Removes the variable from the application.
   *
   * @param var The variable to remove.
   */
  public void removeVariable( Variable var ) throws MissingVariableException
  {
    synchronized( variables )
    {
      if ( variables.indexOf(var) == -1 )
      {
        throw new MissingVariableException();
      }
      variables.remove(var);
    }

    var.removeVariableListener( varAdapt );

    fireVariableRemovedEvent( var );
  }

  /**
   * Gets a variable by a given name.
   *
   * @param variableName The name of the variable to fetch.
   * @return The variable matching the name, or null when nothing matching the name is found.
   */
  public Variable getVariable( String variableName )
  {
    Variable[] vrbls = getVariables();
    for ( int i=0; i<vrbls.length; i++ )
    {
      if ( vrbls[i].getName().compareToIgnoreCase(variableName) == 0 )
      {
        return vrbls[i];
      }
    }
    return null;
  }

  protected void fireVariableAddedEvent( Variable var )
  {
    ApplicationEvent evt = new ApplicationEvent( this, ApplicationEvent.VARIABLE_ADDED, var );
    Object objects[] = listeners.toArray();
    for ( int i=0; i<objects.length; i++ )
    {
      ((ApplicationListener)objects[i]).applicationVariableAdded( evt );
    }
  }

  protected void fireVariableRemovedEvent( Variable var )
  {
    ApplicationEvent evt = new ApplicationEvent( this, ApplicationEvent.VARIABLE_REMOVED, var );
    Object objects[] = listeners.toArray();
    for ( int i=0; i<objects.length; i++ )
    {
      ((ApplicationListener)objects[i]).applicationVariableRemoved( evt );
    }
  }

    /**
     * File objects are kept without firing any events and without the owner being notified on
     * removal.
     */
    public void addTextFileObject( DefaultTextFileObject fileObject )
    throws DuplicateTextFileObjectException
    {
      Object[] objarray = textFileObjects.toArray();
      for ( int i=0; i<objarray.length; i++ )
      {
        // Text, Excel, alias table and outline file names are unique case-sensitively, but their
        // get methods match ignoring case.
        if ( fileObject.getName().compareTo(((DefaultTextFileObject)objarray[i]).getName()) == 0 )
        {
          throw new DuplicateTextFileObjectException();
        }
      }

      fileObject.setOwner(this);
      synchronized ( textFileObjects )
      {
        textFileObjects.add(fileObject);
      }
    }

    public DefaultTextFileObject getTextFileObject( String textFileObjectName )
    {
      DefaultTextFileObject[] mrissues = getTextFileObjects();
      for ( int i=0; i<mrissues.length; i++ )
      {
        if ( mrissues[i].getName().compareToIgnoreCase(textFileObjectName) == 0 )
        {
          return mrissues[i];
        }
      }
      return null;
    }

    public DefaultTextFileObject[] getTextFileObjects()
    {
      Object[] objs = textFileObjects.toArray();
      DefaultTextFileObject[] mr = new DefaultTextFileObject[objs.length];
      for ( int i=0;i<mr.length;i++ )
      {
        mr[i] = (DefaultTextFileObject)objs[i];
      }

      Arrays.sort( mr, StringCollator.getCollator() );
      return mr;
    }

    public void removeTextFileObject( DefaultTextFileObject tfObjj )
    throws MissingTextFileObjectException
    {
      if ( textFileObjects.indexOf(tfObjj) == -1 )
      {
        throw new MissingTextFileObjectException();
      }
      textFileObjects.remove(tfObjj);
    }

    public void removeTextFileObject( String textFileObjectName )
    throws MissingTextFileObjectException
    {
      Object[] objarray = textFileObjects.toArray();
      for ( int i=0; i<objarray.length; i++ )
      {
        if ( textFileObjectName.compareTo(((DefaultTextFileObject)objarray[i]).getName()) == 0 )
        {
          removeTextFileObject((DefaultTextFileObject)objarray[i]);
          return;
        }
      }
      throw new MissingTextFileObjectException();

    }

    public void removeTextFileObjectsNotIn( String[] names )
    {
      Object[] defaultTextFileObjects = textFileObjects.toArray();
      for ( int i=0; i<defaultTextFileObjects.length; i++ )
      {
        if ( defaultTextFileObjects[i] instanceof DefaultTextFileObject )
        {
          String aName = ((DefaultTextFileObject)defaultTextFileObjects[i]).getName();
          int j;
          for ( j=0; j<names.length; j++ )
          {
            if ( aName.compareTo(names[j]) == 0 )
            {
              break;
            }
          }
          if ( j == names.length )
          {
            removeTextFileObject((DefaultTextFileObject)defaultTextFileObjects[i]);
          }
        }
      }
    }

    /**
     * Only an object with both a matching name, ignoring case, and the given version is returned.
     */
    public DefaultLotusFileObject getLotusFileObject( String lotusFileObjectName, short fileObjectVersion )
    {
      DefaultLotusFileObject[] mrissues = getLotusFileObjects(fileObjectVersion);
      for ( int i=0; i<mrissues.length; i++ )
      {
        if ( mrissues[i].getName().compareToIgnoreCase(lotusFileObjectName) == 0
             && mrissues[i].getVersion() == fileObjectVersion )
        {
          return mrissues[i];
        }
      }
      return null;
    }

    public void addLotusFileObject( DefaultLotusFileObject lotusFileObject )
    throws DuplicateLotusFileObjectException
    {
      Object[] objarray = lotusFileObjects.toArray();
      for ( int i=0; i<objarray.length; i++ )
      {
        // A Lotus file object is a duplicate only when both name and version match, so one name
        // may be held once per version.
        if ( lotusFileObject.getName().compareTo(((DefaultLotusFileObject)objarray[i]).getName()) == 0
             && lotusFileObject.getVersion() == ((DefaultLotusFileObject)objarray[i]).getVersion() )
        {
          throw new DuplicateLotusFileObjectException();
        }
      }

      lotusFileObject.setOwner(this);
      synchronized ( lotusFileObjects )
      {
        lotusFileObjects.add(lotusFileObject);
      }
    }

    /**
     * The version argument does not filter: every Lotus file object of every version is returned,
     * sorted.
     */
    public DefaultLotusFileObject[] getLotusFileObjects( short fileObjectVersion )
    {
      Object[] objs = lotusFileObjects.toArray();
      DefaultLotusFileObject[] mr = new DefaultLotusFileObject[objs.length];
      for ( int i=0;i<mr.length;i++ )
      {
        mr[i] = (DefaultLotusFileObject)objs[i];
      }

      Arrays.sort( mr, StringCollator.getCollator() );
      return mr;
    }

    public void removeLotusFileObject( DefaultLotusFileObject tfObjj )
    throws MissingLotusFileObjectException
    {
      if ( lotusFileObjects.indexOf(tfObjj) == -1 )
      {
        throw new MissingLotusFileObjectException();
      }
      lotusFileObjects.remove(tfObjj);
    }

    public void removeLotusFileObject( String lotusFileObjectName, short fileObjectVersion )
    throws MissingLotusFileObjectException
    {
      Object[] objarray = lotusFileObjects.toArray();
      for ( int i=0; i<objarray.length; i++ )
      {
        // Removal by name needs both an exact name match and the same version.
        if ( lotusFileObjectName.compareTo(((DefaultLotusFileObject)objarray[i]).getName()) == 0 
             && ((DefaultLotusFileObject)objarray[i]).getVersion() == fileObjectVersion )
        {
          removeLotusFileObject((DefaultLotusFileObject)objarray[i]);
          return;
        }
      }
      throw new MissingLotusFileObjectException();

    }

    public void removeLotusFileObjectsNotIn( String[] names, short version )
    {
      Object[] defaultLotusFileObjects = lotusFileObjects.toArray();
      for ( int i=0; i<defaultLotusFileObjects.length; i++ )
      {
        if ( defaultLotusFileObjects[i] instanceof DefaultLotusFileObject )
        {
          String aName = ((DefaultLotusFileObject)defaultLotusFileObjects[i]).getName();
          short aVersion = ((DefaultLotusFileObject)defaultLotusFileObjects[i]).getVersion();
          int j;
          for ( j=0; j<names.length; j++ )
          {
            // Only objects whose version equals the given one are checked against the names;
            // objects of any other version are kept. An empty names array removes all objects of
            // the given version.
            if ( aName.compareTo(names[j]) == 0 && version == aVersion )
            {
              break;
            }
          }
          if ( j == names.length && version == aVersion )
          {
            removeLotusFileObject((DefaultLotusFileObject)defaultLotusFileObjects[i]);
          }
        }
      }
    }

    public DefaultExcelFileObject getExcelFileObject( String excelFileObjectName )
    {
      DefaultExcelFileObject[] mrissues = getExcelFileObjects();
      for ( int i=0; i<mrissues.length; i++ )
      {
        if ( mrissues[i].getName().compareToIgnoreCase(excelFileObjectName) == 0 )
        {
          return mrissues[i];
        }
      }
      return null;
    }

    public void addExcelFileObject( DefaultExcelFileObject excelFileObject )
    throws DuplicateExcelFileObjectException
    {
      Object[] objarray = excelFileObjects.toArray();
      for ( int i=0; i<objarray.length; i++ )
      {
        if ( excelFileObject.getName().compareTo(((DefaultExcelFileObject)objarray[i]).getName()) == 0 )
        {
          throw new DuplicateExcelFileObjectException();
        }
      }

      excelFileObject.setOwner(this);
      synchronized ( excelFileObjects )
      {
        excelFileObjects.add(excelFileObject);
      }
    }

    public DefaultExcelFileObject[] getExcelFileObjects()
    {
      Object[] objs = excelFileObjects.toArray();
      DefaultExcelFileObject[] mr = new DefaultExcelFileObject[objs.length];
      for ( int i=0;i<mr.length;i++ )
      {
        mr[i] = (DefaultExcelFileObject)objs[i];
      }

      Arrays.sort( mr, StringCollator.getCollator() );
      return mr;
    }

    public void removeExcelFileObject( DefaultExcelFileObject tfObjj )
    throws MissingExcelFileObjectException
    {
      if ( excelFileObjects.indexOf(tfObjj) == -1 )
      {
        throw new MissingExcelFileObjectException();
      }
      excelFileObjects.remove(tfObjj);
    }

    public void removeExcelFileObject( String excelFileObjectName )
    throws MissingExcelFileObjectException
    {
      Object[] objarray = excelFileObjects.toArray();
      for ( int i=0; i<objarray.length; i++ )
      {
        if ( excelFileObjectName.compareTo(((DefaultExcelFileObject)objarray[i]).getName()) == 0 )
        {
          removeExcelFileObject((DefaultExcelFileObject)objarray[i]);
          return;
        }
      }
      throw new MissingExcelFileObjectException();
    }

    public void removeExcelFileObjectsNotIn( String[] names )
    {
      Object[] defaultExcelFileObjects = excelFileObjects.toArray();
      for ( int i=0; i<defaultExcelFileObjects.length; i++ )
      {
        if ( defaultExcelFileObjects[i] instanceof DefaultExcelFileObject )
        {
          String aName = ((DefaultExcelFileObject)defaultExcelFileObjects[i]).getName();
          int j;
          for ( j=0; j<names.length; j++ )
          {
            if ( aName.compareTo(names[j]) == 0 )
            {
              break;
            }
          }
          if ( j == names.length )
          {
            removeExcelFileObject((DefaultExcelFileObject)defaultExcelFileObjects[i]);
          }
        }
      }
    }

    public DefaultAliasTableFileObject getAliasTableFileObject( String aliasTableFileObjectName )
    {
      DefaultAliasTableFileObject[] mrissues = getAliasTableFileObjects();
      for ( int i=0; i<mrissues.length; i++ )
      {
        if ( mrissues[i].getName().compareToIgnoreCase(aliasTableFileObjectName) == 0 )
        {
          return mrissues[i];
        }
      }
      return null;
    }

    public void addAliasTableFileObject( DefaultAliasTableFileObject aliasTableFileObject )
    throws DuplicateAliasTableFileObjectException
    {
      Object[] objarray = aliasTableFileObjects.toArray();
      for ( int i=0; i<objarray.length; i++ )
      {
        if ( aliasTableFileObject.getName().compareTo(((DefaultAliasTableFileObject)objarray[i]).getName()) == 0 )
        {
          throw new DuplicateAliasTableFileObjectException();
        }
      }

      aliasTableFileObject.setOwner(this);
      synchronized ( aliasTableFileObjects )
      {
        aliasTableFileObjects.add(aliasTableFileObject);
      }
    }

    public DefaultAliasTableFileObject[] getAliasTableFileObjects()
    {
      Object[] objs = aliasTableFileObjects.toArray();
      DefaultAliasTableFileObject[] mr = new DefaultAliasTableFileObject[objs.length];
      for ( int i=0;i<mr.length;i++ )
      {
        mr[i] = (DefaultAliasTableFileObject)objs[i];
      }

      Arrays.sort( mr, StringCollator.getCollator() );
      return mr;
    }

    public void removeAliasTableFileObject( DefaultAliasTableFileObject tfObjj )
    throws MissingAliasTableFileObjectException
    {
      if ( aliasTableFileObjects.indexOf(tfObjj) == -1 )
      {
        throw new MissingAliasTableFileObjectException();
      }
      aliasTableFileObjects.remove(tfObjj);
    }

    public void removeAliasTableFileObject( String aliasTableFileObjectName )
    throws MissingAliasTableFileObjectException
    {
      Object[] objarray = aliasTableFileObjects.toArray();
      for ( int i=0; i<objarray.length; i++ )
      {
        if ( aliasTableFileObjectName.compareTo(((DefaultAliasTableFileObject)objarray[i]).getName()) == 0 )
        {
          removeAliasTableFileObject((DefaultAliasTableFileObject)objarray[i]);
          return;
        }
      }
      throw new MissingAliasTableFileObjectException();
    }

    public void removeAliasTableFileObjectsNotIn( String[] names )
    {
      Object[] defaultAliasTableFileObjects = aliasTableFileObjects.toArray();
      for ( int i=0; i<defaultAliasTableFileObjects.length; i++ )
      {
        if ( defaultAliasTableFileObjects[i] instanceof DefaultAliasTableFileObject )
        {
          String aName = ((DefaultAliasTableFileObject)defaultAliasTableFileObjects[i]).getName();
          int j;
          for ( j=0; j<names.length; j++ )
          {
            if ( aName.compareTo(names[j]) == 0 )
            {
              break;
            }
          }
          if ( j == names.length )
          {
            removeAliasTableFileObject((DefaultAliasTableFileObject)defaultAliasTableFileObjects[i]);
          }
        }
      }
    }

    public DefaultOutlineFileObject getOutlineFileObject( String outlineFileObjectName )
    {
      DefaultOutlineFileObject[] mrissues = getOutlineFileObjects();
      for ( int i=0; i<mrissues.length; i++ )
      {
        if ( mrissues[i].getName().compareToIgnoreCase(outlineFileObjectName) == 0 )
        {
          return mrissues[i];
        }
      }
      return null;
    }

    public void addOutlineFileObject( DefaultOutlineFileObject outlineFileObject )
    throws DuplicateOutlineFileObjectException
    {
      Object[] objarray = outlineFileObjects.toArray();
      for ( int i=0; i<objarray.length; i++ )
      {
        if ( outlineFileObject.getName().compareTo(((DefaultOutlineFileObject)objarray[i]).getName()) == 0 )
        {
          throw new DuplicateOutlineFileObjectException();
        }
      }

      outlineFileObject.setOwner(this);
      synchronized ( outlineFileObjects )
      {
        outlineFileObjects.add(outlineFileObject);
      }
    }

    public DefaultOutlineFileObject[] getOutlineFileObjects()
    {
      Object[] objs = outlineFileObjects.toArray();
      DefaultOutlineFileObject[] mr = new DefaultOutlineFileObject[objs.length];
      for ( int i=0;i<mr.length;i++ )
      {
        mr[i] = (DefaultOutlineFileObject)objs[i];
      }

      Arrays.sort( mr, StringCollator.getCollator() );
      return mr;
    }

    public void removeOutlineFileObject( DefaultOutlineFileObject tfObjj )
    throws MissingOutlineFileObjectException
    {
      if ( outlineFileObjects.indexOf(tfObjj) == -1 )
      {
        throw new MissingOutlineFileObjectException();
      }
      outlineFileObjects.remove(tfObjj);
    }

    public void removeOutlineFileObject( String outlineFileObjectName )
    throws MissingOutlineFileObjectException
    {
      Object[] objarray = outlineFileObjects.toArray();
      for ( int i=0; i<objarray.length; i++ )
      {
        if ( outlineFileObjectName.compareTo(((DefaultOutlineFileObject)objarray[i]).getName()) == 0 )
        {
          removeOutlineFileObject((DefaultOutlineFileObject)objarray[i]);
          return;
        }
      }
      throw new MissingOutlineFileObjectException();
    }

    public void removeOutlineFileObjectsNotIn( String[] names )
    {
      Object[] defaultOutlineFileObjects = outlineFileObjects.toArray();
      for ( int i=0; i<defaultOutlineFileObjects.length; i++ )
      {
        if ( defaultOutlineFileObjects[i] instanceof DefaultOutlineFileObject )
        {
          String aName = ((DefaultOutlineFileObject)defaultOutlineFileObjects[i]).getName();
          int j;
          for ( j=0; j<names.length; j++ )
          {
            if ( aName.compareTo(names[j]) == 0 )
            {
              break;
            }
          }
          if ( j == names.length )
          {
            removeOutlineFileObject((DefaultOutlineFileObject)defaultOutlineFileObjects[i]);
          }
        }
      }
    }
}
