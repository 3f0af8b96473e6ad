/*
 * Lets the user export the LROs of one selected database to a directory, either on the server or
 * on the local machine. showDialog builds the dialog and opens it only when the selection was a
 * Database. Two radio buttons swap which directory panel is visible. handleOk validates the chosen
 * directory and, for a server export, may check for and delete a same-named export directory. It
 * then sends one export request carrying the server, application and database names, a
 * server-or-local flag and the directory, and hides the dialog.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.LroRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ServerRequestHelper;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.Version;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.CancelButton;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.OkButton;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TextFieldEmptyException;
import com.ralnetia.eas.ui.UIUtilities;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class LroExportDialog extends StandardDialog
{ 
	Database db = null;
	/**
	 * Holds a resource key until localize() replaces it with the localized chooser title, so the
	 * browse listener always reads the translated text.
	 */
	String dirChooserTitleLocalized = "choose_dir_title";
	
	// initialize controls
	// radio buttons
	JRadioButton rbServer = new JRadioButton("choice_server", true);
	JRadioButton rbLocal = new JRadioButton("choice_local");
	ButtonGroup rbGroup = new ButtonGroup(); 
	JPanel exportToRbPanel = new JPanel(); 
	VerticalPairPanel exportToPanel = new VerticalPairPanel(new JLabel("export_to"),
		exportToRbPanel);
	
	// text fields + label
	JTextField serverfileName = new JTextField();
	JLabel serverLabel = new JLabel("server_directory"); 
	/**
	 * Shown by default because rbServer starts selected; serverfileName is the field read by
	 * handleOk for a server export.
	 */
	VerticalPairPanel serverDirectoryPanel = new VerticalPairPanel(serverLabel, serverfileName);
	JPanel filePanelSubPanel = new JPanel(); 
	JTextField fileName = new JTextField(); 
	/**
	 * Opens a directory-only chooser whose approved choice fills fileName.
	 */
	JButton btnFileChooser = new JButton(ImageManager.getIcon(ImageManager.BROWSE_DIRECTORY)); 
	VerticalPairPanel localDirectoryPanel = new VerticalPairPanel(new JLabel("local_directory"),
		filePanelSubPanel);
	
	// buttons
	OkButton btnOk = new OkButton();
	CancelButton btnCancel = new CancelButton();
	HelpButton btnHelp = new HelpButton(RalnetiaUtilities.getContextHelpResources(this)
		,"ExportLRODialogBox");
	ButtonPanel buttonPanel = new ButtonPanel(btnOk, btnCancel, btnHelp);


	/**
	 * Returns without showing anything when the constructor left db null, disposing the unused
	 * dialog; otherwise centers it and opens it modally, so this call blocks until the dialog is
	 * hidden.
	 */
	public static void showDialog(Object selectedObject)
	{
		LroExportDialog d = new LroExportDialog(selectedObject);
		if (d.db == null)
		{
			d.dispose();
			return;
		}
		
		DialogUtils.centerInOwner(d);
		d.show();
	}

	public LroExportDialog(Object selectedObject)
	{
		super((Frame) null, "title", true);
			
		// When the selection is not a Database, a message is shown but db stays null. localize()
		// skips the title suffix in that case, and showDialog() does not open the dialog.
		if (selectedObject instanceof Database)
			db = (Database) selectedObject;
		else
		{
			StandardMessages.showMessage(resources, "title", "selectedObjectNotDatabase", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
		}
		
		jbInit();
	}

	public void jbInit()
	{
		//radio buttons
		rbGroup.add(rbServer);
		rbGroup.add(rbLocal);	
		// set size for the buttons with icons
		Icon buttonIcon = btnFileChooser.getIcon();
		btnFileChooser.setPreferredSize(new Dimension(buttonIcon.getIconWidth()
				,buttonIcon.getIconHeight()));
		btnFileChooser.setContentAreaFilled(false);
		
		// Stacks the two choices in one column, server above local.
		exportToRbPanel.setLayout(new GridLayout (2,1));
		exportToRbPanel.add(rbServer);
		exportToRbPanel.add(rbLocal);
		
		filePanelSubPanel.setLayout(new BoxLayout(filePanelSubPanel,BoxLayout.X_AXIS));
		filePanelSubPanel.add(fileName);
		filePanelSubPanel.add(btnFileChooser);
		
		// The server panel is hidden during pack() so the computed size fits the local panel,
		// including the widened path field. The visibility is swapped back after packing to match
		// the default server choice.
		serverDirectoryPanel.setVisible(false)	;
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		getContentPane().add(exportToPanel);
		getContentPane().add(serverDirectoryPanel);
		getContentPane().add(localDirectoryPanel);
		getContentPane().add(buttonPanel);
		// set size for the text fields
		FontMetrics fontMetrics = getParent().getGraphics().getFontMetrics();
		// Gives the local path field a preferred width equal to the width of 35 digit characters
		// in the current font. Its preferred height is kept.
		int strWidth = fontMetrics.stringWidth("12345678901234567890123456789012345");
		fontMetrics.getHeight();
		Dimension textSize = fileName.getPreferredSize();	
		textSize.setSize(strWidth,textSize.height );
		fileName.setPreferredSize(textSize);
		
		// pack
		pack();
		serverDirectoryPanel.setVisible(true)	;
		localDirectoryPanel.setVisible(false);
		
		localize();
		initialize();
		initListeners();
	}

	/**
	 * Loads the bundle for this class and the default locale, then localizes the listed components
	 * whose text is a resource key. A failure is printed and the remaining steps still run.
	 */
	private void localize()
	{
		try {
			resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
			LocalizeUtils.localizeWindow(resources, this, new Component[] 
			    {exportToPanel.getLabel(), rbServer, rbLocal, serverDirectoryPanel.getLabel(), 
					localDirectoryPanel.getLabel(), btnFileChooser} );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
				
		// set the localized title
		if (db != null)
		{
			// With server srv1, application Sample and database Basic this builds "
			// [srv1:Sample:Basic]", which is appended to both the title and the server choice
			// label.
			String str = 
				" [" + db.getApplication().getServer().getName() + ":"
						+ db.getApplication().getName() + ":" + db.getName() + "]";
			setTitle(getTitle() + str);
			rbServer.setText(rbServer.getText() + str);
		}
		// set the localize messages for inner use
		dirChooserTitleLocalized= ResourceUtilities.getStringSafely(resources, dirChooserTitleLocalized);
	}

	private void initialize()
	{	
	}

	private void initListeners()
	{
		btnFileChooser.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The chooser accepts directories only and has no all-files filter. fileName
				// changes only on approve with a non-null selection, so cancelling keeps the
				// earlier path.
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				fileChooser.setDialogTitle(dirChooserTitleLocalized);
				fileChooser.setAcceptAllFileFilterUsed(false);
				DialogUtils.centerDialog(fileChooser, ConsoleManager.getConsoleInstance().getFrameComponent());
				int ret = fileChooser.showOpenDialog(ConsoleManager.getConsoleInstance().getFrameComponent());
				File file = fileChooser.getSelectedFile();
				if ((ret == JFileChooser.APPROVE_OPTION) && (file != null))
				{
					fileName.setText(file.getPath());
				}				
			}
		});
		
		rbServer.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The visibility guard skips the swap and the refocus when this panel is already
				// shown.
				if (!serverDirectoryPanel.isVisible()) 
				{
					serverDirectoryPanel.setVisible(true);
					localDirectoryPanel.setVisible(false);
					serverfileName.requestFocus();
				}
			}
		});	
		
		rbLocal.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{			
				if (!localDirectoryPanel.isVisible()) 
				{
					serverDirectoryPanel.setVisible(false);
					localDirectoryPanel.setVisible(true);
					fileName.requestFocus();
				}
			}
		});	
	}

	/**
	 * Reads the field that matches the selected choice. An empty field shows the EmptyDirectory
	 * message through checkRequiredTextField and returns with the dialog still open.
	 */
	public void handleOk()
	{		
		String fname = null;
		if (rbServer.isSelected()) 
		{
			try
			{
				fname = UIUtilities.checkRequiredTextField(serverfileName, true, resources
						,"title", "EmptyDirectory");
				Server server = db.getApplication().getServer();
				// The directory check runs only when the server reports a version; a null version
				// skips straight to the export.
				Version ver = ServerRequestHelper.requestGetRalnetiaVersion(server);
				// existing export directories are only checked on servers later than release 6,
				// or release 6 with version 5 revision 1 and above, or version 2 revision 3 and above
				if ( (ver != null) && (!ver.lessthan(new Version(5, 6, 1))
					|| (ver.getRelease() == 6 && ver.getVersion() == 2 && ver.getRevision() >= 3)))
				{
					// The server's list of export directories; a null list makes the loop below do
					// nothing.
					List dirs = ServerRequestHelper.
						requestGetExportDirectoryList(server.getName());
					
					// check if there are existing directory on server
					String dirName = db.getApplication().getName() +
							"-" + db.getName() + "-" + fname;
					boolean directoryExists = false;
					// The directoryExists flag stops the loop after the first match.
					for (int i = 0; ((directoryExists == false) && 
							(dirs != null) && (i < dirs.size())); i++)
					{
						if (dirs.get(i).toString().equalsIgnoreCase(dirName))
						{
							directoryExists = true;
							// No abandons the export and returns focus to the server field. Any
							// other result deletes the directory before exporting.
							if (StandardMessages.showConfirmDelete(resources
									, "title", "OverwriteExisting", null, JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
							{
								serverfileName.requestFocus();
								return;
							}
							else
								// only the first matching directory is deleted
								ServerRequestHelper.requestDeleteExportDirectory(
									db.getApplication().getServer().getName(), dirName);
						}
					}
				}
			}
			catch (TextFieldEmptyException e)
			{
				return;
			}
		}
		else // local choice
		{		
			try
			{
				fname = UIUtilities.checkRequiredTextField(fileName, true, resources
						,"title", "EmptyDirectory");
			}
			catch (TextFieldEmptyException e)
			{
				return;
			}
		}			
		// rbServer.isSelected() tells the request whether fname is a server directory or a local
		// one. The dialog is hidden only after this call returns.
		LroRequestHelper.requestExportLros(db.getApplication().getServer().getName()
			, db.getApplication().getName(), db.getName(), rbServer.isSelected(), fname);
		
		setVisible(false);
	}
	
	/**
	 * Focuses the server field because the server choice is selected when the dialog opens.
	 */
	public void handleWindowOpened()
	{
		serverfileName.requestFocus();
	}

}
