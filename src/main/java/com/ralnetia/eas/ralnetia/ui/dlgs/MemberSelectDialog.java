/*
 * Lets the user pick outline members of one database and returns them as a selection string. The
 * dimension tree is filled from server commands sent through getResultList: top-level nodes come
 * from populateTree, and a node's children are fetched when it is first expanded. Which commands
 * run and what rule text nodes carry depend on the view radio button. In AREAMODE the user copies
 * selected nodes into an ordered rule list, which is prefilled from a previous area string and
 * returned joined with commas. In MAPMODE only the tree is shown, and the one selected node's text
 * is returned. Callers go through showSelectionDialog, which builds the dialog, runs it modally
 * and reads the result.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.ralnetia.ui.outline.OutlineUtilities;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaNameList;
import com.ralnetia.eas.ui.FlowPanel;
import com.ralnetia.eas.ui.SimplePanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.editor.misc.EditToken;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreeNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class MemberSelectDialog extends StandardDialog
{
	/**
	 * Mode values passed to the constructor: AREAMODE adds the Add/Preview panel and the rule
	 * panel, while MAPMODE shows only the tree with single selection.
	 */
	public static final int AREAMODE = 0;
	public static final int MAPMODE = 1;

	/**
	 * Delimiters that addArea strips from the previous area string before splitting it. The quoted
	 * pair is tested first, then the bare parentheses.
	 */
	static final String areaStart = "'(";
	static final String areaStart1 = "(";
	static final String areaEnd = ")'";
	static final String areaEnd1 = ")";

	/**
	 * Also the user object of the root label node; fillMemberAlias and the add methods cast a
	 * node's user object back to Database.
	 */
	Database database;
	PTree dimTree = null;
	/**
	 * Root of the tree; populateTree replaces all of its children whenever the view or alias
	 * choice changes.
	 */
	PTreeLabelNode dbLabelNode = null;

	/**
	 * Labels are resource keys; getViewPanel localizes them, groups them and selects rbMember. The
	 * selected button decides both the top-level fill and how nodes expand.
	 */
	JRadioButton rbMember = new JRadioButton("ByMemberName");
	JRadioButton rbGeneration = new JRadioButton("ByGenerationName");
	JRadioButton rbLevel = new JRadioButton("ByLevelName");
	JRadioButton rbBTime = new JRadioButton("ByDynamicTimeSeries");
	ButtonGroup viewGroup = new ButtonGroup();

	/**
	 * getAliasTable returns the combo's selection only while this box is both enabled and
	 * selected; otherwise it returns null and no alias table is sent with commands.
	 */
	JCheckBox chkUseAlias = new JCheckBox("UseAlias");
	JComboBox comboAlias = new JComboBox();

	/**
	 * Read only by the preview action. The radio listeners enable it for the generation and level
	 * views and disable it for the member and time-series views.
	 */
	JCheckBox chkSupress = new JCheckBox("SupressShrMembers");

	JButton btnAdd = new JButton("Add");

	JButton btnUp = new JButton("Up");
	JButton btnDn = new JButton("Down");
	JButton btnRemove = new JButton("Remove");
	JButton btnRemoveAll = new JButton("RemoveAll");
	JButton btnFind = new JButton("find");
	JButton btnProp = new JButton("memberproperties");
	JButton btnPreview = new JButton("preview");

	/**
	 * Holds RuleNode entries for recognised rules and plain strings for previous-area text that
	 * getTreeNode could not rebuild. getRuleList and getPreviewText handle both kinds.
	 */
	JList ruleList = new JList(new DefaultListModel());

	/**
	 * The previous area string given to the constructor; addArea parses it once into the rule
	 * list.
	 */
	String area;

	int mode = AREAMODE;

	/**
	 * Both popups are built on their first right click and reused afterwards.
	 */
	JPopupMenu addPopmenu = null;
	JPopupMenu rulePopmenu = null;

	/**
	 * Rule kinds; addRuleItem assigns one of these to each node it adds, from the current view and
	 * whether the node text starts with '@'.
	 */
	public static final int GENERATION = 0;
	public static final int LEVEL = 1;
	public static final int UDA = 2;
	public static final int WILDCARD = 3;
	public static final int HIER = 4;
	public static final int ATTRIBUTE = 5;
	public static final int TIMESERIES = 6;
	public static final int MEMBER = 7;

	/**
	 * These actions are shared by the buttons and the popup menu items, so both run the same
	 * handler.
	 */
	AbstractAction addAction  = new AbstractAction("add")
	{
		public void actionPerformed(ActionEvent e)
		{
			addRuleItem();
		}
	};

	AbstractAction propAction  = new AbstractAction("prop")
	{
		public void actionPerformed(ActionEvent e)
		{
			showProperties();
		}
	};

	AbstractAction findAction  = new AbstractAction("find")
	{
		public void actionPerformed(ActionEvent e)
		{
			doFind();
		}
	};

	/**
	 * Passes the alias name only when the alias box is enabled and selected and an item is chosen.
	 * Suppression is passed only when its box is enabled and selected. The rules go in as their
	 * preview strings.
	 */
	AbstractAction previewAction  = new AbstractAction("preview")
	{
		public void actionPerformed(ActionEvent e)
		{
			String sAlias = null;
			if(chkUseAlias.isEnabled() && chkUseAlias.isSelected() && comboAlias.getSelectedItem() != null)
				sAlias = comboAlias.getSelectedItem().toString();
			boolean bSuppress = (chkSupress.isEnabled() && chkSupress.isSelected());
			new MemberSelectPreviewDialog(database,bSuppress,sAlias,getPreviewText()).doModal(true);
		}
	};

	AbstractAction upAction = new AbstractAction("Up")
	{
		public void actionPerformed(ActionEvent e)
		{
			moveUp();
		}
	};

	AbstractAction downAction = new AbstractAction("Down")
	{
		public void actionPerformed(ActionEvent e)
		{
			moveDown();
		}
	};

	AbstractAction removeAction = new AbstractAction("Remove")
	{
		public void actionPerformed(ActionEvent e)
		{
			removeRule();
		}
	};

	AbstractAction removeAllAction = new AbstractAction("RemoveAll")
	{
		public void actionPerformed(ActionEvent e)
		{
			removeAllRules();
		}
	};

	/**
	 * List entry wrapping a tree node. toString returns the node's rule text (getText) rather than
	 * its caption, so the list and getRuleList show the rule form.
	 */
	public class RuleNode
	{
		private DimTreeNode dimNode;

		public RuleNode(DimTreeNode node)
		{
			this.dimNode = node;
		}

		public String toString()
		{
			return dimNode.getText();
		}

		public DimTreeNode getDimNode()
		{
			return dimNode;
		}
	}

	/**
	 * Tree node carrying a dimension name, a member name and optional overrides for rule text and
	 * preview text. It keeps the dialog so that expansion, double clicks and right clicks are
	 * handled by the dialog's methods.
	 */
	public static class DimTreeNode extends PTreeNode
	{
		String dimName;
		String mbrName;
		String ruleText;
		String previewText;
		boolean bSelectable;
		boolean bShowProp;
		boolean bTime;
		private final MemberSelectDialog dialog;

		/**
		 * Uses the member name as the caption as well.
		 */
		DimTreeNode(MemberSelectDialog dialog,Object userObj, String sDim, boolean bChildren, String sMember)
		{
			this(dialog, userObj, sDim, sMember, bChildren, sMember);
		}

		DimTreeNode(MemberSelectDialog dialog,Object userObj, String sDim, String sMember, boolean bChildren, String sCaption)
		{
			// Every node starts selectable, with properties shown, not marked as time, and without
			// rule or preview overrides.
			super(userObj, bChildren, sCaption);
			this.dialog = dialog;
			ruleText = null;
			previewText = null;
			bSelectable = true;
			bShowProp = true;
			bTime = false;
			dimName = sDim;
			mbrName = sMember;
		}

		public String getDimensionName()
		{
			return dimName;
		}

		public String getMemberName()
		{
			return mbrName;
		}

		/**
		 * expandNode returns early once children exist, so only the first expansion queries the
		 * server.
		 */
		public void willExpand()
		{
			dialog.expandNode(this);
		}

		public void setSelectable(boolean bSelect)
		{
			bSelectable = bSelect;
		}

		public boolean isSelectable()
		{
			return bSelectable;
		}

		void setText(String rule)
		{
			ruleText = rule;
		}

		/**
		 * Returns the override if one is set, else the node's string form wrapped in double
		 * quotes. Both getRuleList and RuleNode use this text.
		 */
		public String getText()
		{
			if(ruleText != null)
				return ruleText;
			else
				return "\"" + this.toString() + "\"";
		}

		public void handleRightClick(int x,int y)
		{
			dialog.handleDimTreeRightClick(x,y);
		}

		/**
		 * Acts only on nodes that cannot have children or have none loaded yet. In MAPMODE it
		 * tries to close through handleOk, which validates the selection. In AREAMODE it runs the
		 * add action, which adds every selected selectable node, not just this one.
		 */
		public void handleDoubleClick(int x,int y)
		{
			if(!allowsChildren || getChildCount() < 1)
			{
				if(dialog.mode == MAPMODE)
					dialog.handleOk();
				else if(isSelectable())
			 		dialog.addAction.actionPerformed(null);
	 		}
 		}

 		boolean isTime()
 		{
 			return bTime;
 		}

 		void setTime(boolean bTime)
 		{
 			this.bTime = bTime;
 		}

		/**
		 * Depth-first, preorder search returning the first match. Nodes with rule text, such as
		 * function, generation and level entries, never match, and their subtrees are skipped.
		 */
		public DimTreeNode search(String find, boolean caseSensitive, boolean matchWhole, boolean wildcards)
		{
			if(ruleText != null)
				return null;
			if(find(find,caseSensitive,matchWhole,wildcards))
				return this;
			else
				return searchChildren(find,caseSensitive,matchWhole,wildcards);
		}

		public void expandNode()
		{
			if(getAllowsChildren())
				dialog.expandNode(this);
		}

		/**
		 * Calls expandNode before scanning, so searching loads children from the server for every
		 * branch it walks into.
		 */
		public DimTreeNode searchChildren(String find, boolean caseSensitive, boolean matchWhole, boolean wildcards)
		{
			if(getAllowsChildren())
			{
				dialog.expandNode(this);
				int nc = getChildCount();
				for (int i = 0; i < nc; i++)
				{
					DimTreeNode rc = ((DimTreeNode)getChildAt(i)).search(find,caseSensitive,matchWhole,wildcards);
					if(rc != null)
						return rc;
				}
				return null;
			}
			else
				return null;
		}

		/**
		 * Nodes with a rule text override never match.
		 */
		public boolean find(String find, boolean caseSensitive, boolean matchWhole, boolean wildcards)
		{
			if(ruleText != null)
				return false;
			if(wildcards)
				return compareWild(find,caseSensitive);
			else
				return compareRegular(find,caseSensitive,matchWhole);
		}

		/**
		 * Compares position by position: '?' matches any one character, and the first '*' ends the
		 * scan, requiring the rest of the pattern to be a suffix of the caption from that same
		 * index. Example: "Q*1" against "Qtr1" matches 'Q', then at '*' checks that "tr1" ends
		 * with "1", giving true. A pattern without '*' matches any caption it prefixes, so "Qt"
		 * matches "Qtr1". If '*' sits past the caption's end, substring throws and the result is
		 * false.
		 */
		public boolean compareWild(String find,boolean caseSensitive)
		{
			int i;
			char  cFind, cCaption;

			for(i = 0 ; i < find.length() ; i++)
			{
				cFind = find.charAt(i);
				if(!caseSensitive)
					cFind = Character.toUpperCase(cFind);
				if(cFind == '*')
				{
					String sub = find.substring(i+1,find.length());
					if(sub.length() < 1)
						return true;
					try
					{
						if(caseSensitive)
							return caption.substring(i,caption.length()).endsWith(sub);
						else
							return caption.substring(i,caption.length()).toUpperCase().endsWith(sub.toUpperCase());
					}
					catch(Exception ex)
					{
						return false;
					}
				}
				else if(i >= caption.length())
					return false;
				cCaption = caption.charAt(i);
				if(!caseSensitive)
					cCaption = Character.toUpperCase(cCaption);
				if(cFind != '?' && cFind != cCaption)
					return false;
			}
			return true;
		}

		/**
		 * A search text longer than the caption fails at once. With matchWhole the lengths and
		 * contents must be equal; otherwise it is a substring test, with both sides upper-cased
		 * when case is ignored.
		 */
		public boolean compareRegular(String find, boolean caseSensitive, boolean matchWhole)
		{
			if(find.length() > caption.length())
				return false;
			if(matchWhole)
			{
				if(find.length() != caption.length())
					return false;
				if(caseSensitive)
					return find.equals(caption);
				else
					return find.equalsIgnoreCase(caption);

			}
			else
			{
				String sCaption = caption;
				if(!caseSensitive)
				{
					sCaption = sCaption.toUpperCase();
					find = find.toUpperCase();
				}
				return( sCaption.indexOf(find) >= 0 );
			}
		}

		void setPreviewText(String sText)
		{
			previewText = sText;
		}

		/**
		 * Falls back to the caption in double quotes when no preview override was set.
		 */
		String getPreviewText()
		{
			if(previewText != null)
				return previewText;
			else
				return "\"" + caption + "\"";
		}

		void setShowProperties(boolean b)
		{
			this.bShowProp = b;
		}

		boolean canShowProperties()
		{
			return bShowProp;
		}
	}

	/**
	 * Starts with an empty previous area, so the rule list begins empty.
	 */
	MemberSelectDialog(Database db, int mode)
	{
		this(db,"",mode);
	}

	/**
	 * The title and help topic follow the mode. After the panels are built, fillAliases must run
	 * before populateTree because getAliasTable reads the combo. The button states are set after
	 * the tree is filled, and addArea needs ruleList, which exists in both modes but is shown only
	 * in AREAMODE.
	 */
	MemberSelectDialog(Database db, String previousArea, int mode)
	{
		super((Frame)null, "Title", true);
		database = db;
		area = previousArea;
		this.mode = mode;
		if(mode == AREAMODE)
		{
			setTitle("AreaTitle");
			this.helpBtn.setDefaultURL(RalnetiaUtilities.getContextHelpResources(), "AreaMemberSelectDialog");
		}
		else
		{
			setTitle("MapTitle");
			this.helpBtn.setDefaultURL(RalnetiaUtilities.getContextHelpResources(), "GlobalMemberSelectDialog");
		}

    	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.getRootPane().setDefaultButton(okBtn);

		JPanel c = new JPanel();
		c.setLayout(new BoxLayout(c,BoxLayout.X_AXIS));
		c.add(getDimPanel());
		if(mode == AREAMODE)
		{
			c.add(getAddPanel());
			c.add(getRulePanel());
		}
		// The padding border is set only when the content pane really is a JPanel.
		if(this.getContentPane() instanceof JPanel)
			((JPanel)this.getContentPane()).setBorder(new EmptyBorder(2, 6, 2, 6));
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(c,BorderLayout.CENTER);
        this.getContentPane().add(buttons,BorderLayout.SOUTH);

		fillAliases();
		populateTree();
		enableAddButton();
		enablePropButton();
		addArea();
		enablePreview();
		// rbMember is selected at this point, so suppression starts disabled.
		chkSupress.setEnabled(rbGeneration.isSelected() || rbLevel.isSelected());

		this.getRootPane().setDefaultButton(okBtn);
		okBtn.focusListenerFor(new Component[]{dimTree,rbMember,rbGeneration,rbLevel,rbBTime,chkUseAlias,chkSupress,dimTree,ruleList});
	}

	/**
	 * Keeps the dialog open with an error message when there is nothing to return: in MAPMODE no
	 * selectable DimTreeNode is selected, and in AREAMODE the rule list is empty.
	 */
	public void handleOk()
	{
		if(mode == MAPMODE)
		{
			DefaultMutableTreeNode node = dimTree.getSelectedNode();
			if(node == null || !(node instanceof DimTreeNode) || !((DimTreeNode)node).isSelectable())
			{
				StandardMessages.showErrorMessage(this.getString("Title"),this.getString("SelectNode"));
				return;
			}
		}
		else if(ruleList.getModel().getSize() < 1)
		{
			StandardMessages.showErrorMessage(this.getString("Title"),this.getString("EmptyRuleList"));
			return;
		}
		super.handleOk();
	}

	public String getRuleList()
	{
		if(mode == MAPMODE)
		{
			DefaultMutableTreeNode node = dimTree.getSelectedNode();
			if(node == null || !(node instanceof DimTreeNode) || !((DimTreeNode)node).isSelectable())
				return null;
			return ((DimTreeNode)node).getText();
		}
		else
		{
			StringBuffer buf = new StringBuffer();
			if(ruleList.getModel().getSize() < 1)
				return "";
			DefaultListModel model = (DefaultListModel) ruleList.getModel();
			int n = model.getSize();
			for(int i=0; i<n;i++)
			{
				if(i != 0)
					buf.append(",");
				buf.append(model.get(i).toString());
	 		}
	 		return buf.toString();
 		}
 	}

	/**
	 * Looks the id up in the dialog's resources.
	 */
	private String getString(String sId)
	{
		return ResourceUtilities.getStringSafely(resources, sId);
	}

	// When Arealist is BlockSelect String
	public static String showSelectionDialog(Database db, int mode)
	{
		return showSelectionDialog(db,"",mode);
	}

	/**
	 * The window is 650 wide in AREAMODE and 300 in MAPMODE, and 500 high. The rule text is
	 * returned only when doModal reports true; otherwise the result is null.
	 */
	public static String showSelectionDialog(Database db, String block, int mode)
	{
		MemberSelectDialog rc = new MemberSelectDialog(db,block,mode);
		rc.setSize(mode == AREAMODE?650:300, 500);
		if(rc.doModal())
		{
			String result = rc.getRuleList();
			rc = null;
			return result;
		}
		rc = null;
		return null;
	}

	/**
	 * Wraps one component in a left-aligned flow row.
	 */
	JPanel getFlowCompPanel(JComponent c)
	{
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT,5,0));
		p.add(c);
		return p;
	}

	/**
	 * getDimTree must run before setLabelFor, because it assigns the dimTree field that the label
	 * points at.
	 */
	JPanel getDimPanel()
	{
		JPanel p = new JPanel();
		JLabel title = new JLabel("DimMembers");
		title.setForeground(Color.blue);
		p.setLayout(new BorderLayout());
		p.add(getFlowCompPanel(title), BorderLayout.NORTH);
		p.add(getDimTree(), BorderLayout.CENTER);
		title.setLabelFor(this.dimTree);
		LocalizeUtils.localizeComponents(this.resources, new Component[]{this.btnFind, this.btnProp, title});
		btnFind.addActionListener(findAction);
		btnProp.addActionListener(propAction);

		JPanel panel = new JPanel(new GridLayout(1,2));
	 	JPanel leftPanel = new FlowPanel(btnFind,FlowLayout.LEFT);
	 	JPanel rightPanel = new FlowPanel(btnProp,FlowLayout.RIGHT);
	 	panel.add(leftPanel);
	 	panel.add(rightPanel);

	 	JPanel centerPanel = new JPanel(new BorderLayout());
	 	centerPanel.add(panel, BorderLayout.NORTH);
	 	JPanel viewPanel = new FlowPanel(getViewPanel(), FlowLayout.LEFT);
	 	centerPanel.add(viewPanel, BorderLayout.CENTER);
		p.add(centerPanel, BorderLayout.SOUTH);

		return p;
	}

	/**
	 * The root label node's user object is the database, which fillMemberAlias relies on for
	 * top-level nodes. Only AREAMODE allows several selected nodes and updates the Add and
	 * properties buttons on each selection change.
	 */
	JComponent getDimTree()
	{
		dbLabelNode = new PTreeLabelNode(this.database, true,
				this.database.getFullName());
		dimTree = new PTree(dbLabelNode,true);
		dimTree.setEditable(false);
		dimTree.setShowsRootHandles(true);
		dimTree.setSelectable(true);
		DefaultTreeSelectionModel selectionModel = (DefaultTreeSelectionModel)dimTree.getSelectionModel();
		if(mode == MAPMODE)
			selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		else
		{
			selectionModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
			dimTree.addTreeSelectionListener(new TreeSelectionListener()
			{
				public void valueChanged(TreeSelectionEvent e)
				{
					enableAddButton();
					enablePropButton();
				}
			});
		}
		return new JScrollPane(dimTree);
	}

	/**
	 * rbMember is selected before the listeners are added, so this does not fill the tree; the
	 * constructor does that. Outside AREAMODE the generation and level views are disabled and the
	 * alias controls are placed here instead of in the output options.
	 */
	JPanel getViewPanel()
	{
		JPanel p = new JPanel(new GridLayout(4,1,15,0));
		TitledBorder titleBorder = new TitledBorder(getString("ViewMethod"));
		titleBorder.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		p.setBorder(titleBorder);
		LocalizeUtils.localizeWindow(this.resources, this, new Component[]{this.rbMember, this.rbGeneration, this.rbLevel, this.rbBTime});
		viewGroup.add(rbMember);
		viewGroup.add(rbGeneration);
		viewGroup.add(rbLevel);
		viewGroup.add(rbBTime);
		viewGroup.setSelected(rbMember.getModel(),true);
		addRadioListeners();
		p.add(new SimplePanel(rbMember));
		p.add(new SimplePanel(rbGeneration));
		p.add(new SimplePanel(rbLevel));
		p.add(new SimplePanel(rbBTime));

		if(mode != AREAMODE)
		{
			rbGeneration.setEnabled(false);
			rbLevel.setEnabled(false);
			JPanel p1 = new JPanel(new BorderLayout(1,5));
			p1.add(p,BorderLayout.NORTH);
			p1.add(getAliasPanel(),BorderLayout.SOUTH);
			return p1;
		}

		return p;
	}

	/**
	 * The ButtonGroup fires DESELECTED on the old button and SELECTED on the new one, and each
	 * listener acts only on SELECTED, so the tree is rebuilt once per switch. Only rbMember's
	 * listener also reacts to deselection, keeping find and properties enabled in the member view
	 * only.
	 */
	void addRadioListeners()
	{
		rbMember.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				boolean b = (e.getStateChange() == ItemEvent.SELECTED);
				btnFind.setEnabled(b);
				btnProp.setEnabled(b);
				if(b)
				{
					chkSupress.setEnabled(false);
					populateTree();
				}
			}
		});

		rbGeneration.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				boolean b = (e.getStateChange() == ItemEvent.SELECTED);
				if(b)
				{
					chkSupress.setEnabled(true);
					populateTree();
				}
			}
		});

		rbLevel.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				boolean b = (e.getStateChange() == ItemEvent.SELECTED);
				if(b)
				{
					chkSupress.setEnabled(true);
					populateTree();
				}
			}
		});

		rbBTime.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				boolean b = (e.getStateChange() == ItemEvent.SELECTED);
				if(b)
				{
					chkSupress.setEnabled(false);
					populateTree();
				}
			}
		});
	}

	/**
	 * A combo change rebuilds the tree only while aliases are used in the member view. Toggling
	 * the box enables the combo and rebuilds the member view, since captions change.
	 */
	JPanel getAliasPanel()
	{
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT,0,5));
		LocalizeUtils.localizeWindow(this.resources, this, new Component[]{this.chkUseAlias});
		chkUseAlias.setBorderPaintedFlat(true);
		p.setBorder(new EmptyBorder(2, 6, 2, 6));
		p.add(chkUseAlias);
		p.add(comboAlias);

		comboAlias.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(chkUseAlias.isSelected() && rbMember.isSelected())
					populateTree();
			}
		});

		chkUseAlias.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				boolean b = (e.getStateChange() == ItemEvent.SELECTED);
				comboAlias.setEnabled(b);
				if(rbMember.isSelected())
					populateTree();
			}
		});

		return p;
	}

	/**
	 * In AREAMODE the alias controls live here, above the suppression box.
	 */
	JPanel getOutputOptionPanel()
	{
		JPanel p = new JPanel(new GridLayout(2,1));
		TitledBorder titleBorder = new TitledBorder(getString("OutputOptions"));
		titleBorder.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		p.setBorder(titleBorder);
		LocalizeUtils.localizeWindow(this.resources, this, new Component[]{this.chkSupress});
		chkSupress.setBorderPaintedFlat(true);
		chkSupress.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				boolean b = (e.getStateChange() == ItemEvent.SELECTED);
			}
		});
		p.add(getAliasPanel());
		p.add(getFlowCompPanel(chkSupress));
		return p;
	}

	void addButtonListeners()
	{
		LocalizeUtils.localizeWindow(this.resources, this, new Component[]{this.btnUp, this.btnDn, this.btnRemove, this.btnRemoveAll});
		btnUp.addActionListener(upAction);
		btnDn.addActionListener(downAction);
		btnRemove.addActionListener(removeAction);
		btnRemoveAll.addActionListener(removeAllAction);
	}

	/**
	 * The vertical struts push Add and Preview down toward the middle of the column.
	 */
	JPanel getAddPanel()
	{
		JPanel p1 = new JPanel(new FlowLayout(FlowLayout.CENTER,5,5));
		JPanel p2 = new JPanel(new FlowLayout(FlowLayout.CENTER,5,5));
		JPanel p = new JPanel();
		LocalizeUtils.localizeWindow(this.resources, this, new Component[]{this.btnAdd, this.btnPreview});
		btnAdd.addActionListener(addAction);
		btnPreview.addActionListener(previewAction);
		p1.add(btnAdd);
		p2.add(btnPreview);
		p.setLayout(new BoxLayout(p,BoxLayout.Y_AXIS));
		p.add(Box.createVerticalStrut(35));
		p.add(p1);
		p.add(Box.createVerticalStrut(35));
		p.add(p2);
		return p;
	}

	/**
	 * Builds the rule list with its title, the move and remove buttons, and the output options. A
	 * right mouse press on the list opens its popup.
	 */
	JPanel getRulePanel()
	{
		JPanel p = new JPanel(new BorderLayout());
		JLabel title = new JLabel("Rules");
		title.setForeground(Color.blue);
		LocalizeUtils.localizeComponent(this.resources, title);
		addButtonListeners();
		p.setBorder(new EmptyBorder(2, 6, 2, 6));
		p.add(getFlowCompPanel(title), BorderLayout.NORTH);
		p.add(new JScrollPane(ruleList), BorderLayout.CENTER);
		title.setLabelFor(this.ruleList);
		JPanel p2 = new JPanel(new BorderLayout());
		p2.setBorder(new EmptyBorder(2, 6, 2, 6));
		p2.add(getRuleBtnPanel(), BorderLayout.NORTH);
		p2.add(getOutputOptionPanel(), BorderLayout.SOUTH);
		p.add(p2, BorderLayout.SOUTH);

		ruleList.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				if(SwingUtilities.isRightMouseButton(e))
				{
					onRuleListRightClick(e.getX(),e.getY());
					return;
				}
			}
		});
		return p;
	}

	/**
	 * No popup appears on an empty list. Up and Down need a selection and at least two rules,
	 * Remove needs a selection, and Remove All stays enabled. The items are found by position, so
	 * the order they are added in must match these indexes.
	 */
	void onRuleListRightClick(int x, int y)
	{
		int n = ruleList.getModel().getSize();
		if(n < 1)
			return;
		boolean bsel = ruleList.getSelectedIndex() >= 0;
		if(rulePopmenu == null)
		{
			JMenuItem placeHolder1 = new JMenuItem("Up");
			JMenuItem placeHolder2 = new JMenuItem("Down");
			JMenuItem placeHolder3 = new JMenuItem("Remove");
			JMenuItem placeHolder4 = new JMenuItem("RemoveAll");
			placeHolder1.addActionListener(upAction);
			placeHolder2.addActionListener(downAction);
			placeHolder3.addActionListener(removeAction);
			placeHolder4.addActionListener(removeAllAction);
			LocalizeUtils.localizeMenu(this.resources, new Component[]{placeHolder1,placeHolder2,placeHolder3,placeHolder4});
			rulePopmenu = new JPopupMenu();
			rulePopmenu.add(placeHolder1);
			rulePopmenu.add(placeHolder2);
			rulePopmenu.add(placeHolder3);
			rulePopmenu.add(placeHolder4);
		}
		((JMenuItem)rulePopmenu.getComponent(0)).setEnabled(bsel && n > 1);
		((JMenuItem)rulePopmenu.getComponent(1)).setEnabled(bsel && n > 1);
		((JMenuItem)rulePopmenu.getComponent(2)).setEnabled(bsel);


		rulePopmenu.show(ruleList,x,y);
	}

	JPanel getRuleBtnPanel()
	{
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
		JPanel p1 = new JPanel(new BorderLayout());
		JPanel p2 = new JPanel(new BorderLayout());

		p1.add(new SimplePanel(btnUp),BorderLayout.NORTH);
		p1.add(new SimplePanel(btnDn),BorderLayout.SOUTH);

		p2.add(new SimplePanel(btnRemove),BorderLayout.NORTH);
		p2.add(new SimplePanel(btnRemoveAll),BorderLayout.SOUTH);

		p.add(p1);
		p.add(p2);
		p.setBorder(new EmptyBorder(2, 6, 2, 6));
		return p;
	}

	/**
	 * The generation and level views share fillGenerations for the top-level dimensions; they
	 * differ only when a dimension is expanded (addGenerations or addLevels).
	 */
	void populateTree()
	{
		if(rbMember.isSelected())
			fillDimensions();
		else if(rbGeneration.isSelected())
			fillGenerations();
		else if(rbLevel.isSelected())
			fillGenerations();
		else if(rbBTime.isSelected())
			fillDTSMembers();
		enableAddButton();
		enablePropButton();
 	}

	/**
	 * Removes the first child again and again, re-reading the count each pass until none are left.
	 * Removal goes through the model so the tree view is notified, and any exception from a
	 * removal is ignored.
	 */
	public void clearTree()
	{
		int n = dbLabelNode.getChildCount();
		DefaultTreeModel treeModel = (DefaultTreeModel)dimTree.getModel();
		for(int i=0; i < n; n = dbLabelNode.getChildCount())
		{
			try
			{
				treeModel.removeNodeFromParent((DefaultMutableTreeNode)dbLabelNode.getChildAt(0));
			}
			catch(Exception ex)
			{
			}
		}
		treeModel.nodeChanged(dbLabelNode);
	}

	String getAliasTable()
	{
		String aliasTable = null;
		if(chkUseAlias.isEnabled() && chkUseAlias.isSelected())
		{
			aliasTable = (String)comboAlias.getSelectedItem();
		}
		return aliasTable;
	}

	/**
	 * Dimensions are fetched before the tree is cleared, and an empty result leaves the tree
	 * empty. In this view dimension nodes are selectable.
	 */
	void fillDimensions()
	{
		List list = null;
		String aliasTable = getAliasTable();
		list = getDimensions(database,aliasTable);
		clearTree();
		if(list.isEmpty())
			return;
		this.fillMemberAlias(dbLabelNode,list,true,false);
		dimTree.expandNode(dbLabelNode);
	}

	/**
	 * Dimension nodes are not selectable here; only the generation or level entries added on
	 * expansion can become rules.
	 */
	void fillGenerations()
	{
		List list = null;
		list = OutlineUtilities.getDimensions(database);
		clearTree();
		if(list.isEmpty())
			return;
		this.fillMemberAlias(dbLabelNode,list,false,false);
		dimTree.expandNode(dbLabelNode);
	}

	/**
	 * Dimensions are listed with the alias table "Default", and only those whose parsed third
	 * field equals "Time", ignoring case, get a node. Each such node gets one child per
	 * time-series member, and neither is selectable. Expanding a time-series node X calls addDTS,
	 * whose entry Y becomes the selectable rule "X(Y)".
	 */
	void fillDTSMembers()
	{
		List dims = getDimensions(database,"Default");
		List list = getDTSMembers(database);
		clearTree();
		if(dims.isEmpty() || list.isEmpty())
			return;
		for(Object dim : dims)
		{
			String data[] = getProperty(dim.toString());
			if(data[2].length() <= 0 || !data[2].equalsIgnoreCase("Time"))
				continue;
			String sDimName = data[0];
			DimTreeNode dimNode = new DimTreeNode(this,database, sDimName, sDimName, true, sDimName);
			dimNode.setSelectable(false);
			dimTree.addNode(dbLabelNode,dimNode,true);
			for(Object dtsMember : list)
			{
				String sDTSName = dtsMember.toString();
				DimTreeNode dtsNode = new DimTreeNode(this,database, sDimName, sDTSName, true, sDTSName);
				dtsNode.setSelectable(false);
				dimTree.addNode(dimNode,dtsNode,true);
			}
		}
		dimTree.expandNode(dbLabelNode);
	}

	/**
	 * DefaultComboBoxModel selects the first element added to it, so the first alias table is
	 * chosen by default.
	 */
	void fillAliases()
	{
	    String[] choices = OutlineUtilities.getOutlineProperties(database).getAliasTables();
	    DefaultComboBoxModel comboModel = (DefaultComboBoxModel)comboAlias.getModel();
	    for (int i = 0; i < choices.length; i++)
	    	comboModel.addElement(choices[i]);
	}

	// Splits a quoted entry of the form "name" "alias" ... "property" into name, alias and property
	String[] getProperty(String str)
	{
		// Missing parts stay as empty strings. The character right after the name's closing quote
		// is skipped, the alias runs to the next quote, and the property is what follows the next
		// quote, minus the last character. Example: "\"Year\"\"Cal\" \"Time\"" yields Year, Cal
		// and Time. Input that does not start with a quote becomes the name alone.
		String data[] = {"", "", ""};
		if(str.startsWith("\""))
		{
			int index;
			String middle;
			String left = str.substring(1);
			index = left.indexOf((char)34);
			data[0] = left.substring(0,index);
			middle = left.substring(index+1);
			if(middle.length() < 1)
				return data;
			middle = middle.substring(1);
			index = middle.indexOf((char)34);
			if(index < 0)
				return data;
			data[1] = middle.substring(0,index);
			middle = middle.substring(index+1);
			if(middle.length() < 1)
				return data;
			index = middle.indexOf((char)34);
			if(index < 0)
				return data;
			middle = middle.substring(index+1);
			if(middle.length() < 2)
				return data;
			data[2] = middle.substring(0,middle.length()-1);
		}
		else
		{
			data[0] = str;
		}
		return data;
	}

	/**
	 * Children of a DimTreeNode inherit its dimension name; top-level entries use their own name
	 * as the dimension. The caption is the alias, or the name when there is no alias. With
	 * bInterChildren the function entries are inserted under the parent once, before the first
	 * member; this happens only if the list is not empty. Every node built here may have children.
	 */
	void fillMemberAlias(DefaultMutableTreeNode parentNode, List list, boolean bSelectable, boolean bInterChildren)
	{
		Database _db = (Database) parentNode.getUserObject();

		for(Object entry : list)
		{
			String sDimName;
            String data[] = getProperty( entry.toString() + "" );
            if(parentNode instanceof DimTreeNode)
				sDimName = ((DimTreeNode)parentNode).dimName;
			else
				sDimName = data[0];
			if(data[1].length() < 1)
				data[1] = data[0];
			DimTreeNode node = new DimTreeNode(this,_db,sDimName,data[0],true,data[1]);
			if(data[2].length() > 0 && data[2].equalsIgnoreCase("Time"))
				node.setTime(true);
			node.setSelectable(bSelectable);
			if (bInterChildren)
			{
				addMemberNodes((DimTreeNode) parentNode);
				bInterChildren = false;
			}
			dimTree.addNode(parentNode,node,true);
		}
	}

	/**
	 * Each command names the server, application and database; the alias table is added only when
	 * one is in use.
	 */
	List getChildren(Database db, String dim, String mbr, String sAlias)
	{
		Properties cmdprops = new Properties();

		cmdprops.setProperty("servername", db.getApplication().getServer().getName());
		cmdprops.setProperty("appname", db.getApplication().getName());
		cmdprops.setProperty("dbname", db.getName());

		cmdprops.setProperty("DimensionName", dim);
		cmdprops.setProperty("MemberName", mbr);

		if(sAlias != null)
			cmdprops.setProperty("AliasTable", sAlias);

		return getResultList(db,"OutlineViewGetChildrenAlias",cmdprops);
	}

	List getDimensions(Database db, String aliasTable)
	{
		Properties cmdprops = new Properties();

		cmdprops.setProperty("servername", db.getApplication().getServer().getName());
		cmdprops.setProperty("appname", db.getApplication().getName());
		cmdprops.setProperty("dbname", db.getName());
		if(aliasTable != null)
			cmdprops.setProperty("AliasTable", aliasTable);
		List dims = getResultList(db, "OutlineViewGetDimensionsAlias", cmdprops);
		return dims;
	}

	List getGenerations(Database db, String dim)
	{
		Properties cmdprops = new Properties();

		cmdprops.setProperty("servername", db.getApplication().getServer().getName());
		cmdprops.setProperty("appname", db.getApplication().getName());
		cmdprops.setProperty("dbname", db.getName());
		cmdprops.setProperty("DimensionName", dim);

		return getResultList(db,"OutlineViewGetGenerations0",cmdprops);
	}

	List getLevels(Database db, String dim)
	{
		Properties cmdprops = new Properties();

		cmdprops.setProperty("servername", db.getApplication().getServer().getName());
		cmdprops.setProperty("appname", db.getApplication().getName());
		cmdprops.setProperty("dbname", db.getName());
		cmdprops.setProperty("DimensionName", dim);

		return getResultList(db,"OutlineViewGetLevels0",cmdprops);
	}

	List getDTSMembers(Database db)
	{
		Properties cmdprops = new Properties();

		cmdprops.setProperty("servername", db.getApplication().getServer().getName());
		cmdprops.setProperty("appname", db.getApplication().getName());
		cmdprops.setProperty("dbname", db.getName());

		return getResultList(db,"OutlineViewGetDTSMembers",cmdprops);
	}

	List getDTS(Database db, String dim)
	{
		Properties cmdprops = new Properties();

		cmdprops.setProperty("servername", db.getApplication().getServer().getName());
		cmdprops.setProperty("appname", db.getApplication().getName());
		cmdprops.setProperty("dbname", db.getName());
		cmdprops.setProperty("DimensionName", dim);

		return getResultList(db,"OutlineViewGetLatestDTSNames",cmdprops);
	}

	/**
	 * Sends the command, parses the XML reply and returns its names only when the first message
	 * has status 0. Otherwise, and after any exception (reported to standard error), it returns
	 * the empty list made at the start, and the wait cursor is reset in every case.
	 */
	static List getResultList(Database db, String cmd, Properties cmdprops)
	{
		WaitCursor cursor = new WaitCursor();
		String resultString = "";
		List result_list = new ArrayList();
		try
		{
			resultString = EssCommandManager.sendCommandGetString(cmd, cmdprops);
			RalnetiaNameList msgList = new RalnetiaNameList();
			msgList.importXml(resultString);
			//get the messages (if any) from the outline
			java.util.ArrayList msgs = (java.util.ArrayList) msgList.getMsgList();
			// names are only taken when the first message reports success
			if (msgs != null && msgs.size() != 0 && ((RalnetiaMessage)msgs.get(0)).getStatus() == 0)
				result_list = msgList.getNameList();
		}
		catch (Exception ee)
		{
			System.err.println("Unable to import XML " + ee.getMessage());
			ee.printStackTrace();
		}
		cursor.reset();
		return result_list;
	}

	/**
	 * Returns the first result as text, or "" when none came back.
	 */
	public static String getCellCount(Database db, String member)
	{
		WaitCursor cursor = new WaitCursor();
		Properties cmdprops = new Properties();
		cmdprops.setProperty("servername", db.getApplication().getServer().getName());
		cmdprops.setProperty("appname", db.getApplication().getName());
		cmdprops.setProperty("dbname", db.getName());
		cmdprops.setProperty("CellReference", member);
		List list = getResultList(db,"OutlineViewGetCellCount",cmdprops);
		if(list != null && list.size() > 0)
		{
			cursor.reset();
			return list.get(0).toString();
		}
		cursor.reset();
		return "";
	}

	/**
	 * Loads children only once per node. populateTree discards nodes built under an earlier view,
	 * so the view checked here is the one the node was built for.
	 */
	void expandNode(DimTreeNode node)
	{
		if(node.getChildCount() > 0)
			return;
		if(rbMember.isSelected())
			addMemberNames(node);
		else if(rbGeneration.isSelected())
			addGenerations(node);
		else if(rbLevel.isSelected())
			addLevels(node);
		else if(rbBTime.isSelected())
			addDTS(node);
	}

	/**
	 * Passes true so that the function entries come before the member's children.
	 */
	void addMemberNames(DimTreeNode node)
	{
		List children = null;
		String aliasTable = getAliasTable();
		children = getChildren((Database) node.getUserObject(), node.dimName, node.mbrName, aliasTable);
		fillMemberAlias(node,children,true,true);
	}

	void addMemberNodes(DimTreeNode node)
	{
		Database _db = (Database) node.getUserObject();
		if(mode != MAPMODE)
		{
			String sCaption = this.getString("AllChildren");
			DimTreeNode ndFun = new DimTreeNode(this,_db,node.dimName, node.getCaption(), false, sCaption);
			ndFun.setText("@CHILDREN(\""+node.getCaption()+"\")");
			ndFun.setPreviewText("<Link( <CHILD(\""+node.getCaption()+"\"))");
			ndFun.setShowProperties(false);
			dimTree.addNode(node,ndFun,true);

			sCaption = this.getString("AllChildrenMember");
			ndFun = new DimTreeNode(this,_db,node.dimName, node.getCaption(), false, sCaption);
			ndFun.setText("@ICHILDREN(\""+node.getCaption()+"\")");
			ndFun.setPreviewText("<Link( <ICHILD(\""+node.getCaption()+"\"))");
			ndFun.setShowProperties(false);
			dimTree.addNode(node,ndFun,true);

			sCaption = this.getString("AllDescentdants");
			ndFun = new DimTreeNode(this,_db,node.dimName, node.getCaption(), false, sCaption);
			ndFun.setText("@DESCENDANTS(\""+node.getCaption()+"\")");
			ndFun.setPreviewText("<Link( <DESC(\""+node.getCaption()+"\"))");
			ndFun.setShowProperties(false);
			dimTree.addNode(node,ndFun,true);

			sCaption = this.getString("AllDescentdantsMember");
			ndFun = new DimTreeNode(this,_db,node.dimName, node.getCaption(), false, sCaption);
			ndFun.setText("@IDESCENDANTS(\""+node.getCaption()+"\")");
			ndFun.setPreviewText("<Link( <IDESC(\""+node.getCaption()+"\"))");
			ndFun.setShowProperties(false);
			dimTree.addNode(node,ndFun,true);
		}
	}

	void addGenerations(DimTreeNode node)
	{
		Database _db = (Database) node.getUserObject();
		List list = getGenerations(_db, node.dimName);
		for(Object generation : list)
		{
			String sCaption = generation.toString();
			DimTreeNode ndGen = new DimTreeNode(this,_db,node.dimName, sCaption, false, sCaption);
			ndGen.setText("@GENMBRS(\""+node.dimName+"\",\""+sCaption+"\")");
			dimTree.addNode(node,ndGen,true);
		}
	}

	void addLevels(DimTreeNode node)
	{
		Database _db = (Database) node.getUserObject();
		List list = getLevels(_db, node.dimName);
		for(Object level : list)
		{
			String sCaption = level.toString();
			DimTreeNode ndGen = new DimTreeNode(this,_db,node.dimName, sCaption, false, sCaption);
			ndGen.setText("@LEVMBRS(\""+node.dimName+"\",\""+sCaption+"\")");
			dimTree.addNode(node,ndGen,true);
		}
	}

	/**
	 * The rule joins the time-series node's member name with the entry in parentheses.
	 */
	void addDTS(DimTreeNode node)
	{
		Database _db = (Database) node.getUserObject();
		List list = getDTS(_db, node.dimName);
		for(Object dts : list)
		{
			String sCaption = dts.toString();
			DimTreeNode ndGen = new DimTreeNode(this,_db,node.dimName, sCaption, false, sCaption);
			ndGen.setText(node.mbrName+"("+sCaption+")");
			dimTree.addNode(node,ndGen,true);
		}
	}

	/**
	 * Appends each selected selectable node in selection-path order, with no duplicate check.
	 * Nodes that are not selectable, such as dimensions in the generation view, are skipped.
	 */
	void addRuleItem()
	{
		TreePath[] paths = dimTree.getSelectionPaths();
		if(paths == null)
			return;
		for(int i=0; i < paths.length; i++)
		{
			Object pathObj = paths[i].getLastPathComponent();
			int type = 0;
			if(pathObj != null && pathObj instanceof DimTreeNode)
			{
				DimTreeNode node = (DimTreeNode)pathObj;
				if(node.isSelectable())
				{
					if(rbBTime.isSelected())
						type = TIMESERIES;
					else if(rbGeneration.isSelected())
						type = GENERATION;
					else if(rbLevel.isSelected())
						type = LEVEL;
					else
					{
						type = MEMBER;
						String text = node.getText().toUpperCase();
						if(text.startsWith("@"))
							type = HIER;
					}
					((DefaultListModel)ruleList.getModel()).addElement(new RuleNode(node));
 				}
			}
		}
		enablePreview();
	}

	/**
	 * Enabled as soon as any selected node is a selectable DimTreeNode.
	 */
	void enableAddButton()
	{
		TreePath[] paths = dimTree.getSelectionPaths();
		if(paths != null)
		{
			for(int i=0; i < paths.length; i++)
			{
				Object pathObj = paths[i].getLastPathComponent();

				if(pathObj != null && pathObj instanceof DimTreeNode)
				{
					if(((DimTreeNode)pathObj).isSelectable())
					{
						btnAdd.setEnabled(true);
						return;
					}
				}
			}
		}
		btnAdd.setEnabled(false);
	}

	/**
	 * Enabled only for exactly one selected node that is selectable and allows properties, which
	 * excludes the function entries.
	 */
	void enablePropButton()
	{
		boolean b = false;
		TreePath[] paths = dimTree.getSelectionPaths();
		if(paths != null && paths.length == 1)
		{
			Object pathObj = paths[0].getLastPathComponent();

			if(pathObj != null && pathObj instanceof DimTreeNode)
			{
				if(((DimTreeNode)pathObj).isSelectable())
					b = ((DimTreeNode)pathObj).canShowProperties();
			}
		}
		btnProp.setEnabled(b);
	}

	/**
	 * Swaps the selected entry with the one above. Example: [A,B,C] with C selected gives ind 1;
	 * removing twice leaves [A], inserting B then C at 1 gives [A,C,B], and index 1 is selected.
	 */
	void moveUp()
	{
		int ind = ruleList.getSelectedIndex();
		DefaultListModel listModel = (DefaultListModel) ruleList.getModel();
		Object upper;
		Object lower;
		if(ind > 0)
		{
			ind--;
			upper = listModel.remove(ind);
			lower = listModel.remove(ind);
			listModel.insertElementAt(upper,ind);
			listModel.insertElementAt(lower,ind);
			ruleList.setSelectedIndex(ind);
		}
	}

	/**
	 * Swaps the selected entry with the one below. Example: [A,B,C] with A selected leaves [C]
	 * after two removals, becomes [B,A,C] after the inserts, and A stays selected at index 1.
	 */
	void moveDown()
	{
		int ind = ruleList.getSelectedIndex();
		DefaultListModel listModel = (DefaultListModel) ruleList.getModel();
		Object upper;
		Object lower;

		if(ind >= 0 && ind < listModel.getSize()-1)
		{
			upper = listModel.remove(ind);
			lower = listModel.remove(ind);
			listModel.insertElementAt(upper,ind);
			listModel.insertElementAt(lower,ind);
			ruleList.setSelectedIndex(ind + 1);
		}
	}

	/**
	 * After a removal the selection stays at the same index, or moves to the new last entry when
	 * the end was removed.
	 */
	void removeRule()
	{
		int ind = ruleList.getSelectedIndex();
		DefaultListModel listModel = (DefaultListModel) ruleList.getModel();
		if(ind >= 0)
		{
			listModel.remove(ind);
			if(listModel.getSize() > 0)
			{
				ind = Math.min(listModel.getSize()-1,ind);
				ruleList.setSelectedIndex(ind);
			}
		}
		enablePreview();
	}

	void removeAllRules()
	{
		((DefaultListModel) ruleList.getModel()).removeAllElements();
		enablePreview();
	}

	/**
	 * Text that getTreeNode recognises becomes a RuleNode; other non-empty text is kept as a plain
	 * string. Bad indexes or other exceptions add nothing.
	 */
	void addArea(String str, int start, int end)
	{
		try
		{
			DefaultListModel modal = (DefaultListModel) ruleList.getModel();
			String text = str.substring(start, end).trim();

			DimTreeNode dimnode = getTreeNode(text);
			if(dimnode!=null)
			{
				modal.addElement(new RuleNode(dimnode));
			}
			else if(text.length() > 0)
			{
				modal.addElement(text);
 			}
 		}
		catch(Exception ex){}
 	}

	/**
	 * Splits the previous area into rule entries by token type. An opening parenthesis starts a
	 * group that is consumed up to its matching close, counting nesting, and the text from start
	 * through the group (for example a function name and its arguments) becomes one entry. A
	 * quoted token first flushes any pending bare tokens, then becomes its own entry. A comma
	 * flushes pending bare text. Whatever remains is flushed at the end, and empty pieces are
	 * dropped.
	 */
	void addArea()
	{
		DefaultListModel modal = (DefaultListModel) ruleList.getModel();
		String str = area.trim();
		if(str.startsWith(areaStart) && str.endsWith(areaEnd))
		{
			str = str.substring(areaStart.length());
			str = str.substring(0,str.length()-areaEnd.length());
		}
		else if(str.startsWith(areaStart1) && str.endsWith(areaEnd1))
		{
			str = str.substring(areaStart1.length());
			str = str.substring(0,str.length()-areaEnd1.length());
		}
		EditToken token = new EditToken(str);
		String sMbr;
		int start = 0;
		int left = 1;
		boolean bstart = false;
		while((sMbr = token.getToken()) != null)
		{
			if(sMbr.charAt(0) == '(')
			{
				left = 1;
				while ( (sMbr = token.getToken()) != null)
				{
					if(sMbr.charAt(0) == ')' )
    				{
    					left--;
						if(left == 0)
							break;
  					}
					if(sMbr.charAt(0) == '(')
						left++;
				}
				addArea(str,start,token.getCurIndex());
				start = token.getCurIndex();
				bstart = false;
				continue;
			}
			else if(sMbr.charAt(0) == '"')
			{
				if(bstart)
				{
					addArea(str,start,token.getTokenStart());
					start=token.getTokenStart();
				}
				addArea(str,start,token.getCurIndex());
				start = token.getCurIndex();
				bstart = false;
			}
			else if(sMbr.charAt(0) == ',')
			{
			   	if(bstart)
			   		addArea(str,start,token.getTokenStart());
			   	start = token.getCurIndex();
				bstart = false;
			}
			else
				bstart = true;
		}
		addArea(str,start,str.length());
	}

	/**
	 * No menu appears in MAPMODE or when no selected node is selectable. The menu's add item adds
	 * every selected node.
	 */
	void handleDimTreeRightClick(int x, int y)
	{
		if(mode == MAPMODE)
			return;
		TreePath[] paths = dimTree.getSelectionPaths();
		if(paths == null)
			return;
		for(int i=0; i < paths.length; i++)
		{
			Object pathObj = paths[i].getLastPathComponent();

			if(pathObj != null && pathObj instanceof DimTreeNode)
			{
				if(((DimTreeNode)pathObj).isSelectable())
				{
					if(addPopmenu == null)
					{
						JMenuItem placeHolder = new JMenuItem("add");
						placeHolder.addActionListener(addAction);
						LocalizeUtils.localizeMenu(this.resources, new Component[]{placeHolder});
						addPopmenu = new JPopupMenu();
						addPopmenu.add(placeHolder);
					}
					addPopmenu.show(dimTree,x,y);
					return;
				}
			}
		}
	}

	/**
	 * Returns one string per list entry, in list order: a RuleNode gives its node's preview text,
	 * and a plain string is used as it is.
	 */
	String[] getPreviewText()
	{
		DefaultListModel model = (DefaultListModel) ruleList.getModel();
		String[] previewText = new String[model.getSize()];
		Enumeration enums = model.elements();
		Object item = null;
		int i = -1;
		while(enums.hasMoreElements())
		{
			item = enums.nextElement();
			if(item instanceof RuleNode)
			{
				i++;
				previewText[i] = ((RuleNode)item).dimNode.getPreviewText();
			}
			else
			{
				i++;
				previewText[i] = item.toString();
			}
		}
		return previewText;
	}

	void enablePreview()
	{
		btnPreview.setEnabled(ruleList.getModel().getSize() > 0);
	}

	DimTreeNode getTreeNode(String str)
	{
		EditToken token = new EditToken(str);
		String tokenStr = null;
		Vector v = new Vector();
		DimTreeNode dimnode = null;

		while((tokenStr = token.getToken()) != null)
			v.add(tokenStr);

		Object[] strs = v.toArray();
		try
		{
			String sMember = removeQuoteString(strs[2].toString());

			if(strs[0].toString().equalsIgnoreCase("@CHILDREN"))
			{
				dimnode = new DimTreeNode(this,database, sMember, sMember, false, sMember);
				dimnode.setText("@CHILDREN(\""+sMember+"\")");
				dimnode.setPreviewText("<Link( <CHILD(\""+sMember+"\"))");
			}
			else if(strs[0].toString().equalsIgnoreCase("@ICHILDREN"))
			{
				dimnode = new DimTreeNode(this,database, sMember, sMember, false, sMember);
				dimnode.setText("@ICHILDREN(\""+sMember+"\")");
				dimnode.setPreviewText("<Link( <ICHILD(\""+sMember+"\"))");
			}
			else if(strs[0].toString().equalsIgnoreCase("@DESCENDANTS"))
			{
				dimnode = new DimTreeNode(this,database, sMember, sMember, false, sMember);
				dimnode.setText("@DESCENDANTS(\""+sMember+"\")");
				dimnode.setPreviewText("<Link( <DESC(\""+sMember+"\"))");
			}
			else if(strs[0].toString().equalsIgnoreCase("@IDESCENDANTS"))
			{
				dimnode = new DimTreeNode(this,database, sMember, sMember, false, sMember);
				dimnode.setText("@IDESCENDANTS(\""+sMember+"\")");
				dimnode.setPreviewText("<Link( <IDESC(\""+sMember+"\"))");
			}
			else if(strs[0].toString().equalsIgnoreCase("@GENMBRS"))
			{
				String sMemberName = removeQuoteString(strs[4].toString());

				dimnode = new DimTreeNode(this,database, sMember, sMemberName, false, sMemberName);
				dimnode.setText("@GENMBRS(\""+sMember+"\",\""+sMemberName+"\")");
			}
			else if(strs[0].toString().equalsIgnoreCase("@LEVMBRS"))
			{
				String sMemberName = removeQuoteString(strs[4].toString());

				dimnode = new DimTreeNode(this,database, sMember, sMemberName, false, sMemberName);
				dimnode.setText("@LEVMBRS(\""+sMember+"\",\""+sMemberName+"\")");
			}
		}
		catch(Exception ex){}
		return dimnode;
	}

	//Take out quote string, if quoted
	String removeQuoteString(String sMember)
	{
		// Null or one-character input is returned unchanged. Otherwise one matching pair of single
		// or double quotes is removed, so "\"Year\"" becomes Year while mixed quotes stay.
		if(sMember==null)
			return sMember;
		if(sMember.length()<2)
			return sMember;

		if( (sMember.charAt(0)=='\'') && (sMember.charAt(sMember.length()-1)=='\'') )
			return sMember.substring(1,sMember.length()-1);
		else if( (sMember.charAt(0)=='\"') && (sMember.charAt(sMember.length()-1)=='\"') )
			return sMember.substring(1,sMember.length()-1);
		else
			return sMember;
	}

	void doFind()
	{
		// The find dialog works directly on the dimension tree.
		MemberSelectFindDialog findDlg = new MemberSelectFindDialog(dimTree);
		findDlg.doModal(true);
	}

	/**
	 * Opens only for exactly one selected selectable node, passing its dimension name, member name
	 * and caption.
	 */
	void showProperties()
	{
		TreePath[] paths = dimTree.getSelectionPaths();
		if(paths != null && paths.length == 1)
		{
			Object pathObj = paths[0].getLastPathComponent();
			if(pathObj != null && pathObj instanceof DimTreeNode)
			{
				if(((DimTreeNode)pathObj).isSelectable())
				{
					DimTreeNode node = (DimTreeNode)pathObj;
					MemberInformationDialog mbrInfo =
					    new MemberInformationDialog(database, node.getDimensionName(),node.getMemberName(),node.getCaption());
					mbrInfo.doModal(true);
				}
			}
		}
	}
}
