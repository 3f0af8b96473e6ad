package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

/**
* Default implementation of a store key.
* This class is used to parse a scope and a key from a string.
*/

public class DefaultStoreKey
{
    //Empty string
    private static final String EMPTY_STRING                          = "";
    //Array indicator.
    private static final String ARRAY_INDICATOR_KEY                   = "ArrayIndicator";
    //Scope delimiter.
    private static final String SCOPE_DELIMITER_KEY                   = "ScopDelimiter";

    // --------------------------------------------------------------------------------------------------
    // defaults used when the resource bundle has no value for a key.
    // --------------------------------------------------------------------------------------------------

    private static final String ARRAY_INDICATOR_DEFAULT = "[]";
    /**
     * Used when the bundle has no delimiter; for "session?user" this splits into scope "session"
     * and key "user".
     */
    private static final String SCOPE_DELIMITER_DEFAULT = "?";

    private String scope                        = EMPTY_STRING; // name of the scope
    private String key                          = EMPTY_STRING; // key identifying the object in the scope.
    private boolean fArray                      = false; // true if the key refers to an array of objects
    
    private String arrayIndicator;
    private String scopeDelimiter;
   
    // hidden; a key string is required.
    private DefaultStoreKey ()
    {
        // Each constructor reads the bundle again, so every key object reflects the current
        // default locale.
        ResourceBundle baseBundle = ResourceUtilities.getBundle( this.getClass() , Locale.getDefault() );
        arrayIndicator = ResourceUtilities.getStringSafely( baseBundle , ARRAY_INDICATOR_KEY, ARRAY_INDICATOR_DEFAULT );
        scopeDelimiter = ResourceUtilities.getStringSafely( baseBundle , SCOPE_DELIMITER_KEY, SCOPE_DELIMITER_DEFAULT );
    }

    /**
    * Parses a scope and object key. If an array indicator is found, sets the fArray flag to true.
    * If a scopeDelimiter is not found, the string is assumed to be local and no scope is set.
    * @param key the scope key, including any scope and array indicators.
    */
    public DefaultStoreKey( String key )
    {
        ResourceBundle baseBundle = ResourceUtilities.getBundle( this.getClass() , Locale.getDefault() );
        arrayIndicator = ResourceUtilities.getStringSafely( baseBundle , ARRAY_INDICATOR_KEY, ARRAY_INDICATOR_DEFAULT );
        scopeDelimiter = ResourceUtilities.getStringSafely( baseBundle , SCOPE_DELIMITER_KEY, SCOPE_DELIMITER_DEFAULT );

        // Parsing needs the indicator and delimiter, so they must be loaded first.
        parse( key );
    }

    /**
    * Sets the fields to the given scope and key.
    * @param scope name of the scope containing this key
    * @param key the name of the key
    */
    public DefaultStoreKey( String scope , String key )
    {
        ResourceBundle baseBundle = ResourceUtilities.getBundle( this.getClass() , Locale.getDefault() );
        arrayIndicator = ResourceUtilities.getStringSafely( baseBundle , ARRAY_INDICATOR_KEY, ARRAY_INDICATOR_DEFAULT );
        scopeDelimiter = ResourceUtilities.getStringSafely( baseBundle , SCOPE_DELIMITER_KEY, SCOPE_DELIMITER_DEFAULT );

        // Scope and key are set only when both are non-empty; otherwise both stay empty strings.
        parse( scope , key );
    }
    
    
    /**
    * Returns the name of the scope containing this store key object.
    * @return the name of the scope containing this store key object.
    */
    public String getScope  ()                {  return scope; }

    /**
    * Returns the name of the key identifying the object.
    * @return the name of the key identifying the object.
    */
    public String getKey       ()             {  return key; }

    /**
    * Returns true if this key identifies an array of objects; false if this is a single key.
    */
    public boolean isArray       ()           {  return fArray; }


    // parse the key, if necessary building the storeScope and object key according to store rules.
    private void parse (String key)
    {
        // nothing to parse
        if ( ( key == null ) || ( key.length() == 0 ) )
        {
            // An empty or null key leaves scope and key empty and fArray false.
            return;
        }

        // is this an array reference?
        fArray =  key.indexOf( arrayIndicator ) >= 0;
        
        // find the scope delimiter, any
        int i = key.indexOf( scopeDelimiter );
        // Without a delimiter the whole string is the key and the scope stays empty.
        if ( i < 0 )
        {
            // no scope; just the key
            this.key = key;
            // Only the first delimiter splits; "a?b?c" gives scope "a" and key "b?c".
            return;
        }
        
        // get the scope string
        scope = key.substring( 0 , i );
        
        // move to the key after the scope
        ++i;
        // A trailing delimiter, as in "app?", sets the scope and leaves the key empty.
        if ( i >= key.length()  )
            return;
            
        // set the key
        this.key = key.substring( i );
        
        return;
    }
    
    
    // parse the separate key and scope.The parse fields are expected to follow the same rules as
    // setting the values via the single parse string.
    private void parse (String scope , String key)
    {
        // nothing to parse unless both parts are given
        if ( ( scope == null ) || ( scope.length() == 0 ) )
            return;

        // An empty key discards a valid scope as well.
        if ( ( key == null ) || ( key.length() == 0 ) )
            return;
        
        // is this an array reference?
        fArray =  key.indexOf( arrayIndicator ) >= 0;
        
        // set the values
        this.scope = scope;
        this.key = key;

        return;
    }
    

}
