/*
 * An internal window that edits a partition between a source and a target database over five tabs:
 * type, connection, areas, mappings and validation. Each panel is built against the frame's stored
 * partition, and getPartition clones that partition and has the panels write their input into the
 * copy in tab order. Saving goes through a dialog that picks a file, a named object or the server.
 * A server save runs validation first, then creates or updates the partition depending on whether
 * the source database already holds a match. Closing asks for confirmation while the panels report
 * changes, and the static factories build, add and maximize frames on the desktop.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.PartitionFunctionHelper;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBox;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.windows.partition.PartitionAreaPanel;
import com.ralnetia.eas.ralnetia.ui.windows.partition.PartitionGeneralPanel;
import com.ralnetia.eas.ralnetia.ui.windows.partition.PartitionInfo;
import com.ralnetia.eas.ralnetia.ui.windows.partition.PartitionMapPanel;
import com.ralnetia.eas.ralnetia.ui.windows.partition.PartitionSaveDialog;
import com.ralnetia.eas.ralnetia.ui.windows.partition.PartitionSourceTargetPanel;
import com.ralnetia.eas.ralnetia.ui.windows.partition.PartitionValidationPanel;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.PartitionXML;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.CloseButton;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.OkButton;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.email.EmailAttachment;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.utils.HTMLDoc;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

public class PartitionFrame extends EInternalFrame implements PartitionInfo
{
	/**
	 * The stored definition this window edits, null for a partition started from a database.
	 * Panels compare against it, and isThisYou and objectRemoved match it by identity.
	 */
	DefaultPartition    partition = null;
    JTabbedPane         tab = new JTabbedPane();
    Object              source = null;
    /**
     * Together with a null partition this makes isNew true, which picks the create title. A
     * successful server save clears it.
     */
    boolean				bNew = false;
	boolean				validated = false;

	protected OkButton				okBtn		= new OkButton();
	protected CloseButton			closeBtn	= new CloseButton(false);
	protected HelpButton			helpBtn		= new HelpButton();
	protected JButton				validateBtn = new JButton("validate");
	protected ButtonPanel			buttons 	= new ButtonPanel(
		new JButton[] {validateBtn, okBtn, closeBtn, helpBtn});

	PartitionGeneralPanel		generalPanel = null;
	PartitionSourceTargetPanel	sourcePanel = null;
	PartitionAreaPanel			areaPanel = null;
	PartitionMapPanel			mapPanel = null;
	PartitionValidationPanel	validatePanel = null;

    JScrollPane			genSP = null, srcSP = null;
    JScrollPane			areaSP = null, mapSP = null;

	/**
	 * Shared by the validate button and its Enter key binding. getPartition() is called only for
	 * its side effect: if a panel rejects its input, that panel's tab gets selected and validation
	 * is skipped.
	 */
	Action validateAction =
		new AbstractAction("validate")
		{
			public void actionPerformed(ActionEvent e)
			{
				if (getPartition() != null)
				{
					// any level other than 0 means the partition has warnings or errors
					if (validatePanel.validatePartition(true) != 0)
					{
						tab.setSelectedComponent(validatePanel);
					}
				}
			}
		};

    /**
     * Leaves partition null, so every panel starts empty. createPartition(Database) relies on
     * this.
     */
    private PartitionFrame()
    {
        initialize();
    }

    private PartitionFrame(DefaultPartition partition)
    {
        this(partition, false);
    }

    /**
     * Both fields are set before initialize so the panels receive the partition and setTitle can
     * read bNew.
     */
    private PartitionFrame(DefaultPartition partition, boolean bNew)
    {
		super(partition);
        this.partition = partition;
		this.bNew = bNew;
        initialize();
    }

    /**
     * Compares references, not content, so an equal copy of the partition counts as a different
     * window.
     */
    public boolean isThisYou(Object partition)
    {
        return (this.partition == partition);
    }

	public boolean isPrintable()
	{
		return true;
	}
	
	/**
	 * Tab indexes 0 to 4 must stay in the order the tabs are added in initialize.
	 */
	public void startPrinting(CPrintable printable)
	{
		generalPanel.startPrinting(printable, tab.getTitleAt(0));
		sourcePanel.startPrinting(printable, tab.getTitleAt(1));
		areaPanel.startPrinting(printable, tab.getTitleAt(2));
		mapPanel.startPrinting(printable, tab.getTitleAt(3));
		validatePanel.startPrinting(printable, tab.getTitleAt(4));
	}
	
	private void initialize()
    {
        try
        {
            // Exceptions from layout setup or the title are swallowed so the tabs below are still
            // built.
            super.jbInit();
			setTitle();
        }
        catch (Exception e)
        {
        }

		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		getContentPane().setBackground(tab.getBackground());

		LocalizeUtils.localizeComponents(bundle, new Component[] {validateBtn});
		validateBtn.addActionListener(validateAction);

		Component oldcontent[] = { tab, buttons };
		DialogUtils.addComponentsToContainer(getContentPane(), oldcontent);

		generalPanel = new PartitionGeneralPanel(this, partition);
		sourcePanel = new PartitionSourceTargetPanel(this, partition);
		areaPanel = new PartitionAreaPanel(this, partition);
		mapPanel = new PartitionMapPanel(this, partition);
		validatePanel = new PartitionValidationPanel(this);
		
		// The general panel shares the connection panel's target server combo, so both see one
		// selection. This must follow the creation of sourcePanel.
		generalPanel.setServerCombo(sourcePanel.getTargetServerCombo());
		
		// The scroll panes are kept in fields because getPartition selects the pane, not the inner
		// panel. The validation panel is added directly, so it is selected itself.
		tab.add(getString("Type"), genSP = new JScrollPane(generalPanel));
		tab.add(getString("Connection"), srcSP = new JScrollPane(sourcePanel));
		tab.add(getString("Areas"), areaSP = new JScrollPane(areaPanel));
		tab.add(getString("Mappings"), mapSP = new JScrollPane(mapPanel));
		tab.add(getString("validation"), validatePanel);
		
		tab.setToolTipTextAt(0, getString("Type_Tip"));
		tab.setToolTipTextAt(1, getString("Connection_Tip"));
		tab.setToolTipTextAt(2, getString("Areas_Tip"));
		tab.setToolTipTextAt(3, getString("Map_Tip"));
		tab.setToolTipTextAt(4, getString("Validation_Tip"));

        helpBtn.setDefaultURL( RalnetiaUtilities.getContextHelpResources(),
            "PartitionFrameWindow");
        okBtn.setText( getString("save") );

        // Pressing Enter while the validate button has focus runs validateAction. Both maps are
        // keyed by the action's name.
        KeyStroke kStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
        validateBtn.getActionMap().put(validateAction.getValue(Action.NAME), validateAction);
        InputMap imap = validateBtn.getInputMap(JButton.WHEN_FOCUSED);
        imap.put(kStroke, validateAction.getValue(Action.NAME));
    }

    void fitSize()
    {
        try
        {
			// The maximize can be vetoed. A failure only leaves the current size and prints the
			// trace.
			setMaximum(true);
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }
	
    public DefaultPartition  getPartition()
    {
		return getPartition(true);
    }
	
    /**
     * Works on a clone so that rejected input never touches the stored partition, and a clone
     * failure yields null. With check true, the first panel to reject stops the chain, selects its
     * tab and returns null. For example, if the areas panel fails, the general and connection
     * panels have already written into the copy, which is then discarded. With check false, every
     * panel's result is ignored.
     */
    public DefaultPartition  getPartition(boolean check)
    {
      	DefaultPartition partition;
        if (this.partition == null)
		{
           partition = new DefaultPartition();
        }
		else
		{
			try
			{
				partition = (DefaultPartition) this.partition.clone();
			}
			catch(Exception e)
			{
				return null;
			}
		}

        if (!generalPanel.getInfo(partition, check) && check)
        {
			tab.setSelectedComponent(genSP);
			return null;
		}
        if (!sourcePanel.getInfo(partition, check) && check)
        {
			tab.setSelectedComponent(srcSP);
			return null;
		}

        if (!areaPanel.getInfo(partition, check) && check)
        {
			tab.setSelectedComponent(areaSP);
			return null;
		}
        if (!mapPanel.getInfo(partition, check) && check)
        {
			tab.setSelectedComponent(mapSP);
			return null;
		}

		return partition;
    }

	boolean savePartition(DefaultPartition partition)
	{
		// If the dialog is cancelled, nothing is saved and false is returned. A file name wins
		// over an object name, and when neither is set the partition goes to the server.
		PartitionSaveDialog dlg = new PartitionSaveDialog();
		if (dlg.doModal())
		{
			WaitCursor wc = new WaitCursor(this);
			try
			{
				if (dlg.getFileName() != null)
				{
					return PartitionFunctionHelper.savePartitionToFile(partition, dlg.getFileName());
				}
				else if (dlg.getObjectName() != null)
				{
					return PartitionFunctionHelper.savePartitionToEAS(partition, dlg.getObjectName(), dlg.isShared());
				}
				//
				// save to Ralnetia server
				//
				int level = validatePanel.validatePartition(false);
				// 2 means the partition is invalid, 1 means it has warnings
				if (level == 2)
				{
					tab.setSelectedComponent(validatePanel);
					return false;
				}
				if( level == 1)
				{
					// Yes is taken as the user accepting the warnings; any other answer aborts the
					// save without changes.
					int btn = StandardMessages.showConfirmDelete(bundle,
						getTitle(), "partwarnings", null, JOptionPane.YES_NO_OPTION);
					if (btn != JOptionPane.YES_OPTION)
					{
						return false;
					}
				}
				boolean result = true;

				String msg = "";
                Database db = UIFactory.locateDatabase(partition.getSourceServer(),
													   partition.getSourceApplication(),
													   partition.getSourceDatabase());

                // The partition list is fetched before existPartition looks for a match, which
                // decides between create and update.
                db.getPartitions();
				DefaultPartition exist = db.existPartition(partition);
				if( exist == null )
				{
					if( PartitionFunctionHelper.createPartition(partition))
					{
						msg = "PartitionCreated";
					}
					else
					{
						result = false;
						msg = "PartitionNotCreated";
					}
				}
                else
                {
                    if( PartitionFunctionHelper.updatePartition(partition) )
                    {
                        msg = "PartitionUpdated";
                    }
                    else
                    {
                        result = false;
                        msg = "PartitionNotUpdated";
                    }
                }

				StandardMessages.showStatus(bundle, getTitle(), msg, result);

				// A newly created partition becomes the stored one and the user object, and the
				// title switches to the edit form. For an update, the frame adopts the database's
				// existing instance and the panels write their current values into it without
				// checks.
				if (result)
				{
					bNew = false;
					if (exist == null)
					{
						this.partition = partition;
						setUserObject(this.partition);
						setTitle();
					}
					else
                    {
						this.partition = exist;
						sourcePanel.updateUser(this.partition);
						areaPanel.getInfo(this.partition, false);
						mapPanel.getInfo(this.partition, false);
						generalPanel.getInfo(this.partition, false);
						sourcePanel.getInfo(this.partition, false);
					}
					// This clears the area and map change flags. The general and connection panels
					// compare against the new stored partition instead.
					resetChanged();

					sourcePanel.updateInfo(this.partition);
					generalPanel.updateInfo(this.partition);
				}
				return true;
			}
			finally
			{
				// Runs on every exit from the block, including the early returns, so the wait
				// cursor is always restored.
				wc.reset();
				wc = null;
			}
		}
		return false;
	}

	/**
	 * If any panel rejects its input, the save dialog is never shown.
	 */
	public void handleOk()
    {
		DefaultPartition partition = getPartition(true);
		if (partition == null)
		{
			return;
		}
		savePartition(partition);
    }

	private String getString(String tag)
	{
		return (ResourceUtilities.getStringSafely(bundle, tag));
	}

    /**
     * Builds a frame without showing it when none exists for p yet. The frame goes on the desktop
     * only when validation reports a non-zero level; otherwise it is closed through the confirming
     * close path.
     */
    public static void validatePartition(DefaultPartition p)
    {
        if (ConsoleManager.getConsoleInstance().getDesktopPane()
                .doesFrameExistFor(PartitionFrame.class, p, true))
        {
			return;
        }
        
       	PartitionFrame frame = new PartitionFrame(p);
		if (frame.validatePanel.validatePartition(true) != 0)
		{
			frame.addToDesktop();
			frame.fitSize();
			if (frame.tab.getSelectedComponent() != frame.sourcePanel)
			{
				frame.tab.setSelectedComponent(frame.validatePanel);
			}
		}
		else
		{
			frame.doDefaultCloseAction();
		}
    }

	public Database getSourceDatabase()
	{
		return sourcePanel.getSourceDatabase();
	}
	
	public Database getTargetDatabase()
	{
		return sourcePanel.getTargetDatabase();
	}
	
	/**
	 * The edit form reads server:application:database for each side, e.g. "S1:App:Db ->
	 * S2:App2:Db2".
	 */
	void setTitle()
	{
		if (partition != null && !isNew())
		{
	        setTitle(getString("EditPartitionondb") + " " +
            partition.getSourceServer() + ":" +
            partition.getSourceApplication() + ":" +
            partition.getSourceDatabase() + " -> " +
            partition.getTargetServer() + ":" +
            partition.getTargetApplication() + ":" +
            partition.getTargetDatabase() );
		}
		else
		{
			setTitle(getString("CreatePartition"));
		}
	}

	public void doDefaultCloseAction()
	{
		if (confirmCancel())
		{
			super.doDefaultCloseAction();
		}
	}

	/**
	 * If the user declines, the superclass is never asked to close and no veto is thrown, so the
	 * frame simply stays open.
	 */
	public void setClosed(boolean b)
		throws PropertyVetoException
	{
		if (confirmCancel())
		{
			super.setClosed(b);
		}
	}

	/**
	 * Returns true when nothing changed, on Yes, or when anything throws. Because hasChanged
	 * treats a null partition as changed, a frame opened from a database always prompts.
	 */
	boolean confirmCancel()
	{
		try
		{
			if (!hasChanged())
			{
				return true;
			}
			int result = JOptionPane.showConfirmDialog(
				StandardDialog.getSafeOwner(null),
				getString("wanttoclose"),
				getTitle(),
				JOptionPane.YES_NO_OPTION );

			return result == JOptionPane.YES_OPTION;
		}
		catch( Exception e )
		{
		}
		return true;
	}
	
	public String     getMsgTitle()      { return getString("CreatePartition"); }
	/**
	 * True for frames opened through createPartition(DefaultPartition) even though they hold a
	 * partition.
	 */
	public boolean    isNew()            { return bNew || partition == null; }
	public void		  setNew()			 { bNew = true; }

	/**
	 * Save and save-as behave alike; the destination is chosen in the save dialog.
	 */
	public void       saveWindow()          { handleOk(); }

	public void       saveAsWindow()        { handleOk(); }
	
	public boolean    isSaveable()			{ return true; }
	
	/**
	 * Closes through the superclass, skipping the unsaved-changes prompt.
	 */
	public void       sourceRemoved()
	{
		super.doDefaultCloseAction();
	}
		
	public void       objectRemoved(Object def)
	{
		if (partition == def)
			super.doDefaultCloseAction();
	}

	public boolean isEmailable()
		{ return true; }

	/**
	 * Uses getPartition(false) so building the email never switches tabs. The XML attachment is an
	 * empty string when there is no partition or the export fails.
	 */
	public Object[] getObjectsToEmail()
	{
		HTMLDoc doc = new HTMLDoc();
		String attachmentData   = "";
		String htString         = getTitle();
		
		DefaultPartition partition = getPartition(false);
		
		doc.setTitle( htString );
		doc.addObject( HTMLDoc.getHeading(2, HTMLDoc.getStyleText(htString, 1 | 2),
										  0) );
		if (partition != null)
		{
			PartitionXML xml = new PartitionXML();
			try
			{
				attachmentData = xml.exportXml(partition, null).toString();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return new Object[] { new EmailAttachment(attachmentData,"Partition.xml", "text/xml", "", "attachment") };
	}	
	
	/**
	 * The general and connection panels diff against the stored partition, while the area and map
	 * panels keep their own flags, cleared by resetChanged.
	 */
	boolean hasChanged()
	{
		if (partition == null)
		{
			return true;
		}
		return generalPanel.hasChanged(partition) ||
		sourcePanel.hasChanged(partition) ||
		areaPanel.hasChanged() || mapPanel.hasChanged();
	}
	
	void resetChanged()
	{
		areaPanel.resetChanged();
		mapPanel.resetChanged();
	}
	
	public void validated()
	{
		validated = true;
	}

	/**
	 * Starts a frame with no partition and presets its connection source to db.
	 */
	public static PartitionFrame createPartition(Database db)
	{
        PartitionFrame frame = new PartitionFrame();
		frame.sourcePanel.setSource(db);
        frame.addToDesktop();
        frame.fitSize();
		return frame;
	}

	/**
	 * Opens with bNew true, so the create title is used. On save, the server match still decides
	 * between create and update.
	 */
	public static PartitionFrame createPartition(DefaultPartition partition)
	{
        PartitionFrame frame = new PartitionFrame(partition, true);
        frame.addToDesktop();
        frame.fitSize();
		return frame;
	}
	
	public static PartitionFrame editPartition(DefaultPartition partition)
	{
        PartitionFrame frame = new PartitionFrame(partition, false);
        frame.addToDesktop();
        frame.fitSize();
		return frame;
	}

	/**
	 * Returns the same combo instance the general panel was given in initialize.
	 */
	public ServerComboBox getTargetServerCombo()
	{
		return sourcePanel.getTargetServerCombo();
	}
}
