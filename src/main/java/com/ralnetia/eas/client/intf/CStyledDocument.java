/*
 * Caps a styled text document at a fixed number of characters. An insert that fits goes through
 * whole; one that does not is cut to the room left, followed by a beep; a null string is ignored.
 */
package com.ralnetia.eas.client.intf;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

// Begin CStyledDocument
public class CStyledDocument extends DefaultStyledDocument {                                             

   /**
    * Upper bound on getLength(); only inserts are checked against it.
    */
   int maxCharacters; 

   public CStyledDocument(int length) { maxCharacters = length; } 

   public void insertString (int offset, String str, AttributeSet a) throws BadLocationException {                                 
      if (str == null) return;                                                                                       

      if ((getLength() + str.length()) <= maxCharacters) {                                                           
         super.insertString(offset, str, a);
      }                                   
      else {                                                                                                              
         // Room left. With a limit of 10 and a length of 8, inserting "abcd" keeps "ab". When the
         // document is full this is 0, so an empty string is inserted before the beep. The value
         // stays non-negative only while the length never exceeds the limit.
         int tmp = maxCharacters - getLength();                                                                         
         super.insertString (offset, str.substring(0, tmp), a);  
         Toolkit.getDefaultToolkit().beep();                                                                           
      }
   } 
}
