/*
 * Holds a 64-bit verification code, 0 by default; setErrorCode and setValue both overwrite it, and
 * dispose does nothing.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

public abstract class VerifyError {
	protected long code = 0L;

	protected VerifyError() {
	}

	protected VerifyError(long code) {
		this.code = code;
	}

	public long getErrorCode() {
		return code;
	}

	public void setErrorCode(long code) {
		this.code = code;
	}

	public void setValue(long code) {
		this.code = code;
	}

	public void dispose() {
	}
}
