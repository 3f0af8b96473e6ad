package com.ralnetia.eas.ui;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComboBox;

/**
 * The <code>BooleanComboBx</code> will be rendered as a normal 
 * <code>JComboBox</code> with only two entries,&lt;<em>True</em>&gt; and 
 * &lt;<em> False</em>&gt;.
 * A set of <code>get</code> and <code>set</code> methods are available that 
 * allow the user to interact using boolean values.
 * <p>
 * <b>Notes:</b> The ResourceBundle in this package should provide internationalized
 * names for the true and false values, i.e, it should contain the key&#58; &quot;true&quot; 
 * and the key &quot;false&quot;, each followed by their appropriate i18n names. 
 * See the ResourceBundle file in this package directory for more details.
 */
public class BooleanComboBox extends JComboBox {
	
	/******************************************************************************
	|*                            Constant Variables                              *|
	 \*****************************************************************************/
	private static final String TRUE_KEY = "true";
	private static final String FALSE_KEY = "false";
	
	/******************************************************************************
	|*                               Instance Data                                *|
	 \*****************************************************************************/
	private String trueValue = TRUE_KEY;
	private String falseValue = FALSE_KEY;
	

public BooleanComboBox() { 
	super();

	// Read true and false values from the Resource Bundle.				     
	ResourceBundle res = ResourceUtilities.getBundle(this.getClass().getPackage().getName() + ".resources.UIPackage", Locale.getDefault());
	// The displayed labels come from the bundle; getSelection compares against these same strings,
	// so both items must differ.
	trueValue  = ResourceUtilities.getStringSafely(res, TRUE_KEY);
	falseValue = ResourceUtilities.getStringSafely(res, FALSE_KEY);
	
	// Set the combo box values...
	addItem(trueValue);
	addItem(falseValue);
	// A new box starts at true until setSelection is called.
	setSelectedItem(trueValue);
} 

public BooleanComboBox(boolean value) { 
	this();
	setSelection(value);
} 

/**
* Set the current selection with a boolean value.
*
* @param value the boolean value to be selected 
* 
*/
public void setSelection(boolean value) {
	setSelectedItem(value ? trueValue : falseValue);
}

/**
* Get the current selection with a boolean value.
*
* @return the boolean value selected
* 
*/
public boolean getSelection() {
	Object value = getSelectedItem();
	// Selected items are strings from the bundle; if the selection is null the result is false.
	if (value instanceof String)
		return ((String)value).equals(trueValue);
	else
		return value == trueValue;
}
	
} /******************************* END OF CLASS ******************************/
