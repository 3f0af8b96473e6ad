/*
 * Keeps two list models, available and selected, and moves items between them through the four
 * buttons or a double-click. Every move goes through move, which takes items out of one model,
 * appends them to the other and then refreshes the buttons. setAvailableItems and setSelectedItems
 * refill a model and snapshot it as its original state; useCurrentListsAsOriginal retakes both
 * snapshots. getNewlySelectedItems and getNewlyAvailableItems compare each model with its snapshot
 * and return the items that were not in it.
 */
package com.ralnetia.eas.ui;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * Two lists, the available items and the selected ones, with buttons that move
 * items between them (double-clicking an item moves it too). The lists given
 * last (or marked by <code>useCurrentListsAsOriginal</code>) are the original
 * state against which the newly selected and newly available items are told.
 */
public class ListMoverPanel extends JPanel {

    private DefaultListModel availableModel = new DefaultListModel();
    private DefaultListModel selectedModel = new DefaultListModel();
    private JList availableList = new JList(availableModel);
    private JList selectedList = new JList(selectedModel);
    private JLabel availableTitle = new JLabel();
    private JLabel selectedTitle = new JLabel();
    private JButton addBtn = new JButton();
    private JButton addAllBtn = new JButton();
    private JButton removeBtn = new JButton();
    private JButton removeAllBtn = new JButton();

    /**
     * Snapshots used by added; each is replaced by a new list when retaken, so later moves never
     * change it.
     */
    private List originalAvailable = new ArrayList();
    private List originalSelected = new ArrayList();

    public ListMoverPanel() {
        ResourceBundle res = ResourceUtilities.getBundle(ListMoverPanel.class.getPackage().getName() + ".resources.UIPackage", Locale.getDefault());
        availableTitle.setText(ResourceUtilities.getStringSafely(res, "ListMoverAvailable"));
        selectedTitle.setText(ResourceUtilities.getStringSafely(res, "ListMoverSelected"));
        addBtn.setText(ResourceUtilities.getStringSafely(res, "ListMoverAdd", ">"));
        addAllBtn.setText(ResourceUtilities.getStringSafely(res, "ListMoverAddAll", ">>"));
        removeBtn.setText(ResourceUtilities.getStringSafely(res, "ListMoverRemove", "<"));
        removeAllBtn.setText(ResourceUtilities.getStringSafely(res, "ListMoverRemoveAll", "<<"));

        // Each button passes the source list (for its selection), the source model, the target
        // model, and whether to take every item.
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                move(availableList, availableModel, selectedModel, false);
            }
        });
        addAllBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                move(availableList, availableModel, selectedModel, true);
            }
        });
        removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                move(selectedList, selectedModel, availableModel, false);
            }
        });
        removeAllBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                move(selectedList, selectedModel, availableModel, true);
            }
        });
        // A double-click moves the current selection, just as the single-arrow button does.
        availableList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2)
                    move(availableList, availableModel, selectedModel, false);
            }
        });
        selectedList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2)
                    move(selectedList, selectedModel, availableModel, false);
            }
        });

        // Four equal rows stack the buttons at one size with a 6-pixel gap.
        JPanel buttonPanel = new JPanel(new GridLayout(4, 1, 0, 6));
        buttonPanel.add(addBtn);
        buttonPanel.add(addAllBtn);
        buttonPanel.add(removeBtn);
        buttonPanel.add(removeAllBtn);

        // One constraints object is reused for all three cells, so fill and weightx must be set
        // again before each add. The lists get weightx 1 and share any extra width; the button
        // column keeps its preferred size.
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 6, 3, 6);
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        add(listPanel(availableTitle, availableList), c);
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        add(buttonPanel, c);
        c.weightx = 1;
        c.fill = GridBagConstraints.BOTH;
        add(listPanel(selectedTitle, selectedList), c);
        // Both models are still empty here, so all four buttons start disabled.
        updateButtons();
    }

    private JPanel listPanel(JLabel title, JList list) {
        JPanel p = new JPanel(new BorderLayout(0, 2));
        p.setOpaque(false);
        p.setBorder(new EmptyBorder(0, 0, 0, 0));
        JScrollPane sp = new JScrollPane(list);
        // Fixes the starting size of each list so an empty or long list does not change the
        // layout.
        sp.setPreferredSize(new Dimension(150, 150));
        title.setLabelFor(list);
        p.add(title, BorderLayout.NORTH);
        p.add(sp, BorderLayout.CENTER);
        return p;
    }

    /** Moves the chosen items (or all) from one list to the end of the other. */
    private void move(JList from, DefaultListModel fromModel, DefaultListModel toModel, boolean all) {
        // With nothing selected and all false, the array is empty and nothing moves. Items are
        // taken out with removeElement, which drops the first equal element. Example: available
        // [a, b, c] with b and c selected becomes [a], and b, c are appended to the end of
        // selected.
        Object[] items = all ? fromModel.toArray() : from.getSelectedValues();
        for (int i = 0; i < items.length; i++) {
            fromModel.removeElement(items[i]);
            toModel.addElement(items[i]);
        }
        updateButtons();
    }

    private void updateButtons() {
        // A button is enabled only when the panel is enabled and its source model has items; a
        // single-arrow button can be enabled with nothing selected, and then pressing it moves
        // nothing.
        boolean enabled = isEnabled();
        addBtn.setEnabled(enabled && availableModel.size() > 0);
        addAllBtn.setEnabled(enabled && availableModel.size() > 0);
        removeBtn.setEnabled(enabled && selectedModel.size() > 0);
        removeAllBtn.setEnabled(enabled && selectedModel.size() > 0);
    }

    public void setEnabled(boolean enabled) {
        // The lists follow the panel's state, and updateButtons runs after super.setEnabled so
        // that isEnabled already returns the new value.
        super.setEnabled(enabled);
        availableList.setEnabled(enabled);
        selectedList.setEnabled(enabled);
        updateButtons();
    }

    public void setAvailableItems(List items) {
        fill(availableModel, items);
        // The snapshot is copied from the model after fill, so a null list gives an empty
        // original.
        originalAvailable = new ArrayList(Arrays.asList(availableModel.toArray()));
    }

    public void setSelectedItems(List items) {
        fill(selectedModel, items);
        originalSelected = new ArrayList(Arrays.asList(selectedModel.toArray()));
    }

    /**
     * A null list only clears the model.
     */
    private void fill(DefaultListModel model, List items) {
        model.clear();
        if (items != null) {
            for (int i = 0; i < items.size(); i++)
                model.addElement(items.get(i));
        }
        updateButtons();
    }

    public Object[] getAvailableItems() {
        return availableModel.toArray();
    }

    public Object[] getSelectedItems() {
        return selectedModel.toArray();
    }

    public void setAvailableTitle(String title) {
        availableTitle.setText(title);
    }

    public void setSelectedTitle(String title) {
        selectedTitle.setText(title);
    }

    /** Takes the present lists as the original state. */
    public void useCurrentListsAsOriginal() {
        // Call this after an outside change to the lists so that the newly selected and newly
        // available items are counted from here.
        originalAvailable = new ArrayList(Arrays.asList(availableModel.toArray()));
        originalSelected = new ArrayList(Arrays.asList(selectedModel.toArray()));
    }

    /** The selected items that were not selected originally. */
    public Object[] getNewlySelectedItems() {
        return added(selectedModel, originalSelected);
    }

    /** The available items that were not available originally. */
    public Object[] getNewlyAvailableItems() {
        return added(availableModel, originalAvailable);
    }

    /**
     * Keeps the model's order and tests membership with contains, that is, with equals. Example:
     * original [a, b] and model [b, c, d] give [c, d]; items that were moved away are not
     * reported.
     */
    private Object[] added(DefaultListModel model, List original) {
        ArrayList result = new ArrayList();
        for (int i = 0; i < model.size(); i++) {
            if (!original.contains(model.get(i)))
                result.add(model.get(i));
        }
        return result.toArray();
    }

    /**
     * Moves the focus into the selected list (true) or the available list
     * (false).
     */
    public void setFocusToList(boolean selected) {
        (selected ? selectedList : availableList).requestFocus();
    }
}
