package com.ralnetia.eas.ralnetia.defs.outline;

/******************************************************************************
*
*
*   Description:  
*   This class provides information pertaining to the error conditions
*   generated during a global verification.
*
*
*
*******************************************************************************/

public class GlobalVerifyError extends VerifyError
{
	/**
	 * Leaves the error code at whatever default VerifyError gives it.
	 */
	public GlobalVerifyError()
	{
	}

	/**
	 * Codes such as BAD_OUTLINE_HANDLE are passed through to VerifyError.
	 */
	public GlobalVerifyError(long errorCode)
	{
		super(errorCode);
	}

    //
    // Constants
    //
	public static final long BAD_OUTLINE_HANDLE	= 1060000;

}
