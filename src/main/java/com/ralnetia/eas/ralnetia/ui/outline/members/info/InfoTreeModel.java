/*
 * Builds the tree of member-information nodes for the current selection and commits their pending
 * edits. The three-argument constructor stores the representation, panel and members, then
 * initialize builds an InfoTreeRootNode. For exactly one member, it adds labelled groups for
 * member info, account info (accounts dimension only) and aliases; with zero or several members
 * the root stays empty. Each value node gets the representation and member array as it is added,
 * which lets it compute its text and editability. hasTransactions and applyTransactions walk the
 * finished tree looking for nodes whose modified flag is set.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.OutlineType;
import com.ralnetia.eas.ralnetia.ui.outline.DefaultOutlineModel;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.UIMember;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class InfoTreeModel extends DefaultTreeModel
{
    /**
     * Each key becomes the node's initial user object and the resource key its label is looked up
     * with.
     */
    private static final String     INFORMATION_KEY      = "Information";
    private static final String     MEMBER_INFO_KEY      = "MemberInformation";
    private static final String     ACCOUNT_INFO_KEY     = "AccountInformation";
    private static final String     NAME_KEY             = "Name";
    private static final String     ALIASES_KEY          = "Aliases";
    private static final String     COMBINATIONS_KEY     = "AliasCombinations";
    private static final String     COMMENT_KEY          = "Comment";
    private static final String     DIMENSION_TYPE_KEY   = "DimensionType";
    private static final String     ATTRIBUTE_TYPE_KEY   = "AttributeType";
    private static final String     CONSOLIDATION_KEY    = "Consolidation";
    private static final String     TWOPASS_CALCULATION_KEY  = "TwoPassCalculation";
    private static final String     DATA_STORAGE_KEY     = "DataStorage";
    private static final String     DIMENSION_STORAGE_KEY = "DimensionStorage";
    private static final String     HYBRID_ANALYSIS_KEY  = "HybridAnalysis";
    private static final String     HYBRID_CHILD_KEY     = "HybridChild";
    private static final String     TIME_BALANCE_KEY     = "TimeBalance";
    private static final String     TIME_BALANCE_SKIP_KEY = "TimeBalanceSkip";
    private static final String     VARIANCE_KEY         = "VarianceReporting";
    private static final String     CURRENCY_CONVERSION_KEY = "CurrencyConversion";
    private static final String     CATEGORY_KEY         = "Category";
    private static final String     CURRENCY_MEMBER_KEY  = "CurrencyMember";

    private Representation          representation = null;
    private InfoPanel               infoPanel = null;
    /**
     * The selection shown; applyTransactions passes this same array to every modified node.
     */
    private Member[]                members = new Member[0];

    /**
     * Value nodes are made once per model and placed by initialize. DefaultMutableTreeNode.add
     * detaches a node from any earlier parent, so each instance can appear only once in the tree.
     */
    private InfoTreeNameNode            nameNode = new InfoTreeNameNode( NAME_KEY );
    private InfoTreeCommentNode         commentNode = new InfoTreeCommentNode( COMMENT_KEY );
    /**
     * Built with false here. The three-argument constructor replaces it when the outline is a
     * currency outline.
     */
    private InfoTreeDimensionTypeNode   dimtypeNode = new InfoTreeDimensionTypeNode( DIMENSION_TYPE_KEY, false );
    private InfoTreeAttributeTypeNode   attrtypeNode = new InfoTreeAttributeTypeNode( ATTRIBUTE_TYPE_KEY );
    private InfoTreeConsolidationNode   consolidationNode = new InfoTreeConsolidationNode( CONSOLIDATION_KEY );
    private InfoTreeTwoPassNode         twopassNode = new InfoTreeTwoPassNode( TWOPASS_CALCULATION_KEY );
    private InfoTreeDataStorageNode     dimstorageNode = new InfoTreeDataStorageNode( DIMENSION_STORAGE_KEY );
    private InfoTreeShareNode           shareNode = new InfoTreeShareNode( DATA_STORAGE_KEY );
    private InfoTreeTimeBalanceNode     timebalanceNode = new InfoTreeTimeBalanceNode( TIME_BALANCE_KEY );
    private InfoTreeTimeBalanceSkipNode timebalanceskipNode = new InfoTreeTimeBalanceSkipNode( TIME_BALANCE_SKIP_KEY );
    private InfoTreeVarianceNode        varianceNode = new InfoTreeVarianceNode( VARIANCE_KEY );
    private InfoTreeConversionNode      conversionNode = new InfoTreeConversionNode( CURRENCY_CONVERSION_KEY );
    private InfoTreeCategoryNode        categoryNode = new InfoTreeCategoryNode( CATEGORY_KEY );
    private InfoTreeCurrencyMemberNode  currencymemberNode = new InfoTreeCurrencyMemberNode( CURRENCY_MEMBER_KEY );
    private InfoTreeHybridDimensionNode hybridDimNode = new InfoTreeHybridDimensionNode( HYBRID_ANALYSIS_KEY );
    private InfoTreeHybridChildNode     hybridChildNode = new InfoTreeHybridChildNode( HYBRID_CHILD_KEY );

    /**
     * Field initializers run before the constructor body, so this array holds the dimtypeNode
     * built above, even after a constructor replaces the field. It lists 14 nodes; the two hybrid
     * nodes are not among them.
     */
    private InfoTreeNode[]              allNodes =

        {
            nameNode,
            commentNode,
            dimtypeNode,
            attrtypeNode,
            consolidationNode,
            twopassNode,
            dimstorageNode,
            shareNode,
            timebalanceNode,
            timebalanceskipNode,
            varianceNode,
            conversionNode,
            categoryNode,
            currencymemberNode
        };

    public InfoTreeModel()
    {
        // No representation or members are stored here and initialize is not run, so the root is a
        // plain DefaultMutableTreeNode with no InfoTreeNode in it.
        super( new DefaultMutableTreeNode( "Member Information" ), true );
    }

    public InfoTreeModel( Representation representation, InfoPanel infoPanel, Member[] members )
    {
        super( new DefaultMutableTreeNode( "Member Information" ), true );

        this.representation = representation;
        this.infoPanel = infoPanel;
        this.members = members;
        // This must happen before initialize, so the replacement is the instance that gets added
        // to the tree.
        dimtypeNode = new InfoTreeDimensionTypeNode( DIMENSION_TYPE_KEY,
            representation.getSettings().getOutlineType().equals( OutlineType.CURRENCY ) );

        initialize();
    }

    private void initialize()
    {
        // The root holds the model, so any attached node can reach it through
        // InfoTreeNode.getModel.
        InfoTreeRootNode root = new InfoTreeRootNode( INFORMATION_KEY, this );

        // Zero members adds nothing, and several members go to initializeMultipleMembers, which
        // adds nothing either; both leave the root empty.
        if( members.length == 1 )
        {
            initializeSingleMember( root );
        }
        else if( members.length > 1 )
        {
            initializeMultipleMembers( root );
        }

        // DefaultTreeModel.setRoot notifies listeners of the new structure, replacing the
        // placeholder root made in the constructor.
        setRoot( root );
    }

    private void addNodeWithUpdate( InfoTreeNode parent, InfoTreeNode child )
    {
        // setMembers runs the node's membersChanged, which fills its display text and editable
        // flag from the selection.
        parent.add( child );
        child.setRepresentation( representation );
        child.setMembers( members );
    }

    /**
     * Children appear in the order added: name, an optional hybrid node, comment, then type or
     * consolidation, two-pass, share, an optional currency member and, for dimensions, dimension
     * storage.
     */
    private void initSingleMemberInfo( Member dimension, Member Member, InfoTreeNode parent )
    {
        addNodeWithUpdate( parent, nameNode );

        // A dimension with hybrid descendants gets the dimension variant and any other member with
        // hybrid descendants gets the child variant. A member without hybrid descendants gets
        // neither.
        if( Member.isDimension() )
        {
            if( Member.getHasHybridDescendants() )
            {
                addNodeWithUpdate( parent, hybridDimNode );
            }
        }
        else if( Member.getHasHybridDescendants() )
        {
            addNodeWithUpdate( parent, hybridChildNode );
        }

        if( dimension.isAttributeDimension() )
        {
        }

        addNodeWithUpdate( parent, commentNode );

        if( Member.isDimension() )
        {
            addNodeWithUpdate( parent, dimtypeNode );
            // The attribute type sits as a child of the dimension type node, not beside it.
            addNodeWithUpdate( dimtypeNode, attrtypeNode );
        }
        else
        {
            addNodeWithUpdate( parent, consolidationNode );
        }

        addNodeWithUpdate( parent, twopassNode );
        addNodeWithUpdate( parent, shareNode );

        // Tested on the member's dimension, so every member of a country dimension gets this node.
        if( dimension.isCountryDimension() )
        {
            addNodeWithUpdate( parent, currencymemberNode );
        }

        if( Member.isDimension() )
        {
            addNodeWithUpdate( parent, dimstorageNode );
        }
    }

    private void initSingleAccountInfo( Member dimension, Member member, InfoTreeNode parent )
    {
        // Time-balance skip nests under time balance, and category nests under currency
        // conversion.
        addNodeWithUpdate( parent, timebalanceNode );
        addNodeWithUpdate( timebalanceNode, timebalanceskipNode );
        addNodeWithUpdate( parent, varianceNode );
        addNodeWithUpdate( parent, conversionNode );
        addNodeWithUpdate( conversionNode, categoryNode );
    }

    private void initSingleAliases( InfoTreeNode parent )
    {
        // One alias node per table, labelled with the table's name; an empty table array leaves
        // the Aliases group empty.
        AliasTable[] tables = representation.getSettings().getAliasTables();

        for( int i = 0; i < tables.length; ++i )
        {
            addNodeWithUpdate( parent, new InfoTreeAliasNode( tables[i].getName() ) );
        }
    }

    private void initSingleCombinations( Member dimension, Member member, InfoTreeNode parent )
        {
        // combinations not supported at this time
    }

    private void initializeSingleMember( InfoTreeNode parent )
    {
        DefaultOutlineModel model = representation.getOutlineModel();

        Member member = members[0];
        // Used for the accounts, country and attribute checks, which depend on the dimension and
        // not on the member itself.
        Member dimension = model.getDimensionFor( member );

        InfoTreeLabelNode memberNode = new InfoTreeLabelNode( MEMBER_INFO_KEY );

        parent.add( memberNode );
        initSingleMemberInfo( dimension, member, memberNode );

        // The Account Information group exists only for members of the accounts dimension.
        if( dimension.isAccountsDimension() )
        {
            InfoTreeLabelNode accountNode = new InfoTreeLabelNode( ACCOUNT_INFO_KEY );

            parent.add( accountNode );
            initSingleAccountInfo( dimension, member, accountNode );
        }

        // fetch aliases if they need to be set
        if (member instanceof UIMember)
            ((UIMember)member).getAliasesAndWait();

        // The alias nodes are created only after the fetch above has been called for a UIMember,
        // so they are built from the member as fetched.
        InfoTreeLabelNode aliasNode = new InfoTreeLabelNode( ALIASES_KEY );
        parent.add( aliasNode );
        initSingleAliases( aliasNode );
    }

    private void initializeMultipleMembers( InfoTreeNode parent )
    {
    }

    public void expandEntireTree( InfoTree tree )
    {
        // A null tree is ignored.
        if( tree != null )
        {
            // The cast requires a root built by initialize; the plain root from the no-argument
            // constructor is not an InfoTreeNode.
            expandNode( tree, (InfoTreeNode)getRoot() );
        }
    }

    private void expandNode( InfoTree tree, InfoTreeNode parent )
    {
        TreeNode[] nodes = parent.getPath();
        // The path runs from the root to this node; JTree.expandPath also expands its ancestors.
        TreePath path = new TreePath( nodes );
        tree.expandPath( path );

        Enumeration e = parent.children();

        while( e.hasMoreElements() )
        {
            // Every child must be an InfoTreeNode, as all nodes added by initialize are.
            InfoTreeNode node = (InfoTreeNode)e.nextElement();

            expandNode( tree, node );
        }
    }

    public boolean hasTransactions()
    {
        Object root = getRoot();

        if( root instanceof DefaultMutableTreeNode )
        {
            // The walk order does not matter here, since it returns on the first modified node
            // found.
            Enumeration e = ((DefaultMutableTreeNode)root).breadthFirstEnumeration();

            while( e.hasMoreElements() )
            {
                Object next = e.nextElement();

                if( next instanceof InfoTreeNode )
                {
                    InfoTreeNode node = (InfoTreeNode)next;

                    if( node.isModified() )
                    {
                        return true;
                    }
                }
            }

            return false;
        }

        return false;
    }

    public boolean applyTransactions()
    {
        Object root = getRoot();

        if( root instanceof DefaultMutableTreeNode )
        {
            // DefaultMutableTreeNode.depthFirstEnumeration is postorder, so children commit before
            // their parents. For example, attrtypeNode commits before dimtypeNode and categoryNode
            // before conversionNode.
            Enumeration e = ((DefaultMutableTreeNode)root).depthFirstEnumeration();

            while( e.hasMoreElements() )
            {
                Object next = e.nextElement();

                if( next instanceof InfoTreeNode )
                {
                    InfoTreeNode node = (InfoTreeNode)next;

                    if( node.isModified() )
                    {
                        // Each node receives the whole member array. The first failure returns
                        // false, and nodes already committed stay committed.
                        if( ! node.applyTransactions( members ) )
                        {
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }
}
