/*
 * Splits the view around an ETree top and bottom. It takes the component two levels above the
 * tree, puts it in the top half of a new vertical JSplitPane with a new, empty ETree in a scroll
 * pane below, and adds the split pane in its old place.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

class SplitVerticalAction extends ETreeAction {
    public SplitVerticalAction(ETree source) {
        super("splitVertical", source);
    }

    public boolean isEnabled() {
        // Always enabled when a source tree exists. Otherwise it falls back to the stored state.
        return (source != null) ? true : super.isEnabled();
    }

    public void actionPerformed(ActionEvent event) {
        if (source != null) {
            Component oldComponent = (source.getParent()).getParent();
            Container oldParent = oldComponent.getParent();

            // In a vertical split, the left component is the top and the right component is the
            // bottom.
            JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            // A weight of 0.5 shares resize space equally between the top and bottom halves.
            splitPane.setResizeWeight(0.5);

            ETree detailTree = new ETree();
            JScrollPane detailScrollPane = new JScrollPane(detailTree);

            // Setting it in the split pane removes oldComponent from oldParent, since an AWT
            // component can have only one parent.
            splitPane.setLeftComponent(oldComponent);
            splitPane.setRightComponent(detailScrollPane);

            // Placement depends on oldParent's layout manager. doLayout runs layout at once
            // without revalidating.
            oldParent.add(splitPane);
            oldParent.doLayout();
        }
    }
}
