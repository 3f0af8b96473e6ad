package com.ralnetia.eas.console;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.DoneButton;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.ModalDialog;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  Presents a simple list dialog for selecting a window (Java internal frame) in the MDI desktop pane.
 */
public class WindowListDialog extends JDialog implements ModalDialog, ListSelectionListener {


    // Members...

    /**
     *     External resources used for localization.
     */
    private ResourceBundle resources = null;

    /**
     *     Standard button controls.
     */
    private DoneButton   doneBtn    = new DoneButton();
    /**
     * The help button looks up its context help through this dialog, so it is built during field
     * initialization, before the constructor body runs.
     */
    private HelpButton   helpBtn    = new HelpButton(RalnetiaUtilities.getContextHelpResources(this), "WindowsDialogBox");
    private ButtonPanel  buttons    = new ButtonPanel(new JButton[] { doneBtn, helpBtn });

    /**
     *     The desktop pane associated with the windows being listed.
     */
    private ConsoleDesktopPane desktop = null;

    /**
     *     The list of windows.
     */
    private JList list = new JList();

    // Static methods...

    /**
     *     Display this dialog for the specified desktop pane.
     */
    public static void showDialog(ConsoleDesktopPane desktop)  {

        // The dialog is always owned by the console's main frame, so it centers over that frame
        // and blocks it while open.
        JFrame mainWindow = ConsoleManager.getConsoleInstance().getFrameComponent();
        WindowListDialog windowListDlg = new WindowListDialog(mainWindow);

        // The desktop must be set before show(), because show() blocks on a modal dialog and the
        // list would otherwise stay empty.
        windowListDlg.setDesktopPane(desktop);

        DialogUtils.centerInOwner(windowListDlg);
        // Modal, so this call returns only after the dialog is closed.
        windowListDlg.show();

    }


    // Constructors/Initializers...
    
    /**
     *     Constructors/Initializers...
     */
    private WindowListDialog() { }
    /**
     * The title is empty here and set in init() from the resource bundle, if the bundle is found.
     */
    public  WindowListDialog(Frame owningFrame) {
    
        super(owningFrame, "", true);

        // A missing bundle is ignored and leaves resources null, so the dialog opens with no
        // title.
        try { resources = ResourceBundle.getBundle(this.getClass().getPackage().getName() + ".resources.WindowListDialog",  Locale.getDefault()); }
        catch(MissingResourceException mre) { }

        // Setup failures are printed, not thrown, so the constructor still returns a dialog, which
        // may be only partly built.
        try { init(); }
        catch (Exception e) { e.printStackTrace(System.out); }

    }


    // Initializers...

    /**
     *     Console UI component initializer.
     */
    public void init() throws Exception  {

        Container  dlgContainer = getContentPane();

        // With no bundle the title stays empty; a bundle without "DialogTitle" throws, and the
        // constructor prints that exception.
        if (resources != null)  setTitle(resources.getString("DialogTitle"));

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setModal(true);
        setResizable(true);

        dlgContainer.setLayout(new BoxLayout(dlgContainer, BoxLayout.Y_AXIS));
        // This size is replaced by pack() at the end of init(), which uses the preferred sizes
        // below.
        setSize(250, 385);

        JScrollPane           scrollPane  = new JScrollPane();

        scrollPane.setViewportView(list);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        scrollPane.setPreferredSize(new Dimension(140, 300));
        scrollPane.setMinimumSize(new Dimension(140, 200));

        // Arrange and add components to container...

        JComponent[] primary = { scrollPane, buttons };

        // Tab order runs from the window list to the button controls.
        DialogUtils.setFocusOrder(new JComponent[][] { { list }, buttons.getFocusControls() });
        DialogUtils.addComponentsToContainer(dlgContainer, primary);

        // The listener is added after the list exists but before any model is set, so the first
        // selection made in setDesktopPane also activates that frame.
        list.addListSelectionListener(this);

        pack();

    }


    // Event listening/handling methods...

    /**
     *     Called when a list item is selected. We will set the focus of the corresponding
     *     MDI window.
     */
    public void valueChanged(ListSelectionEvent lse)  {

        // With single or empty selection this is the first selected item, or null when nothing is
        // selected.
        Object selectedItem = list.getSelectedValue();

        // The listener can fire before a desktop is set or when the selection is cleared; both
        // cases are ignored.
        if ((desktop == null) || (selectedItem == null))
            return;

        if (selectedItem instanceof JInternalFrame)  {
        
            JInternalFrame selectedFrame = (JInternalFrame) selectedItem;

            // Fires on every selection change, including intermediate ones while the user drags
            // across the list.
            desktop.ensureFrameActive(selectedFrame);
        
        }

    }


    // Getters/Setters...

    /**
     *     Set the desktop pane for which the list of windows will be displayed.
     */
    public void setDesktopPane(ConsoleDesktopPane dp)  {

        // dp must not be null; getAllFrames() is called on it right away.
        desktop = dp;

        // This is a snapshot: frames opened or closed later do not show up until this method is
        // called again.
        JInternalFrame[] frames    = desktop.getAllFrames();
        DefaultListModel listModel = new DefaultListModel();

        for (int index = 0; index < frames.length; ++index)
            listModel.addElement(frames[index]);

        // Each item is shown using its frame's toString(), because the list has no custom cell
        // renderer.
        list.setModel(listModel);

        // Selecting the first entry fires valueChanged, so the first listed frame becomes active
        // as soon as the list is filled.
        if (listModel.getSize() != 0)
            list.setSelectedIndex(0);

    }


}
