/*
 * Base node for the admin console tree that works out its caption from a resource key, from an
 * AdminObject's caption or from a literal string, and loads its icon from a path relative to the
 * concrete class. addSortedChild inserts children in locale Collator order and tells the root's
 * DefaultTreeModel about the insert, so the node must already hang under a CTreeRootNode.
 */
package com.ralnetia.eas.admin.client.tree;

import com.ralnetia.eas.admin.client.AdminObject;
import com.ralnetia.eas.admin.client.ResourceManager;
import com.ralnetia.eas.ui.ctree.CTreeNode;
import com.ralnetia.eas.ui.ctree.CTreeRootNode;

import java.text.Collator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class AdminTreeNode extends CTreeNode {

    // constructors
    public AdminTreeNode() {
        super(null, false, defaultCaption);
    }

    public AdminTreeNode(Object o, boolean allowsChildren, String caption, String iconName) {
        super(o, allowsChildren, caption);

        // The caption argument is treated as a resource key: a found entry replaces it, and a
        // missing key keeps the key text as the caption.
        try {
            ResourceBundle rb = ResourceManager.getResourceBundle();
            if (rb != null)
                this.caption = rb.getString(caption);
        } catch (MissingResourceException e) {
            // if all else fails - use key as caption
            this.caption = caption;
        }

        // getClass() is the runtime class, so a relative path like "images/server16.gif" resolves
        // against the concrete subclass's package.
        setIcon(new ImageIcon(getClass().getResource(iconName)));
    }

    public AdminTreeNode(Object o, boolean useObjectCaption, boolean allowsChildren, String iconName) {
        super(o, allowsChildren, defaultCaption);

        setIcon(new ImageIcon(getClass().getResource(iconName)));

        if (useObjectCaption) {
            if (o instanceof AdminObject)
                setCaption(((AdminObject)o).getCaption());
        }
    }

    public AdminTreeNode(Object o, String caption, boolean allowsChildren, String iconName) {
        super(o, allowsChildren, caption);
        setIcon(new ImageIcon(getClass().getResource(iconName)));
    }

    // add a child while keeping the children in name based order
    public void addSortedChild(AdminTreeNode node) {

        // dismiss if we can't get to the root object
        TreeNode root = getRoot();
        // Without a CTreeRootNode at the top, the node is not added at all.
        if(!(root instanceof CTreeRootNode))
            return;

        // grab the tree model
        CTreeRootNode ctrn = (CTreeRootNode)root;
        DefaultTreeModel model = ctrn.getModel();

        // find the correct insertion point
        int count = getChildCount();
        if (count != 0) {
            Collator cl = Collator.getInstance();

            for(int i=0; i<count; i++) {
                Object object = getChildAt(i);

                if((object instanceof CTreeNode)) {
                    CTreeNode ctn = (CTreeNode)object;
                    // Duplicates are matched ignoring case, while ordering uses the Collator;
                    // children that are not CTreeNodes take part in neither check.
                    if(ctn.getCaption().equalsIgnoreCase(node.getCaption())){
                        // do nothing because we already have the node
                        return;
                    }
                    // With children "Alice" and "Carol" and a new "Bob", Carol is the first child
                    // that sorts after Bob, so Bob is inserted at index 1 and index 1 is reported
                    // to the model.
                    if (cl.compare(ctn.getCaption(), node.getCaption()) > 0) {
                        insert(node, i);
                        if (model != null)
                            model.nodesWereInserted(this, new int[] {i});
                        return;
                    }
                }
            }
        }

        // no child sorts after the new node - append it at the end
        add(node);
        if(model!=null){
            model.nodesWereInserted(this, new int[] {getChildCount() - 1});
        }
    }

    private static String defaultCaption = "<Unknown>";
}
