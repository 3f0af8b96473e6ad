/*
 * Tree node for one outline member whose visible label is a cached string, not the user object's
 * text. The label stays empty until setCaption or setDisplay fills it. setDisplay picks a short
 * name, a plain name, or an alias, and falls back to the user object's text. A double-click
 * inserts the quoted label into the attached editor.
 */
package com.ralnetia.eas.ralnetia.ui.editor.mtree2;

import com.ralnetia.eas.ralnetia.defs.outline.AliasTableException;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.editor.RalnetiaTextEditor;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.UIMember;

import java.awt.Component;

import javax.swing.tree.DefaultMutableTreeNode;

public class MemberTreeNode extends DefaultMutableTreeNode {
	private Member member = null;
	private Representation representation = null;
	private RalnetiaTextEditor textEditor = null;
	protected Component contextMenuItems[] = new Component[0];
	private String displayValue = "";
	
	public MemberTreeNode() {
		super();
	}
	
	public MemberTreeNode(String name) {
		super(name, true);
	}

	/**
	 * mem must not be null, since its child count decides whether the node may have children.
	 */
	public MemberTreeNode(Member mem, Representation rep, RalnetiaTextEditor ed) {
		super(mem, mem.getChildCount() != 0);
		member = mem;
		representation = rep;
		textEditor = ed;
	}
	
	public Member getMember() {
		return member;
	}
	
	public void setCaption( String value ) {
		super.setUserObject( value );
		displayValue = value;
	}
	
	public String toString() {
		return displayValue;
	}

	/**
	 * Returns null when the member is not a UIMember, when no alias table is active, or when the
	 * lookup throws.
	 */
	private String getAlias() {
		if (!(member instanceof UIMember)) 
			return null;
		
		String atName = representation.getActiveAliasTable();
		if (atName == null || atName.length() == 0)
			return null;
		try {
			return ((UIMember)member).getAlias(atName).getAliasName();
		} catch (AliasTableException e) {
			return null;
		}
	}
	
	public void handleDoubleClick() {
		if (textEditor == null)
			return;
		
		// Wraps the current label in double quotes, so a node labelled Sales inserts "Sales".
		textEditor.setSelectedText("\"" + toString() + "\"");
	}
	
	/**
	 * With null, the label is the UIMember short name or the member's name, or the user object's
	 * text when there is no member. With a table name, the alias is used if the lookup succeeds
	 * and is non-empty; a thrown AliasTableException, a null alias or an empty alias falls back to
	 * the user object's text.
	 */
	public void setDisplay(String aliasName) {
		if (aliasName == null) {
			if (member != null) {
				if (member instanceof UIMember) {
					displayValue = ((UIMember)member).getShortName();
				} else {
					displayValue = member.getName();
				}	
			} else
				displayValue = super.toString();
		}
		else {
			String alias = "";
			if (member != null && member instanceof UIMember)
				try {
					alias =((UIMember)member).getAlias(aliasName).getAliasName();
				}
				catch (AliasTableException ate) {}
			if (alias != null && alias.length() != 0)
				displayValue = alias;
			else
				displayValue = super.toString();
		}
	}

}
