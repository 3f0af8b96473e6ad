/*
 * Loads the esscorejni native library and hands out one static core JNI instance, created and
 * initialized with 512 on first request, and fetches context handles from sessions. getEssCoreJni
 * calls start() to load the library before it asks for the instance.
 */
package com.ralnetia.eas.server.manager;

import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.ralnetia.server.EssSession;

/**
 * Loads and provides the shared Ralnetia core JNI instance.
 *
 */
public class EssJniManager {



    private static EssCoreJni coreJni = null;



	private static boolean inited = false;

	private static Boolean   isInited = new Boolean(false);

    private EssJniManager () {
    }

    public static EssCoreJni getEssCoreJni ( ) {
		// A null instance means none has been made yet, or finalize released it, so a new one is
		// then fetched and initialized.
		if ( coreJni == null ) {
			 start();
			 coreJni = EssCoreJni.getCoreJni();
			 coreJni.initialize ( (short) 512 );
		}
        return coreJni;
    }


    public static ContextHandle getContextHandle (EssSession session) {
    	try {
    		return session.getContextHandle();
    	} catch (Exception e) {
    		e.printStackTrace();
    		return null;
    	}
    }


    protected void finalize () throws Throwable {

    	if (coreJni != null) {

    		coreJni.release();
    		coreJni = null;

    	}
        super.finalize ();

    }

    /**
     * Loads the esscorejni native library once.
     *
     * @return false if the library could not be loaded
     */
    static boolean start ( ) {

    	synchronized ( isInited ) {

			 // Once loading succeeds, inited is true and later calls skip loading and return true.
			 if ( inited == false ) {

				 try {

				 System.loadLibrary("esscorejni");

				 isInited  = new Boolean(true);
		 		 inited = true;

		 		 System.out.println("esscorejni initialized...");
				 System.out.flush();

				 } catch ( UnsatisfiedLinkError ule ) {
				 	 return false;
				 } catch ( Exception ex ) {
				 	 return false;
				 }

			 }

			 return true;
		 }
    }

}
