/*
 * Pairs a long key with a short platform code. There is no constructor, so both start at zero
 * until set.
 */
package com.ralnetia.eas.ralnetia.api.core;

public class UserKey {
    private long userKey;
    private short platform;

    public void setUserKey(long userKey) {
        this.userKey = userKey;
    }

    public long getUserKey() {
        return this.userKey;
    }

    public void setPlatform(short platform) {
        this.platform = platform;
    }

    public short getPlatform() {
        return this.platform;
    }
}
