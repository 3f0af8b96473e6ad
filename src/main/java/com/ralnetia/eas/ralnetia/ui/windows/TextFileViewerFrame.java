package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.client.intf.CDesktopPane;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ReadOnlyTextFrame;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A frame that displays the contents of a text file.
 */
public class TextFileViewerFrame extends ReadOnlyTextFrame {
    String titleLocalized = "title";

    /**
     * Create a frame for text file viewing.
     *
     * @param title text appended to the localized frame title
     * @param filePath containing name of file to be viewed
     */
    public TextFileViewerFrame(String title,
                               String filePath)
    {
	super("", filePath);
	// load localized title
	try {
	    // If the bundle can't be loaded the key "title" itself stays as the title prefix.
	    final ResourceBundle resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
	    titleLocalized = ResourceUtilities.getStringSafely(resources, titleLocalized);
	}
	catch(Exception e) {e.printStackTrace();}
	
	setTitle(titleLocalized + " " + title);
    }

    /**
     * Handle Close menu item.
     */
    public void handleClose() {
	// Closing follows the frame's default close action.
	doDefaultCloseAction();
    }

    /**
     *  showFrame(..).  Show a new frame.
     *  A new frame is always created.
     */
    public static void showFrame(String title, String path)
    {
	CDesktopPane   dp = ConsoleManager.getConsoleInstance().getDesktopPane();

	// With no desktop pane nothing is shown; otherwise a new frame is always made, even for a file
	// already open.
	if(dp != null) {
	    TextFileViewerFrame   textFrame = new TextFileViewerFrame(title, path);
	    dp.addFrame(textFrame);
	    textFrame.setVisible(true);
	}
    }
}
