package com.ralnetia.eas.ralnetia.ui.wizards;

/**
 * Tag values compared against nodeTag to pick novice or advanced copy behaviour.
 */
public class Constants {
        
    /**
     * Novice mode tag for wizard tree nodes.
     */
    public static int NOVICE = 0;

    /**
     * Advanced mode tag for wizard tree nodes.
     */
    public static int ADVANCED = 1;
        
}
