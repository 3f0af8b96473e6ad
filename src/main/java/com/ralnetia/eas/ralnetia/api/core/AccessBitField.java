/*
 * Privilege bit masks for a BitField value. Single PRIV_ bits build cumulative ACCESS_ levels, and
 * each level holds every bit of the one before it, so testAllBits with a level checks for all the
 * privileges that level needs.
 */
package com.ralnetia.eas.ralnetia.api.core;

public class AccessBitField extends BitField {


    // Constants...

    public static final long PRIV_NONE      = 0x0000L;

    public static final long PRIV_READ      = 0x0001L;
    public static final long PRIV_WRITE     = 0x0002L;
    public static final long PRIV_CALC      = 0x0004L;
    public static final long PRIV_DBLOAD    = 0x0010L;
    public static final long PRIV_DBDESIGN  = 0x0020L;
    public static final long PRIV_DBCREATE  = 0x0040L;
    public static final long PRIV_APPLOAD   = 0x0100L;
    public static final long PRIV_APPDESIGN = 0x0200L;
    public static final long PRIV_APPCREATE = 0x0400L;
    public static final long PRIV_USERCREATE= 0x1000L;

    /* Some useful combinations */
    public static final long ACCESS_NONE      = PRIV_NONE;
    /**
     * 0x0001 | 0x0010 | 0x0100 gives 0x0111, so read access also carries both load bits.
     */
    public static final long ACCESS_READ      = PRIV_READ | PRIV_DBLOAD | PRIV_APPLOAD;
    public static final long ACCESS_WRITE     = ACCESS_READ | PRIV_WRITE;
    public static final long ACCESS_CALC      = ACCESS_WRITE | PRIV_CALC;
    /**
     * ACCESS_CALC is 0x0117 and adding 0x0020 gives 0x0137; PRIV_DBLOAD is already set, so
     * repeating it changes nothing.
     */
    public static final long ACCESS_DBDESIGN  = ACCESS_CALC | PRIV_DBDESIGN | PRIV_DBLOAD;
    public static final long ACCESS_DBCREATE  = ACCESS_DBDESIGN | PRIV_DBCREATE;
    public static final long ACCESS_APPDESIGN = ACCESS_DBCREATE | PRIV_APPDESIGN;
    public static final long ACCESS_APPCREATE = ACCESS_APPDESIGN | PRIV_APPCREATE;

    public static final long ACCESS_FILTER  = PRIV_DBLOAD | PRIV_APPLOAD;
    public static final long ACCESS_DBALL   = 0x00ffL;
    public static final long ACCESS_APPALL  = 0x0fffL;
                                              
    /**
     * Among these masks, only this one includes PRIV_USERCREATE (0x1000); ACCESS_APPCREATE stops
     * at 0x0777 and ACCESS_APPALL at 0x0fff.
     */
    public static final long ACCESS_SUPER   = 0xffffL;


    // Constructors...

    public AccessBitField()            { super(); }
    public AccessBitField(long intVal) { super(intVal); }


}
