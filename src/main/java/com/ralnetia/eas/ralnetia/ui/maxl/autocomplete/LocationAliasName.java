package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import java.util.Properties;
import java.util.Vector;

/**
 * Matches a location alias name of the form
 * <locname>.<aliasname>.<qualifier>.
 * 
 * This class complements the super class's implementation by checking
 * for the '.' tokens after <locname> and <aliasname>. If both are present,
 * all five tokens are counted.
 */
public class LocationAliasName extends MaxlCommand
{

    public LocationAliasName()
    {
    }

    /**
     * Override of the super class function to account for the 
     * extra information checked.
     */
    public int isToken(Vector tokens, int index, Properties prop)
    {
        // Five tokens from index must exist; the values of the names themselves are not checked
        // here.
        if(tokens.size() >= index + 5 && tokens.get(index+1).toString().equals(".")
                && tokens.get(index+3).toString().equals("."))
        {
            return 5;
        }

        // When the dotted form is absent, matching falls back to the superclass rules.
        return super.isToken(tokens, index, prop);
    }
}
