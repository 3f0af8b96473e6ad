package com.ralnetia.eas.ui.ptree;

import com.ralnetia.eas.client.intf.TreeAdapter;

/**
 * This class extends TreeAdapter for use with a PTree.
 */
public class PTreeAdapter extends TreeAdapter {

    /**
     * Create TreeAdapter based on the PTree that is to be passed.
     * 
     * @param tClass
     *            PTree
     */
    public PTreeAdapter(PTree tClass) {
        // This adapter adds nothing to TreeAdapter; it only narrows the constructor argument to a
        // PTree.
        super(tClass);
    }

}
