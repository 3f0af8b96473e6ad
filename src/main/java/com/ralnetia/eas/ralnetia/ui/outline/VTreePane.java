/*
 * Shows the main outline tree on the left and, on the right, a card panel holding either a second
 * tree or a property view. The right side starts hidden behind a far-right divider. The
 * context-menu items either reveal one card or push the divider back out of view. Both
 * setDividerLocation overloads update lastLocation, so reopening the right side returns the
 * divider to its last visible place.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.print.CPrintable;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;

/**
 * The VTreePane is a two-sided split pane, capable of displaying two outlines if desired.
 */
public class VTreePane extends JSplitPane {
    private static final String SECONDARY_CARD = "outline";
    private static final String PROPERTIES_CARD = "properties";

    JPanel rhs = new JPanel();
    CardLayout rhsLayout = new CardLayout();

    private VTreeScrollPane mainPane = new VTreeScrollPane();
    private VTreeScrollPane secondPane = new VTreeScrollPane();
    private VPropertyScrollPane propertyPane = new VPropertyScrollPane();

    private JMenuItem propertiesItem = new JMenuItem("ViewMemberProperties");
    private JMenuItem secondaryItem = new JMenuItem("ViewSecondaryTree");
    private JMenuItem removeItem = new JMenuItem("RemoveSplit");

    int lastLocation = -1;

    private AbstractAction propertiesAction = new AbstractAction("showProperties") {
        public void actionPerformed(ActionEvent e) {
            rhsLayout.show(rhs, PROPERTIES_CARD);
            // lastLocation is reused only if it still leaves room for the right side at the
            // current width; otherwise the pane splits in half. For example, width 600 and divider
            // size 5 accept values 1 to 589.
            if (lastLocation > 0 && lastLocation < (getWidth() - 2 * getDividerSize()))
                setDividerLocation(lastLocation);
            else
                setDividerLocation(0.5);
        }
    };

    private AbstractAction secondaryAction = new AbstractAction("showSecondary") {
        public void actionPerformed(ActionEvent e) {
            rhsLayout.show(rhs, SECONDARY_CARD);
            if (lastLocation > 0 && lastLocation < (getWidth() - 2 * getDividerSize()))
                setDividerLocation(lastLocation);
            else
                setDividerLocation(0.5);
        }
    };

    private AbstractAction removeAction = new AbstractAction("removeSplit") {
        public void actionPerformed(ActionEvent e) {
            // A location past the width pushes the divider fully right; the int overload does not
            // record it, so the last visible position survives.
            setDividerLocation(getWidth() * 1000);
        }
    };

    public VTreePane() {
        super(JSplitPane.HORIZONTAL_SPLIT);

        mainPane.setPreferredSize(new Dimension(5000, 100));
        secondPane.setPrimaryTree(false);

        rhs.setLayout(rhsLayout);
        rhs.add(SECONDARY_CARD, secondPane);
        rhs.add(PROPERTIES_CARD, propertyPane);
        // Zero minimum and preferred sizes let the divider close the right side completely.
        rhs.setMinimumSize(new Dimension(0, 0));
        rhs.setPreferredSize(new Dimension(0, 0));
        rhs.setSize(new Dimension(0, 100));

        setLeftComponent(mainPane);
        setRightComponent(rhs);
        // At construction the width is still zero, so this position is not recorded and
        // lastLocation stays -1.
        setDividerLocation(50000);
        setContinuousLayout(true);
        setResizeWeight(1.0);

        LocalizeUtils.localizeMenu(OutlineUtilities.getResourceBundle(), new Component[]{propertiesItem, secondaryItem, removeItem});

        removeItem.addActionListener(removeAction);
        secondaryItem.addActionListener(secondaryAction);
        propertiesItem.addActionListener(propertiesAction);

        propertyPane.setSource(mainPane.getTree());
    }

    public void populateContextMenu(JPopupMenu popup) {
        popup.add(propertiesItem);
        popup.add(secondaryItem);
        popup.add(removeItem);
    }

    public void setDividerLocation(int location) {
        super.setDividerLocation(location);
        // Only positions that keep the right side visible are remembered, so hiding it never
        // overwrites the last open position.
        if (location < (getWidth() - getDividerSize() - 1))
            lastLocation = location;
    }

    public void setDividerLocation(double location) {
        super.setDividerLocation(location);
        // Records the pixel position that the proportional call resolved to, without the
        // visibility check.
        lastLocation = super.getDividerLocation();
    }

    public void startPrinting(CPrintable printable, boolean all) {
        mainPane.getTree().print(printable, all);
    }
}
