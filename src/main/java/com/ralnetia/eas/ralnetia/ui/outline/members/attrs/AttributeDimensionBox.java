/*
 * Two of these lists are paired as companions: one lists attribute dimensions available to a base
 * dimension, and the other lists those already associated with it. setData fills a list from the
 * outline model and sorts it by name, filtering each side by its flag. The add buttons act only on
 * the available list and the remove buttons only on the associated list. Each action moves items
 * into the companion through takeItems, which clears their base and marks the companion as
 * changed. Button enabling follows the selection through valueChanged.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.attrs;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.i18n.StringCollator;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.utils.ArrayUtilities;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AttributeDimensionBox extends JList implements ListSelectionListener {
    private static final String TITLE_KEY = "OutlineEditor";
    private static final String REMOVE_WARNING_KEY = "RemoveWarning";

    /**
     * Fixed at construction; it picks the filter setData applies, which action responds, and how
     * the renderer labels items.
     */
    boolean         available = false;
    private boolean transactions = false;
    private AttributeDimensionBox companion = null;

    private JButton addBtn = null;
    JButton addAllBtn = null;
    private JButton removeBtn = null;
    JButton removeAllBtn = null;

    private Member dimension = null;

    /**
     * Shared by add and add-all, with the event source telling which button fired; only the
     * available list acts on it.
     */
    private AbstractAction addAction = new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                if (available)
                    performAdd(ae.getSource() == addAllBtn);
            }
    };

    /**
     * Shared by remove and remove-all; only the associated list acts on it.
     */
    private AbstractAction removeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                if (!available)
                    performRemove(ae.getSource() == removeAllBtn);
            }
    };

    public AttributeDimensionBox(boolean avail, JButton addBtn, JButton addAllBtn, JButton delBtn, JButton delAllBtn) {
        super();
        available = avail;
        this.addBtn = addBtn;
        this.addAllBtn = addAllBtn;
        this.removeBtn = delBtn;
        this.removeAllBtn = delAllBtn;

        setModel(new DefaultListModel());
        initConnections();
        // With no dimension yet, this disables all four buttons.
        updateButtonStates();
        addListSelectionListener(this);
        setCellRenderer(new AttributeDimensionBoxRenderer(avail));
    }

    private void initConnections() {
        if (addBtn != null) addBtn.addActionListener(addAction);
        if (addAllBtn != null) addAllBtn.addActionListener(addAction);
        if (removeBtn != null) removeBtn.addActionListener(removeAction);
        if (removeAllBtn != null) removeAllBtn.addActionListener(removeAction);
    }

    public boolean isAvailable() {
        return available;
    }
    public AttributeDimensionBox getCompanion() {
        return companion;
    }
    public void setCompanion(AttributeDimensionBox val) {
        this.companion = val;
    }

    public void setData(Representation rep, Member dim) {
        final DefaultListModel olddata = (DefaultListModel)this.getModel();

        if (olddata != null)
            olddata.clear();

        // A null dimension leaves an empty list and disabled buttons.
        if (dim == null) {
            dimension = dim;
            setModel(new DefaultListModel());
            updateButtonStates();
            return;
        }

        dimension = dim;

        DefaultListModel                newdata = new DefaultListModel();
        Member[]                        atrdims = rep.getOutlineModel().getAttributeDimensions();
        // Keyed by attribute dimension name, so of two with the same name only the last one met is
        // kept.
        Hashtable<String, AttrDimBoxItem>	items = new Hashtable<String, AttrDimBoxItem>(atrdims.length);
        AttrDimBoxItem                    tmp;
        Member                          basedim;

        for (int i = 0; i < atrdims.length; i++) {
            basedim = rep.getOutlineModel().getBaseDimensionFor(atrdims[i]);
            tmp = new AttrDimBoxItem(basedim, atrdims[i]);
            // Example: for dimension D with attribute dimensions A based on D, B based on E and C
            // with no base, the available list gets B and C and the associated list gets A.
            if (available) {
                if (!dim.equals(basedim))
                    items.put(atrdims[i].getName(), tmp);
            }
            else {
                if (dim.equals(basedim))
                    items.put(atrdims[i].getName(), tmp);
            }
        }

        Object[] keys = items.keySet().toArray();
        // The keys are names, so the list ends up in collator order of names.
        Arrays.sort(keys, StringCollator.getCollator());

        for (int i = 0; i < keys.length; i++)
            newdata.addElement(items.get(keys[i]));

        setModel(newdata);

        if (newdata.size() != 0)
            setSelectedIndex(0);

        // A fresh load starts with no moves; takeItems sets this back to true.
        transactions = false;
    }

    public void valueChanged(ListSelectionEvent lse) {
        updateButtonStates();
    }

    public Member[] getAttributeDimensions() {
        final Object[] vals = ((DefaultListModel)getModel()).toArray();

        final AttrDimBoxItem[] tmp = (AttrDimBoxItem[])ArrayUtilities.getArraySubset(AttrDimBoxItem.class, vals);
        final Member[] mems = new Member[tmp.length];

        // The items are unwrapped to their attribute dimensions in list order.
        for (int i = 0; i < mems.length; i++)
            mems[i] = tmp[i].getAttrDim();

        return mems;
    }

    /**
     * True once this list has received items from its companion since the last setData.
     */
    public boolean hasTransactions() {
        return transactions;
    }

    /**
     * Counts the items with no base dimension, the only ones add can move; on the associated side
     * it is always 0.
     */
    private int getAvailableCount() {
        int count = 0;

        if (isAvailable()) {
            final Object[] vals = ((DefaultListModel)getModel()).toArray();

            for (int i = 0; i < vals.length; i++)
                if (((AttrDimBoxItem)vals[i]).getBaseDim() == null)
                    count++;

            return count;
        }
        else
            return count;
    }

    /**
     * Applies the same rule to the selected rows only.
     */
    private int getAvailableSelectedCount() {
        int count = 0;

        if (isAvailable()) {
            final int[] indices = getSelectedIndices();

            for (int i = 0; i < indices.length; i++)
                if (((AttrDimBoxItem)getModel().getElementAt(indices[i])).getBaseDim() == null)
                    count++;

            return count;
        }
        else
            return count;
    }

    private void updateButtonStates() {
        if (dimension == null) {
            addBtn.setEnabled(false);
            addAllBtn.setEnabled(false);
            removeBtn.setEnabled(false);
            removeAllBtn.setEnabled(false);

            return;
        }
        else if (isAvailable()) {
            // Add needs a selected unbased item and add-all needs any unbased item; with B (based
            // on E) and C listed, selecting only B leaves add disabled while add-all stays
            // enabled.
            addBtn.setEnabled(getAvailableSelectedCount() != 0);
            addAllBtn.setEnabled(getAvailableCount() != 0);
        }
        else {
            // On the associated side, remove needs a selection and remove-all a non-empty list.
            final int[] sels = getSelectedIndices();
            int size = getModel().getSize();

            removeBtn.setEnabled(sels.length != 0 && size > 0);
            removeAllBtn.setEnabled(size > 0);
        }
    }

    final void performRemove(boolean all) {
        // The user confirms first; answering no leaves both lists unchanged.
        if (StandardMessages.showMessage(ResourceUtilities.getBundle(this.getClass(), Locale.getDefault()),
                TITLE_KEY, REMOVE_WARNING_KEY,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION)
        return;

        final DefaultListModel data = (DefaultListModel)getModel();

        // Takes all rows or only the selected ones, depending on which button fired.
        final Object[] tmp = (all) ? data.toArray() : getSelectedValues();
        final AttrDimBoxItem[] moveditems = (AttrDimBoxItem[])ArrayUtilities
        .getArraySubset(AttrDimBoxItem.class, tmp);

        for (int i = 0; i < moveditems.length; i++)
            data.removeElement(moveditems[i]);

        // The companion must be set before this runs; there the removed items lose their base, so
        // they can be added back.
        companion.takeItems(moveditems);

        if (data.size() != 0)
            setSelectedIndex(0);
    }

    final void performAdd(boolean all) {
        final DefaultListModel data = (DefaultListModel)getModel();
        final Object[] tmp = (all) ? data.toArray() : getSelectedValues();
        final List<Object> moveditems = new ArrayList<Object>();

        for (int i = 0; i < tmp.length; i++) {
            // Items that still have a base dimension stay in place, even under add-all.
            if (tmp[i] != null && tmp[i] instanceof AttrDimBoxItem &&
                    ((AttrDimBoxItem)tmp[i]).getBaseDim() == null) {
                data.removeElement(tmp[i]);
                moveditems.add(tmp[i]);
            }
        }

        final AttrDimBoxItem[] moveditems2 = (AttrDimBoxItem[])ArrayUtilities
        .getArraySubset(AttrDimBoxItem.class, moveditems.toArray());
        // The companion is called even when nothing moved; takeItems returns at once on an empty
        // array.
        companion.takeItems(moveditems2);

        if (data.size() != 0)
            setSelectedIndex(0);
    }

    @SuppressWarnings("unchecked")
    private void takeItems(AttrDimBoxItem[] items) {
        if (items.length == 0)
            return;

        // Marks this list as changed since its last setData.
        transactions = true;

        final DefaultListModel data          = (DefaultListModel)getModel();
        final Object[]         oldItems = data.toArray();
        final Object[]         newItems = new Object[oldItems.length + items.length];

        for (int i = 0; i < items.length; i++) {
            // Clearing the base lets an item moved back to the available list show without a base
            // name and be added again.
            items[i].setBaseDim(null);
            newItems[i] = items[i];
        }

        for (int i = 0; i < oldItems.length; i++)
            newItems[i + items.length] = oldItems[i];

        // The merged array is ordered with the same collator as setData, then the model is rebuilt
        // from it.
        Arrays.sort(newItems, StringCollator.getCollator());

        data.clear();
        for (int i = 0; i < newItems.length; i++)
            data.addElement(newItems[i]);

        if (data.size() != 0) {
            // The moved items are selected at their new positions, found by indexOf after sorting.
            final int[] indices = new int[items.length];
            for (int i = 0; i < indices.length; i++)
                indices[i] = data.indexOf(items[i]);

            setSelectedIndices(indices);
        }
    }

    public class AttrDimBoxItem {
        private Member baseDim = null;
        private Member attrDim = null;

        public AttrDimBoxItem(Member base, Member attr) {
            baseDim = base;
            attrDim = attr;
        }

        public Member getBaseDim() {
            return baseDim;
        }
        public void setBaseDim(Member val) {
            baseDim = val;
        }

        public Member getAttrDim() {
            return attrDim;
        }

        public String toString() {
            return attrDim.getName();
        }
    }

}
