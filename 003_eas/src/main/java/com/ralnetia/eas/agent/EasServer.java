package com.ralnetia.eas.agent;

import java.util.Date;

import org.apache.catalina.startup.Bootstrap;

/**
 * Starts and stops the embedded Tomcat through Bootstrap.main on background threads, tracking
 * state with a single running flag.
 */
public class EasServer {
    public static String[] args;
    public boolean bRunning = false;

    public EasServer( String[] args ) {
        EasServer.args = args;
    }

    public void SetStatusNotRunning() {
        bRunning = false;
    }

    public void SetStatusRunning() {
        bRunning = true;
    }

    public boolean GetStatus() {
        return bRunning;
    }

    /**
     * The flag is set before the thread starts, so a second call does nothing while startup is in
     * progress; a failed start clears it again.
     */
    public void StartServer() {
        if( !GetStatus() ) {
            SetStatusRunning();
            System.out.println( "\r\n" );

            // Bootstrap "start" can block, so it runs off the caller's thread.
            new Thread( new Runnable() {
                public void run() {
                    String[] startArgs = { "start" };
                    try {

                        Bootstrap.main( startArgs );
                    }
                    catch( Exception ex ) {
                        SetStatusNotRunning();
                        System.out.println( ex );
                    }
                }
            } ).start();
        }
    }

    public void StopServer() {
        if( GetStatus() ) {
            try {
                System.out.println( "\r\nStopping Hyperion Ralnetia Administration Server..." );
                Date currDate = new Date();
                System.out.println( "Current time stamp: " + currDate.toString() );
                // The flag is cleared before the stop command runs, so a repeated stop request is
                // ignored even if the stop later fails.
                SetStatusNotRunning();

                new Thread( new Runnable() {
                    public void run() {
                        String[] stopArgs = { "stop" };
                        try {
                            Bootstrap.main( stopArgs );
                        }
                        catch( Exception ex ) {
                            SetStatusNotRunning();
                            System.out.println( ex );
                        }
                    }
                } ).start();
            }
            catch( Exception ex ) {
                System.err.println( "Unexcepted fatal error:" );
                ex.printStackTrace();
            }
        }
    }
}
