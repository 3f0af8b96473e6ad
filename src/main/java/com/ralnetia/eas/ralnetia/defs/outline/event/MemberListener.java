/*
 * Callback contract for member changes: each kind of change has its own method, and alias,
 * attribute and UDA changes take the subclass event that carries the changed item. MemberAdapter
 * implements every method with an empty body, so a listener can extend it and override only what
 * it needs.
 */
package com.ralnetia.eas.ralnetia.defs.outline.event;

import java.util.EventListener;

public interface MemberListener extends EventListener
{
    void childrenSorted(MemberEvent e);
    void childCountChanged(MemberEvent e);
    void commentChanged(MemberEvent e);
    void consolidationChanged(MemberEvent e);

    void currencyConversionChanged(MemberEvent e);
    void currencyMemberChanged(MemberEvent e);

    void dimensionCategoryChanged(MemberEvent e);
    void dimensionStorageChanged(MemberEvent e);

    void expenseChanged(MemberEvent e);

    void formulaChanged(MemberEvent e);

    void generationChanged(MemberEvent e);
    void genericEvent(MemberEvent e);
    void twopassCalculationChanged(MemberEvent e);
    void hybridAnalysisSettingChanged(MemberEvent e);
    void hybridAnalysisDescendantChanged(MemberEvent e);

    void levelChanged(MemberEvent e);

    /**
     * Implementers can read the alias with getMemberAlias and any extra text with
     * getAuxiliaryValue, which is empty when the sender gave none.
     */
    void memberAliasChanged(MemberAliasEvent e);
    void memberAliasSet(MemberAliasEvent e);
    void memberAliasRemoved(MemberAliasEvent e);
    void memberAliasAll(MemberAliasEvent e);

    void memberAttributeCreated(MemberAttributeEvent e);
    void memberAttributeRemoved(MemberAttributeEvent e);
    void memberAttributeChanged(MemberAttributeEvent e);
    void memberAttributeAll(MemberAttributeEvent e);

    void memberRenamed(MemberEvent e);

    void memberUDASet(MemberUDAEvent e);
    void memberUDACreated(MemberUDAEvent e);
    void memberUDARemoved(MemberUDAEvent e);

    void shareChanged(MemberEvent e);
    void timeBalanceChanged(MemberEvent e);
    void timeBalanceSkipChanged(MemberEvent e);
}
