/*
 * A fixed, borderless toolbar that records every button, combo box, separator and nested toolbar
 * it adds in m_tbarItems, each paired with an id and a ToolbarListener. enableToolbarItems walks
 * that list in the order items were added, calls onUpdateToolbar for each item that has a
 * listener, and recurses into nested toolbars. A click reaches onToolbarCommand only for a button
 * added with a listener after doDefaultButtonAction was called. setGrayed acts on the actual child
 * components instead, recursing into nested toolbars.
 */
package com.ralnetia.eas.agent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JToolBar;

public class CToolBar extends JToolBar {
    private boolean m_grayed = false;
    private Vector m_tbarItems = new Vector();
    /**
     * addButton checks this flag only when a button is added, so it must be set before the buttons
     * are added.
     */
    private boolean m_bDoDefAction = false;

    public CToolBar() {
        setFloatable(false);
        setBorderPainted(false);
        setRequestFocusEnabled(false);
    }

    public void doDefaultButtonAction() {
        m_bDoDefAction = true;
    }

    public void setGrayed(boolean grayed) {
        // An unchanged state returns at once. m_grayed is stored only after every child has been
        // updated.
        if (m_grayed == grayed) {
            return;
        }
        // The loop has no upper bound. It ends when getComponentAtIndex returns null for the first
        // index past the last component.
        for (int i = 0; ; i++) {
            Component component = getComponentAtIndex(i);
            if (component == null) {
                break;
            }
            if (component instanceof CToolBar) {
                ((CToolBar)component).setGrayed(grayed);
            } else {
                // Passes the inverse of the grayed flag to setEnabled, so grayed=true disables
                // the components.
                component.setEnabled(!grayed);
            }
        }

        m_grayed = grayed;
    }

    /**
     * A null combo box is replaced by a new empty one, and the combo box is returned so the caller
     * can fill it.
     */
    public JComboBox addComboBox(JComboBox comboBox, int tbarId, ToolbarListener listener, int minLetters, int maxLetters) {
        if (comboBox == null) {
            comboBox = new JComboBox();
        }
        // Widths are measured in letters m of the toolbar's font. For example, with m at 8 pixels,
        // minLetters 10 and maxLetters 20 give 80 and 160 pixels, and the height is the combo's
        // own preferred height less 4.
        FontMetrics metrics = comboBox.getFontMetrics(getFont());
        int height = comboBox.getPreferredSize().height - 4;
        Dimension minDim = new Dimension(metrics.charWidth('m') * minLetters, height);
        comboBox.setMinimumSize(minDim);
        comboBox.setPreferredSize(minDim);
        comboBox.setMaximumSize(new Dimension(metrics.charWidth('m') * maxLetters, height));
        // Vertical glue above and below the combo box centers it vertically in the toolbar row.
        // The wrapping box, not the combo box, becomes the toolbar's child.
        Container tmp = new Box(BoxLayout.Y_AXIS);
        tmp.add(Box.createVerticalGlue());
        tmp.add(comboBox);
        tmp.add(Box.createVerticalGlue());
        add(tmp);
        m_tbarItems.add(new CTBarItem(comboBox, tbarId, listener));
        return comboBox;
    }

    public JButton addButton(JButton button, int tbarId, ToolbarListener listener) {
        button.setBorderPainted(false);
        button.setMargin(new Insets(1, 1, 1, 1));
        add(button);
        CTBarItem item;
        m_tbarItems.add(item = new CTBarItem(button, tbarId, listener));
        // The CTBarItem itself becomes the ActionListener, so a click calls onToolbarCommand with
        // this button's tbarId.
        if (m_bDoDefAction && listener != null) {
            button.addActionListener(item);
        }
        return button;
    }

    public JButton addButton(ImageIcon image, int tbarId, String tip, ToolbarListener listener) {
        CTBarButton barButton = new CTBarButton();
        if (image != null) {
            barButton.setIcon(image);
        }
        if (tip != null) {
            barButton.setToolTipText(tip);
        }
        // setIcon has already run, so setEnabled(true), through setGrayed(false), caches the image
        // as the colored icon before any graying happens.
        barButton.setEnabled(true);
        barButton.setRequestFocusEnabled(false);
        barButton.setFocusPainted(false);
        return addButton(barButton, tbarId, listener);
    }

    public void addSeparator() {
        CTBarSeparator separator = new CTBarSeparator();
        // Separators are recorded with id -1 and no listener, so enableToolbarItems calls nothing
        // for them.
        m_tbarItems.add(new CTBarItem(separator, -1, null));
        add(separator);
    }

    public CToolBar addToolbar(CToolBar toolbar) {
        if (toolbar == null) {
            toolbar = new CToolBar();
        }

        add(toolbar);
        // Nested toolbars get id -1 too. enableToolbarItem recurses into them instead of calling a
        // listener, and revalidate and repaint make a toolbar added after display appear.
        m_tbarItems.add(new CTBarItem(toolbar, -1, null));
        revalidate();
        repaint();
        return toolbar;
    }

    public void enableToolbarItems() {
        int size = m_tbarItems.size();
        int i;
        synchronized (this) {
            for (i = 0; i < size; i++) {
                ((CTBarItem)m_tbarItems.elementAt(i)).enableToolbarItem();
            }
        }
    }

    public Object getTBarItem(int tbarId) {
        // The argument is used as a position in the order items were added, with separators and
        // nested toolbars counted. It is not matched against stored ids, and a negative value
        // makes elementAt throw.
        if (tbarId >= m_tbarItems.size()) {
            return null;
        } else {
            return ((CTBarItem)m_tbarItems.elementAt(tbarId)).m_object;
        }
    }

    /**
     * An inner class that holds one toolbar entry and also serves as its button's ActionListener.
     */
    class CTBarItem implements ActionListener {
        public Component m_object;
        public int m_iTBarId;
        public ToolbarListener m_listner;

        public CTBarItem(Component object, int tbarId, ToolbarListener listener) {
            m_object = object;
            m_iTBarId = tbarId;
            m_listner = listener;
        }

        public void enableToolbarItem() {
            if (m_object instanceof CToolBar) {
                ((CToolBar)m_object).enableToolbarItems();
            } else {
                if (m_listner != null) {
                    m_listner.onUpdateToolbar(m_iTBarId, m_object);
                }
            }
        }

        public void actionPerformed(ActionEvent e) {
            if (m_listner != null) {
                m_listner.onToolbarCommand(m_iTBarId, m_object);
            }
        }
    }
}
