/*
 * setMembers replaces the text with the members' names joined by newlines, with no trailing
 * newline, and sets the visible row count to the number of members capped at four; an empty array
 * gives empty text and zero rows.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.Member;

import javax.swing.JTextArea;

/**
 * Text area listing member names, one per line.
 */
public class MemberTextArea extends JTextArea
{
    public MemberTextArea()
    {
        setLineWrap(false);
    }

    public MemberTextArea(Member[] members)
    {
        setLineWrap(false);
    }

    public void setMembers(Member[] members)
    {
        // The text is cleared first, because append would otherwise add to the previous list.
        setText("");

        // show at most four rows
        if (members.length >= 4)
            setRows(4);
        else
            setRows(members.length);

        for (int i = 0; i < members.length; i++)
        {
            if (i != 0)
                append("\n");

            append(members[i].getName());
        }
    }
}
