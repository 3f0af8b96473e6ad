package com.ralnetia.eas.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.HashMap;

import javax.swing.DefaultFocusManager;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The <code>WizardDialog</code> class creates the dialog skeleton,
 * containing the <code>WizardButtonPanel</code> control buttons
 * at the bottom of the dialog window.  The
 * body of the dialog is a panel that is laid out with a CardLayout and one panel
 * added for each content page to be displayed in the wizard.
 * <p>
 * Use the <code>addWizardPanels()</code> method to add the array of
 * <code>WizardPanel</code> classes which represent the panel contents of the wizard dialog pages.
 * <p>
 * The class implements a custom focus manager to manage focus on the <code>WizardPanel</code> content
 * controls as the dialog is navigated.
 * <p>
 * Extensions of this class must implement the abstract <code>handleFinish()</code> method to initiate
 * the desired functionality.
 */

public abstract class WizardDialog extends StandardDialog {

    /**
     * Pages share one CardLayout panel keyed by each page's hashCode. A page added twice is stored
     * under the same key.
     */
    private JPanel wizardPanel = new JPanel();
    private WizardButtonPanel buttons = new WizardButtonPanel();
    private WizardPanel visiblePanel = null;
    private FocusManager oldManager = null;
    private FocusManager manager = new WizardFocusManager(this);
    /**
     * panelMap remembers, per page, the last child that gained focus, so revisiting the page
     * restores it. adapterMap keeps each page's listener so it can be removed.
     */
    private HashMap panelMap = new HashMap();
    private HashMap adapterMap = new HashMap();
    private String wizardName = "";

    /**
     * Create a new modal <code>WizardDialog</code>.
     */
    public WizardDialog() {
        // The no-argument constructor never calls initialize, so the layout and buttons are only
        // set up by the other constructors.
        setModal(true);
    }

    /**
     * Create a new modal <code>WizardDialog</code> with the specified
     * title.
     *
     * @param wizardName, the title of the dialog
     */
    public WizardDialog(String wizardName) {
        this();
        setWizardName(wizardName);
        initialize();
    }

    /**
     * Create new modal <code>WizardDialog</code> with the specified title
     * and specified panel of navigation and finish buttons.
     *
     * @param wizardName, the title of the dialog
     * @param buttons,    a JPanel containing the Wizard navigation and finish buttons
     */
    public WizardDialog(String wizardName, WizardButtonPanel buttons) {
        this();
        // Replaces the default button panel before initialize adds it to the layout.
        this.buttons = buttons;
        setWizardName(wizardName);
        initialize();
    }

    /**
     * Return the display title of the dialog.  This is dynamically generated based
     * on the wizard name and current page displayed.
     *
     * @return current dialog window title
     */
    private String getTitleString() {

        // The title is the wizard name plus " - " and the page name, e.g. "Setup - Options". The
        // suffix is left out when the page has no name.
        String titleText = wizardName == null ? "" : wizardName;

        titleText += visiblePanel != null &&
                visiblePanel.getName() != null &&
                visiblePanel.getName().length() != 0 ? " - " + visiblePanel.getName() : "";

        return titleText;
    }

    /**
     * Set the dialog name.
     *
     * @param name, the title of the dialog
     */
    public void setWizardName(String name) {
        wizardName = name;
        setTitle(getTitleString());
    }

    /**
     * Get the title of the <code>WizardDialog</code>.
     *
     * @return wizardName, the title of the dialog
     */
    public String getWizardName() {
        return wizardName;
    }

    /**
     * Get the visible page in the wizard.
     *
     * @return current page displayed
     */
    public WizardPanel getVisiblePanel() {
        return visiblePanel;
    }

    /**
     * Initialize the dialog with CardLayout for the <code>WizardPanel</code>
     * pages of the wizard body.
     */
    private void initialize() {

        Container contentPane = getContentPane();

        contentPane.setLayout(new BorderLayout());
        contentPane.add(buttons, BorderLayout.SOUTH);

        wizardPanel.setLayout(new CardLayout());
        contentPane.add(wizardPanel, BorderLayout.CENTER);

        pack();
    }

    /**
     * Override the JDialog.show() method to center the dialog in its owner window.
     */
    public void show() {
        DialogUtils.centerInOwner(this);
        super.show();
    }

    /**
     * Display a page of the wizard.
     */
    protected void refresh() {

        // visiblePanel must not be null, or getting its hashCode throws NullPointerException.
        setTitle(getTitleString());
        buttons.refreshButtonState(visiblePanel);

        ((CardLayout) wizardPanel.getLayout()).show(wizardPanel,
                String.valueOf(visiblePanel.hashCode()));
    }

    /**
     * Append a <code>WizardPanel</code> page to the wizard.  The first page
     * added becomes the visible page.
     *
     * @param panel, WizardPanel containing a page of wizard content.
     */
    public void addWizardPanel(WizardPanel panel) {

        // Only the first page added becomes visible; later pages are just stacked.
        wizardPanel.add(panel, String.valueOf(panel.hashCode()));

        if (visiblePanel == null) {
            visiblePanel = panel;

            refresh();
            pack();
        }
    }

    /**
     * Adds an array of wizard panel pages to the cardLayout in the order
     * they appear in the array.
     *
     * @param panels, array of WizardPanel pages for the wizard
     */
    public void addWizardPanels(WizardPanel[] panels) {

        int len = panels.length;

        for (int i = 0; i < len; i++) {
            wizardPanel.add(panels[i], String.valueOf(panels[i].hashCode()));
        }

        if (visiblePanel == null && len > 0) {
            visiblePanel = panels[0];

            refresh();
            pack();
        }
    }

    /**
     * Get all the pages in the wizard.
     *
     * @return All wizard pages
     */
    public WizardPanel[] getWizardPanels() {
        Component[] children = wizardPanel.getComponents();
        WizardPanel[] panels = new WizardPanel[children.length];
        System.arraycopy(children, 0, panels, 0, children.length);
        return panels;
    }

    /**
     * Display the previous page in the wizard.
     *
     * @see #handleNext
     * @see #handleFinish
     */
    public void handleBack() {

        // The previous page must not be null; refresh dereferences it.
        visiblePanel = visiblePanel.getPreviousPanel();
        refresh();

        // Focus listeners go on each page the first time it gains focus tracking, not when it is
        // added.
        if (!panelMap.containsKey(visiblePanel)) {
            addFocusListeners(visiblePanel);
        }

        manager.focusNextComponent(visiblePanel);
    }

    /**
     * Display the next page in the wizard.
     *
     * @see #handleBack
     * @see #handleFinish
     */
    public void handleNext() {

        // The next page must not be null; refresh dereferences it.
        visiblePanel = visiblePanel.getNextPanel();
        refresh();

        if (!panelMap.containsKey(visiblePanel)) {
            addFocusListeners(visiblePanel);
        }

        manager.focusNextComponent(visiblePanel);
    }

    /**
     * Exit the wizard.
     *
     * @see #handleFinish
     */
    public void handleCancel() {
        setVisible(false);
    }

    /**
     * Handle Finished state for the wizard.  Perform the neccessary wizard write operations.
     * This method is implemented by the overriding class.
     *
     * @see #handleNext
     * @see #handleBack
     */
    abstract public void handleFinish();

    protected HelpButton getHelpButton() {
        return buttons.getHelpButton();
    }

    public WizardButtonPanel getWizardButtonPanel() {
        return buttons;
    }

    /**
     * Installs the wizard focus manager, remembering the previous one, and
     * moves the focus into the visible page.
     *
     * @see java.awt.event.WindowListener#windowOpened(WindowEvent e)
     */
    public void handleWindowOpened() {

        // The previous manager is kept so handleWindowClosed can put it back; this wizard's
        // manager applies only while it is open.
        oldManager = FocusManager.getCurrentManager();
        FocusManager.setCurrentManager(manager);

        manager.focusNextComponent(visiblePanel);
    }

    /**
     * Restores the old focus manager. If the window never opened, oldManager is null.
     */
    public void handleWindowClosed() {

        WizardPanel[] panels = getWizardPanels();

        for (int i = 0; i < panels.length; i++) {
            removeFocusListeners(panels[i]);
        }
        FocusManager.setCurrentManager(oldManager);
    }

    private void addFocusListeners(JPanel panel) {

        Component[] children = panel.getComponents();
        WizardFocusAdapter adapter = new WizardFocusAdapter(this, panel);

        adapterMap.put(panel, adapter);

        for (int i = 0; i < children.length; i++) {
            searchChildren(children[i], adapter, true);
        }
    }

    private void removeFocusListeners(JPanel panel) {

        WizardFocusAdapter adapter = (WizardFocusAdapter) adapterMap.get(panel);

        if (adapter != null) {

            Component[] children = panel.getComponents();

            for (int i = 0; i < children.length; i++) {
                searchChildren(children[i], adapter, false);
            }
        }
    }

    /**
     * Walks the subtree depth-first, adding or removing the adapter on every focus-traversable
     * component, containers included.
     */
    private void searchChildren(Component component,
                                WizardFocusAdapter adapter, boolean add) {

        if (component instanceof Container) {

            Component[] children = ((Container) component).getComponents();

            for (int i = 0; i < children.length; i++) {
                searchChildren(children[i], adapter, add);
            }
        }

        if (component.isFocusTraversable()) {
            if (add) {
                component.addFocusListener(adapter);
            } else {
                component.removeFocusListener(adapter);
            }
        }
    }

    private static class WizardFocusAdapter extends FocusAdapter {

        private JPanel root = null;
        private final WizardDialog owner;

        public WizardFocusAdapter(WizardDialog owner, JPanel panel) {
            this.owner = owner;
            root = panel;
        }

        /**
         * Records the last focused component so the page can restore it later.
         */
        public void focusGained(FocusEvent event) {

            Component component = (Component) event.getSource();
            owner.panelMap.put(root, component);

        }
    }

    private static class WizardFocusManager extends DefaultFocusManager {

        private final WizardDialog owner;

        private WizardFocusManager(WizardDialog owner) {
            this.owner = owner;
        }

        /**
         * Takes the page being shown, not a child component. It focuses that page's remembered
         * child, or falls back to normal traversal.
         */
        public void focusNextComponent(Component component) {

            Component next = (Component) owner.panelMap.get(component);

            if (next != null) {
                if (next instanceof JComponent) {
                    ((JComponent) next).grabFocus();
                }
            } else {
                super.focusNextComponent(component);
            }
        }

        /**
         * Uses the same lookup as forward traversal, so a page with a remembered child refocuses
         * that child.
         */
        public void focusPreviousComponent(Component component) {

            Component next = (Component) owner.panelMap.get(component);

            if (next != null) {
                if (next instanceof JComponent) {
                    ((JComponent) next).grabFocus();
                }
            } else {
                super.focusPreviousComponent(component);
            }
        }
    }
}
