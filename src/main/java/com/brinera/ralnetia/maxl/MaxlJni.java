package com.brinera.ralnetia.maxl;

import com.ralnetia.maxl.MaxLException;
import com.ralnetia.maxl.MaxlConnection;
import com.ralnetia.maxl.MaxlJniConnection;

/**
 * Binds the native MaxL entry points; startMaxl must load the library and call start once before
 * any other native method is used.
 */
public class MaxlJni implements MaxlStatusCode {

	static private Boolean isInited = new Boolean(false);
    

    static public native int start();                               // start everything
    static public native void stop();                               // stop everything
    static public native MaxlSession sessionCreate(String u, String p, String s); // create a session
    static public native int sessionDestroy(MaxlSession mh);            // destroy a session
    static public int getAPICtx(MaxlSession mh) {
        return mh.getAPICtx();
    }
    static public int getAPIInst(MaxlSession mh) {
        return mh.getAPIInst();
    }
    
    static public native int exec(MaxlSession mh, String sql);

    static public native MaxlMessage messageFetch(MaxlSession mh);
    static public native Object[] outputColumn(MaxlSession mh, int col);
    static public native Object[] outputNextRecord(MaxlSession mh);
    static public native void die();
    


    /** Get a maxl connection to an Ralnetia server
     * First call will load the JNI library and start MaxL. 
     * 
     * @param h Ralnetia server name
     * @param u login name 
     * @param p login password
     * @return connection object, or null if no session could be created
     * @throws MaxLException
     */
    public static MaxlConnection getConnection(String h, String u, String p) throws MaxLException {

        startMaxl();
        MaxlSession mh;
        // A null session means the login could not be attempted at all; a failed login yields a
        // session whose API context is 0.
        if ((mh = MaxlJni.sessionCreate(u, p, h)) == null)
            return null;
        MaxlJniConnection mc;
        mc = new MaxlJniConnection(h, u, p, mh);
        if (mc.isConnected()) {
            System.out.println("Connect to " + h + " as " + u);
            System.out.flush();
        }
        return mc;
  
    }
    
    /** finalize this instance,
     * stop maxl
     */
    protected void finalize() throws Throwable {
        super.finalize();
        synchronized (this) {
        	// stop shuts down MaxL for the whole process, not just this instance, so collecting
        	// any MaxlJni object ends all sessions; the flag is cleared so that the next
        	// connection starts MaxL again.
        	MaxlJni.stop();
        	isInited = new Boolean(false);
            System.err.println("MaxlJni Stopped...");
        }
    }
    
    /** execute a statement and print the output
     * fetch output column by column from maxl and print
     */
    public void execNprintByCol(MaxlSession mh, String sql) {
            exec(mh, sql); // execute the statement
            System.out.println("\n\nsize = " + mh.getRows() + "x" + mh.getCols());
            MaxlMessage msg = messageFetch(mh); // fetch the first message
            // messageFetch sets the session status; the loop ends on the first non-NOERR status,
            // so the last fetched message is never printed.
            while (mh.getStatus() == MaxlStatusCode.MAXL_NOERR) {
                System.out.println(msg.getLevel() + " " + msg.getNumber() + " " + msg.getText());
                msg = messageFetch(mh); // fetch the next message
            }
            
            for (int i=0; i < mh.getCols(); i++) { // print the column headers
                System.out.print(mh.getColumnNameAt(i) + mh.getColumnTypeAt(i) + "\t");
            }
            System.out.println();
            System.out.println("---------");
            
            for (int i=0; i < mh.getRows(); i++) { // print the output values
                for (int j=0; j < mh.getCols(); j++) {
                    // outputColumn is called once per cell, fetching the whole column again each
                    // time; index i must be below the column length returned.
                    printVal(outputColumn(mh, j)[i]);
                    System.out.print("\t");
                }
                System.out.println();
            }
    }
    
    /** execute the statement and print the output
     * fetch output one row at a time from maxl and print
     */
    public void execNprintByRow(MaxlSession mh, String sql) {

            exec(mh, sql); // execute the statement
            System.out.println("\n\nsize = " + mh.getRows() + "x" + mh.getCols());
            MaxlMessage msg = messageFetch(mh);
            while (mh.getStatus() == MaxlStatusCode.MAXL_NOERR) {
                System.out.println(msg.getLevel() + " " + msg.getNumber() + " " + msg.getText());
                msg = messageFetch(mh); // fetch the next message
            }
            
            for (int i=0; i < mh.getCols(); i++) { // print the column headers
                System.out.print(mh.getColumnNameAt(i) + mh.getColumnTypeAt(i) + "\t");
            }
            System.out.println();
            System.out.println("---------");
            
            // Rows are consumed by the fetch, so after this loop the output cannot be read again
            // without another exec.
            Object[] row = outputNextRecord(mh); // fetch the next record
            // The row read before the status check is printed only while status stays NOERR;
            // END_OF_DATA stops the loop.
            while (mh.getStatus() == MaxlStatusCode.MAXL_NOERR) { // till end of data
                for (int i=0; i < mh.getCols(); i++) {
                    printVal(row[i]);
                    System.out.print("\t");
                }
                System.out.println();
                row = outputNextRecord(mh); // fetch the next record
            }
    }

    /** Get the output from a statement
     * fetch the entire output, one record at a time
     * 
     * @param mh session handle
     * @return Object matrix containing the output, or null if there is none
     */
    public Object[][] getTable(MaxlSession mh) {
        Object[][] table = null;
        int rows = mh.getRows();
        int cols = mh.getCols();
        // Returns null when the statement produced no rows or no columns.
        if (rows > 0 && cols > 0) {
            table = new Object[rows][cols];
            for (int i=0; i<rows ; i++) {
                // Stops early on a non-NOERR status, leaving the remaining rows as arrays of
                // nulls.
                if (mh.getStatus() != MaxlStatusCode.MAXL_NOERR)
                    break;
                // Replaces the preallocated row with the record array returned by the native call.
                table[i] = outputNextRecord(mh);
            }
        }
        return table;
    }
    
    /** Get and print the output of a statement
     *
     * @see getTable()
     */
    public void printTable(MaxlSession mh) {
        Object[][] table = getTable(mh);
        // With rows and cols both positive getTable never returns null, so table is only indexed
        // when it was built.
        int rows = mh.getRows();
        int cols = mh.getCols();
        System.out.println("\n\nsize = " + mh.getRows() + "x" + mh.getCols());
        for (int i=0; i < rows; i++) {
            for (int j=0; j < cols; j++) {
                printVal(table[i][j]);
                System.out.print("\t");
            }
            System.out.println();
        }
    }
    
    
    /** Print a single scalar value
     * Leaf routine to print a data value
     * @param val value to print
     */
    public void printVal(Object val) {
        System.out.print(val);
    }
    

    /** basic test
     */
    public static void main(String[] args) {
                                                 
	MaxlJni testMaxl = new MaxlJni(); // maxl instance
	MaxlSession mh; // session handle
	if (args.length != 3) {
	    System.out.println("Usage: java com.brinera.ralnetia.maxl.MaxlJni <user> <pwd> <host>");
	    System.exit(0);
	}
	
	// login and get a maxl session handle
	mh = sessionCreate(args[0], args[1], args[2]); 
	
	// A context handle of 0 marks a failed login; the messages explain why.
	if (mh.getAPICtx() == 0) {
            MaxlMessage msg = messageFetch(mh);
            System.out.println("could not login: " + args[0] + "/" + args[1] 
                     + " on " + args[2]);
            while (mh.getStatus() == MaxlStatusCode.MAXL_NOERR) {
                System.out.println(msg.getLevel() + " " + msg.getNumber() + " " + msg.getText());
                msg = messageFetch(mh);
            }
	} else {
	    
	    
	    int apictx = getAPICtx(mh);
	    System.out.println("java:" + apictx);
	    int apiInst = getAPIInst(mh);
	    System.out.println("java:" + apiInst);
	    
	    
	    // execute a statement and retrieve output of statement
	    
	    testMaxl.execNprintByCol(mh, "display application");
	    testMaxl.execNprintByCol(mh, "display user");
	
	    testMaxl.execNprintByRow(mh, "display application");
	    testMaxl.execNprintByRow(mh, "display user");
	    testMaxl.execNprintByRow(mh, "display database");
	    testMaxl.execNprintByCol(mh, "display database");
	    testMaxl.execNprintByRow(mh, "display session");
	    testMaxl.execNprintByCol(mh, "display session");
	    
	    exec(mh, "display privilege user");
	    testMaxl.printTable(mh);

	    // execute a command and print the messages
	    exec(mh, "alter user testuser set password_reset_days immediate");
	    testMaxl.printTable(mh);

	    testMaxl.execNprintByCol(mh, "create or replace user testuser identified by 'password'" );
	    testMaxl.execNprintByRow(mh, "drop user testuser" );
	}
	
	// The session is destroyed on both paths, including after a failed login.
	System.out.println(MaxlJni.sessionDestroy(mh)); // release the session

    }

    static void startMaxl() {
        
    	// load jni library
        synchronized (isInited) {
            // The library is loaded and start called on the first call and on the first call after
            // a stop; later calls see true and skip both.
            if (!isInited) {
                System.loadLibrary("maxljni");
                MaxlJni.start();
                // Replacing the Boolean means the lock object changes, so a thread that later
                // synchronizes on the old instance still sees the updated field and skips
                // initialization.
                isInited = new Boolean(true);
                System.out.println("MaxlJni " +  
                        Package.getPackage("com.brinera.ralnetia.maxl").getImplementationVersion().toLowerCase() +
                        " initialized...");
                System.out.flush();	
            }
        }
    }

	

}
