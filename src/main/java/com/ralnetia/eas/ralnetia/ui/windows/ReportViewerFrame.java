/*
 * Shows read-only report text in a window on the console desktop. The constructor passes the text
 * to the parent with an empty title and then sets a title of a localized prefix plus the given
 * title. showFrame creates and shows one window, and does nothing when there is no desktop pane.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.client.intf.CDesktopPane;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ReadOnlyTextFrame;

import java.util.Locale;
import java.util.ResourceBundle;

public class ReportViewerFrame extends ReadOnlyTextFrame
{
        /**
         * Starts as the resource key "title"; it is replaced by the localized value, and stays the
         * key if the bundle lookup throws.
         */
        String titleLocalized = "title";
        public ReportViewerFrame(String title, String text)
        {
                super("",text);
                try {
                        ResourceBundle res = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
                        titleLocalized = ResourceUtilities.getStringSafely(res, titleLocalized);
                } catch(Exception e)
                {
                        e.printStackTrace();
                }

                setTitle( titleLocalized+" "+title );
        }

        public static void showFrame(String title , String text)
        {
                CDesktopPane desktop = ConsoleManager.getConsoleInstance().getDesktopPane();
                if(desktop != null)
                {
                        ReportViewerFrame sf = new ReportViewerFrame( title, text);
                        desktop.addFrame(sf);
                        sf.setVisible( true );
                }
        }

        /**
         * Closes through the frame's default close action.
         */
        public void handleClose() {
                doDefaultCloseAction();
        }
}
