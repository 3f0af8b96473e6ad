/*
 * Static helpers behind EssSession's connect, reconnect, disconnect and message calls; each public
 * method checks that the ISession is an EssSession and returns false, or an empty list, for any
 * other type. Connecting opens a MaxlConnection from the session's user name, password and server
 * name and stores it on the session. It then asks the native core whether that context has the
 * application-manager option, and if not it disconnects and throws. getMessages drains the
 * connection's message queue into a list of message texts.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.server.ISession;
import com.ralnetia.eas.server.manager.EssJniManager;
import com.ralnetia.maxl.MaxLException;
import com.ralnetia.maxl.MaxlConnection;
import com.ralnetia.maxl.MaxlManager;
import com.ralnetia.maxl.Message;

import java.util.ArrayList;

/**
 *  Encapsulates the stateless functions for <code>EssSession</code> objects.
 */

public final class EssSessionPrimitives
{

    private EssSessionPrimitives()
    {
    }

    public static ISession create(String cls, String provider)
    {
        ISession session = new EssSession() ;
        // Only a class name equal to EssSession's full name, ignoring case, yields a session, with
        // provider as its server name; any other name returns null.
        if(cls.equalsIgnoreCase(session.getClass().getName()))
        {
            ((EssSession)session).setServerName( provider);
            return session;
        }

        return null ;
    }

    /**
     * Common method called by connect and reconnect.
     */
    private static boolean connect(EssSession session, boolean force)throws Exception
    {
        if (null != session)
        {
            // force is false from connect and true from reconnect, so reconnect always opens a
            // fresh connection even when one is live.
            if(!force && session.isConnected())
            {
                //if already connected, return true
                return true ;
            }

            MaxlConnection conn = MaxlManager.getConnection(session.getUserName(),
                                                             session.getPassword(),
                                                             session.getServerName());
            // The connection must be stored before getContextHandle, which reads the native
            // context from it and returns null when not connected.
            session.setConnection(conn);
            EssJniManager.getEssCoreJni();
            if (  ! EssCoreJni.hasAppManOption(session.getContextHandle()) )
            {
                String msg = "No privileges to run EAS on this server: " +
                                                             session.getServerName();
                System.out.println(msg);
                // Disconnecting first leaves the session without a connection before the exception
                // reaches the caller.
                disconnect( session); 
                
                throw (new MaxLException( -5, msg));
                
            }
            
            return ( null != conn) ;
        }
        return false;
    }

    public static boolean connect(ISession session) throws Exception
    {
        if (session instanceof EssSession)
        {
            return connect((EssSession)session, false);
        }
        else
        {
            return false;
        }
    }

    public static boolean reconnect(ISession session) throws Exception
    {
        if(session instanceof EssSession)
        {
            return connect((EssSession) session, true);
        }
        else
        {
            return false;
        }
    }

    public static boolean isConnected(ISession session)
    {
        if (session instanceof EssSession)
        {
            // Unlike EssSession.isConnected, this only checks that a connection object exists, not
            // that it is still open.
            return (null != ((EssSession)session).getConnection());
        }
        else
        {
            return false;
        }
    }

    public static boolean disconnect(ISession session)
    {
        if (session instanceof EssSession)
        {
            EssSession ess = (EssSession) session;
            // getSessionID returns the connection, so this tests that one is present; a failing
            // close is printed and the connection is still cleared and true returned.
            if (ess.getSessionID() != null)
            {
                try
                {
                    ess.getConnection().close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                ess.invalidateConnection();
                return true;
            }
        }
        return false;
    }
    
    public static ArrayList getMessages(ISession session)
    {        
        ArrayList msgList = new ArrayList();
        
        if (session instanceof EssSession)
        {
            MaxlConnection connection = ((EssSession)session).getConnection();
            
            if (null != connection)
            {
                try
                {
                    // Texts are read from the first message onward until getNextMessage gives
                    // null; an exception stops the loop but keeps the texts already gathered.
                    Message msg = connection.getMessage();
                    
                    while (null != msg)
                    {
                        msgList.add(msg.getText());
                        msg = connection.getNextMessage();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        
        return msgList;
    }
}
