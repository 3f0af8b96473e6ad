/*
 * Mutable description of one outline member: its name, dimension, generation and level,
 * consolidation operator, two-pass and expense flags, currency conversion, time balance, skip,
 * share and storage settings, category codes, comment and child count. The short fields take codes
 * from the constant groups declared at the top, and each one defaults to one of those codes. The
 * setters store values as given with no range checks, so any short is accepted even if it matches
 * no constant.
 */
package com.ralnetia.eas.ralnetia.api.outline;

public class MemberInfo {

    /**
     * Consolidation operator codes 0 to 5 for the consolidation field, which defaults to
     * UCALC_NOOP.
     */
    public static final short UCALC_ADD = 0;

    public static final short UCALC_SUB = 1;

    public static final short UCALC_MULT = 2;

    public static final short UCALC_DIV = 3;

    public static final short UCALC_PERCENT = 4;

    public static final short UCALC_NOOP = 5;

    /**
     * Currency conversion codes for the conversion field, which defaults to CONV_NONE.
     */
    public static final short CONV_NONE = 0;

    public static final short CONV_CATEGORY = 1;

    public static final short CONV_NOCONV = 2;

    /**
     * Time balance codes for timeBalance, followed by skip codes for skip; SKIP_BOTH's value 3
     * equals SKIP_MISSING | SKIP_ZEROS.
     */
    public static final short TIMEBAL_NONE = 0;

    public static final short TIMEBAL_FIRST = 1;

    public static final short TIMEBAL_LAST = 2;

    public static final short TIMEBAL_AVG = 3;

    public static final short SKIP_NONE = 0;

    public static final short SKIP_MISSING = 1;

    public static final short SKIP_ZEROS = 2;

    public static final short SKIP_BOTH = 3;

    /**
     * Share codes 0 to 5 for the share field, which defaults to SHARE_DATA.
     */
    public static final short SHARE_DATA = 0;

    public static final short SHARE_NEVER = 1;

    public static final short SHARE_LABEL = 2;

    public static final short SHARE_SHARE = 3;

    public static final short SHARE_DYNCALCSTORE = 4;

    public static final short SHARE_DYNCALCNOSTORE = 5;

    /**
     * Dense or sparse codes for the storage field; a new member defaults to DIMTYPE_SPARSE.
     */
    public static final short DIMTYPE_DENSE = 0;

    public static final short DIMTYPE_SPARSE = 1;

    /**
     * Category codes reuse small values that also appear among the STORECAT codes: CAT_ATTRIBUTE
     * is 6 and so is STORECAT_ORGAN. A raw short therefore means something only alongside the
     * field it came from.
     */
    public static final short CAT_NONE = 0;

    public static final short CAT_ACCOUNTS = 1;

    public static final short CAT_TIME = 2;

    public static final short CAT_COUNTRY = 3;

    public static final short CAT_TYPE = 4;

    public static final short CAT_CURPARTITION = 5;

    public static final short CAT_ATTRIBUTE = 6;

    public static final short CAT_ATTRCALC = 7;

    /**
     * Storage category codes 0 to 13 for storageCategory, defaulting to STORECAT_OTHER.
     */
    public static final short STORECAT_OTHER = 0;

    public static final short STORECAT_TIME = 1;

    public static final short STORECAT_UNITS = 2;

    public static final short STORECAT_SCENARIO = 3;

    public static final short STORECAT_ACCOUNTS = 4;

    public static final short STORECAT_PRODUCT = 5;

    public static final short STORECAT_ORGAN = 6;

    public static final short STORECAT_MARKET = 7;

    public static final short STORECAT_CUSTOMER = 8;

    public static final short STORECAT_DIST = 9;

    public static final short STORECAT_BUSUNIT = 10;

    public static final short STORECAT_GEOG = 11;

    public static final short STORECAT_ATTRIBUTE = 12;

    public static final short STORECAT_ATTRCALC = 13;

    /**
     * Every String field defaults to the empty string rather than null, so its getter returns ""
     * until a setter runs.
     */
    private String name = "";

    /**
     * level and generation both start at 0 and are set independently; nothing here keeps them
     * consistent with each other.
     */
    private short level = 0;

    private short generation = 0;

    /**
     * These defaults come from the constant groups, so an untouched instance reads as no-op
     * consolidation, no conversion, no time balance, no skip and data share.
     */
    private short consolidation = UCALC_NOOP;

    private boolean twoPass = false;

    private boolean expense = false;

    private short conversion = CONV_NONE;

    private String currencyMember = "";

    private short timeBalance = TIMEBAL_NONE;

    private short skip = SKIP_NONE;

    private short share = SHARE_DATA;

    private short storage = DIMTYPE_SPARSE;

    private short category = CAT_NONE;

    private short storageCategory = STORECAT_OTHER;

    private String comment = "";

    /**
     * Stored as given; nothing here derives it from other members.
     */
    private long childCount = 0;

    private String dimension = "";

    /**
     * A plain flag defaulting to false; the class holds no attribute data itself.
     */
    private boolean attributes = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public short getLevel() {
        return level;
    }

    public void setLevel(short level) {
        this.level = level;
    }

    public short getGeneration() {
        return generation;
    }

    public void setGeneration(short generation) {
        this.generation = generation;
    }

    public short getConsolidation() {
        return consolidation;
    }

    public void setConsolidation(short consolidation) {
        this.consolidation = consolidation;
    }

    public boolean getTwoPass() {
        return twoPass;
    }

    public void setTwoPass(boolean twoPass) {
        this.twoPass = twoPass;
    }

    public boolean getExpense() {
        return expense;
    }

    public void setExpense(boolean expense) {
        this.expense = expense;
    }

    public short getConversion() {
        return conversion;
    }

    public void setConversion(short conversion) {
        this.conversion = conversion;
    }

    public String getCurrencyMember() {
        return currencyMember;
    }

    public void setCurrencyMember(String currencyMember) {
        this.currencyMember = currencyMember;
    }

    public short getTimeBalance() {
        return timeBalance;
    }

    public void setTimeBalance(short timeBalance) {
        this.timeBalance = timeBalance;
    }

    public short getSkip() {
        return skip;
    }

    public void setSkip(short skip) {
        this.skip = skip;
    }

    public short getShare() {
        return share;
    }

    public void setShare(short share) {
        this.share = share;
    }

    public short getStorage() {
        return storage;
    }

    public void setStorage(short storage) {
        this.storage = storage;
    }

    public short getCategory() {
        return category;
    }

    public void setCategory(short category) {
        this.category = category;
    }

    public short getStorageCategory() {
        return storageCategory;
    }

    public void setStorageCategory(short storageCategory) {
        this.storageCategory = storageCategory;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getChildCount() {
        return childCount;
    }

    public void setChildCount(long childCount) {
        this.childCount = childCount;
    }

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public boolean getAttributes() {
        return attributes;
    }

    public void setAttributes(boolean attributes) {
        this.attributes = attributes;
    }
}
