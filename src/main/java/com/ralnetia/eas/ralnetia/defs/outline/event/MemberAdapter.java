package com.ralnetia.eas.ralnetia.defs.outline.event;

/**
 * Empty implementation of every MemberListener method, so a listener can extend this class and
 * override only the events it cares about. Methods added to MemberListener must also be added
 * here, or subclasses stop compiling.
 */
public class MemberAdapter implements MemberListener
{
    /**
	 * Required method in MemberListener interface. 
	 * This implementation has empty body. 
	 */
    public void childrenSorted(MemberEvent e){}

    /**
	 * Required method in MemberListener interface. 
	 * This implementation has empty body. 
	 */
    public void childCountChanged(MemberEvent e){}

    /**
	 * Required method in MemberListener interface. 
	 * This implementation has empty body. 
	 */
    public void commentChanged(MemberEvent e){}

    /**
	 * Required method in MemberListener interface. 
	 * This implementation has empty body. 
	 */
    public void consolidationChanged(MemberEvent e){}

    /**
	 * Required method in MemberListener interface. 
	 * This implementation has empty body. 
	 */
    public void currencyConversionChanged(MemberEvent e){}

    /**
	 * Required method in MemberListener interface. 
	 * This implementation has empty body. 
	 */
    public void currencyMemberChanged(MemberEvent e){}

    /**
	 * Required method in MemberListener interface. 
	 * This implementation has empty body. 
	 */
    public void dimensionCategoryChanged(MemberEvent e){}

    /**
	 * Required method in MemberListener interface. 
	 * This implementation has empty body. 
	 */
    public void dimensionStorageChanged(MemberEvent e){}

    /**
	 * Required method in MemberListener interface. 
	 * This implementation has empty body. 
	 */
    public void expenseChanged(MemberEvent e){}

    /**
	 * Required method in MemberListener interface. 
	 * This implementation has empty body. 
	 */
    public void formulaChanged(MemberEvent e){}

    /**
	 * Required method in MemberListener interface. 
	 * This implementation has empty body. 
	 */
    public void generationChanged(MemberEvent e){}

    /**
	 * Required method in MemberListener interface. 
	 * This implementation has empty body. 
	 */
    public void genericEvent(MemberEvent e){}

    /**
	 * Required method in MemberListener interface. 
	 * This implementation has empty body. 
	 */
    public void twopassCalculationChanged(MemberEvent e){}

    /**
	 * Required method in MemberListener interface. 
	 * This implementation has empty body. 
	 */
    public void hybridAnalysisSettingChanged(MemberEvent e){}

    /**
	 * Required method in MemberListener interface. 
	 * This implementation has empty body. 
	 */
    public void hybridAnalysisDescendantChanged(MemberEvent e){}

    /**
	 * Required method in MemberListener interface. 
	 * This implementation has empty body. 
	 */
    public void levelChanged(MemberEvent e){}

    /**
	 * Required method in MemberListener interface. 
	 * This implementation has empty body. 
	 */
    public void memberAliasChanged(MemberAliasEvent e){}
    /**
     * The alias and attribute variants below are also no-ops, kept for the same reason as the
     * documented methods above.
     */
    public void memberAliasSet(MemberAliasEvent e){}
    public void memberAliasRemoved(MemberAliasEvent e){}
    public void memberAliasAll(MemberAliasEvent e){}

    /**
	 * Required method in MemberListener interface. 
	 * This implementation has empty body. 
	 */
    public void memberAttributeCreated(MemberAttributeEvent e){}
    public void memberAttributeRemoved(MemberAttributeEvent e){}
    public void memberAttributeChanged(MemberAttributeEvent e){}
    public void memberAttributeAll(MemberAttributeEvent e){}

    /**
	 * Required method in MemberListener interface. 
	 * This implementation has empty body. 
	 */
    public void memberRenamed(MemberEvent e){}

    /**
	 * Required method in MemberListener interface. 
	 * This implementation has empty body. 
	 */
    public void memberUDASet(MemberUDAEvent e){}
    /**
     * Like memberUDASet, these UDA callbacks do nothing unless overridden.
     */
    public void memberUDACreated(MemberUDAEvent e){}
    public void memberUDARemoved(MemberUDAEvent e){}

    /**
	 * Required method in MemberListener interface. 
	 * This implementation has empty body. 
	 */
    public void shareChanged(MemberEvent e){}

    /**
	 * Required method in MemberListener interface. 
	 * This implementation has empty body. 
	 */
    public void timeBalanceChanged(MemberEvent e){}

    /**
	 * Required method in MemberListener interface. 
	 * This implementation has empty body. 
	 */
    public void timeBalanceSkipChanged(MemberEvent e){}
}
