/*
 * Builds a modal options dialog whose tabs are a font panel followed by panels that installed
 * plug-ins add through reflection, optionally preselecting a tab by class. handleApply,
 * handleReset and handleClose each walk the tabs in order, call the matching method on every tab
 * implementing COptionDialogComponent, and stop at the first that returns false, selecting its
 * tab; handleClose hides the dialog only when every tab agrees. handleDefault gathers the tabs
 * that allow restoring defaults, lets the user tick which ones in an option pane, and restores
 * only those. Strings come from a resources bundle under this package, which may be absent.
 */
package com.ralnetia.eas.console;

import com.ralnetia.eas.client.intf.COptionDialogComponent;
import com.ralnetia.eas.client.manager.ComponentManager;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.client.plugins.Information;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.ApplyButton;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.CloseButton;
import com.ralnetia.eas.ui.DefaultButton;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.ModalDialog;
import com.ralnetia.eas.ui.ResetButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

/**
 * A dialog box with a Font tab plus the tabs contributed by the installed plug-ins.
 */

public class OptionsDialog extends JDialog implements ModalDialog
{
	/**
	 * Stays null when the bundle cannot be found; init then leaves the title empty.
	 */
	private ResourceBundle resources		= null;

	private ApplyButton			applyBtn		= new ApplyButton();
	private CloseButton			closeBtn		= new CloseButton();
	private HelpButton			helpBtn			= new HelpButton();
	private ResetButton			resetBtn		= new ResetButton();
	private DefaultButton		defaultBtn		= new DefaultButton();
	/**
	 * These same five buttons supply the focus controls that init places after the tab pane in the
	 * focus order.
	 */
	private ButtonPanel			buttons			= new ButtonPanel(new JButton[] { defaultBtn, resetBtn, applyBtn, closeBtn, helpBtn });

	private JTabbedPane			tabbedPane		= new JTabbedPane();
	private JPanel				btnPanel		= new JPanel();



	/**
	 * Static call to create and show dialog.
	 *
	 * @param owner A frame to be used as the owner of this dialog.
	 */
	public static void showDialog(Frame owner)
	{
		showDialog(owner, null);
	}


	/**
	 * Static call to create and show dialog.
	 *
	 * @param owner A frame to be used as the owner of this dialog.
	 */
	public static void showDialog(Frame owner, Class initialTabClass)
	{
	    OptionsDialog dialog = new OptionsDialog(owner, initialTabClass);
	    DialogUtils.centerInOwner(dialog);
	    dialog.show();
	}


	private OptionsDialog()
	{
	    this((Frame)null, null);
	}


	public OptionsDialog(Frame owner)
	{
	    this(owner, null);
	}

	public OptionsDialog(Frame owner, Class initialTabClass)
	{
	    // Modal with an empty title; init sets the localized title once the bundle is loaded.
	    super(owner, "", true);

	    try {
	        String resourceName = getClass().getPackage().getName() +
	                              ".resources.OptionsDialog";
	        resources = ResourceBundle.getBundle(resourceName, Locale.getDefault());
	    } catch (MissingResourceException e) {
	    }

	    // Any failure while building the UI is printed to standard output, and the half-built
	    // dialog is still returned to the caller.
	    try
		{
			init(initialTabClass);
	    }
		catch(Exception e)
		{
	        e.printStackTrace(System.out);
	    }
	}


	public void init(Class initialTabClass) throws Exception
	{
		Container cp = getContentPane();

        if (resources != null) setTitle(resources.getString("OptionsDialogTitle"));

	    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	    setModal(true);
	    setResizable(false);
	    cp.setLayout(new BoxLayout(cp, BoxLayout.Y_AXIS));
	    setSize(450, 500);

		btnPanel.setLayout(new BorderLayout(20, 0));
		btnPanel.add(buttons, BorderLayout.CENTER);

		// component vector and the button vector for alignment purposes only
		JComponent[] components = { tabbedPane, btnPanel };

		// Focus moves from the tab pane to the button panel's focus controls, in the order the
		// panel reports them.
		JComponent[] comp=new JComponent[buttons.getFocusControls().length];      

		for(int i=0; i<buttons.getFocusControls().length; i++)                     
			comp[i] = buttons.getFocusControls()[i];

		JComponent[][] cv = { { tabbedPane }, comp };

		
		DialogUtils.setFocusOrder(cv);

		DialogUtils.addComponentsToContainer(cp, components);

	    // build the dialog
		FontOptionsPanel fontP = new FontOptionsPanel();
		// Added before the plug-ins are asked for their tabs.
		tabbedPane.addTab(fontP.getTabTitle(), fontP);


	    //
	    // populate the user interface
	    //
	    initFromPlugIns();

		// Picks the first tab whose class is initialTabClass itself or one of its supertypes; with
		// null or no match the tab pane keeps its default selection. Passing
		// FontOptionsPanel.class, for example, selects the font tab.
		if (initialTabClass != null) {
			int count = tabbedPane.getTabCount();
			for (int ii = 0 ; ii < count ; ++ii) {
				Component tab = tabbedPane.getComponentAt(ii);
				if (tab.getClass().isAssignableFrom(initialTabClass)) {
					tabbedPane.setSelectedIndex(ii);
					break;
				}
			}
		}

		// pack recomputes the size from the full set of tabs, so the 450 by 500 size set earlier
		// does not last.
		pack();
	}


	/**
	 * Each installed component is asked for its OptionsDialogHandler class, which is created with
	 * its no-argument constructor and given the tab pane and help button through
	 * populateOptionPanel. The listed reflection failures are ignored, so such a plug-in just adds
	 * no tab; unchecked exceptions are not caught here and end init, where the constructor prints
	 * them.
	 */
	private void initFromPlugIns()
	{
		//
		// find all Plug-ins, then have each of them add a panel to the dialog
		//

		Class[]  paramTypes = { JTabbedPane.class, HelpButton.class };
		Object[] args		= { tabbedPane,		 helpBtn };

		Information[] plugInList = ComponentManager.getInstalledComponents();

		for (int i = 0; i < plugInList.length; ++i)
		{
		    try
 			{
				Class plugInClass = ComponentManager.getClassForComponent(plugInList[i], "OptionsDialogHandler");
				Object plugIn	  = plugInClass.newInstance();

		        // invoke the populateOptionPanel method on the plug-in class
			    Method method = plugInClass.getMethod("populateOptionPanel",  paramTypes);
			    method.invoke(plugIn, args);
		    } 
			catch(ClassNotFoundException cnf) { }
			catch(IllegalAccessException ill) { }
			catch(NoSuchMethodException noSuch) { }
			catch(InstantiationException instant) { }
			catch(InvocationTargetException invocation) { }
		}
	}



	/**
	 * Later tabs are not applied once one refuses: with tabs font, A and B where A returns false,
	 * B's handleApply never runs and A's tab is shown.
	 */
	public void handleApply()
	{
		Component[] components = tabbedPane.getComponents();
		for (int i = 0 ; i < components.length ; ++i)
			if (components[i] instanceof COptionDialogComponent)
			{
				COptionDialogComponent component = (COptionDialogComponent)components[i];
				if (component.handleApply() == false)
				{				
					tabbedPane.setSelectedIndex(i);
					break;
				}
			}
	}

	/**
	 * Same walk as handleApply, calling handleReset and stopping on the first refusal.
	 */
	public void handleReset()
	{
		Component[] components = tabbedPane.getComponents();
		for (int i = 0 ; i < components.length ; ++i)
			if (components[i] instanceof COptionDialogComponent)
			{
				COptionDialogComponent component = (COptionDialogComponent)components[i];
				if (component.handleReset() == false)
				{
					tabbedPane.setSelectedIndex(i);
					break;
				}
			}
	}

	/**
	 * Shows an OK/Cancel option pane listing one checkbox per given tab, labelled with that tab's
	 * toString, and returns one flag per tab in the same order. Cancel or closing the pane leaves
	 * every flag false.
	 */
	private boolean[] DefaultsDialog(Object[] DialogArray)
	{
			
		int iTabSize = DialogArray.length;
		boolean tabs[] = new boolean[iTabSize];
		
		JButton checkAll	= new JButton("CheckAll");
		JButton clearAll	= new JButton("ClearAll");
		ButtonPanel bpTabs		= new ButtonPanel(new JButton[] { checkAll, clearAll });
		
		Container container = new JPanel(new GridLayout(0, 1));
		
		JScrollPane listBox = new JScrollPane();
		
		// Slot 0 holds the label, slot 1 the All box, and tab boxes start at iCurr, so three tabs
		// give five slots with boxes at 2, 3 and 4.
		JComponent [] cbarray = new JComponent[DialogArray.length+2];;
		int iCurr = 2;

		listBox.getViewport().setBackground(Color.white);
		listBox.setBorder(BorderFactory.createEmptyBorder());

		JLabel labelEl	   = new JLabel(resources.getString("SelectTabs"));
		final JCheckBox all = new JCheckBox("All");
		cbarray[0] = labelEl;
			
		cbarray[1]  = all;
		all.setForeground(Color.blue);
			
		listBox.getViewport().add(container);
		container.add(cbarray[0]);
		container.add(all);
		 		 
		for (int i=0; i<DialogArray.length; i++)
		{
			cbarray[i+iCurr] = new JCheckBox(DialogArray[i].toString());
			container.add(cbarray[i+iCurr]);
		}
		
        try {
            LocalizeUtils.localizeWindow(resources, this, new Component[]{ all, checkAll, clearAll });
        } catch (Exception e) {
            resources = null;
        }

        // Ticking or clearing All copies its state to every tab box from slot 2 onward.
        all.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				for (int i = 2; i < cbarray.length ; i++)
					if (cbarray[i] instanceof JCheckBox)
							((JCheckBox)cbarray[i]).setSelected(all.isSelected());
			}
       });
        
        // YES_OPTION and OK_OPTION share the value 0, so this branch is the OK press.
        if (JOptionPane.showOptionDialog(ConsoleManager.getConsoleFrame() ,
        		listBox, resources.getString("CheckRestoreTabs"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
        		null, null, null) == JOptionPane.YES_OPTION)
		{
			
			// Box i plus iCurr fills flag i, keeping flags aligned with the DialogArray order.
			for (int i=0; i< tabs.length;i++)
				if (cbarray[i+iCurr] instanceof JCheckBox)
					tabs[i] = ((JCheckBox)cbarray[i+iCurr]).isSelected();
			return tabs;
		} 
		
		return tabs;	
		
		
	}
	
	
	/**
	 * Only tabs whose getRestoreDefaults returns true are offered, and with none no pane is shown.
	 * Flags come back in list order: with tabs A, B, C where B returns false, the list is A, C and
	 * ticking only the second box restores C alone.
	 */
	public void handleDefault()
	{
		Component[] components = tabbedPane.getComponents(); 
		ArrayList alTabs = new ArrayList();
		for (int i = 0 ; i < components.length ; ++i)
			if (components[i] instanceof COptionDialogComponent)
			{
				COptionDialogComponent component = (COptionDialogComponent)components[i];
				if (component.getRestoreDefaults())
					alTabs.add(component);
			}
			
			if (alTabs.size() == 0)
				return;
			
			boolean DefaultTabs[] = DefaultsDialog(alTabs.toArray());
			
			for (int i=0; i < DefaultTabs.length; i++)
					if (DefaultTabs[i])
						((COptionDialogComponent)alTabs.get(i)).handleDefault();	
			
		
		
	}
	
	/**
	 * The dialog itself offers no defaults to restore.
	 */
	public boolean getRestoreDefaults(){return false;}

	/**
	 * Tabs after the first refusing one are not asked, and setVisible(false) hides the dialog
	 * without disposing it.
	 */
	public void handleClose()
	{
		Component[] components = tabbedPane.getComponents();
		for (int i = 0 ; i < components.length ; ++i)
			if (components[i] instanceof COptionDialogComponent)
			{
				COptionDialogComponent component = (COptionDialogComponent)components[i];
				
				if (component.handleClose() == false){
					tabbedPane.setSelectedIndex(i);
					return;
				}	
			}
		this.setVisible(false);
	}

}
