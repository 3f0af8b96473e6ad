/*
 * Modal dialog that shows outline synchronization choices as a checkbox tree and, on OK, turns
 * them into a text clause that getSyncText returns. The constructor ticks one checkbox for each
 * set bit of its options mask, then builds the tree around that same checkbox array. Every
 * checkbox change goes through check(JCheckBox, boolean). It keeps purge, apply all and apply
 * nothing apart from everything else, and ties member options to DIM_CHG and property options to
 * MBR_UPD. handleOk reads the checkbox states as they stand, so these cascades decide which text
 * is produced.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Outline Synch Properties Dialog
 */
public class SynchOutlinesDialog extends StandardDialog {
	/**
	 * Positions in chkBox; each index also names the bit 1 << index in the constructor's options
	 * mask. Indexes 19 to 21 are the exclusive choices, which check treats as one group by
	 * comparing against PURGEOUTLINE.
	 */
	public static final int DIM_ADD = 0;
	public static final int DIM_DEL = 1;
	public static final int DIM_REN = 2;
	public static final int DIM_UPD = 3;
	public static final int DIM_MOV = 4;
	public static final int DIM_CHG = 5;
	public static final int MBR_ADD = 6;
	public static final int MBR_DEL = 7;
	public static final int MBR_REN = 8;
	public static final int MBR_MOV = 9;
	public static final int MBR_UPD = 10;
	public static final int PRP_ACTTYPE = 11;
	public static final int PRP_ALIAS = 12;
	public static final int PRP_CALC = 13;
	public static final int PRP_CONSOL = 14;
	public static final int PRP_CURCONV = 15;
	public static final int PRP_CURCTGY = 16;
	public static final int PRP_DATASTG = 17;
	public static final int PRP_UDA = 18;
	public static final int PURGEOUTLINE = 19;
	public static final int APPLYALL = 20;
	public static final int APPLYNOTHING = 21;

	/**
	 * Mask values for the constructor, each equal to 1 << the matching index, so TYPEMBR_ADD (64)
	 * ticks chkBox[MBR_ADD].
	 */
	public static final int TYPEDIM_ADD = 1 << 0;
	public static final int TYPEDIM_DEL = 1 << 1;
	public static final int TYPEDIM_REN = 1 << 2;
	public static final int TYPEDIM_UPD = 1 << 3;
	public static final int TYPEDIM_MOV = 1 << 4;
	public static final int TYPEDIM_CHG = 1 << 5;
	public static final int TYPEMBR_ADD = 1 << 6;
	public static final int TYPEMBR_DEL = 1 << 7;
	public static final int TYPEMBR_REN = 1 << 8;
	public static final int TYPEMBR_MOV = 1 << 9;
	public static final int TYPEMBR_UPD = 1 << 10;
	public static final int TYPEPRP_ACTTYPE = 1 << 11;
	public static final int TYPEPRP_ALIAS = 1 << 12;
	public static final int TYPEPRP_CALC = 1 << 13;
	public static final int TYPEPRP_CONSOL = 1 << 14;
	public static final int TYPEPRP_CURCONV = 1 << 15;
	public static final int TYPEPRP_CURCTGY = 1 << 16;
	public static final int TYPEPRP_DATASTG = 1 << 17;
	public static final int TYPEPRP_UDA = 1 << 18;
	public static final int TYPEPURGEOUTLINE = 1 << 19;
	public static final int TYPEAPPLYALL = 1 << 20;
	public static final int TYPEAPPLYNOTHING = 1 << 21;

	/**
	 * One checkbox for each index constant, 0 to 21; the tree nodes wrap these same objects, so
	 * ticking in the tree and calling setSelected here change the same state.
	 */
	JCheckBox chkBox[] = new JCheckBox[22];

	PTree optTree = null;
	/**
	 * Stays empty until handleOk sets it.
	 */
	String syncText = "";

	public SynchOutlinesDialog(int options) {
		super("Title", true);

		LocalizeUtils.localizeWindow(resources, this, null);

		for (int i = 0; i < chkBox.length; i++) {
			chkBox[i] = new JCheckBox("", false);
			// Listeners are attached before the selection loop below, so the cascades in check
			// also run while the options mask is applied.
			chkBox[i].addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent ev) {
					check((JCheckBox) ev.getItem(),
							ev.getStateChange() == ItemEvent.SELECTED);
				}
			});
		}

		// Applied in index order, so a later exclusive bit clears earlier choices; e.g. options 64
		// ticks MBR_ADD, whose listener also ticks DIM_CHG, and TYPEDIM_ADD together with
		// TYPEAPPLYALL leaves only APPLYALL ticked.
		for (int i = 0; i < chkBox.length; i++) {
			chkBox[i].setSelected(getOpt(i, options));
		}
		getContentPane().setLayout(new BorderLayout(2, 2));
		getContentPane().add(new JScrollPane(createTree()), BorderLayout.CENTER);
		getContentPane().add(getButtonsPanel(), BorderLayout.SOUTH);
	}

	/**
	 * Removes the help button from the inherited button panel before returning it for the bottom
	 * of the dialog.
	 */
	JPanel getButtonsPanel() {
		buttons.removeButton(helpBtn);
		return buttons;
	}

	/**
	 * Appends name to sb only if chk is ticked, with a comma before it unless sb is still empty,
	 * which gives lists like add,delete.
	 */
	void addOption(JCheckBox chk, String name, StringBuffer sb) {
		if (chk.isSelected()) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(name);
		}
	}

	public void handleOk() {
		StringBuffer sb = new StringBuffer(1024);

		StringBuffer dimoptions = new StringBuffer(256);
		StringBuffer memoptions = new StringBuffer(256);
		StringBuffer propoptions = new StringBuffer(256);

		// The three exclusive choices are tested first, and each one sets a fixed phrase and skips
		// the group lists.
		if (chkBox[PURGEOUTLINE].isSelected()) {
			syncText = "purge outline change file";
			super.handleOk();
			return;
		} else if (chkBox[APPLYALL].isSelected()) {
			syncText = "apply all";
			super.handleOk();
			return;
		} else if (chkBox[APPLYNOTHING].isSelected()) {
			syncText = "apply nothing";
			super.handleOk();
			return;
		}

		// DIM_CHG and MBR_UPD add no word of their own; they only matter through the cascades in
		// check.
		addOption(chkBox[DIM_ADD], "add", dimoptions);
		addOption(chkBox[DIM_DEL], "delete", dimoptions);
		addOption(chkBox[DIM_REN], "rename", dimoptions);
		addOption(chkBox[DIM_UPD], "update", dimoptions);
		addOption(chkBox[DIM_MOV], "move", dimoptions);

		addOption(chkBox[MBR_ADD], "add", memoptions);
		addOption(chkBox[MBR_DEL], "delete", memoptions);
		addOption(chkBox[MBR_REN], "rename", memoptions);
		addOption(chkBox[MBR_MOV], "move", memoptions);

		addOption(chkBox[PRP_ACTTYPE], "account_type", propoptions);
		addOption(chkBox[PRP_ALIAS], "alias", propoptions);
		addOption(chkBox[PRP_CALC], "calc_formula", propoptions);
		addOption(chkBox[PRP_CONSOL], "consolidation", propoptions);
		addOption(chkBox[PRP_CURCONV], "currency_conversion", propoptions);
		addOption(chkBox[PRP_CURCTGY], "currency_category", propoptions);
		addOption(chkBox[PRP_DATASTG], "data_storage", propoptions);
		addOption(chkBox[PRP_UDA], "uda", propoptions);

		// Each group always appears, with nothing standing in for an empty group; e.g. with only
		// DIM_ADD and PRP_ALIAS ticked the text is apply on dimension add,apply on member
		// nothing,apply on member_property alias.
		sb.append("apply on dimension ");
		if (dimoptions.length() > 0) {
			sb.append(dimoptions.toString());
			sb.append(",");
		} else {
			sb.append("nothing,");
		}
		sb.append("apply on member ");
		if (memoptions.length() > 0) {
			sb.append(memoptions.toString());
			sb.append(",");
		} else {
			sb.append("nothing,");
		}
		sb.append("apply on member_property ");
		if (propoptions.length() > 0) {
			sb.append(propoptions.toString());
		} else {
			sb.append("nothing");
		}
		syncText = sb.toString();

		super.handleOk();
	}

	PTree createTree() {
		// The top level holds the three exclusive options and three groups: dimension options
		// under a plain label, member options under the DIM_CHG checkbox, and property options
		// under the MBR_UPD checkbox.
		DefaultMutableTreeNode root_node = new PTreeLabelNode("", true, "Options");

		PTreeCheckBoxNode Node1 = new PTreeCheckBoxNode(chkBox[19], false, "purgeoutline");
		PTreeCheckBoxNode Node2 = new PTreeCheckBoxNode(chkBox[20], false, "applyall");
		PTreeCheckBoxNode Node3 = new PTreeCheckBoxNode(chkBox[21], false, "applynothing");

		DefaultMutableTreeNode Node4 = new PTreeLabelNode(null, true, "dimensionnode");
		PTreeCheckBoxNode Node5 = new PTreeCheckBoxNode(chkBox[5], true, "membernode");

		PTreeCheckBoxNode Node6 = new PTreeCheckBoxNode(chkBox[10], true, "memberpropertynode");


		PTreeCheckBoxNode Node7 = new PTreeCheckBoxNode(chkBox[0], false, "add");
		PTreeCheckBoxNode Node8 = new PTreeCheckBoxNode(chkBox[1], false, "del");

		PTreeCheckBoxNode Node9 = new PTreeCheckBoxNode(chkBox[2], false, "ren");
		PTreeCheckBoxNode Node10 = new PTreeCheckBoxNode(chkBox[3], false, "upd");

		PTreeCheckBoxNode Node11 = new PTreeCheckBoxNode(chkBox[4], false, "mov");

		PTreeCheckBoxNode Node12 = new PTreeCheckBoxNode(chkBox[6], false, "add");
		PTreeCheckBoxNode Node13 = new PTreeCheckBoxNode(chkBox[7], false, "del");
		PTreeCheckBoxNode Node14 = new PTreeCheckBoxNode(chkBox[8], false, "ren");
		PTreeCheckBoxNode Node15 = new PTreeCheckBoxNode(chkBox[9], false, "mov");

		PTreeCheckBoxNode Node16 = new PTreeCheckBoxNode(chkBox[11], false, "account_type");
		PTreeCheckBoxNode Node17 = new PTreeCheckBoxNode(chkBox[12], false, "alias");
		PTreeCheckBoxNode Node18 = new PTreeCheckBoxNode(chkBox[13], false, "calc_formula");
		PTreeCheckBoxNode Node19 = new PTreeCheckBoxNode(chkBox[14], false, "consolidation");
		PTreeCheckBoxNode Node20 = new PTreeCheckBoxNode(chkBox[15], false, "currency_conversion");
		PTreeCheckBoxNode Node21 = new PTreeCheckBoxNode(chkBox[16], false, "currency_category");
		PTreeCheckBoxNode Node22 = new PTreeCheckBoxNode(chkBox[17], false, "data_storage");
		PTreeCheckBoxNode Node23 = new PTreeCheckBoxNode(chkBox[18], false, "uda");

		Node6.add(Node16);
		Node6.add(Node17);
		Node6.add(Node18);
		Node6.add(Node19);
		Node6.add(Node20);
		Node6.add(Node21);
		Node6.add(Node22);
		Node6.add(Node23);

		Node4.add(Node7);
		Node4.add(Node8);
		Node4.add(Node9);
		Node4.add(Node10);
		Node4.add(Node11);

		Node5.add(Node12);
		Node5.add(Node13);
		Node5.add(Node14);
		Node5.add(Node15);

		root_node.add(Node1);
		root_node.add(Node2);
		root_node.add(Node3);

		root_node.add(Node4);
		root_node.add(Node5);
		root_node.add(Node6);

		optTree = new PTree(root_node);
		optTree.setEditable(true);

		optTree.setShowsRootHandles(true);

		LocalizeUtils.localizeTreeNodes(resources, new Object[] {
			root_node,
			Node1, Node2, Node3,
			Node4, Node5, Node6,
			Node7, Node8, Node9, Node10, Node11,
			Node12, Node13, Node14, Node15,
			Node16, Node17, Node18, Node19, Node20, Node21, Node22, Node23
		});
		
		// The three groups start expanded, so their checkboxes show when the dialog opens.
		optTree.expandNode(Node4);
		optTree.expandNode(Node5);
		optTree.expandNode(Node6);

		return optTree;
	}

	/**
	 * Sets every checkbox from index from through to, both ends included; each change fires its
	 * listener, so clearing MBR_UPD within a range also clears the property range again.
	 */
	void check(int from, int to, boolean check) {
		int i = from;

		while (i <= to) {
			chkBox[i].setSelected(check);
			i++;
		}
	}

	/**
	 * Linear search for the index of chk in chkBox, giving -1 if it is absent; -1 then takes the
	 * else branch in check and only clears the exclusive options.
	 */
	int getCheck(JCheckBox chk) {
		int res = -1;
		for (int i = 0; i < chkBox.length; i++) {
			if (chkBox[i] == chk) {
				res = i;
			}
		}
		return res;
	}

	void check(JCheckBox chk, boolean check) {
		if (!check) {
			// Unticking DIM_CHG clears MBR_ADD through PRP_UDA (6 to 18), and unticking MBR_UPD
			// clears the properties (11 to 18); unticking any other box has no side effect.
			if (chk == chkBox[DIM_CHG]) {
				check(MBR_ADD, PRP_UDA, false);
			} else if (chk == chkBox[MBR_UPD]) {
				check(PRP_ACTTYPE, PRP_UDA, false);
			}

		} else {
			int cn = getCheck(chk);
			// Ticking purge, apply all or apply nothing unticks every other box, and that in turn
			// fires the unticking cascades above.
			if (cn >= PURGEOUTLINE) {
				for (int i = 0; i < chkBox.length; i++) {
					if (chk != chkBox[i]) {
						chkBox[i].setSelected(false);
					}
				}
				return;
			} else {
				// Ticking a member or property option (6 to 18) also ticks DIM_CHG, and ticking a
				// property option (11 to 18) also ticks MBR_UPD; e.g. PRP_UDA (18) ticks both.
				// Dimension options 0 to 4 have no parent box.
				if (cn > DIM_CHG) {
					chkBox[DIM_CHG].setSelected(true);
				}
				if (cn > MBR_UPD) {
					chkBox[MBR_UPD].setSelected(true);
				}

				// Any regular option rules out the three exclusive ones.
				chkBox[PURGEOUTLINE].setSelected(false);
				chkBox[APPLYALL].setSelected(false);
				chkBox[APPLYNOTHING].setSelected(false);

			}
		}
	}

	/**
	 * Disposes the tree and drops the checkbox array; handleOk and check both index chkBox, so
	 * this must come after the last of them.
	 */
	public void dispose() {
		if (optTree != null) {
			optTree.dispose();
		}
		chkBox = null;
		optTree = null;
		super.dispose();
	}

	protected void finalize() throws Throwable {
		super.finalize();
	}

	// tests whether bit number db_bit is set in db_int
	boolean getOpt(int db_bit, int db_int) {
		// Doubles up to 2 to the power db_bit, so the result equals (db_int & (1 << db_bit)) != 0;
		// e.g. db_bit 6 gives 64, which is TYPEMBR_ADD. The constructor passes only 0 to 21, so
		// the doubling stays within int range.
		int bit_cntr = 1;

		for (int i = 0; i < db_bit; i++) {
			bit_cntr = bit_cntr * 2;
		}
		return ((bit_cntr & db_int) != 0);
	}

	/**
	 * Text built by the last handleOk, or empty if it never ran.
	 */
	public String getSyncText() {
		return syncText;
	}
}
