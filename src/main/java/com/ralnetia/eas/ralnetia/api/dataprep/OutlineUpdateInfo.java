/*
 * Holds the settings for one outline update: the dimension and member names, a set of short option
 * codes, boolean flags, an optional MemberInfo and two lists. Callers fill and read these values
 * through paired setters and getters, in any order. No method checks, converts or relates one
 * value to another. The constructor gives every field a known starting value, so a new object can
 * be read before any setter is called.
 */
package com.ralnetia.eas.ralnetia.api.dataprep;

import com.ralnetia.eas.ralnetia.defs.calcscript.MemberInfo;

import java.util.ArrayList;

/**
 * Class to represent the Outline Update definition.
 **/
public class OutlineUpdateInfo {

    private String  dimName;
    private String  memberName;
    /**
     * These short codes are stored and returned unchanged. The constructor starts addMbrOption,
     * sortOption and updateDimOption at 1, and allowMoves and skipOption at 0. The remaining
     * option codes start at -1, so for those fields an untouched value differs from an explicit 0
     * or 1.
     */
    private short   addMbrOption;
    private short   sortOption;
    /**
     * Unlike the allow flags around it, this is a short rather than a boolean, so it can carry
     * more than two values.
     */
    private short   allowMoves;
    private boolean allowAttrChanges;
    private boolean allowFormulaChanges;
    private boolean doNotShare;
    private boolean allowAssociationChanges;
    private boolean doNotCreateAttrMembers;
    private String  baseDimName;
    private String  currName;
    private String  currCategory;
    private short   updateDimOption;
    private short   attrDimTypeOption;
    private short   dimTypeOption;
    private short   configOption;
    private short   storageOption;
    private short   timeBalanceOption;
    private short   skipOption;
    private short   varReportOption;
    private short   conversionOption;
    /**
     * A plain int that starts at 0; nothing here limits its range.
     */
    private int     category;
    private boolean twoPass;
    /**
     * These three flags start false and change only through their setters; no method in this class
     * derives them from the other fields.
     */
    private boolean inOutline;
    private boolean added;
    private boolean attrModified;
    /**
     * Stays null until setMemberInfo is called, so readers of getMemberInfo must allow for null.
     */
    private MemberInfo memberInfo;
    /**
     * Raw ArrayLists, so nothing here restricts what element type the generation and level lists
     * hold.
     */
    private ArrayList generationInfoList;
    private ArrayList levelInfoList;

    /**
     * Every String starts as "" and both lists start as new empty lists, so the getters return
     * non-null values until a setter is given null.
     */
    public OutlineUpdateInfo() {
        dimName                         = "";
        memberName                      = "";
        addMbrOption                    = 1;
        sortOption                      = 1;
        allowMoves                      = 0;
        allowAttrChanges                = false;
        allowFormulaChanges             = false;
        doNotShare                      = false;
        allowAssociationChanges         = false;
        doNotCreateAttrMembers = false;
        baseDimName                     = "";
        currName                        = "";
        currCategory                    = "";
        updateDimOption                 = 1;
        attrDimTypeOption               = -1;
        dimTypeOption                   = -1;
        configOption                    = -1;
        storageOption                   = -1;
        timeBalanceOption               = -1;
        skipOption                      = 0;
        varReportOption                 = -1;
        conversionOption                = -1;
        category                        = 0;
        twoPass                         = false;
        inOutline                       = false;
        added                           = false;
        attrModified                    = false;
        memberInfo                      = null;
        // Each instance builds its own lists, so two objects share list state only if the same
        // list is passed to both through the setters.
        generationInfoList              = new ArrayList();
        levelInfoList                   = new ArrayList();
    }

    /**
     * Setters store their argument as given, with no null or range check; for example,
     * setDimName(null) makes getDimName return null rather than the "" set by the constructor.
     */
    public void setDimName(String s) {
        dimName = s;
    }
    public String getDimName() {
        return dimName;
    }

    public void setMemberName(String s) {
        memberName = s;
    }
    public String getMemberName() {
        return memberName;
    }

    public void setAddMbrOption(short s) {
        addMbrOption = s;
    }
    public short getAddMbrOption() {
        return addMbrOption;
    }

    public void setSortOption(short s) {
        sortOption = s;
    }
    public short getSortOption() {
        return sortOption;
    }

    public void setUpdateDimOption(short s) {
        updateDimOption = s;
    }
    public short getUpdateDimOption() {
        return updateDimOption;
    }

    public void setAllowAttrChanges(boolean b) {
        allowAttrChanges = b;
    }
    public boolean getAllowAttrChanges() {
        return allowAttrChanges;
    }

    public void setAllowMoves(short s) {
        allowMoves = s;
    }
    public short getAllowMoves() {
        return allowMoves;
    }

    public void setAllowFormulaChanges(boolean b) {
        allowFormulaChanges = b;
    }
    public boolean getAllowFormulaChanges() {
        return allowFormulaChanges;
    }

    public void setDoNotShare(boolean b) {
        doNotShare = b;
    }
    public boolean getDoNotShare() {
        return doNotShare;
    }

    public void setAllowAssociationChanges(boolean b) {
        allowAssociationChanges = b;
    }

    public boolean getAllowAssociationChanges() {
        return allowAssociationChanges;
    }

	public void setDoNotCreateAttrMembers(boolean b) {
		doNotCreateAttrMembers = b;
	}

	public boolean getDoNotCreateAttrMembers() {
		return doNotCreateAttrMembers;
	}

    public void setBaseDimName(String s) {
        baseDimName = s;
    }
    public String getBaseDimName() {
        return baseDimName;
    }

    public void setCurrName(String s) {
        currName = s;
    }
    public String getCurrName() {
        return currName;
    }

    public void setCurrCategory(String s) {
        currCategory = s;
    }
    public String getCurrCategory() {
        return currCategory;
    }

    public void setAttrDimTypeOption(short s) {
        attrDimTypeOption = s;
    }
    public short getAttrDimTypeOption() {
        return attrDimTypeOption;
    }

    public void setConfigOption(short s) {
        configOption = s;
    }
    public short getConfigOption() {
        return configOption;
    }

    public void setStorageOption(short s) {
        storageOption = s;
    }
    public short getStorageOption() {
        return storageOption;
    }

    public void setTimeBalanceOption(short s) {
        timeBalanceOption = s;
    }
    public short getTimeBalanceOption() {
        return timeBalanceOption;
    }

    public void setSkipOption(short s) {
        skipOption = s;
    }
    public short getSkipOption() {
        return skipOption;
    }

    public void setVarReportOption(short s) {
        varReportOption = s;
    }
    public short getVarReportOption() {
        return varReportOption;
    }

    public void setConversionOption(short s) {
        conversionOption = s;
    }
    public short getConversionOption() {
        return conversionOption;
    }

    public void setDimTypeOption(short s) {
        dimTypeOption = s;
    }
    public short getDimTypeOption() {
        return dimTypeOption;
    }

    public void setCategory(int i) {
        category = i;
    }
    public int getCategory() {
        return category;
    }

    public void setTwoPass(boolean b) {
        twoPass = b;
    }
    public boolean getTwoPass() {
        return twoPass;
    }

    public void setInOutline(boolean b) {
        inOutline = b;
    }
    public boolean getInOutline() {
        return inOutline;
    }

    public void setAdded(boolean b) {
        added = b;
    }
    public boolean getAdded() {
        return added;
    }

    public void setAttrModified(boolean b) {
        attrModified = b;
    }
    public boolean getAttrModified() {
        return attrModified;
    }

    public void setMemberInfo(MemberInfo mi) {
        memberInfo = mi;
    }
    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setGenerationInfoList(ArrayList a) {
        generationInfoList = a;
    }
    /**
     * Returns the live list rather than a copy, so adding to or clearing the result changes this
     * object's state.
     */
    public ArrayList getGenerationInfoList() {
        return generationInfoList;
    }

    public void setLevelInfoList(ArrayList a) {
        levelInfoList = a;
    }
    public ArrayList getLevelInfoList() {
        return levelInfoList;
    }
}
