package com.ralnetia.eas.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * A wizard page in three parts: an information pane on the left
 * (<code>wizardInfo</code>), a description of the page at the top
 * (<code>panelInfo</code>), both HTML pages found beside the resource base
 * class, and the content pane that the page's controls go in.
 */
public class SimpleWizardPanel extends WizardPanel {

    protected WizardPanel next = null;
    protected WizardPanel previous = null;
    protected JEditorPane wizardInfo = new JEditorPane();
    protected JEditorPane panelInfo = new JEditorPane();

    /**
     * Defaults to the runtime class, so a subclass finds its pages beside itself unless another
     * base class is given.
     */
    private Class resourceBase = getClass();
    private JPanel content = new JPanel();
    /**
     * The vertical gap of 6 separates the description pane above from the content panel below.
     */
    private JPanel center = new JPanel(new BorderLayout(0, 6));

    public SimpleWizardPanel() {
        setLayout(new BorderLayout(6, 0));
        setBorder(new EmptyBorder(6, 6, 6, 6));
        initInfo(wizardInfo);
        initInfo(panelInfo);
        JScrollPane west = new JScrollPane(wizardInfo);
        // The information pane asks for a width of 160 and a height of 300; the scroll pane covers
        // longer pages.
        west.setPreferredSize(new Dimension(160, 300));
        add(west, BorderLayout.WEST);
        center.add(panelInfo, BorderLayout.NORTH);
        center.add(content, BorderLayout.CENTER);
        add(center, BorderLayout.CENTER);
    }

    public SimpleWizardPanel(Class resourceBase) {
        this();
        // A null base keeps the runtime class as the base.
        if (resourceBase != null)
            this.resourceBase = resourceBase;
    }

    /**
     * @param infoResource    the page of the information pane
     * @param contentResource the page describing this step
     */
    public SimpleWizardPanel(Class resourceBase, String infoResource, String contentResource) {
        // this(resourceBase) must run first so the pages are resolved against the chosen base
        // class, not against the default.
        this(resourceBase);
        setWizardPanelResource(infoResource, contentResource);
    }

    /**
     * @param name         the name of the step, shown in the wizard's title
     * @param previous     the page before this one, or null
     * @param next         the page after this one, or null
     * @param enableFinish true when the page ends the wizard with Finish,
     *                     false when it goes on with Next
     */
    public SimpleWizardPanel(Class resourceBase, String infoResource, String contentResource, String name,
            WizardPanel previous, WizardPanel next, boolean enableFinish) {
        this(resourceBase, infoResource, contentResource);
        setName(name);
        setPreviousPanel(previous);
        setNextPanel(next);
        // Back is enabled only when there is a previous page; Next and Finish are exclusive, so
        // exactly one of them is enabled.
        setBackEnabled(previous != null);
        setNextEnabled(!enableFinish);
        setFinishEnabled(enableFinish);
    }

    private void initInfo(JEditorPane pane) {
        pane.setEditable(false);
        pane.setContentType("text/html");
        pane.setBackground(new Color(0xf0f0f0));
        pane.setBorder(new EmptyBorder(4, 4, 4, 4));
    }

    /**
     * Loads the information and description pages, found as resources beside
     * the resource base class. A page that cannot be found leaves its pane
     * empty.
     */
    public void setWizardPanelResource(String infoResource, String contentResource) {
        setPage(wizardInfo, infoResource);
        setPage(panelInfo, contentResource);
    }

    private void setPage(JEditorPane pane, String resource) {
        // A null resource name leaves the pane as it is, which is empty unless a page was loaded
        // before.
        if (resource == null)
            return;
        // Class.getResource resolves a relative name against the base class's package and a name
        // starting with a slash from the class path root.
        URL url = resourceBase.getResource(resource);
        if (url == null)
            return;
        try {
            pane.setPage(url);
        } catch (IOException e) {
            // The failure is only printed; no exception reaches the caller.
            System.out.println(e);
        }
    }

    /** The container for this page's controls. */
    public Container getContentPane() {
        return content;
    }

    /** Replaces the container for this page's controls. */
    public void setContentPane(JPanel panel) {
        // The old panel is removed before the new one goes in at CENTER; revalidate then lays out
        // the replacement.
        center.remove(content);
        content = panel;
        center.add(content, BorderLayout.CENTER);
        center.revalidate();
    }

    public void setPreviousPanel(WizardPanel wizardPanel) {
        previous = wizardPanel;
    }

    public WizardPanel getPreviousPanel() {
        return previous;
    }

    public void setNextPanel(WizardPanel wizardPanel) {
        next = wizardPanel;
    }

    public WizardPanel getNextPanel() {
        return next;
    }
}
