package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.DefaultFunction;
import com.ralnetia.eas.ralnetia.defs.Function;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.FunctionsRequestHelper;
import com.ralnetia.eas.ui.FlowPanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Dialog for creating or editing a function.<P>
 *
 * It extends the StandardDialog with function-specific fields.
 */
public class EditFunctionDialog extends StandardDialog implements DocumentListener, ChangeListener
{
    /**
     * The server and scope fields are display only; they are disabled in init.
     */
    JTextField tfServer   = new JTextField( 20 );
    JTextField tfScope    = new JTextField( 20 );
    JTextField tfName     = new JTextField( 25 );
    JTextField tfClass    = new JTextField( 30 );
    JTextField tfMethod   = new JTextField( 30 );
    JTextArea  taSpec     = new JTextArea( 3, 30 );
    JTextArea  taComment  = new JTextArea( 3, 30 );
    JTextArea  taStmt     = new JTextArea( 4, 30 );
	JCheckBox  chRuntime  = null;

    JLabel cmntLabel= null;
	/**
	 * Set while the MaxL text is being regenerated, so that edits made during that pass do not
	 * start another regeneration.
	 */
	boolean ignore = false;

	Server server       = null;
	Application app     = null;
	Function function   = null;
	Function orgFunction = null;

	public EditFunctionDialog( Server server_ )	// Create mode
	{
		super( "NewFunction" , true);
		server = server_;
		function = new DefaultFunction( server );
		init( "NewFunctionDialogHelpUrl" );
	}

	public EditFunctionDialog( Application app_ )	// Create mode
	{
		super( "NewFunction", true );
		app = app_;
		server = app.getServer();
		function = new DefaultFunction( app_ );
		init( "NewFunctionDialogHelpUrl" );
	}

	public EditFunctionDialog( Function origfn )	// Edit mode
	{
        super( "EditFunction", true );
		try {
		    // Edit mode works on a copy so the original is changed only after the server accepts
		    // the update. If the clone fails, function stays null and init fails on its first use.
		    function = (Function) ((DefaultFunction) origfn).clone();
		} catch (Exception ce) {
		}
		server = origfn.getServer();
		app = origfn.getApplication();
		orgFunction = origfn;
	    init( "EditFunctionDialogHelpUrl" );
	}

	void init( String helpKey )
    {
		setTitle( getValue( getTitle() ) );
        helpBtn.setDefaultURL( resources, helpKey );

        tfServer.setEnabled( false );
        tfScope.setEnabled( false );

		// We manually localise the runtime checkbox
		chRuntime = new JCheckBox( getValue("Runtime") );
		// The bundle must supply a non-empty "Runtime__mnemonic", with a double underscore, or
		// charAt(0) throws.
		chRuntime.setMnemonic( getValue("Runtime__mnemonic").charAt(0) );

        getContentPane().setLayout( new BorderLayout( 2, 5 ) );
        getContentPane().add( createFieldPanel(), BorderLayout.NORTH );
        getContentPane().add( buttons, BorderLayout.SOUTH );

        tfServer.setText( server.getName() );
        if ( app == null )
            tfScope.setText( getValue("Global") );	// Show global scope
        else
        	tfScope.setText( app.getName() );

		// If we show an existing function, just show it as defined.
		if ( orgFunction == null )
        	tfName.setText( "@" );	// starting text for user
		else
		{
        	tfName.setText( function.getName() );
            tfName.setEnabled( false );
		}
        tfClass.setText( function.getClassName() );
        tfMethod.setText( function.getMethodName() );
        taSpec.setText( function.getSpec() );
        taComment.setText( function.getComment() );
		chRuntime.setSelected( function.getRuntime() );

            // add listeners here .. otherwise we get lots of events while
            // the text fields are initialised
        tfScope.getDocument().addDocumentListener(this);
        tfName.getDocument().addDocumentListener(this);
        tfClass.getDocument().addDocumentListener(this);
        tfMethod.getDocument().addDocumentListener(this);
        taSpec.getDocument().addDocumentListener(this);
        taComment.getDocument().addDocumentListener(this);

		chRuntime.addChangeListener( this );

		updateText();
		enableComment();
	}

	public void handleOk()
	{
		// The fields are copied into function and validated first; null means an error was shown
		// and the dialog stays open.
		if ( updateMaxlText( true ) == null )
			return;

		boolean done = true;
		if ( orgFunction == null )	// Create
		{
			if ( !FunctionsRequestHelper.createFunction( server.getName(), function ) )
				done = false;
		}
		else if ( function.equal( orgFunction ) ) // No changes done
		{
			done = false;
			super.handleCancel();
		}
		else if ( !FunctionsRequestHelper.updateFunction( server.getName(), function ) )
			done = false;
		else
			updateFunction();

		if ( done )
			super.handleOk();
	}

	JPanel createFieldPanel()
	{
		// We manually localise everything in the panel.
		// We handle the mnemonics as well.
		//
		JPanel pan = new JPanel(false);
		pan.setLayout( new BoxLayout( pan, BoxLayout.Y_AXIS ) );

		add( pan, "Server", tfServer );
		add( pan, "Scope", tfScope );
		add( pan, "Name", tfName );
		add( pan, "JavaClass", tfClass );
		add( pan, "JavaMethod", tfMethod );
		add( pan, "Spec", taSpec );
		cmntLabel = add( pan, "Comment", taComment );
		add( pan, "Statement", taStmt );

		pan.add( new FlowPanel( chRuntime, FlowLayout.LEFT ) );

		return pan;
	}

	JLabel add( JPanel pan, String key, JComponent comp )
	{
		JLabel label = new JLabel( getValue( key ), JLabel.LEFT );
		label.setLabelFor( comp );
		// Only enabled fields get a mnemonic, so the disabled server and scope fields have no
		// shortcut keys.
		if ( comp.isEnabled() )
			label.setDisplayedMnemonic( getValue( key+"_mnemonic" ).charAt( 0 ) );

		// If we are showing a multi-line text field, throw it in a scroller.
		if ( comp instanceof JTextArea )
			comp = new JScrollPane( comp );

		JPanel vpan = new VerticalPairPanel( label, comp );
		pan.add( vpan );

		return label;
	}

	public void insertUpdate( DocumentEvent ent )
	{
		// A spec edit can enable or disable the comment field, and disabling it clears the
		// comment, so this runs before the statement is rebuilt.
		if ( ent.getDocument() == taSpec.getDocument() )
			enableComment();
		updateText();
	}

	public void removeUpdate( DocumentEvent ent )
	{
		if ( ent.getDocument() == taSpec.getDocument() )
			enableComment();
		updateText();
	}

	public void changedUpdate( DocumentEvent ent )
	{
	}

	// Update the MaxL text field so that it's in sync with the current fields.
	public void updateText()
	{
		// Guard against re-entrant updates.
		if ( ignore )
			return;
		ignore = true;

		String val = updateMaxlText( false );
		if ( val != null )
			taStmt.setText( val );

		ignore = false;
	}


	// Update the edited function from the text fields
	//
	// Only done on function edits (Ok)
	void updateFunction()
	{
		orgFunction.setName( tfName.getText().trim() );
		orgFunction.setClassName( tfClass.getText().trim() );
		orgFunction.setMethodName( tfMethod.getText().trim() );
		orgFunction.setSpec( taSpec.getText().trim() );
		orgFunction.setComment( taComment.getText().trim() );
		orgFunction.setRuntime( chRuntime.isSelected() );

		orgFunction.fireModify();
	}

	// Update the MaxL text from the current fields
	//
	// Validate forces validation on the MaxL statement
	String updateMaxlText( boolean validate )
	{
		function.setName( tfName.getText().trim() );
		function.setClassName( tfClass.getText().trim() );
		function.setMethodName( tfMethod.getText().trim() );
		function.setSpec( taSpec.getText().trim() );
		function.setComment( taComment.getText().trim() );
		function.setRuntime( chRuntime.isSelected() );

		// Live preview builds the statement even from incomplete fields. Only OK applies the
		// checks below.
		if ( !validate )	// Don't prod about incompleteness if this isn't a final-type request
			return function.getFunctionText();

        // A name of at least two characters is required; one character, such as the starting "@"
        // alone, is rejected.
        if ( function.getName().length() < 2 )
        {
            showError( "EnterName", tfName );
            return null;
        }

        if ( function.getClassName().length() < 1 )
        {
            showError( "EnterClassName", tfClass );
            return null;
        }

        if ( function.getMethodName().length() < 1 )
        {
            showError( "EnterClassMethod", tfMethod );
            return null;
        }

        // A comment needs a spec; this mirrors enableComment, which clears the comment whenever
        // the spec is blank.
        if ( function.getComment().length() > 0 &&
        	 function.getSpec().length() < 1 )
        {
            showError( "CommentWithoutScope", taSpec );
            return null;
        }

        return function.getFunctionText();
	}
		
	// Because I have a CheckBox on the panel, I have to implement the ChangeListener interface
	public void stateChanged( ChangeEvent ent )
	{
		updateText();
	}

	private void showError( String key, JComponent comp )
	{
		showErrorMessage( getValue( key ) );
		if ( comp != null )
			comp.requestFocus();
	}

	// Enable/disable the comment text area based upon the existence of spec
	private void enableComment()
	{
		String val = taSpec.getText().trim();

		taComment.setEditable( val.length() > 0 );
		taComment.setEnabled( val.length() > 0 );

		if ( val.length() > 0 )
		{
			cmntLabel.setEnabled( true );
			cmntLabel.setDisplayedMnemonic( getValue( "Comment_mnemonic" ).charAt( 0 ) );
		}
		else
		{
			cmntLabel.setEnabled( false );
			// A mnemonic of character 0 removes the underline from the disabled label.
			cmntLabel.setDisplayedMnemonic( (char)0 );
		}

		// If there is comment but spec is empty, get rid of comment.
		// This is somewhat counter intuitive, but we're blacking out if spec isn't specified and
		// we don't want phantom comment to be lying around.
		if ( val.length() < 1 &&
			 taComment.getText().length() > 0 )
		{
			// Clearing the text fires removeUpdate, which regenerates the statement, so the
			// preview drops the comment too.
			taComment.setText( "" );
		}
	}

	public void handleWindowOpened()
	{
		// Create mode focuses the name field; edit mode starts in the class field, because the
		// name field is disabled.
		if ( orgFunction == null )	// Create function
			tfName.requestFocus();
		else
			tfClass.requestFocus();
	}

}
