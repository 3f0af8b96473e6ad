package com.ralnetia.eas.agent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.apache.catalina.startup.Bootstrap;

/**
 * Starts and stops Tomcat through its Bootstrap in a JVM of its own, so that neither its exit nor
 * its failures end the console, tracking state with a single running flag.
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

    /** The JVM that runs Tomcat, while it runs. */
    private Process process = null;

    /**
     * The command that runs Tomcat's Bootstrap with the given command in a JVM of its own: this
     * JVM's class path, library path, EAS_HOME and catalina.home, and the memory options of
     * bin/adminsvr.lax, which the configuration tab edits.
     */
    private static List javaCommand(String command) {
        List cmd = new ArrayList();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        Properties lax = EasServerConsoleUtil.getPropertiesFromFile("bin" + File.separator + "adminsvr.lax");
        String options = (lax == null) ? null : lax.getProperty("lax.nl.java.option.additional");
        if (options != null) {
            cmd.addAll(Arrays.asList(options.trim().split("\\s+")));
        }
        String home = System.getProperty("catalina.home");
        cmd.add("-Dcatalina.home=" + home);
        cmd.add("-Dcatalina.base=" + home);
        cmd.add("-DEAS_HOME=" + System.getProperty("EAS_HOME"));
        cmd.add("-Djava.library.path=" + System.getProperty("java.library.path"));
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(Bootstrap.class.getName());
        cmd.add(command);
        return cmd;
    }

    /**
     * Copies the output of a server JVM, line by line, to System.out, which the log tab shows.
     */
    private static void copyOutput(Process p) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String line;
        while ((line = in.readLine()) != null) {
            System.out.println(line);
        }
    }

    /**
     * The flag is set before the thread starts, so a second call does nothing while startup is in
     * progress; the flag is cleared when the server's JVM ends.
     */
    public void StartServer() {
        if( !GetStatus() ) {
            SetStatusRunning();
            System.out.println( "\r\n" );

            new Thread( new Runnable() {
                public void run() {
                    try {
                        Process p = new ProcessBuilder( javaCommand( "start" ) ).redirectErrorStream( true ).start();
                        process = p;
                        copyOutput( p );
                        System.out.println( "Server stopped (exit status " + p.waitFor() + ")" );
                    }
                    catch( Exception ex ) {
                        System.out.println( ex );
                    }
                    SetStatusNotRunning();
                }
            } ).start();
        }
    }

    /**
     * Sends Tomcat the stop command and waits until the server's JVM has ended; one that does not
     * end within 20 seconds is killed.
     */
    public void StopServer() {
        if( GetStatus() ) {
            try {
                System.out.println( "\r\nStopping Hyperion Ralnetia Administration Server..." );
                System.out.println( "Current time stamp: " + new Date() );
                Process stop = new ProcessBuilder( javaCommand( "stop" ) ).redirectErrorStream( true ).start();
                copyOutput( stop );
                stop.waitFor();
                Process p = process;
                if( p != null && !p.waitFor( 20, TimeUnit.SECONDS ) ) {
                    p.destroyForcibly().waitFor();
                }
                SetStatusNotRunning();
            }
            catch( Exception ex ) {
                System.err.println( "Unexcepted fatal error:" );
                ex.printStackTrace();
            }
        }
    }
}
