/*
 * Binds a CTree to the TreeAdapter base; CTree's initialization creates one for each tree.
 */
package com.ralnetia.eas.ui.ctree;

import com.ralnetia.eas.client.intf.TreeAdapter;

public class CTreeAdapter extends TreeAdapter {
    public CTreeAdapter(CTree tree) {
        super(tree);
    }
}
