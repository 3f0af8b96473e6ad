/*
 * Tree node for the spreadsheet container, with a fixed caption key and icon. Its second
 * constructor argument is true only when a user object is given.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.ui.ImageManager;

public class SpreadSheetContainerNode extends RalnetiaTreeNode {
    private static String captionKey = "SpreadSheetContainer";

    public SpreadSheetContainerNode() {
        super(null, false, captionKey, ImageManager.SPREADSHEETS_16);
    }

    public SpreadSheetContainerNode(Object userObject) {
        super(userObject, userObject != null, captionKey, ImageManager.SPREADSHEETS_16);
    }

}
