/*
 * Holds the MaxL editor's options as string properties with defaults filled in on first read, and
 * keeps them in step with the console's server-side store. getOptions builds one shared instance
 * and fills it with loadSettings. loadSettings takes a semicolon-joined string from the console,
 * writes it to the local properties file as lines and loads that file. Each getter writes its
 * default back when a key is missing, so a later save keeps it. saveOptions rebuilds the cached
 * fonts, then saveSettings writes the values to the file, reads it back and sends it to the
 * console with line breaks turned into semicolons.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ui.font.FontManager;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;

import javax.swing.UIManager;

public class MaxlProperty extends BaseProperties
{
   /**
    * Mode codes returned by getExecutionMode and getVariableMode and accepted by their setters;
    * they are stored as the strings stop, prompt and ignore.
    */
   public static final int StopOnError = 0;
   public static final int PromptUser = 1;
   public static final int Ignore = 2;

   private static final String STR_OPTIONS = "MaxlOptions";
   private static final String STR_ECHO = "Echo";
   private static final String STR_RESULT = "ResultWindow";
   private static final String STR_EXEC = "Execution";
   private static final String STR_UNDEFVAR = "UndefinedVariable";
   private static final String STR_EDFNTNAME = "EditFontName";
   private static final String STR_EDFNTSIZE = "EditFontSize";
   private static final String STR_RESFNTSIZE = "ResultFontSize";
   private static final String STR_RESFNTNAME = "ResultFontName";

   private static final String TRUE = "true";
   private static final String FALSE = "false";
   private static final String STOP = "stop";
   private static final String PROMPT = "prompt";
   private static final String IGNORE = "ignore";

   private static final String AUTOCOMPLETE = "AutoComplete";
   private static final String AUTOCOMPLETEUI = "AutoCompleteShowUI";

   /**
    * Shared instance made by getOptions. The font fields are static too, so each constructor or
    * resetFonts call replaces the fonts seen by every instance.
    */
   private static MaxlProperty m_MaxlOptions = null;
   private static Font m_resFont = null;
   private static Font m_edFont = null;

   private static final String MAXLEDITOPTONS = "MaxlEditorSettings";

   /**
    * The fonts are built before getOptions calls loadSettings, so values loaded there reach the
    * fonts only after resetFonts runs.
    */
   public MaxlProperty()
   {
      super(STR_OPTIONS, STR_OPTIONS);
      m_resFont = FontManager.getFont(getResultFontName(),Font.PLAIN,getResultFontSize());
      m_edFont = FontManager.getFont(getEditFontName(),Font.PLAIN,getEditFontSize());
   }

   /**
    * getEditFont and getResultFont return these cached objects, so this must run after any font
    * name or size change; setDefaults and saveOptions call it.
    */
   public void resetFonts()
   {
      m_resFont = FontManager.getFont(getResultFontName(),Font.PLAIN,getResultFontSize());
      m_edFont = FontManager.getFont(getEditFontName(),Font.PLAIN,getEditFontSize());
   }
   public Font getEditFont()
   {
      return m_edFont;
   }
   public Font getResultFont()
   {
      return m_resFont;
   }
   /**
    * A missing key counts as true and is stored as true. Otherwise only a case-insensitive "true"
    * gives true, so any other text such as "yes" gives false.
    */
   public boolean echoCommand()
   {
      boolean echo = false;
      String str = getProperty(STR_ECHO);
      if (str==null)
      {
         setProperty(STR_ECHO, TRUE);
      }
      if (str == null || str.compareToIgnoreCase(TRUE) == 0)
         echo = true;

      return echo;
   }
   public void setEchoCommand(boolean b)
   {
      setProperty(STR_ECHO, b ? TRUE : FALSE );
   }
   /**
    * Follows the same rule as echoCommand: a missing key means true and is written back.
    */
   public boolean isResultInOneWnd()
   {
      String str = getProperty(STR_RESULT);
      if (str==null)
      {
         setProperty(STR_RESULT, "true");
         return true;
      }

      return (str.compareToIgnoreCase(TRUE) == 0);
   }
   public void setResultInOneWnd(boolean f)
   {
      setProperty(STR_RESULT, f ? TRUE : FALSE);
   }
   /**
    * Matching is exact and case-sensitive, so "Stop" or any unknown text falls through to Ignore.
    * A missing key means prompt, which is stored.
    */
   public int getExecutionMode()
   {
      String str = getProperty(STR_EXEC);
      if (str == null)
      {
         setProperty(STR_EXEC, "prompt");
         return PromptUser;
      }
      if (STOP.equals(str))
         return StopOnError;
      if (PROMPT.equals(str))
         return PromptUser;
      return Ignore;
   }
   /**
    * Any int other than StopOnError or PromptUser, for example 7, is stored as ignore.
    */
   public void setExecutionMode(int mode)
   {
      String str = mode == StopOnError ? STOP : (mode == PromptUser ? PROMPT : IGNORE);
      setProperty(STR_EXEC, str);
   }
   public int getVariableMode()
   {
      String str = getProperty(STR_UNDEFVAR);
      if (str == null)
      {
         setProperty(STR_UNDEFVAR, PROMPT);
         return PromptUser;
      }
      if (STOP.equals(str))
         return StopOnError;
      if (PROMPT.equals(str))
         return PromptUser;
      return Ignore;
   }
   public void setVariableMode(int mode)
   {
      String str = mode == StopOnError ? STOP : (mode == PromptUser ? PROMPT : IGNORE);
      setProperty(STR_UNDEFVAR, str);
   }
   /**
    * When the key is missing, the look-and-feel TextArea font name is returned without being
    * stored. The fixed fallback name is stored only when no such font exists.
    */
   public String getEditFontName()
   {
      String str = getProperty(STR_EDFNTNAME);
      if (str == null)
      {
         Font font = UIManager.getDefaults().getFont("TextArea.font");
         if (font != null)
            return font.getName();
         str = "MS Sans Serif";
         setProperty(STR_EDFNTNAME, str);
      }
      return str;
   }
   public void setEditFontName(String str)
   {
      setProperty(STR_EDFNTNAME, str);
   }
   /**
    * A missing key means 12. Integer.parseInt throws NumberFormatException if the stored text,
    * which may come through the String overload, is not a whole number.
    */
   public int getEditFontSize()
   {
      String str = getProperty(STR_EDFNTSIZE);
      if (str == null)
      {
         str = "12";
         setProperty(STR_EDFNTSIZE,  str);
      }
      return Integer.parseInt(str);
   }
   public void setEditFontSize(int size)
   {
      setProperty(STR_EDFNTSIZE,  size+"");
   }
   /**
    * Stores the text unchecked; getEditFontSize parses it later.
    */
   public void setEditFontSize(String size)
   {
      setProperty(STR_EDFNTSIZE,  size);
   }
   /**
    * Uses the same lookup order as getEditFontName, but with a different fixed fallback.
    */
   public String getResultFontName()
   {
      String str = getProperty(STR_RESFNTNAME);
      if (str == null)
      {
         Font font = UIManager.getDefaults().getFont("TextArea.font");
         if (font != null)
            return font.getName();
         str = "Lucida Console";
         setProperty(STR_RESFNTNAME, str);
      }
      return str;
   }
   public void setResultFontName(String str)
   {
      setProperty(STR_RESFNTNAME, str);
   }
   /**
    * A missing key means 11; non-numeric text makes parseInt throw.
    */
   public int getResultFontSize()
   {
      String str = getProperty(STR_RESFNTSIZE);
      if (str == null)
      {
         str = "11";
         setProperty(STR_RESFNTSIZE,  str);
      }
      return Integer.parseInt(str);
   }
   public void setResultFontSize(int size)
   {
      setProperty(STR_RESFNTSIZE,  size+"");
   }
   public void setResultFontSize(String size)
   {
      setProperty(STR_RESFNTSIZE,  size);
   }
   public void setAutoComplete(boolean f)
   {
     setProperty(AUTOCOMPLETE, f ? TRUE : FALSE);
   }
   /**
    * A missing key means on and is stored; after that only a case-insensitive "true" gives true.
    */
   public boolean getAutoComplete()
   {
      String str = getProperty(AUTOCOMPLETE);
      if (str==null)
      {
         setProperty(AUTOCOMPLETE, TRUE);
      }
      return (str == null || str.compareToIgnoreCase(TRUE) == 0);
   }
   public void setAutoCompleteShowUI(boolean f)
   {
     setProperty(AUTOCOMPLETEUI, f ? TRUE : FALSE);
   }
   public boolean getAutoCompleteShowUI()
   {
      String str = getProperty(AUTOCOMPLETEUI);
      if (str==null)
      {
         setProperty(AUTOCOMPLETEUI, TRUE);
      }
      return (str == null || str.compareToIgnoreCase(TRUE) == 0);
   }
   /**
    * Opens the console's options dialog on the MaxL options panel and always returns true.
    */
   public boolean onSetOptions()
   {
      ConsoleManager.getConsoleInstance().showOptions(MaxlOptionPanel.class);
      return true;
   }
   /**
    * Overwrites every key with its default and rebuilds the fonts, then calls saveValues rather
    * than saveSettings and signals a property change.
    */
   public void setDefaults()
   {
      String str;

      setProperty(STR_ECHO, TRUE);
      setProperty(STR_RESULT, TRUE);
      setProperty(STR_EXEC, PROMPT);
      setProperty(STR_UNDEFVAR, PROMPT);
      // Both font names take the TextArea font when one exists; only without it do they get
      // separate fallback names.
      Font font = UIManager.getDefaults().getFont("TextArea.font");
      if (font != null)
      {
         str = font.getName();
         setProperty(STR_EDFNTNAME, str);
         setProperty(STR_RESFNTNAME, str);
      }
      else
      {
         setProperty(STR_EDFNTNAME, "MS Sans Serif");
         setProperty(STR_RESFNTNAME, "Lucida Console");
      }

      setProperty(STR_EDFNTSIZE, "12");
      setProperty(STR_RESFNTSIZE, "11");
      setProperty(AUTOCOMPLETE, TRUE);
      setProperty(AUTOCOMPLETEUI, TRUE);
      resetFonts();
      saveValues();
      filePropertyChanged(null,null,null);
   }
   public void saveOptions()
   {
      resetFonts();
      saveSettings();
      filePropertyChanged(null,null,null);
   }
   /**
    * Returns MaxlProperty file object
    */
   public static MaxlProperty getOptions()
   {
      // The first call creates and loads the instance. Later calls return the same object, even if
      // loading failed.
      if( m_MaxlOptions == null )
      {
         m_MaxlOptions = new MaxlProperty();
         m_MaxlOptions.loadSettings();
      }
      return m_MaxlOptions;
   }
   /**
    * Load settings from server.
    */
   private void loadSettings()
   {
      // get options from server...
      StringBuffer buffer = new StringBuffer();
      // retrieveData fills the buffer and reports success. On false nothing is written or loaded,
      // and the constructor's values stay.
      if( ConsoleManager.getConsoleInstance().retrieveData(MAXLEDITOPTONS, buffer))
      {
         String sdata = buffer.toString();
         // The server holds entries joined by semicolons; turning them back into newlines rebuilds
         // the line-based file that load reads next.
         sdata = sdata.replace(';','\n');
         // save to a local file
         File fn = new File( getFileName() );
         try
         {
            FileWriter fstr = new FileWriter(fn);
            try
            {
               fstr.write(sdata);
            }
            finally
            {
               fstr.close();
               fstr = null;
            }
            fn = null;
         }
         catch( Exception e )
         {
            e.printStackTrace();
            // Stops here if writing fails, so the file is not loaded after a failed write.
            return;
         }
         finally
         {
            fn = null;
         }
         // use property object to load values.
         try
         {
            // Reads back the file just written so that the inherited load applies its values.
            InputStream istr = new FileInputStream(getFileName());
            load(istr);
            istr.close();
            istr = null;
         }
         catch( Exception e )
         {
            e.printStackTrace();
         }
      }
   }
   /**
    * Save settings to server.
    */
   private void saveSettings()
   {
      // Writes the current values to the local file first, so the read below sees them.
      saveValues();

      File fn = new File( getFileName() );
      // get length of file
      long lGotSize = fn.length();
      // The buffer is sized from the file's length in bytes, and is read as chars.
      char[] cBuffer = new char[(int)lGotSize];

      try
      {
         FileReader fstr = new FileReader( fn );
         try
         {
            fstr.read( cBuffer, 0,(int)lGotSize);
            String sdata = new String(cBuffer);
            // Both \r and \n become semicolons, so a Windows line end gives two. For example
            // "a=1\r\nb=2" becomes "a=1;;b=2", and loadSettings later turns these back into a
            // blank line.
            sdata = sdata.replace('\r',';');
            sdata = sdata.replace('\n',';');
            ConsoleManager.getConsoleInstance().storeData(MAXLEDITOPTONS, sdata);
         }
         finally
         {
            fstr.close();
            fstr = null;
         }
         fn = null;
         cBuffer = null;
      }
      catch( Exception e )
      {
         e.printStackTrace();
      }
   }
   protected void finalize() throws Throwable
   {
      super.finalize();
   }
}
