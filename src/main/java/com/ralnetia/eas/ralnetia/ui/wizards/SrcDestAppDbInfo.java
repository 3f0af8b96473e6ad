/*
 * Holds one copy's source application and database together with its destination application and
 * database, as returned by WizardTreeHelper.createDatabase for the tree nodes to read through four
 * getters.
 */
package com.ralnetia.eas.ralnetia.ui.wizards;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;

//Class to hold information about a given source destination pair
public class SrcDestAppDbInfo {
    Application srcApp = null;
    Application destApp = null;
    Database    srcDb = null;
    Database    destDb = null;
    
    /**
     * Leaves all four fields null, so each getter returns null until package code sets them.
     */
    public SrcDestAppDbInfo() {
    }
    
    /**
     * Arguments come as source app, source db, destination app, destination db, which differs from
     * the field order, so swapped arguments would point a copy at the wrong place.
     */
    public SrcDestAppDbInfo(Application srcApp,Database srcDb, Application destApp, Database destDb) {
        this.srcApp = srcApp;
        this.destApp = destApp;
        this.srcDb = srcDb;
        this.destDb = destDb;
    }

    public Application getSourceApp() {
        return this.srcApp;
    }

    public Application getDestinationApp() {
        return this.destApp;
    }

    public Database getSourceDb() {
        return this.srcDb;
    }

    public Database getDestinationDb() {
        return this.destDb;
    }
}
