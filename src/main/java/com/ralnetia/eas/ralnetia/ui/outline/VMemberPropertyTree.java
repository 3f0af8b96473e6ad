/*
 * Shows the member selected in a VTree as a read-only property tree. Selection events rebuild a
 * new model each time. The root is captioned with the member's name, and under it come sections
 * for member info, accounts info (only in the accounts dimension), aliases and UDAs. All nodes are
 * then expanded. The dimension of the selected node is kept alongside the member to decide whether
 * the accounts section applies. For a UIMember the alias and UDA sections use the blocking AndWait
 * getters, so a selection change can wait on Transport. The view hides itself whenever no member
 * is selected.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.defs.outline.CurrencyConversion;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAlias;
import com.ralnetia.eas.ralnetia.defs.outline.TimeBalance;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.i18n.StringCollator;
import com.ralnetia.eas.ui.TreeUtilities;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreeNode;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Provides a view of the properties of a member.  This view is
 * used for the members view, and the dimension properties view.
 */
public class VMemberPropertyTree extends PTree implements TreeSelectionListener
{
    /**
     * These constants are resource keys, not display text; every caption is resolved through
     * getStringSafely against the outline bundle.
     */
    private static final String DIMENSION_CAPTION = "MBTDimensionCaption";
    private static final String MEMBER_CAPTION = "MBTCaption";
    private static final String MEMBERINFO_CAPTION = "MBTMemberInfo";
    private static final String DIMCATEGORY_CAPTION = "MBTDimensionCategory";
    private static final String CONSOLIDATION_CAPTION = "MBTConsolidation";
    private static final String LEVEL_CAPTION = "MBTLevel";
    private static final String GENERATION_CAPTION = "MBTGeneration";
    private static final String TWOPASS_CAPTION = "MBTTwoPass";
    private static final String EXPENSE_CAPTION = "MBTExpense";
    private static final String CONVERSION_CAPTION = "MBTConversion";
    private static final String CURRENCYMEMBER_CAPTION = "MBTCurrencyMember";
    private static final String TIMEBALANCE_CAPTION = "MBTTimeBalance";
    private static final String SKIP_CAPTION = "MBTSkip";
    private static final String SHARE_CAPTION = "MBTShare";
    private static final String STORAGE_CAPTION = "MBTStorage";
    private static final String CATEGORY_CAPTION = "MBTCategory";
    private static final String STORAGECATEGORY_CAPTION = "MBTStorageCategory";
    private static final String COMMENT_CAPTION = "MBTComment";
    private static final String COMMENT_EMPTY_CAPTION = "MBTCommentEmpty";
    private static final String CHILDREN_CAPTION = "MBTChildren";
    private static final String ATTRIBUTES_ASSIGNED = "MBTAttributes";
    private static final String ATTRIBUTES_CAPTION = "MBTAttributesMap";
    private static final String ALIAS_CAPTION = "MBTAlias";
    private static final String ALIAS_EMPTY_CAPTION = "MBTAliasEmpty";
    private static final String DIMENSION_TYPE_CAPTION ="MBTDimensionType";
    private static final String ATTRIBUTE_TYPE_CAPTION = "MBTAttributeType";
    private static final String ACCOUNTINFO_CAPTION = "MBTAccountInfo";
    private static final String UDA_CAPTION = "MBTUserDefinedAttributes";


    private ResourceBundle resources = OutlineUtilities.getResourceBundle();
    private Member member = null;
    /**
     * Member of the selected node's dimension; reset on every selection change and read only by
     * populateAccountInfo.
     */
    private Member dimension = null;
    private VTree source = null;

    /**
     * Starting with no member keeps the tree hidden until a source with a selection is attached.
     */
    public VMemberPropertyTree()
    {
        setMember((Member)null);
    }

    public void setSource(VTree source)
    {
        TreePath path = null;

        // Unregisters from the previous source before registering on the new one, so only one tree
        // drives this view at a time.
        if (this.source != null)
        {
            this.source.removeTreeSelectionListener(this);
        }
        if (source != null)
        {
            source.addTreeSelectionListener(this);
            // Reads the current selection so the view matches the new source at once instead of
            // waiting for the next selection event; a null source clears the view.
            path = source.getSelectionPath();
        }
        this.source = source;
        setMember(path);
    }

    private void setMember(TreePath path)
    {
        // Cleared first so a dimension from an earlier selection never survives into a selection
        // that is not an outline node.
        dimension = null;

        if (path != null)
        {
            Object obj = path.getLastPathComponent();
            if (obj != null && obj instanceof OutlineTreeNode)
            {
                OutlineTreeNode node = ((OutlineTreeNode)obj).getDimensionNode();
                if (node != null)
                {
                    dimension = node.getUserObjectAsMember();
                }
                obj = ((OutlineTreeNode)obj).getUserObject();
                if (obj != null && obj instanceof Member)
                {
                    setMember((Member)obj);

                    return;
                }
            }
        }
        // Reached when the path is null, its last component is not an OutlineTreeNode, or its user
        // object is not a Member; the view is then hidden.
        setMember((Member)null);
    }

    private void setMember(Member member)
    {
        this.member = member;
        setVisible((this.member != null));

        if (this.member != null)
        {
            PTreeNode root = createRootNode();

            if (root == null)
                return;

            // The tree must be attached before populating, because every populate section returns
            // without adding anything when getTree() is null.
            root.setTree(this);
            DefaultTreeModel model = new DefaultTreeModel(root);
            // Children are filled in before the model is installed, and then the whole tree is
            // expanded so every section is visible.
            populateModel(root);
            setModel(model);
            TreeUtilities.expandAll(this, (DefaultTreeModel)getModel(), root);
        }
    }

    private PTreeNode createRootNode()
    {
        PTreeNode pTreeNode;

        if (member != null)
        {
            String captionPath = (member.isDimension() ? DIMENSION_CAPTION : MEMBER_CAPTION);
            String captionText = ResourceUtilities.getStringSafely(resources, captionPath);
            // The root text is the localized dimension or member caption, a space, then the member
            // name.
            pTreeNode = new PTreeNode(member, new StringBuffer().append(captionText).append(" ").append(member.getName()).toString(), true);
            if (pTreeNode != null)
                pTreeNode.setTree(this);
        }
        else
        {
            pTreeNode = new PTreeNode(null, false, "");
        }
        return pTreeNode;
    }

    private void populateModel(PTreeNode parentNode)
    {
        // Outside a ViewerFrame ancestor, the root is left with no sections at all.
        if (ViewerFrame.locateViewerAncestor(this) == null)
            return;

        if (parentNode == null)
            return;

        // Any existing children are removed before the sections are added in a fixed order, which
        // sets the display order.
        parentNode.removeAllChildren();

        populateMemberInfo(parentNode);
        populateAccountInfo(parentNode);
        populateAliases(parentNode);
        populateUDAS(parentNode);
    }

    /**
     * Lists attribute assignments under their own header. The keys are copied out and sorted with
     * the locale collator because Hashtable enumeration order is unspecified. A dimension shows
     * only the assigned values; a member shows each key as the node text with its value as the
     * label.
     */
    private void populateAttributes(PTreeNode node, Hashtable currentAssignments)
    {
        String attribRoot = ResourceUtilities.getStringSafely(resources, ATTRIBUTES_CAPTION);
        PTreeNode attributesNode = new PTreeLabelNode(null, true, attribRoot);

        node.add(attributesNode);

        boolean isDimension = member.isDimension();
        Enumeration e = currentAssignments.keys();
        Object[] keys = new Object[currentAssignments.size()];
        int i=0;
        while(e.hasMoreElements())
        {
            keys[i++] = e.nextElement();
        }
        java.util.Arrays.sort(keys, StringCollator.getCollator());

        for(i = 0; i < keys.length; i++)
        {
            PTreeNode attrNode;

            if(isDimension)
            {
                attrNode = new PTreeLabelNode(null, false, currentAssignments.get(keys[i]).toString());
            }
            else
            {
                attrNode =  new PTreeLabelNode(new PTreeLabel(currentAssignments.get(keys[i]).toString()), false, keys[i].toString());
            }
            attributesNode.add(attrNode);
        }
    }


    private void populateAccountInfo(PTreeNode parentNode)
    {
        // Applies only when the selected node's dimension is the accounts dimension; otherwise no
        // accounts section is added.
        if (parentNode.getTree() == null || dimension == null || !dimension.isAccountsDimension())
            return;

        String root = ResourceUtilities.getStringSafely(resources, ACCOUNTINFO_CAPTION);
        String text = "";

        PTreeLabelNode node = new PTreeLabelNode(null, true, root);

        parentNode.add(node);

        TimeBalance balance = member.getTimeBalanceOption();
        // A NONE time balance adds no node, and the skip option appears only as a child of the
        // time-balance node.
        if (!balance.equals(TimeBalance.NONE))
        {
            PTreeNode timeNode = populateNodeFor(node, TIMEBALANCE_CAPTION, balance.toDisplayString(), true);
            populateNodeFor(timeNode, SKIP_CAPTION, member.getTimeBalanceSkipOption().toDisplayString(), false);
        }
        populateNodeFor(node, EXPENSE_CAPTION, new Boolean(member.isExpenseMember()).toString(), false);
        CurrencyConversion conversion = member.getCurrencyConversionType();
        // The conversion node accepts children only for CATEGORY, and only then is the currency
        // member nested under it.
        PTreeNode convertNode = populateNodeFor(node, CONVERSION_CAPTION, conversion.toString(), conversion.equals(CurrencyConversion.CATEGORY));
        if (conversion.equals(CurrencyConversion.CATEGORY))
        {
            populateNodeFor(convertNode, CURRENCYMEMBER_CAPTION, member.getCurrencyMember(), false);
        }
    }

    private void populateAliases(PTreeNode parentNode)
    {
        if (parentNode.getTree() == null)
            return;

        MemberAlias[] aliasList=null;
        if(member instanceof UIMember)
        {
            aliasList = ((UIMember)member).getAliasesAndWait();
        }
        else
        {
            aliasList = member.getAliases();
        }

        // Without aliases the section header is left out entirely, unlike the UDA section.
        if (aliasList == null || aliasList.length == 0)
            return;

        String root = ResourceUtilities.getStringSafely(resources, ALIAS_CAPTION);
        String text = "";

        PTreeLabelNode node = new PTreeLabelNode(null, true, root);
        String tableName;
        String alias;
        parentNode.add(node);

        for(int i = 0; i < aliasList.length; i++)
        {
            tableName = aliasList[i].getTableName();

            alias = aliasList[i].getAliasName();
            PTreeNode pn=null;
            // A missing or empty alias name is shown with the localized empty-alias text, still
            // keyed by its table name.
            if((alias != null) && (alias.length() != 0))
            {
                pn = new PTreeLabelNode(new PTreeLabel(alias), false, tableName);
            }
            else
            {
                alias = ResourceUtilities.getStringSafely(resources, ALIAS_EMPTY_CAPTION);
                pn = new PTreeLabelNode(new PTreeLabel(alias), false, tableName);
            }
            node.add(pn);
        }
    }

    private void populateMemberInfo(PTreeNode parentNode)
    {
        if (parentNode.getTree() == null)
            return;

        String root = ResourceUtilities.getStringSafely(resources, MEMBERINFO_CAPTION);
        String text = "";

        PTreeLabelNode node = new PTreeLabelNode(null, true, root);

        parentNode.add(node);

        populateNodeFor(node, CHILDREN_CAPTION, (new Long(member.getChildCount())).toString(), false);
        // Consolidation is listed only for non-dimension members; a dimension instead gets a
        // dimension-type node and storage type.
        if(!member.isDimension())
        {
            populateNodeFor(node, CONSOLIDATION_CAPTION, member.getConsolidation().toString(), false);
        }
        populateNodeFor(node, LEVEL_CAPTION, (new Short(member.getLevel())).toString(), false);
        populateNodeFor(node, GENERATION_CAPTION, (new Short(member.getGeneration())).toString(), false);

        // Expects a non-null comment; an empty one is shown with the localized empty-comment text.
        if(member.getComment().length() != 0)
        {
            populateNodeFor(node, COMMENT_CAPTION, member.getComment(), false);
        }
        else
        {
            populateNodeFor(node, COMMENT_CAPTION, ResourceUtilities.getStringSafely(resources, COMMENT_EMPTY_CAPTION), false);
        }

        if(member.isDimension())
        {
            PTreeNode dtNode = populateNodeFor(node, DIMENSION_TYPE_CAPTION, member.getDimensionCategory().toString(),
                                                           member.isAttributeDimension());
            // Only attribute dimensions get a child under the dimension-type node, showing the
            // attribute type.
            if(member.isAttributeDimension())
            {
                populateNodeFor(dtNode, ATTRIBUTE_TYPE_CAPTION, member.getAttributeType().toString(), false);
            }
        }

        populateNodeFor(node, TWOPASS_CAPTION, (new Boolean(member.isTwoPassCalculation())).toString(), false);
        populateNodeFor(node, SHARE_CAPTION, member.getShare().toString(), false);
        if(member.isDimension())
        {
            populateNodeFor(node, STORAGE_CAPTION, member.getDimensionStorageType().toString(), false);
        }
        if(member.isCountryDimension())
        {
            populateNodeFor(node, CURRENCYMEMBER_CAPTION, member.getCurrencyMember(), false);
        }
    }

    /************************************************************************
        Retrieve the UDAs associated with the member being shown, and populate
        nodes in the tree for each.
     ************************************************************************/
    private void populateUDAS(PTreeNode parentNode)
    {
        if (parentNode.getTree() == null)
            return;

        String root = ResourceUtilities.getStringSafely(resources, UDA_CAPTION);
        String text = "";

        // The header is added before the UDAs are fetched, so it appears even when the member has
        // none.
        DefaultMutableTreeNode node = new PTreeLabelNode(null, true, root);

        parentNode.add(node);

        String[] udaList=null;
        if(member instanceof UIMember)
        {
            udaList = ((UIMember)member).getUDAsAndWait();
        }
        else
        {
            udaList = member.getUDAs();
        }


        if (udaList == null || udaList.length == 0)
            return;

        PTreeNode pn;

        for(int i = 0; i < udaList.length; i++)
        {
            pn = new PTreeLabelNode(null, false, udaList[i]);
            node.add(pn);
        }
    }

    /**
     * Adds one property line: the localized caption from resId as node text and descr as its
     * label. The children flag decides whether the node can hold nested properties. The node is
     * returned so callers can nest under it.
     */
    private PTreeNode populateNodeFor(PTreeNode parentNode, String resId, String descr, boolean children)
    {
        String name = ResourceUtilities.getStringSafely(resources, resId);
        PTreeLabelNode node = new PTreeLabelNode(new PTreeLabel(descr), children, name);

        parentNode.add(node);

        return (PTreeNode)node;
    }

    public void valueChanged(TreeSelectionEvent e)
    {
        // The new lead path is null when the selection is cleared, which hides the view.
        setMember(e.getNewLeadSelectionPath());
    }
}
