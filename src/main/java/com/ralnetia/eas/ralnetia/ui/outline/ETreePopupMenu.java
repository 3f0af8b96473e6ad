/*
 * Builds the right-click menu for an ETree, whose item clicks are routed to ETreeAction objects
 * looked up by name in the tree's ActionMap. Item labels start as resource keys, and the items are
 * passed with this class's resource bundle for the default locale to LocalizeUtils.localizeMenu.
 * The public constructor attaches each item's listener once. customizeMenu must be called before
 * each showing: it copies every action's current enabled state onto its item and hides the items
 * that do not apply. The items are laid out in six groups split by five separators.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Component;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

class ETreePopupMenu extends JPopupMenu 
{
    /**
     * Resource keys for the item labels; each is also the item's initial text. These keys are
     * separate from the ActionMap keys used further down, e.g. DEFINE_LEVELS_KEY is "DefineLevels"
     * while its action is looked up as "levelsAction".
     */
    private static final String EDIT_PROPERTIES_KEY = "EditMemberProperties";
    private static final String DEFINE_GENERATIONS_KEY = "DefineGenerations";
    private static final String DEFINE_LEVELS_KEY = "DefineLevels";
    private static final String DEFINE_DTS_KEY = "DefineDTS";
    private static final String FIND_MEMBER_KEY = "FindMember";
    private static final String REPLACE_MEMBER_KEY = "ReplaceMember";
    private static final String SORT_ASCENDING_KEY = "SortChildrenAscending";
    private static final String SORT_DESCENDING_KEY = "SortChildrenDescending";
    private static final String ADD_CHILD_KEY = "AddChild";
    private static final String ADD_SIBLING_KEY = "AddSibling";
    private static final String CUT_KEY = "Cut";
    private static final String COPY_KEY = "Copy";
    private static final String PASTE_CHILD_KEY = "PasteChild";
    private static final String PASTE_SIBLING_KEY = "PasteSibling";
    private static final String DELETE_KEY = "Delete";
    private static final String RENAME_KEY = "Rename";
    private static final String SPLIT_VERTICAL_KEY = "SplitVertical";
    private static final String SPLIT_HORIZONTAL_KEY = "SplitHorizontal";
    private static final String CLOSE_VIEW_KEY = "CloseView";
    private static final String CLOSE_OTHER_VIEWS_KEY = "CloseOtherViews";
    private static final String OPTIONS_KEY = "EditorOptions";

    /**
     * The items are created as field initializers, before either constructor body runs, so each
     * constructor works on fresh items still labelled with their raw keys.
     */
    private JMenuItem     editItem          = new JMenuItem (EDIT_PROPERTIES_KEY);
    private JMenuItem     generationsItem   = new JMenuItem (DEFINE_GENERATIONS_KEY);
    private JMenuItem     levelsItem        = new JMenuItem (DEFINE_LEVELS_KEY);
    private JMenuItem     dtsItem           = new JMenuItem (DEFINE_DTS_KEY);
    private JMenuItem     findItem          = new JMenuItem (FIND_MEMBER_KEY);
    private JMenuItem     replaceItem       = new JMenuItem (REPLACE_MEMBER_KEY);
    private JMenuItem     sortUpItem        = new JMenuItem (SORT_ASCENDING_KEY);
    private JMenuItem     sortDownItem      = new JMenuItem (SORT_DESCENDING_KEY);
    private JMenuItem     addChildItem      = new JMenuItem (ADD_CHILD_KEY);
    private JMenuItem     addSiblingItem    = new JMenuItem (ADD_SIBLING_KEY);
    private JMenuItem     cutItem           = new JMenuItem (CUT_KEY);
    private JMenuItem     copyItem          = new JMenuItem (COPY_KEY);
    private JMenuItem     pasteChildItem    = new JMenuItem (PASTE_CHILD_KEY);
    private JMenuItem     pasteSiblingItem  = new JMenuItem (PASTE_SIBLING_KEY);
    private JMenuItem     deleteItem        = new JMenuItem (DELETE_KEY);
    private JMenuItem     renameItem        = new JMenuItem (RENAME_KEY);
    private JMenuItem     splitVerticalItem = new JMenuItem (SPLIT_VERTICAL_KEY);
    private JMenuItem     splitHorizontalItem    = new JMenuItem (SPLIT_HORIZONTAL_KEY);
    private JMenuItem     closeViewItem    = new JMenuItem (CLOSE_VIEW_KEY);
    private JMenuItem     closeOthersItem    = new JMenuItem (CLOSE_OTHER_VIEWS_KEY);
    private JMenuItem     optionsItem    = new JMenuItem (OPTIONS_KEY);

    /**
     * Builds the same localized layout as the public constructor but attaches no listeners, so its
     * items do nothing when clicked.
     */
    private ETreePopupMenu()
    {
        LocalizeUtils.localizeMenu(
            ResourceUtilities.getBundle(ETreePopupMenu.class, Locale.getDefault()),
            new Component[] { editItem, generationsItem, levelsItem, dtsItem, findItem, replaceItem,
                sortUpItem, sortDownItem, addChildItem, addSiblingItem, cutItem, copyItem,
                pasteChildItem, pasteSiblingItem, deleteItem, renameItem, splitVerticalItem,
                splitHorizontalItem, closeViewItem, closeOthersItem, optionsItem });

        add( editItem );
        add( generationsItem );
        add( levelsItem );
        add( dtsItem );

        add( new JSeparator() );
        add( findItem );

        add( new JSeparator() );
        add( cutItem );
        add( copyItem );
        add( deleteItem );
        add( pasteChildItem );
        add( pasteSiblingItem );

        add( new JSeparator() );
        add( addChildItem );
        add( addSiblingItem );
        add( renameItem );

        add( new JSeparator() );
        add( sortUpItem );
        add( sortDownItem );

        add( new JSeparator() );
        add( splitVerticalItem );
        add( splitHorizontalItem );
        add( closeViewItem );
        add( closeOthersItem );
    }

    /**
     * Listeners are attached only here, so the tree's actions must already be in its ActionMap
     * when the menu is created. An action registered later can still be enabled by customizeMenu,
     * but it receives no clicks.
     */
    public ETreePopupMenu( ETree a_tree )
    {
        LocalizeUtils.localizeMenu(
            ResourceUtilities.getBundle(ETreePopupMenu.class, Locale.getDefault()),
            new Component[] { editItem, generationsItem, levelsItem, dtsItem, findItem, replaceItem,
                sortUpItem, sortDownItem, addChildItem, addSiblingItem, cutItem, copyItem,
                pasteChildItem, pasteSiblingItem, deleteItem, renameItem, splitVerticalItem,
                splitHorizontalItem, closeViewItem, closeOthersItem, optionsItem });

        // A null map is tolerated: the menu is still built and shown, just with no item wired to
        // an action.
        ActionMap amap = a_tree.getActionMap();


        // Groups from top to bottom are definitions, find, clipboard, structure edits, sorting,
        // and view split/close. The wiring below follows a different order, which is harmless
        // because each item is matched to its action by key, not by position.
        add( editItem );
        add( generationsItem );
        add( levelsItem );
        add( dtsItem );

        add( new JSeparator() );
        add( findItem );

        add( new JSeparator() );
        add( cutItem );
        add( copyItem );
        add( deleteItem );
        add( pasteChildItem );
        add( pasteSiblingItem );

        add( new JSeparator() );
        add( addChildItem );
        add( addSiblingItem );
        add( renameItem );

        add( new JSeparator() );
        add( sortUpItem );
        add( sortDownItem );

        add( new JSeparator() );
        add( splitVerticalItem );
        add( splitHorizontalItem );
        add( closeViewItem );
        add( closeOthersItem );

        if( amap != null )
        {
            // Each key must equal the name its action is registered under; EditAction, for
            // instance, passes "editProperties" to its ETreeAction constructor, the same string
            // used here.
            associateAction( amap, "editProperties", editItem );
            associateAction( amap, "defineGenerations", generationsItem );
            associateAction( amap, "levelsAction", levelsItem );
            associateAction( amap, "defineDTS", dtsItem );
            associateAction( amap, "findMembers", findItem );

            associateAction( amap, "cutMembers", cutItem );
            associateAction( amap, "copyMembers", copyItem );
            associateAction( amap, "deleteMembers", deleteItem );

            associateAction( amap, "pasteChild", pasteChildItem );
            associateAction( amap, "pasteSibling", pasteSiblingItem );

            associateAction( amap, "addChild", addChildItem );
            associateAction( amap, "addSibling", addSiblingItem );

            associateAction( amap, "renameMember", renameItem );
            associateAction( amap, "sortAscending", sortUpItem );
            associateAction( amap, "sortDescending", sortDownItem );

            associateAction( amap, "splitVertical", splitVerticalItem );
            associateAction( amap, "splitHorizontal", splitHorizontalItem );
            associateAction( amap, "closeView", closeViewItem );
            associateAction( amap, "closeOtherViews", closeOthersItem );
        }
    }

    /**
     * Adds the action as a plain ActionListener on the item, and only when the looked-up Action is
     * an ETreeAction. A missing key or any other Action type leaves the item with no listener. The
     * action is not installed with setAction, so the item's enabled state and text do not follow
     * the action automatically; that is why updateItemState exists.
     */
    private void associateAction( ActionMap a_map, String a_key, JMenuItem a_item )
    {
        Action action = a_map.get(a_key);

        if( (action != null) && (action instanceof ETreeAction) )
        {
            a_item.addActionListener( action );
        }
    }
    
    /**
     * Copies the action's current isEnabled() onto the item; a null map or a missing key disables
     * the item. For EditAction, isEnabled() first recomputes its state from the tree's
     * isMemberPropertyAvailable(), so this reads a fresh value each time the menu is customized.
     */
    private void updateItemState( ActionMap a_map, String a_key, JMenuItem a_item )
    {
        if( a_map != null )
        {
            Action action = a_map.get(a_key);

            if( action != null )
            {
                a_item.setEnabled( action.isEnabled() );

                // Returning here skips the fallback below; without it, every found action would
                // end up disabled.
                return;
            }
        }

        a_item.setEnabled( false );
    }

    /**
     * Call this before each showing, with the tree the menu belongs to. It first refreshes the
     * enabled state of every wired item, then sets the visibility of five of them from that state.
     */
    public void customizeMenu( ETree a_tree )
    {
        ActionMap amap = a_tree.getActionMap();

        // The visibility step at the end reads isEnabled() back from the items, so it depends on
        // this refresh running first. For example, if "defineDTS" is absent from the map, dtsItem
        // is disabled here and then hidden.
        updateItemState( amap, "editProperties", editItem );
        updateItemState( amap, "defineGenerations", generationsItem );
        updateItemState( amap, "levelsAction", levelsItem );
        updateItemState( amap, "defineDTS", dtsItem );
        updateItemState( amap, "findMembers", findItem );

        updateItemState( amap, "cutMembers", cutItem );
        updateItemState( amap, "copyMembers", copyItem );
        updateItemState( amap, "deleteMembers", deleteItem );

        updateItemState( amap, "pasteChild", pasteChildItem );
        updateItemState( amap, "pasteSibling", pasteSiblingItem ); 

        updateItemState( amap, "addChild", addChildItem );
        updateItemState( amap, "addSibling", addSiblingItem );

        updateItemState( amap, "renameMember", renameItem );
        updateItemState( amap, "sortAscending", sortUpItem );
        updateItemState( amap, "sortDescending", sortDownItem );

        updateItemState( amap, "splitVertical", splitVerticalItem );
        updateItemState( amap, "splitHorizontal", splitHorizontalItem );
        updateItemState( amap, "closeView", closeViewItem );
        updateItemState( amap, "closeOtherViews", closeOthersItem );

        // items that are not applicable are hidden rather than shown disabled
        generationsItem.setVisible( generationsItem.isEnabled() );
        levelsItem.setVisible( levelsItem.isEnabled() );
        dtsItem.setVisible( dtsItem.isEnabled() );

        // The clipboard, structure, sort and split items are not hidden, so they stay visible but
        // greyed out when their action is disabled.
        closeViewItem.setVisible( closeViewItem.isEnabled() );
        closeOthersItem.setVisible( closeOthersItem.isEnabled() );
    }

}
