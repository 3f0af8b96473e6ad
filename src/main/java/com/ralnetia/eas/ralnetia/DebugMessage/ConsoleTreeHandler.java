/*
 * Sends everything the process writes to System.out and System.err into a LoopedStreams pipe, and
 * has a background thread pass each line from that pipe to DisplayMessages.print. populateTree
 * builds the pipe and swaps both standard streams, then hands the pipe's input end to
 * startConsoleReaderThread.
 */
package com.ralnetia.eas.ralnetia.DebugMessage;

import com.ralnetia.eas.agent.LoopedStreams;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ui.ctree.CTreeModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class ConsoleTreeHandler {
    
    private PrintStream ps = null;

    // redirect System.out and System.err so their output is shown through DisplayMessages
    public void populateTree (CTreeModel treeModel) {
        
        InputStream pin;
        LoopedStreams ls;
            
        try {
 
            // get a PrintStream from the looped streams
            ls = new LoopedStreams();                   
            ps = new PrintStream(ls.getOutputStream());            
            // Both standard streams share one PrintStream, so output written to either one reaches
            // the same reader, interleaved in write order.
            System.setOut(ps);
            System.setErr(ps);
          
            // start up the reader thread
            pin = ls.getInputStream();
            startConsoleReaderThread(pin); 
            
        }
        catch (Exception e) {
        }   

    }   
        
    void startConsoleReaderThread(final InputStream pin) {
        final BufferedReader br = new BufferedReader(new InputStreamReader(pin));     
        new Thread( new Runnable() {   
            public void run() {
                try {                                
                    String line;
                    // readLine blocks until a whole line arrives, so this thread waits quietly
                    // between messages; the loop stops only at end of stream or on an IOException.
                    while ( (line = br.readLine()) != null ) {
                        DisplayMessages.print(line);
                    }
                } 
                catch (IOException ioe) {
                }
            }
        }).start();
    }
    
}
