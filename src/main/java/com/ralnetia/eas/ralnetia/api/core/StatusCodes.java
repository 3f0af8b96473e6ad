/*
 * Holder of status code constants that cannot be instantiated; STS_NOERR is zero.
 */
package com.ralnetia.eas.ralnetia.api.core;

public final class StatusCodes {
    public static final int STS_NOERR = 0;

    private StatusCodes() {
    }
}
