package com.ralnetia.eas.ui.ptree;

import com.ralnetia.eas.client.intf.CTextField;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class PTreeDoubleField extends CTextField
{

  protected Document createDefaultModel()
  {
    return new DoubleTextDocument(this);
  }

  /**
   * Accepts only digits, '-' and '.', and rejects the whole insert if any character falls outside
   * that set.
   */
  public static class DoubleTextDocument extends PlainDocument
  {
    private final PTreeDoubleField owner;

    public DoubleTextDocument(PTreeDoubleField f)
    {
      super();
      owner = f;
    }

    public void insertString(int offset, String str, AttributeSet a) throws
        BadLocationException
    {

      if (str == null)
        return;
      char[] chars = str.toCharArray();
      for (int i = 0; i < chars.length; i++)
        if ( (chars[i] < '0' || chars[i] > '9') &&
            !(chars[i] == '-') && !(chars[i] == '.') )
          return;

      // The check is on the resulting text, so an invalid string such as "1.2." cannot be entered
      // one character at a time.
      try
      {
        // refuse the insert if the resulting text is neither a valid number nor the start of one
        String txt = super.getText(0, super.getLength());
        String res = txt.substring(0, offset) + str + txt.substring(offset);
        if (res.length() != 0 && !res.equals("-") && !res.equals(".") && !res.equals("-."))
          Double.parseDouble(res);
      }
      catch (NumberFormatException nfe)
      {
        return;
      }
      super.insertString(offset, str, a);
    }
  }

}
