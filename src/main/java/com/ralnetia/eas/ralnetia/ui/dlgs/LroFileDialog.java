/*
 * Shows an LRO's member combination read-only and lets the user edit its description and attach or
 * reattach a linked file. The constructor builds the layout, localizes it, wires the listeners and
 * fills the fields from the LroInfo. showDialog blocks until the modal dialog closes. The caller
 * then reads OKPressed, reattachFile, getNewFile and getNewDescription. newFile and newDescription
 * stay null unless the user picked a file or changed the description, so null there means no
 * change.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.LroInfo;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.CancelButton;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.OkButton;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.VerticalPairPanel;
import com.ralnetia.eas.utils.FileUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class LroFileDialog extends StandardDialog {
	LroInfo lro = null;
	/**
	 * oldFile keeps the LRO object value as read from the LroInfo, while the field shows only the
	 * file-name part extracted from it.
	 */
	String oldFile=null, newFile=null;
	String oldDescription=null, newDescription=null;
	String fileChooserTitleLocalized = "choose_file_title";

	VerticalPairPanel memberCombo = new VerticalPairPanel(new JLabel("member_combination"), new JTextField());

    JPanel	filePanelSubPanel = new JPanel(); 
	JTextField fileName = new JTextField();
	JButton btnFileChooser = new JButton("change"); 
	JCheckBox changeFile = new JCheckBox ("linked_file");

	JPanel filePanel = new JPanel();
	JTextArea noteText = new JTextArea();
	VerticalPairPanel noteArea = new VerticalPairPanel(new JLabel("description"), new JScrollPane(noteText));
	
	// buttons
	OkButton btnOk = new OkButton();
	CancelButton btnCancel = new CancelButton();
	HelpButton btnHelp = new HelpButton(RalnetiaUtilities.getContextHelpResources(this)
		,"LROFileDialogBox");
	/**
	 * Set only when handleOk passes every check; closing any other way leaves it false.
	 */
	boolean oked = false;

	ButtonPanel buttonPanel = new ButtonPanel(btnOk, btnCancel, btnHelp);

	/**
	 * Returns the closed dialog so the caller can query the result getters.
	 */
	public static LroFileDialog showDialog(LroInfo lro)
	{
		LroFileDialog d = new LroFileDialog(lro);
		
		DialogUtils.centerInOwner(d);
		d.show();
		return d;
	}

	public LroFileDialog(LroInfo lro)
	{
		super((Frame) null, "title", true);
		this.lro = lro;
		
		jbInit();
	}
	
	public void jbInit() 
	{
		((JTextField)memberCombo.getSecondComponent()).setEnabled(false);

		filePanelSubPanel.setLayout(new BoxLayout(filePanelSubPanel,BoxLayout.X_AXIS));
		filePanelSubPanel.add(fileName);
		filePanelSubPanel.add(btnFileChooser);

		filePanel.setLayout(new BorderLayout());
		filePanel.add(changeFile, BorderLayout.NORTH);
		filePanel.add(filePanelSubPanel, BorderLayout.SOUTH);
		
		JPanel contentPane = new JPanel();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		contentPane.add(memberCombo);
		contentPane.add(filePanel);

		noteText.setRows(5);
		noteText.setColumns(32);
		noteText.setLineWrap(true);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(contentPane, BorderLayout.NORTH);
		getContentPane().add(noteArea, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		pack();
		
		localize();
		initListeners();
		initialize();
	}

	private void localize()
	{
		try
		{
			resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
			LocalizeUtils.localizeWindow(resources, this, new Component[] 
			     {memberCombo.getLabel(), btnFileChooser, noteArea.getLabel(), changeFile} );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		fileChooserTitleLocalized= ResourceUtilities.getStringSafely(resources, fileChooserTitleLocalized);
	}

	/**
	 * Joins the members with commas and no spaces, e.g. ["Jan","Sales","Actual"] gives
	 * "Jan,Sales,Actual". An empty member list gives an empty field.
	 */
	private void initialize()
	{	
		String memberNames = "";
		for (int i = 0; i < lro.getMemberList().size(); i++)
		{
			if (i != lro.getMemberList().size()-1)
				memberNames = memberNames + lro.getMemberList().get(i).toString() + ",";
			else
				memberNames = memberNames + lro.getMemberList().get(i).toString();
		}
		((JTextField)memberCombo.getSecondComponent()).setText(memberNames);
		
		//file
		changeFile.setSelected(false);
		oldFile = lro.getLroObject();
		fileName.setText(FileUtilities.extractFileNameFromPath(oldFile));
		
		//note
		oldDescription = lro.getDescription();
        noteText.setText(oldDescription);
	}
	
	private void initListeners() 
	{
		// file
		btnFileChooser.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JFileChooser fileChooser = new JFileChooser();
                fileChooser.setDialogTitle(fileChooserTitleLocalized);
	
                if (fileChooser.showOpenDialog(ConsoleManager.getConsoleInstance().getFrameComponent()) == JFileChooser.APPROVE_OPTION)
                {
                    fileName.setText(fileChooser.getSelectedFile().getPath());
                    //setText does not generate event.
        			newFile = fileName.getText();
                }
			}
		});
        // Fires when Enter is pressed in the path field, recording a typed path as the new file.
        fileName.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent e)
        	{
    			newFile = fileName.getText();
        	}
        }); 
        // The checkbox enables both the path field and the browse button, so a reattachment can be
        // chosen only while it is ticked.
        changeFile.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
            	boolean changeSelected = changeFile.isSelected();
             	fileName.setEnabled(changeSelected);
            	btnFileChooser.setEnabled(changeSelected);
        	}
        });
	}
	
	/**
	 * A description counts as changed when none existed before, or when the text differs from the
	 * old value by compareTo. For example, old "Q1 notes" with unchanged text leaves
	 * newDescription null.
	 */
	public void handleOk()
	{
		//verification
		if(oldDescription == null && noteText.getText() != null)
        {
        	newDescription = noteText.getText();
        }
        else if(oldDescription.compareTo(noteText.getText()) != 0)
        {
        	newDescription = noteText.getText();
        	if(noteText.getText() == null)
        	{
        		newDescription = "";
        	}
    	}
        
        // A file is needed when the LRO had none and a path was typed, or when reattach is ticked.
        // The path in the field then replaces any newFile set earlier.
        if((oldFile == null && fileName.getText().length() > 0) || changeFile.isSelected())
        {
        	newFile = fileName.getText();
        	// A file is required to exist locally only when attaching or reattaching; on failure
        	// the dialog stays open with focus on the path field.
        	if (!FileUtilities.exists(newFile)) {
    			StandardMessages.showErrorMessage(resources, "title", "FileNotExists");
    			fileName.requestFocus();
    			return;
    		}
        }
        
		oked = true;
		
		setVisible(false);
	}
	
	/**
	 * True only when the user confirmed with OK and validation passed.
	 */
	public boolean OKPressed()
	{
		return oked;
	}
	
	/**
	 * Reports the checkbox state at close, which tells the caller to replace the existing
	 * attachment.
	 */
	public boolean reattachFile()
	{
		return changeFile.isSelected();
	}
	
	/**
	 * Null unless a file was chosen, entered with Enter, or required by handleOk.
	 */
	public String getNewFile()
	{
		return newFile;
	}

	/**
	 * Null when the description was left unchanged.
	 */
	public String getNewDescription()
	{
		return newDescription;
	}
}
