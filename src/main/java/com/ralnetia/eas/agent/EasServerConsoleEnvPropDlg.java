/*
 * Shows one JVM property name and its value in a modal dialog, read-only, with an OK button that
 * closes it. The constructor stores the name and value before initDlg builds the panel from them.
 * The content pane has no layout manager and holds one panel at fixed bounds, and the panel's grid
 * bag cells are filled through EasServerConsoleUtil.addWithConstrain.
 */
package com.ralnetia.eas.agent;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 *  The class EasServerConsoleEnvPropDlg is used to display property's name 
 *  and its value of JVM environment.
 */

public class EasServerConsoleEnvPropDlg extends JDialog 
{
	/**
	 * These fields must be set before initDlg runs, because initPanel copies them into the text
	 * components.
	 */
	private String name = null;
	private String value= null;
	
    private JButton   OkBtn  = null;

	private ResourceBundle resources = ResourceUtilities.getBundle(getClass(),
                                                           Locale.getDefault());

	/**
	 * constructor of EasServerConsoleEnvPropDlg object.
	 */
    public EasServerConsoleEnvPropDlg(Frame owner, 
									  String _name,
									  String _value) {
		super(owner);
		// Because the dialog is modal, making it visible blocks the caller until the OK button
		// disposes it.
		super.setModal(true);
		name = _name;
		value= _value;
		initDlg();
		
		// This call comes after initDlg so the dialog's size is known when it is placed relative
		// to the owner.
		setLocationRelativeTo(owner);
    }

	private void initDlg(){

		setSize(400,300);	
				
		// With no layout manager, the panel's explicit bounds of 10,10,380,260 decide where it
		// sits inside the 400 by 300 dialog.
		getContentPane().setLayout(null);
		getContentPane().add(initPanel());
		
		// Set Dialog Title
        setTitle(resources.getString("caption"));
    }
    
    // Create main panel
    private JPanel initPanel(){

		JPanel mainPanel=new JPanel();
		mainPanel.setBorder(new TitledBorder(
                            BorderFactory.createEtchedBorder()));
		mainPanel.setBounds(10,10,380,260);
		mainPanel.setLayout(new GridBagLayout());
		
		JLabel nameLabel = new JLabel("name");
		nameLabel.setText(resources.getString("name"));
	
		JTextField nameTxt = new JTextField();
		nameTxt.setText(name);
		nameTxt.setEditable(false);

		JLabel jvalueLabel= new JLabel("value");
		jvalueLabel.setText(resources.getString("value"));
		
		JScrollPane valueJScrollPane = new JScrollPane();		
		JTextArea valueJTextArea = new JTextArea();
		valueJTextArea.setText(value);
		valueJTextArea.setEditable(false);
		// Line wrapping lets long values, such as path lists, wrap instead of scrolling sideways.
		valueJTextArea.setLineWrap(true);

		// making ScrollPane for Text Component			
		valueJScrollPane.getViewport().add(valueJTextArea);
		
		// These blank labels fill the other cells of the button row around the OK button.
		JLabel empty1 = new JLabel("                     ");
		JLabel empty2 = new JLabel("                     ");
				
		JLabel empty3 = new JLabel("           ");
		JLabel empty4 = new JLabel("           ");
		
        OkBtn = new JButton("Ok");
		OkBtn.setText(resources.getString("Ok"));
		
		EasServerConsoleUtil.addWithConstrain(mainPanel, nameLabel, 
			0, 0, 1, 1, 0, 0, 5, 5, 5, 5);
		EasServerConsoleUtil.addWithConstrain(mainPanel, nameTxt, 
			1, 0, 4, 1, 1, 0, 5, 5, 5, 5);
		
		EasServerConsoleUtil.addWithConstrain(mainPanel, jvalueLabel, 
			0, 1, 1, 1, 0, 0, 5, 5, 5, 5);
		EasServerConsoleUtil.addWithConstrain(mainPanel, valueJScrollPane, 
			1, 1, 4, 5, 1, 1, 5, 5, 5, 5);
			
		EasServerConsoleUtil.addWithConstrain(mainPanel, empty1, 
			0, 6, 1, 1, 0, 0, 5, 5, 5, 5);
		EasServerConsoleUtil.addWithConstrain(mainPanel, empty2, 
			1, 6, 1, 1, 0, 0, 5, 5, 5, 5);
		EasServerConsoleUtil.addWithConstrain(mainPanel, OkBtn, 
			2, 6, 1, 1, 0, 0, 5, 10, 5, 10);
		EasServerConsoleUtil.addWithConstrain(mainPanel, empty3, 
			3, 6, 1, 1, 0, 0, 5, 5, 5, 5);
		EasServerConsoleUtil.addWithConstrain(mainPanel, empty4, 
			4, 6, 1, 1, 0, 0, 5, 5, 5, 5);
			
		OkBtn.addActionListener(actionListener);
		
		return mainPanel;
	}

	/**
	 * The listener is registered only on OkBtn, and it disposes the dialog when that button is
	 * pressed.
	 */
	private ActionListener actionListener = new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(e.getSource() == OkBtn)
				{
					dispose();
				}
			}
	};

}
