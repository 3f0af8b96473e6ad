package com.ralnetia.eas.ralnetia.defs.outline;

import com.ralnetia.eas.framework.defs.command.CommandArgument;
import com.ralnetia.eas.framework.defs.command.CommandString;

/**
 * Commands and command parameters used by the outline editor.
 */
public class EditorCommands extends CommandString {
    /**
     * ClearAliasTableEx
     */
    public static final EditorCommands CLEAR_ALIAS_TABLE = new EditorCommands("ClearAliasTableEx");

    /**
     * identifier
     */
    public static final String PARAM_IDENTIFIER = "identifier"; //$NON-NLS-1$
    
    /**
     * servername
     */
    public static final String PARAM_SERVER = "servername"; //$NON-NLS-1$
    
    /**
     * target
     */
    public static final String PARAM_TARGET = "target"; //$NON-NLS-1$

    /**
     * Command Arguments
     */
    public static final CommandArgument[] CLEAR_ALIAS_ARGS = new CommandArgument[0];
    
    /**
     * The private constructor means the only instances are the constants declared in this class.
     */
    private EditorCommands(String name) {
        super(name);
    }

}
