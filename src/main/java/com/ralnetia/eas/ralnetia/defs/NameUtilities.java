package com.ralnetia.eas.ralnetia.defs;

import java.util.StringTokenizer;

/** This class provides functionality for parsing a string containing
 * a fully qualified Ralnetia object name and breaking out the component
 * parts such as the name of the server, the application, the database
 * and the Ralnetia object itself.  A fully qualified Ralnetia object name
 * has the following format:
 *
 *   [server:application:database:objectName]
 *
 * This class is stateless and simply returns a string array that
 * contains each of the individual names.  It is possible that the entire
 * string is not fully qualified, in which case, only the component parts
 * that exist will have values.  Remaining parts (that presumably are
 * implicit) will return a null value.
 */
public class NameUtilities {
    private static final String EMPTY_STRING = "";
    private static final String LEFT_BRACKET = "[";    // used to indicate
    private static final String RIGHT_BRACKET = "]";   // start and end of parsing
    private static final String SEPARATOR = ":";

    /**
     * Each separator adds one to the state, so the order server, application, database, object
     * depends on these values being consecutive.
     */
    private static final int BEGIN = 1;
    private static final int SERVER_NEXT = 2;
    private static final int APPLICATION_NEXT = 3;
    private static final int DATABASE_NEXT = 4;
    private static final int OBJECT_NEXT = 5;
    /**
     * Zero stops the loop, so anything after the closing bracket is ignored.
     */
    private static final int DONE = 0;

    /** Default constructor  -- does nothing.
     */
    public NameUtilities() {
    }

    /** Parses the input string and returns a string array that contains
     * each of the component parts.  The ordering of the component parts
     * should be as follows:
     *
     *  0  = Server
     *  1  = Application
     *  2  = Database
     *  3  = Object
     *
     * @param fullname The fully qualified object name to be parsed.
     * @return Array of component parts
     */
    public static String[] parseObjectId(String fullname) {
        int state = NameUtilities.BEGIN;
        String server = null;
        String app = null;
        String db = null;
        String obj = null;
        String token = null;
        // Returning the delimiters as tokens lets the loop see brackets and separators; a null
        // fullname throws NullPointerException here.
        StringTokenizer st = new StringTokenizer(fullname, LEFT_BRACKET + RIGHT_BRACKET + SEPARATOR, true);

        // Without a leading "[" the state stays BEGIN and every name is ignored, so "a:b" gives
        // four nulls.
        while (st.hasMoreTokens() && state != NameUtilities.DONE) {
            token = st.nextToken();
            if (token.equals(LEFT_BRACKET)) {
                state = NameUtilities.SERVER_NEXT;
            } else if (token.equals(RIGHT_BRACKET)) {
                state = NameUtilities.DONE;
            } else if (token.equals(SEPARATOR)) {
                // Empty parts leave a null: "[srv::db:obj]" gives server "srv", application null,
                // database "db", object "obj".
                ++state;
            } else {
                switch (state) {
                    case NameUtilities.SERVER_NEXT:
                        server = token.trim();
                        break;
                    case NameUtilities.APPLICATION_NEXT:
                        app = token.trim();
                        break;
                    case NameUtilities.DATABASE_NEXT:
                        db = token.trim();
                        break;
                    case NameUtilities.OBJECT_NEXT:
                        obj = token.trim();
                        break;
                    // Names read before the "[" and parts after a fourth separator fall here and
                    // are dropped.
                    default:
                        break;
                }
            }
        }
        return new String[]{server, app, db, obj};
    }
}
