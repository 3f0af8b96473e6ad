package com.ralnetia.eas.ralnetia.server;

import com.brinera.ralnetia.maxl.MaxlJni;
import com.brinera.ralnetia.maxl.MaxlSession;

/**
 * MaxL execution interface.
 * 
 *
 */
public class MaxL {

    private MaxlJni mjni;

    public MaxL(MaxlJni mjIn) {
        mjni = mjIn;
    }

    /**
     * Execute a MaxL command string in the specified MaxL login context.  Return the 0 for success
     * or a non-zero value if an error occurred.
     * @param ses
     * @param maxlCmd
     * @return 0 if the operation was successful.
     */
    public int exec(MaxlSession ses, String maxlCmd) {
        // Returns the raw status without throwing; the caller must check for non-zero.
        return MaxlJni.exec(ses, maxlCmd);
    }

    /**
     *  Execute a MaxL command throwing an exception if the execution status is not 0.
     * @param ses
     * @param maxlCmd
     * @throws MaxLException if the execution status is non-zero.
     */
    public void execute(MaxlSession ses, String maxlCmd) throws MaxLException {
        int execStat = MaxlJni.exec(ses, maxlCmd);
        // Any non-zero status, negative included, becomes an exception naming the command and the
        // status.
        if (execStat != 0) {
            throw new MaxLException(maxlCmd, execStat);
        }
    }
}
