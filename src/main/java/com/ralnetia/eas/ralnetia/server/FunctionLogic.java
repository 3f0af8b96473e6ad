package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*******************************************************************************
 *
 * The FunctionLogic class provides access to Custom Function objects. These
 * functions are able to be installed either at the server or the application
 * level and provide for logic that exists in the Java plugin module.
 *
 * Under normal development the functions can be built and managed from the
 * AppMan and then exported using this facility in order to create multiple
 * servers or similar.
 *
 *******************************************************************************/

public class FunctionLogic
{

    /***************************************************************************
     * Retrieve the list of server level functions.
     * 
     * @param session
     *                (<code>EssSession</code>): A logged in
     *                <code>EssSession</code> object.
     * 
     * @return (<code>List</code>): A list of <code>Function</code> objects.
     **************************************************************************/
    public List getServerFunctions(EssSession session)
    {
        return FunctionPrimitives.getServerFunctions(session);
    }

    /***************************************************************************
     * Retrieve the list of application level functions.
     * 
     * @param session
     *                (<code>EssSession</code>): A logged in
     *                <code>EssSession</code> object.
     * 
     * @param applicationName
     *                (<code>String</code>): The name of the application
     * 
     * @return (<code>List</code>): A list of <code>Function</code> objects.
     **************************************************************************/
    public List getApplicationFunctions(EssSession session,
        String applicationName)
    {
        return FunctionPrimitives.getApplicationFunctions(session,
            applicationName);
    }

    /***************************************************************************
     * Create a server level function.
     * 
     * @param session
     *                (<code>EssSession</code>): A logged in
     *                <code>EssSession</code> object.
     * 
     * @param function
     *                (<code>Function</code>): The <code>Function</code> object
     * 
     * @param overwrite
     *                (<code>boolean</code>): <code>true</code> overwrites the
     *                existing function
     * 
     * @return (<code>boolean</code>): <code>true</code> if function created,
     *         otherwise <code>false</code>.
     *
     * @exception FunctionException:
     *            If the function could not be created.
     **************************************************************************/
    public boolean createServerFunction(EssSession session,
        Function function, boolean overwrite) throws FunctionException
    {
        // The function is stamped with the target session's server name before the create, so the
        // caller's Function object is changed.
        function.setServerName(session.getServerName());
        return FunctionPrimitives.createServerFunction(session, function,
            overwrite);
    }

    /***************************************************************************
     * Create an application level function.
     * 
     * @param essSession
     *                (<code>EssSession</code>): A logged in
     *                <code>EssSession</code> object.
     * 
     * @param function
     *                (<code>Function</code>): The <code>Function</code> object
     * 
     * @param applicationName
     *                (<code>String</code>): The name of the application
     * 
     * @param overwrite
     *                (<code>boolean</code>): <code>true</code> overwrites the
     *                existing function
     * 
     * @exception FunctionException:
     *            If an exception occurs during the creation of the function
     *            then the Function exception is thrown.
     **************************************************************************/
    public boolean createApplicationFunction(EssSession essSession,
        Function function, String applicationName, boolean overwrite)
        throws FunctionException
    {
        // The application name is written into the caller's Function object before it is created.
        function.setApplicationName(applicationName);
        return FunctionPrimitives.createApplicationFunction(essSession,
            function, overwrite);
    }

    /***************************************************************************
     * Migrate the server level functions from one server to another.
     * 
     * @param sourceSession
     *                (<code>EssSession</code>): The source
     *                <code>EssSession</code> object.
     * 
     * @param destinationSession
     *                (<code>EssSession</code>): The destination
     *                <code>EssSession</code> object.
     * 
     * @param overwrite
     *                (<code>boolean</code>): <code>true</code> overwrites the
     *                existing function
     * 
     * @exception FunctionException:
     *            If an exception occurs during the creation of the function
     *            then the Function exception is thrown.
     **************************************************************************/
    public boolean migrateServerFunctions(EssSession sourceSession,
        EssSession destinationSession, boolean overwrite)
    {

        // Functions are read from the source server and replayed on the destination one at a time.
        Iterator iter = getServerFunctions(sourceSession).iterator();
        List errorList = new ArrayList();

        while (iter.hasNext())
        {

            try
            {

                Function function = (Function) iter.next();
                // The server name is changed to the destination before the create, so the
                // generated text names the destination server.
                function.setServerName(destinationSession.getServerName());

                // One function failing does not stop the loop; its message is collected and the
                // loop moves on.
                createServerFunction(destinationSession, function, overwrite);

            }
            catch (FunctionException fex)
            {
                // collect the error and continue with the next function
                errorList.add(fex.getMessage());
            }

        }

        // The method returns true only when every function was created. Otherwise one
        // FunctionException carries all the collected messages, after all the functions have been
        // tried.
        if (errorList.size() < 1)
        {
            return true;
        }
        else
        {
            // FunctionException must be unchecked here, since this method declares no throws
            // clause.
            throw new FunctionException(errorList);
        }

    }

    /***************************************************************************
     * Migrate the application level functions from one server to another.
     * 
     * @param sourceSession (<code>EssSession</code>): The source
     *            <code>EssSession</code> object.
     * 
     * @param applicationName (<code>String</code>): The name of the application
     * 
     * @param destinationSession (<code>EssSession</code>): The destination
     *            <code>EssSession</code> object.
     * 
     * @param overwrite (<code>boolean</code>): <code>true</code> overwrites the
     *            existing function
     * 
     * @exception FunctionException: If an exception occurs during the creation
     *                of the function then the Function exception is thrown.
     **************************************************************************/
    public boolean migrateApplicationFunctions(EssSession sourceSession,
        String applicationName, EssSession destinationSession,
        boolean overwrite)
    {

        // The application name is the same on both sides: functions are read from it on the source
        // and created in it on the destination.
        Iterator iter = getApplicationFunctions(sourceSession, applicationName)
            .iterator();
        List errorList = new ArrayList();

        while (iter.hasNext())
        {

            try
            {
                Function function = (Function) iter.next();

                // createApplicationFunction overwrites the application name with the same value,
                // so each function keeps its application.
                createApplicationFunction(destinationSession, function,
                    applicationName, overwrite);
            }
            catch (FunctionException fex)
            {
                // collect the error and continue with the next function
                errorList.add(fex.getMessage());
            }

        }

        if (errorList.size() < 1)
        {
            return true;
        }
        else
        {
            // Partial success still throws. Functions created before a failure remain on the
            // destination.
            throw new FunctionException(errorList);
        }

    }

}
