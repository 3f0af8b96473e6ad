/*
 * Receives a changed key from BaseProperties along with its old and new values.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

public  interface BasePropertyListener
{
    public void onPropertyChange(String key, Object oldValue, Object newValue);
};

// eof "BasePropertyListener.java"
