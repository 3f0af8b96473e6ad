/*
 * Provides a text field for whole numbers that blocks non-digit characters in committed
 * input-method text and in clipboard pastes. It can also refuse input-method changes while the
 * current text equals a word on a case-insensitive restricted list. AWT sends each event through
 * processEvent first, which checks committed characters and beeps, and only events it lets through
 * reach processInputMethodEvent, where the restricted list is checked. Bounds set by init are not
 * enforced while typing: isValid reports whether the text parses and lies within them, and
 * getNumericValue reads the number with 0 as the fallback.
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

// Begin CRestrictedNumericTextField
public class CRestrictedNumericTextField extends CTextField {                                                                                                                      
   /**
    * Inclusive bounds read by isValid; each applies only while its flag below is true.
    */
   int lowerLimit = 0;                                                                                                   
   int upperLimit = 999999;                                                                                              
   /**
    * Both flags stay true for every constructor except the String-only one, which clears them.
    */
   boolean lower = true;                                                                                                 
   boolean upper = true;                                                                                                 

   /**
    * Created on the first addList call; while null, the restricted-word check in
    * processInputMethodEvent is skipped.
    */
   ArrayList restrictList = null;       

   public CRestrictedNumericTextField(String initialVal) {                                                               
      super(initialVal);                                                                                                 
      // Without bounds, isValid only checks that the text parses as an int.
      lower = false;                                                                                                     
      upper = false;                                                                                                     
      addKeyListener(new TextFieldListener());                                                                           
   } // End                                                                                                            
   public CRestrictedNumericTextField(String initialVal, int lowerL, int upperL) {                                       
      super(initialVal);                                                                                                 
      init(lowerL, upperL);                                                                                              
      addKeyListener(new TextFieldListener());                                                                           
   }                                                                                                                     
   public CRestrictedNumericTextField(String initialVal, int c, int lowerL, int upperL) {                                
      super(initialVal, c);                                                                                              
      init(lowerL, upperL);                                                                                              
      addKeyListener(new TextFieldListener());                                                                           
   }                                                                                                                     
   public CRestrictedNumericTextField(int columns, int lowerL, int upperL ) {                                            
      super(columns);                                                                                                    
      init(lowerL, upperL);                                                                                              
      addKeyListener(new TextFieldListener());                                                                           
   }                                                                                                                     
   /**
    * Uses the implicit no-argument CTextField constructor, then sets the bounds.
    */
   public CRestrictedNumericTextField(int lowerL, int upperL) {                                                          
      init (lowerL, upperL);                                                                                             
      addKeyListener(new TextFieldListener());                                                                           
   }                                                                                                                     
   /**
    * The bounds are not checked against each other: if lowerL is greater than upperL, isValid
    * returns false for every value. This does not turn the flags back on after the String-only
    * constructor cleared them.
    */
   public void init(int lowerL, int upperL) {                                                                            
      lowerLimit = lowerL;                                                                                               
      upperLimit = upperL;                                                                                               
   }                                                                                                                     

   /*****
   *  Method for adding strings to put on restricted list
   *  For now can only add a String array!!!
   *****/
   public ArrayList addList (String[] list) {
      // Strings are appended as given, so duplicates stay. The returned list is the field itself,
      // so later changes to it affect the check. A null array throws NullPointerException at
      // list.length.
      if (restrictList == null) restrictList = new ArrayList();
      for (int i=0; i<list.length; i++) { 
        restrictList.add(list[i]);
      }
      return restrictList;

   } // end addList
  
   // For Paste function
   public void paste() {
      Clipboard clipboard = getToolkit().getSystemClipboard();

      Transferable content = clipboard.getContents(this);

      // The digit check runs only when the field is editable and enabled and the clipboard has
      // content; otherwise control goes straight to super.paste().
      if (isEditable() && isEnabled() && (content != null)) {
         try {
            String temp = (String)(content.getTransferData(DataFlavor.stringFlavor));

            // Any non-digit, including a minus sign or a space, cancels the whole paste: "123"
            // pastes, while "-5" and "12a" do not. Null or empty text falls through to
            // super.paste().
            if ( (temp != null) && (temp.length()>0) ) {
               char chars[] = temp.toCharArray();

               for (int i=0; i<chars.length; i++) {
                  if (Character.isDigit(chars[i]) == false) {
                     return;
                  }
               } // end for
            }
         } catch (Exception e) {
            // Cannot get the paste data
         }
      }
      // Also reached when reading the clipboard as a string throws; the exception is swallowed and
      // the paste goes ahead unchecked.
      super.paste();
   } // End

    protected synchronized void processInputMethodEvent(InputMethodEvent ime) {
        switch(ime.getID()) {
            case InputMethodEvent.INPUT_METHOD_TEXT_CHANGED:        
                // The check is skipped when the whole text is selected.
                if ((getSelectedText()==null || !(getSelectedText().equals(getText()))) && restrictList != null) {
                    // This is the content before the event is applied, since super has not run
                    // yet. For example, with the list {"abc"} and the text "ABC", every further
                    // input-method change is consumed.
                    String inputStr = getText();
                    for (int i=0; i<restrictList.size(); i++) {
                        // Entries become strings by concatenation, so a null entry compares as
                        // "null".
                        if (inputStr.equalsIgnoreCase(""+restrictList.get(i))) {
                            ime.consume();
                            break;
                        }
                    }
                }
              ;

                break;
            default:
              ;

                break;
        } // end switch
        // Consumed events are still passed on, so superclass handling and listeners see them
        // marked consumed.
        super.processInputMethodEvent(ime);
    } // end processInputMethodEvent

   /**
    * Returns 0 for empty, non-numeric or out-of-int-range text, so 0 cannot be told apart from bad
    * input; isValid separates the two. parseInt accepts a leading sign, so "-7" gives -7.
    */
   public int getNumericValue() {
      try {
         return Integer.parseInt(getText());
      } catch ( Exception e ) {
         return 0;
      }
   }
   /**
    * Both bounds are inclusive. With limits 1 and 10, "10" is valid, while "11", "abc" and an
    * empty field are not.
    */
   public boolean isValid() {                                                                                            
      try {                                                                                                              
         int checkVal = Integer.parseInt(getText());                                                                     
         if ((lower == true) && (checkVal < lowerLimit) ) return false;                                                  
         if ((upper == true) && (checkVal > upperLimit) ) return false;                                                  
         return true;                                                                                                    
      } catch (Exception e) {                                                                                            
         return false;                                                                                                   
      } // end catch                                                                                                     
   }                                                                                                                     

    public void processEvent( AWTEvent event ) {
        if( event instanceof InputMethodEvent ) {
            InputMethodEvent ime = (InputMethodEvent)event;
            // Only committed characters are checked; composed text still being edited passes
            // through.
            int numCommitted = ime.getCommittedCharacterCount();
            CharacterIterator ci = ime.getText();

            if( ci != null ) {
                ci.first();
                char committedChar = ci.current();

                // The committed count bounds the walk. For committed "4x", '4' passes and 'x' is
                // consumed with a beep.
                while( numCommitted > 0 ) {
                    if( !Character.isDigit(committedChar) ) {
                        //consume and beep
                        ime.consume();
                        Toolkit.getDefaultToolkit().beep();
                        // Returning before super.processEvent means the rejected event is never
                        // dispatched, so processInputMethodEvent and input-method listeners never
                        // see it.
                        return;
                    } // end if
                    committedChar = ci.next();
                    numCommitted--;
                } // end while
            }
        }
        super.processEvent( event );
    } // end processEvent

} // end CRestrictedNumericTextField
