package com.ralnetia.eas.admin;

/**
 * Exception thrown by Base Administration Service to indicate
 * that a duplicate user was found
 */
public class DuplicateUserException extends RuntimeException 
{
    /** Creates new DuplicateUserException */
    public DuplicateUserException() 
    {    
    }

    /** Creates new DuplicateUserException */
    public DuplicateUserException(String msg) 
    {
        super(msg);
    }

}
