package com.ralnetia.eas.ralnetia.defs.outline;

/**
 * Checked exception for problems with a member comment.
 */
public class CommentException extends Exception
{
    /**
     * Constructs an <code>CommentException</code> with no detail message. A
     * detail message is a String that describes this particular exception.
     */
    public CommentException()
    {
        super();
    }

    /**
     * Constructs an <code>CommentException</code> with the specified detail
     * message. A detail message is a String that describes this particular
     * exception.
     */
    public CommentException(String message)
    {
        super(message);
    }
}
