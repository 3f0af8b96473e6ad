/*
 * Builds the client-side plugin page: a single-selection list of the installed components taken
 * from ComponentManager, a column of labels describing the selected one, and Add, Remove, MoveUp
 * and MoveDown buttons. The selection listener fills the labels through PluginDataPanel and
 * enables the buttons. Add keeps opening a file chooser until a jar installs or the user cancels.
 * Install scans the jar for a handler class, loads it through ComponentManager, registers it and
 * appends it to the list. Move and remove change the list model and then update ComponentManager,
 * so the list and the manager stay in the same order. The label fields are owned by the outer
 * panel but written only by the nested data panel, and the field initializers rely on their
 * textual order.
 */
package com.ralnetia.eas.client.plugins;

import com.ralnetia.eas.client.manager.ComponentManager;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.jar.JarFile;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Class PluginsDialogClientPanel has the Client
 * plugin stuff in it.
 *
 */
class PluginsDialogClientPanel extends JPanel
{
    /**
     * Four spaces used as the starting text of each data label, and in front of the package
     * placeholder.
     */
    private static final String prefix = "    ";
    private static final String notAvailable = "n/a";
    /**
     * Suffix matched against jar entry names; the leading slash means only a class inside a
     * package directory matches, so a top-level MiscellaneousHandler.class entry is ignored.
     */
    private static final String classNeeded = "/MiscellaneousHandler.class";

    // shows plugins information
    private JLabel vendorLabel = new JLabel("Vendor");
    /**
     * The data labels are filled by PluginDataPanel.updateDataFor, which shows n/a for any missing
     * value.
     */
    private JLabel vendorLabelData = new JLabel(prefix);
    private JLabel versionLabel = new JLabel("Version");
    private JLabel versionLabelData = new JLabel(prefix);
    private JLabel packageLabel = new JLabel("Package");
    /**
     * This long placeholder sets the label's initial text, and so its width, until updateDataFor
     * replaces it.
     */
    private JLabel packageLabelData = new JLabel(prefix+"XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
    private JLabel archiveLabel = new JLabel("Archive");
    private JLabel archiveLabelData = new JLabel(prefix);

    // state variables
    private String currentDirectoryPath = "";
    /**
     * Bundle for the default locale; the constructor hands it to LocalizeUtils.localizeWindow
     * together with the labels and buttons.
     */
    private ResourceBundle resources = ResourceUtilities.getBundle(getClass(),Locale.getDefault());

    // controls
    private PluginDataPanel dataPanel = new PluginDataPanel(this);
    PluginListBox listBox = new PluginListBox(this);
    /**
     * Must come after dataPanel and listBox: PluginListPanel adds clientPanel.dataPanel and wraps
     * the box in a scroll pane, and both would still be null if declared later.
     */
    private PluginListPanel listPanel = new PluginListPanel(this,listBox);
    
    private JButton addBtn = new JButton("Add");
    private JButton removeBtn = new JButton("Remove");
    private JButton moveUpBtn = new JButton("MoveUp");
    private JButton moveDownBtn = new JButton("MoveDown");

    public PluginsDialogClientPanel()
    {
        setLayout(new BorderLayout());
        // ButtonPanel is added below with no constraint, so BorderLayout puts it in the center
        // under the list.
        add(listPanel, BorderLayout.NORTH);

        // layout the buttons
        add(new ButtonPanel(
            new JButton[]{
                addBtn,
                removeBtn,
                moveUpBtn,
                moveDownBtn
            }));
        layout();

        // The listener is attached before the first selection, so selecting index 0 fills the
        // labels and sets the button states; with an empty list nothing fires and the labels keep
        // their starting text.
        listBox.addListSelectionListener(listListener);

        if (listBox.getModel().getSize() != 0)
            listBox.setSelectedIndex(0);
 
        // The listener and action fields are declared at the end of the class, but field
        // initializers run before this constructor body, so they are not null here.
        addBtn.addActionListener(addAction);
        removeBtn.addActionListener(removeAction);
        moveUpBtn.addActionListener(moveUpAction);
        moveDownBtn.addActionListener(moveDownAction);

        Component[] components = {
            vendorLabel,
            versionLabel,
            packageLabel,
            archiveLabel,
            addBtn,
            removeBtn,
            moveUpBtn,
            moveDownBtn,
            };
        LocalizeUtils.localizeWindow( resources, this, components );
    }

    /**
     * Creates an archive chooser and returns the file the user approved,
     * or null if the parent isn't a StandardDialog or the user didn't
     * approve a selection.
     */
    public File locateArchive()
    {
        // parent is the dialog hosting this panel
        Container parent = this.getRootPane().getParent();
        // The chooser opens only when the root pane's parent is a StandardDialog; in any other
        // host the method returns null, which also ends the add loop.
        if (parent != null && parent instanceof StandardDialog)
        {
            // display the archive chooser
            JFileChooser chooser = new LocateArchiveDialog(currentDirectoryPath);
            if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION)
            {
                // Remembered so the next chooser starts in the folder the user last approved a
                // file from.
                currentDirectoryPath = chooser.getCurrentDirectory().getAbsolutePath();
                return chooser.getSelectedFile();
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Creates an Information object for the given archive entry, or
     * null if the entry's class can't be loaded.
     */
    private Information createInformationObject(File archive, String entryName)
    {
        // Worked example: entry "com/acme/MiscellaneousHandler.class" loses ".class" and becomes
        // "com/acme/MiscellaneousHandler", then the slash replacement yields
        // "com.acme.MiscellaneousHandler".
        int index = entryName.lastIndexOf(".class");
        if (index != -1)
        {
            entryName = entryName.substring(0,index);
        }
        String component = entryName.replace('/','.');

        try
        {
            // The class is loaded through ComponentManager with the archive's absolute path, and
            // the resulting Information records that path and the class's package name.
            Class c = ComponentManager.getClassForComponent(
                        archive.getAbsolutePath(),
                        component);
            return new Information(archive.getAbsolutePath(),c.getPackage().getName());
        }
        catch(ClassNotFoundException e)
        {
            // A class that will not load makes the entry unusable, and installArchive moves on to
            // the next one.
            return null;
        }
    }
    
    /**
     * Install the archive provided the patterns in the archive match.
     */
    public boolean installArchive(File archive)
    {
        // enumerate the jar archive to see if its worth adding it.
        // in other words, check that there are classes that we
        // can work with.
        List handlerEntries = new ArrayList();
        try
        {
            // Jar entry names always use forward slashes, which is why classNeeded is written with
            // one.
            Enumeration entries = (new JarFile(archive)).entries();
            while(entries.hasMoreElements())
            {
                String next = entries.nextElement().toString();
                if (next.endsWith(classNeeded))
                {
                    handlerEntries.add(next);
                }
            } 
        }
        catch(IOException e)
        {
            // unreadable archives are treated as having no matching entries
        }

        // Only the first entry whose class loads is registered and added; the method returns at
        // once, so any later matching entries in the same jar are ignored.
        if (handlerEntries.size() != 0)
        {
            Information desc = null;
            for(int i = 0; i < handlerEntries.size(); i++)
            {
                desc = createInformationObject(archive, (String) handlerEntries.get(i));
                if (desc != null)
                {
                    ComponentManager.addComponent(desc);
                    listBox.addPlugin(desc);
                    return true;
                }
            }
        }
        // False covers an unreadable jar, a jar with no matching entry, and a jar where no
        // matching class loads.
        return false;
    }

    public void locateAndInstallArchive()
    {
        File archive;
        // The chooser reopens while the user approves a file that fails to install; the loop ends
        // on success or when locateArchive returns null.
        do
        {
            archive = locateArchive();
        }while(archive != null && !installArchive(archive));
    }

    /**
     * The panel that contains the list box along with the labels.
     */
    public static class PluginListPanel extends JPanel
    {
        private final PluginsDialogClientPanel clientPanel;

        private PluginListPanel(PluginsDialogClientPanel clientPanel)
        {
            this.clientPanel = clientPanel;
        }

        public PluginListPanel(PluginsDialogClientPanel clientPanel,
            PluginListBox box)
        {
            this.clientPanel = clientPanel;

            // One row, two columns, 4 pixels between them: the scrolling list on the left and the
            // data labels on the right.
            setLayout(new GridLayout(1,2,4,0));
            setBorder(new TitledBorder("Installed Plugins"));
            add( new JScrollPane(box) );
            add( clientPanel.dataPanel );
        }

    }

    /**
     * Custom list box that allows a single selection and provides
     * behavior hooks for the buttons which sit below.
     */
    public static class PluginListBox extends JList
    {
        private final PluginsDialogClientPanel clientPanel;

        public PluginListBox(PluginsDialogClientPanel clientPanel)
        {
            this.clientPanel = clientPanel;

            setCellRenderer(new PluginListCellRenderer(clientPanel));
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            DefaultListModel model = new DefaultListModel();
            // The list starts with the installed components in the order ComponentManager returns
            // them.
            Information[] list = ComponentManager.getInstalledComponents();
            for(int i = 0; i < list.length; i++)
            {
                model.addElement(list[i]);
            }

            setModel(model);
        }

        // pushes the list's current order to the component manager
        private void changeComponentOrder(DefaultListModel model)
        {
            // The whole model is sent, in list order, to ComponentManager.setComponentsTo; the
            // cast assumes every element is an Information, which holds while only Information
            // objects are added.
            Object[] list = model.toArray();

            Information[] desc = new Information[list.length];
            for(int i = 0; i < list.length; i++)
                desc[i] = (Information) list[i];

            ComponentManager.setComponentsTo(desc);
        }

        public void moveSelectedItemUp()
        {
            int index = getSelectedIndex();
            // Index 0 (already first) and -1 (nothing selected) both make this a no-op.
            if (index > 0)
            {
                DefaultListModel model;
                model = (DefaultListModel) getModel();
                Object selectedObject = getSelectedValue();
                model.remove(index);
                model.add(index - 1, selectedObject);
                // Removing the element drops the selection, so it is selected again at its new
                // place and scrolled into view; this also fires the listener, which updates the
                // move buttons.
                setSelectedValue(selectedObject,true);
                changeComponentOrder(model);
            }
        }

        public void moveSelectedItemDown()
        {
            int index = getSelectedIndex();
            if (index >= 0)
            {
                DefaultListModel model;
                model = (DefaultListModel) getModel();
                // The last item cannot move further down.
                if (index < model.getSize() - 1)
                {
                    Object selectedObject = getSelectedValue();
                    model.remove(index);
                    model.add(index + 1, selectedObject);
                    setSelectedValue(selectedObject, true);
                    changeComponentOrder(model);
                }
            }
        }

        public void removeSelectedItem()
        {
            int index = getSelectedIndex();
            if (index >= 0)
            {
                Object selected = getSelectedValue();
                if (selected != null && selected instanceof Information)
                {
                    Information plugin = (Information) selected;
                    DefaultListModel model = (DefaultListModel) getModel();
                    // The manager is updated first, then the list.
                    ComponentManager.removeComponent(plugin);
                    model.removeElement(plugin);
                    // If the last item was removed, the selection steps back one. Example: three
                    // items, remove index 2, size becomes 2, index 1 is selected. Removing the
                    // only item makes the index -1, so nothing is selected.
                    if (index == model.getSize())
                        index--;
                    if (index != -1)
                        setSelectedIndex(index);
                }
            }
        }

        public void addPlugin(Information desc)
        {
            ((DefaultListModel) getModel()).addElement(desc);
        }
    }

    /**
     * Layout for just the panel that has the data within it.
     */
    public static class PluginDataPanel extends JPanel
    {
        private final PluginsDialogClientPanel clientPanel;

        public PluginDataPanel(PluginsDialogClientPanel clientPanel)
        {
            this.clientPanel = clientPanel;
            setBorder(new EmptyBorder(0,0,0,0));
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

            // vendor tuple
            clientPanel.vendorLabelData.setForeground(Color.blue);
            add(createLabelPair(clientPanel.vendorLabel,clientPanel.vendorLabelData));

            clientPanel.versionLabelData.setForeground(Color.blue);
            add(createLabelPair(clientPanel.versionLabel,clientPanel.versionLabelData));

            clientPanel.packageLabelData.setForeground(Color.blue);
            add(createLabelPair(clientPanel.packageLabel,clientPanel.packageLabelData));

            clientPanel.archiveLabelData.setForeground(Color.blue);
            add(createLabelPair(clientPanel.archiveLabel,clientPanel.archiveLabelData));
       }

       private void setLabelDataCorrectly(JLabel label, String data)
       {
            // Null and empty strings both show as n/a.
            if (data == null || data.length() == 0)
                label.setText(notAvailable);
            else
                label.setText(data);
        }

        /**
         * Anything that is not an Information, null included, resets all four data labels to n/a.
         */
        public void updateDataFor(Object object)
        {
            if (object != null && object instanceof Information)
            {
                Information desc = (Information) object;

                Description description = desc.getDescription();
                setLabelDataCorrectly(clientPanel.vendorLabelData,description.getVendor());
                setLabelDataCorrectly(clientPanel.versionLabelData,description.getVersion());
                setLabelDataCorrectly(clientPanel.packageLabelData,desc.getPackageName());

                String path = desc.getArchiveName();
                int start = 0;
                try
                {
                    // Keeps the text after the last backslash: "C:\plugins\tools.jar" shows as
                    // "tools.jar". With no backslash lastIndexOf gives -1 and substring(0) keeps
                    // the whole name. A null name throws, is caught, and shows as n/a.
                    start = path.lastIndexOf("\\");
                    path = path.substring(start+1);
                }
                catch(Exception e)
                {
                    path = "";
                }
                setLabelDataCorrectly(clientPanel.archiveLabelData,path);
            }
            else
            {
                setLabelDataCorrectly(clientPanel.vendorLabelData,null);
                setLabelDataCorrectly(clientPanel.versionLabelData,null);
                setLabelDataCorrectly(clientPanel.packageLabelData,null);
                setLabelDataCorrectly(clientPanel.archiveLabelData,null);
            }
        }

        private JPanel createLabelPair(JLabel label, JLabel data)
        {
            JPanel panel = new JPanel();
            panel.setBorder(new EmptyBorder(3,6,3,6));
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            panel.add(label);
            panel.add(data);
            return panel;
        }
    }

    /**
     * Class PluginListCellRenderer shows a plugin by its description
     * text, falling back to its package name.
     */
    public static class PluginListCellRenderer extends DefaultListCellRenderer
    {
        private javax.swing.border.Border noFocusBorder;
        private javax.swing.border.Border focusBorder;
        private final PluginsDialogClientPanel clientPanel;

        public PluginListCellRenderer(PluginsDialogClientPanel clientPanel)
        {
            this.clientPanel = clientPanel;
            noFocusBorder = new EmptyBorder(1, 1, 1, 1);
            // The focus border comes from the current look and feel's
            // List.focusCellHighlightBorder entry; the empty border keeps unfocused cells the same
            // size.
            focusBorder = (javax.swing.border.Border) UIManager.get("List.focusCellHighlightBorder");
        }

        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus)
        {
            String label;

            if (value instanceof Information)
            {
                Information desc = (Information) value;
                label = desc.getDescription().getText();
                // An empty description text falls back to the package name.
                if (label.length() == 0)
                    label = desc.getPackageName();
                setText(label);
            }
            else
            {
                setText(notAvailable);
            }

            if (isSelected)
            {
                // Selected cells swap the list's own foreground and background colors rather than
                // using selection colors.
                setForeground(list.getBackground());
                setBackground(list.getForeground());
            }
            else
            {
                setForeground(list.getForeground());
                setBackground(list.getBackground());
            }

            setBorder((cellHasFocus) ? focusBorder : noFocusBorder);

            return this;
        }
    }

    // called when the list selection changes
    private ListSelectionListener listListener = new ListSelectionListener()
    {
        public void valueChanged(ListSelectionEvent e)
        {
            PluginListBox source = (PluginListBox) e.getSource();
            int index = source.getSelectedIndex();
            int size = source.getModel().getSize();
            Object object = source.getSelectedValue();
            // The selected value can be null when the selection is cleared, which resets the
            // labels to n/a.
            dataPanel.updateDataFor(source.getSelectedValue());

            if (object != null && object instanceof Information)
            {
                // MoveUp needs a row above; MoveDown needs a selected row that is not the last.
                // Example: size 3, index 2 leaves MoveUp on and MoveDown off.
                moveUpBtn.setEnabled(index > 0);
                moveDownBtn.setEnabled(index > -1 && index < size-1);
                Information desc = (Information) object;
                // An Information whose archive name is empty cannot be removed with the button;
                // only entries that record an archive can.
                removeBtn.setEnabled((desc.getArchiveName().length() == 0)?false:true);
            }
            else
            {
                removeBtn.setEnabled(false);
                moveUpBtn.setEnabled(false);
                moveDownBtn.setEnabled(false);
            }
        }
    };

    /**
     * Each button action only delegates to the list box or to the add loop; the list box updates
     * ComponentManager itself.
     */
    private AbstractAction moveUpAction = new AbstractAction()
    {
        public void actionPerformed(ActionEvent e)
        {
            listBox.moveSelectedItemUp();
        }
    };

    private AbstractAction moveDownAction = new AbstractAction()
    {
        public void actionPerformed(ActionEvent e)
        {
            listBox.moveSelectedItemDown();
        }
    };

    private AbstractAction addAction = new AbstractAction()
    {
        public void actionPerformed(ActionEvent e)
        {
            locateAndInstallArchive();
        }
    };

    private AbstractAction removeAction = new AbstractAction()
    {
        public void actionPerformed(ActionEvent e)
        {
            listBox.removeSelectedItem();
        }
    };
}
