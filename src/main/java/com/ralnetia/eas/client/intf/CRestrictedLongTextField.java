/*
 * Text field meant for long integer input. It checks the value against optional lower and upper
 * limits in isValid. It refuses a paste when the clipboard text has any non-digit, and refuses
 * committed input method text with a non-digit. It also consumes input-method text-change events
 * when the text matches an entry in restrictList.
 */
package com.ralnetia.eas.client.intf;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputMethodEvent;
import java.text.CharacterIterator;
import java.util.ArrayList;

public class CRestrictedLongTextField extends CTextField 
{
	/**
	 * Default range of 0 to 999999; the other constructors replace these values through init.
	 */
	long lowerLimit = 0;
	long upperLimit = 999999;
	
	/**
	 * Limits are checked only while these flags are true; the label-only constructor clears both
	 * flags.
	 */
	boolean lower = true;
	boolean upper = true;

	/**
	 * Created only when addList is first called; until then no text-change event is blocked.
	 */
	ArrayList restrictList = null;
	
	public CRestrictedLongTextField(String label)
	{
		super(label);
		// With both flags off, isValid accepts any text that parses as a long.
		lower = false;
		upper = false;
		addKeyListener(new TextFieldListener());
	}
	
	public CRestrictedLongTextField(String label, long lowerLimit,
			long upperLimit)
	{
		super(label);

		init(lowerLimit, upperLimit);
		addKeyListener(new TextFieldListener());
	}
    
	public CRestrictedLongTextField(String label, int columns, long lowerLimit,
			long upperLimit)
	{
		super(label, columns);

		init(lowerLimit, upperLimit);
		addKeyListener(new TextFieldListener());
	}
    
	public CRestrictedLongTextField(int columns, long lowerLimit,
			long upperLimit)
	{
		super(columns);

		init(lowerLimit, upperLimit);
		addKeyListener(new TextFieldListener());
	}
	public CRestrictedLongTextField(long lowerLimit,
			long upperLimit)
	{
		super();

		init(lowerLimit, upperLimit);
		addKeyListener(new TextFieldListener());
	}

	 /**
	  * Sets only the limit values; it never changes the lower and upper flags.
	  */
	 public void init(long lowerLimit,
			long upperLimit)
	{

		this.lowerLimit    = lowerLimit;
		this.upperLimit    = upperLimit;
	}
	
	/**
     * Adds the values passed by the Array of Strings to the restrictList.
     */
    public ArrayList addList(String[] list)
    {
        // Appends to the existing list, keeps duplicates, and returns the live list, not a copy.
        if (restrictList == null)
        {
            restrictList = new ArrayList();
        }
        
        for (int i = 0; i < list.length; i++)
        {
            restrictList.add(list[i]);
        }
        return restrictList;
    }	

    /**
     * The whole paste is refused if any clipboard character is not a digit. For example, "12a" or
     * "-5" pastes nothing, while "125" is passed to the normal paste.
     */
    public void paste()
    {
        char[] pasteValue;
        
        // get the value in the sys clip board
        Clipboard cb      = this.getToolkit().getSystemClipboard();
        // Passing this field as the requestor follows the Clipboard API.
        Transferable tran = cb.getContents(this);
                        
        // the clipboard may hold no contents
        if (this.isEditable() && this.isEnabled() && tran != null)
        {
            // A missing string, an empty string, or an error while reading the clipboard all fall
            // through to the normal paste.
            try
            {
                      
                        // convert the value in the sys clip board to a String                        
                String pStr = (String)tran.getTransferData(DataFlavor.stringFlavor);
                if (pStr != null && pStr.length() > 0)
                {
                            // convert the String to a char[]
                    pasteValue = pStr.toCharArray();
                    for(int i=0; i<pasteValue.length; i++)
                    {
                        if (!Character.isDigit(pasteValue[i]))
                        {
                            return;
                        }
                    }
                }
            }
            catch(Exception ce2)
            {
            }
        }
        super.paste();
    }
	
	// Handles IME events for non unicode characters
    protected synchronized void processInputMethodEvent(InputMethodEvent evt)
    {
        // Only text-change events are checked; every other input method event goes straight to the
        // superclass.
        switch(evt.getID())
        {
            // Receives the concatenated string.
            case InputMethodEvent.INPUT_METHOD_TEXT_CHANGED:
            {
                String newValue = getText();
                // The check is skipped when the selected text equals the whole text, and when no
                // restrict list has been set.
                if ((!(getSelectedText() != null && getSelectedText().equals(newValue))) 
                                && restrictList != null)
                {
                    boolean exists = false;
                    for (int i=0; i<restrictList.size(); i++)
                    {
                        // Concatenating with "" turns any list entry into a string before the
                        // case-insensitive comparison.
                        String tab_name = "" + restrictList.get(i);
                        if (newValue.equalsIgnoreCase(tab_name))
                        {
                            exists = true;
                            break;
                        }
                    }
                    if (exists)
                    {
                        evt.consume();
                    }
                }
                break;
            }
            default:
            {
                break;
            }
        }
        super.processInputMethodEvent(evt);
    }
	
	/**
	 * Throws NumberFormatException for empty text, a sign-free non-digit, or a value outside the
	 * long range.
	 */
	public long getNumericValue() throws Exception
    {
		return Long.parseLong(getText());
	}

	/**
	 * With limits 1 to 100: "50" gives true, "150" gives false, and "" or "abc" gives false
	 * because parsing throws.
	 */
	public boolean isValid()
	{
		try
		{
			long value = Long.parseLong(getText());

			if (lower)
			{
				if (value < lowerLimit)
				{
					return false;
				}
			}
			if (upper)
			{
				if (value > upperLimit)
				{
					return false;
				}
			}

			return true;
		}
		catch (Exception e)
		{
		    return false;
		}
	}

	// Rejects committed input method text that contains anything but digits
	public void processEvent(AWTEvent evt)
	{
		// Checks only the committed characters at the start of the event text. Composed,
		// uncommitted text is not checked.
		if (evt instanceof InputMethodEvent)
		{
			InputMethodEvent e = (InputMethodEvent) evt;
			CharacterIterator text = e.getText();
			if (text != null)
			{
				text.first();
				char current = text.current();
				// Committed "12x" is checked digit by digit and refused at 'x'; the event is
				// consumed, the toolkit beeps, and the superclass never sees it.
				for (int count = e.getCommittedCharacterCount(); count > 0; count--)
				{
					if (!Character.isDigit(current))
					{
						e.consume();
						Toolkit.getDefaultToolkit().beep();
						return;
					}
					current = text.next();
				}
			}
		}
		// Reached for events that are not input method events and for committed text that is all
		// digits.
		super.processEvent(evt);
	}
}
