/*
 * Combo box of outline members. setMembers replaces the whole list and selects the first entry
 * when there is one. getSelectedMember returns the selection only if it is a Member, and null
 * otherwise, for example when the box is empty.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.Member;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class MemberComboBox extends JComboBox
{
    public MemberComboBox()
    {

    }

    public MemberComboBox(Member[] members)
    {
        setModel(new DefaultComboBoxModel(members));
    }

    public void setMembers(Member[] members)
    {
        setModel(new DefaultComboBoxModel(members));

        if (getModel().getSize() != 0)
            setSelectedIndex(0);
    }

    public Member getSelectedMember()
    {
        Object  selected = getSelectedItem();

        if (selected != null && selected instanceof Member)
            return (Member)selected;

        return null;
    }
}
