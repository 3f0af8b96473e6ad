package com.ralnetia.eas.server.fireforget;

/**
 * Unchecked, so callers need not declare or catch it.
 */
public class QueueException extends RuntimeException {
	public QueueException() {
	}      
    /**        
     * Constructor which accepts an argument.       
     * @param message The exception message.       
     */      
    public QueueException(String message) {     
        super(message);     
    }
}
