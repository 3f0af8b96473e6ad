package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.ui.outline.EditorFrame;
import com.ralnetia.eas.ralnetia.ui.outline.ViewerFrame;

/**
 *  <p><b>Description:</b> <br>
 *  Requests to Display the Ralnetia Outline Viewer / Editor</p>
 */
public class OutlineRequestHelper {

    /**
     * Only static helpers, so instances are not allowed.
     */
    private OutlineRequestHelper() {}

    /**
     * Requests that the viewer for the outline of the given database is displayed
     * @param selectedObject
     */
    public static void requestDisplayViewer(Object selectedObject) {

        // Anything other than a Database, including null, is ignored silently.
        if (selectedObject instanceof Database) {

            ViewerFrame.showFrame((Database) selectedObject);

        }
    }

    /**
     * Requests that the editor for the outline of the given database is displayed
     * @param selectedObject
     */
    public static void requestDisplayEditor(Object selectedObject) {

        // Anything other than a Database, including null, is ignored silently.
        if (selectedObject instanceof Database) {

            EditorFrame.showFrame((Database) selectedObject);

        }
    }
}
