package com.ralnetia.eas.i18n;

import java.util.ResourceBundle;

/**
 * This class and derived classes are used to map the underlying system properties to a resource bundle
 * for user display. It assumes that the set contains a matched pair of key/value mappings.
 *
 */
public abstract class ValueTranslator {
    protected Object[][] data = null;
    
    protected ValueTranslator() {
    }
    
    protected void initialize( ResourceBundle bundle, String[] settings ) {
        // Row 0 holds the numeric values read from "<setting>_VALUE", row 1 the display strings
        // read from "<setting>", both at the same index.
        data = new Object[2][settings.length];

        for( int i=0; i < settings.length; i++ ) {
            // A missing key throws MissingResourceException, and a value that is not a number
            // throws NumberFormatException.
            data[0][i] = Long.valueOf(bundle.getString(settings[i] + "_VALUE"));
            data[1][i] = bundle.getString(settings[i]);
        }
    }

    public int length() {
      // Throws NullPointerException until initialize has run.
      return data[0].length;
    }

    public String getStringForValue( Long value ) {
      int i;
      String retStr = null;
      for( i=0; i<length(); i++ ) {
        // First match wins; a null value throws and an unknown value gives null.
        if( 0 == (( (Comparable)value ).compareTo((Comparable)data[0][i])) ) {
          retStr = data[1][i].toString();
          break;
        }
      }
      return retStr;
    }

    public Long getValueForString( String value ) {
      int i;
      Long retVal = null;
      for( i=0; i<length(); i++ ) {
        // Case is ignored, so "High" and "HIGH" both map to the same value; null when nothing
        // matches.
        if( 0 == (data[1][i].toString().compareToIgnoreCase(value) )) {
          retVal = (Long) data[0][i];
          break;
        }
      }
      return retVal;
    }

    public String[] getStringList() {
      int i;
      String[] lst = new String[length()];
      for( i=0; i<length(); i++ ) {
        lst[i] = data[1][i].toString();
      }
      return lst;
    }
}
