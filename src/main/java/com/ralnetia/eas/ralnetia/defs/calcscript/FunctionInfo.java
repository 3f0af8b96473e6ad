package com.ralnetia.eas.ralnetia.defs.calcscript;

/**
 * <P>Utility class containing information about a function.
 *
 */

public class FunctionInfo {
    /**
     * All three fields may stay null when the no-argument constructor is used.
     */
    private String functionName      = null;
    private String functionPrototype = null;
    private String functionArgs      = null;

    /**
     * Constructs a default empty function object.
     *
     * @see com.ralnetia.eas.ralnetia.defs.calcscript.FunctionInfo
     *
     */
    public FunctionInfo() {
    }

    /**
     * Constructs a function object with the specified name, prototype and args.
     *
     * @param functionName the name of the function
     * @param functionPrototype the prototype of the function
     * @param functionArgs the args to the function
     *
     * @see com.ralnetia.eas.ralnetia.defs.calcscript.FunctionInfo
     *
     */
    public FunctionInfo(String functionName, String functionPrototype, String functionArgs) {
        super();
        this.functionName = functionName;
        this.functionArgs = functionArgs;
        this.functionPrototype = functionPrototype;
    }

    /**
     * Sets the name of the associated function.
     * @param name the function name
     */
    public void setName(String name) {
        this.functionName = name;
    }

    /**
     * Sets the args of the associated function.
     * @param functionArgs the function arguments
     */
    public void setArgs(String functionArgs) {
        this.functionArgs = functionArgs;
    }

    /**
     * Sets the prototype of the associated function.
     * @param functionPrototype the function prototype
     */
    public void setPrototype(String functionPrototype) {
        this.functionPrototype = functionPrototype;
    }

    /**
     * Returns the name of the associated function.
     * @return the function name
     */
    public String getName() {
        return this.functionName;
    }

    /**
     * Returns the arguments of the associated function.
     * @return the function arguments
     */
    public String getArgs() {
        return this.functionArgs;
    }

    /**
     * Returns the prototype of the associated function.
     * @return the function prototype
     */
    public String getPrototype() {
        return this.functionPrototype;
    }

    /**
     * Returns the correct view of the special <B>() </B> substitution
     * based on whether you want to see the selected args or not.
     * @param scriptView If this is true, then we are in script mode (not picklist mode)
     * @return The display prototype of the function
     */
    public String getDisplayText(boolean scriptView)
    {
        // With no branch matched, the prototype part stays empty and the result is the name
        // followed by a space.
        String prototype = "";
        // "<ATTRIBUTE" entries without args show their prototype in parentheses
        if((functionArgs == null) && (functionName.equals("<ATTRIBUTE"))){
            if(functionPrototype != null){
                prototype = "(" + functionPrototype + ")";
            }
        } else if(functionArgs == null){
            // Example: name "@SUM" with prototype "(list)" and no args gives "@SUM (list)".
            if(functionPrototype != null){
        	prototype = functionPrototype;
            }
        } else if("()".equals(functionPrototype)) {
            if (scriptView) {
                prototype = "(" + functionArgs + ")";
            } else {
                prototype = "()";
            }
        }
        // The name and the prototype part are always joined by one space.
        prototype = functionName + " " + prototype;
        return(prototype);
    }
}
