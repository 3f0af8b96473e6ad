package com.ralnetia.eas.ralnetia.defs.outline;

/**
 * This checked exception is thrown when the member name is not valid for the
 * Currency Partition dimension.
 * 
 */
public class CurrencyMemberException extends MemberNameException {
    /**
     * Construct a new CurrencyMemberException without a detail message.
     */
    public CurrencyMemberException () {
        // As a MemberNameException subclass, this is also caught by handlers for that type. It
        // adds no state of its own.
        super();
    }
    
    /**
     * Construct a new CurrencyMemberException with the specified detail message. 
     * 
     * @param msg String - a text description of the intent of the exception
     */
    public CurrencyMemberException(String msg) {
        super(msg);
    }
}
