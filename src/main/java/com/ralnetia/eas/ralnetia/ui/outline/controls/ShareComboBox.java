/*
 * Combo box offering the Share choices in a fixed order with SHARE last. setForMember(false)
 * removes SHARE, and setForMember(true) appends it at the end only if it is absent, so repeated
 * calls never duplicate it and it stays last as it began.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.Share;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ShareComboBox extends JComboBox
{
    public ShareComboBox()
    {
        super(new DefaultComboBoxModel(new Object[] {Share.DATA,
                                                     Share.DYNCALCSTORE,
                                                     Share.DYNCALCNOSTORE,
                                                     Share.NEVER,
                                                     Share.LABEL,
                                                     Share.SHARE }));
    }

    public void setForMember(boolean formem)
    {
        DefaultComboBoxModel dcbm = (DefaultComboBoxModel)getModel();

        if (formem)
        {
            // getIndexOf returns -1 when SHARE is absent, which is the only case in which it is
            // added.
            if (dcbm.getIndexOf(Share.SHARE) == -1)
                dcbm.addElement(Share.SHARE);
        }
        else
        {
            dcbm.removeElement(Share.SHARE);
        }
    }
}
