package com.ralnetia.eas.console;

import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class AboutDialog extends StandardDialog {
    private static final String TITLE_KEY = "Title";
    private static final String PRODUCT_KEY = "Product";
    private static final String VERSION_KEY = "Version";
    private static final String COPY_KEY = "Copyright";
    private static final String PATENT_KEY = "Patent";
    private static final String TRADEMARKS_KEY = "Trademarks";

    public AboutDialog(Frame parent, String title, boolean modal) {
        // The title and modal arguments are not used here: the superclass always receives
        // TITLE_KEY and true.
        super(parent, TITLE_KEY, true);
        initialize();
    }

    public AboutDialog() {
        this(null, "", true);
    }

    /**
     * Because the dialog is modal, setVisible(true) blocks the caller until the dialog is hidden
     * or disposed.
     */
    public static void showAboutDialog(Frame parent) {
        AboutDialog dialog = new AboutDialog(parent, "", true);
        DialogUtils.centerDialog(dialog);
        dialog.setVisible(true);
    }

    private void initialize() {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // okBtn, cancelBtn, helpBtn and buttons are inherited fields; making OK the root pane's
        // default button lets Enter activate it.
        getRootPane().setDefaultButton(okBtn);
        getContentPane().setBackground(Color.lightGray);
        getContentPane().setLayout(new BorderLayout());
        // All three buttons go into the panel so its layout stays uniform, but the next two lines
        // hide Cancel and Help, leaving only OK visible.
        buttons = new ButtonPanel(new JButton[] {
            cancelBtn, okBtn, helpBtn});
        cancelBtn.setVisible(false);
        helpBtn.setVisible(false);

        setTitle(TITLE_KEY);
        setModal(true);

        // The image path is resolved relative to this class's package, not the classpath root.
        ImageIcon icon = new ImageIcon(getClass().getResource("images/eas_con64.gif"));
        //Create the sub panels
        JPanel NorthPanel = new JPanel();
        JPanel textPanel = new JPanel();
        textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
        textPanel.setBorder(new EmptyBorder(0, 20, 0, 20));

        JComponent prodlbl = new JLabel(PRODUCT_KEY);
        JComponent versionLbl = new JLabel(VERSION_KEY);
        DialogUtils.addComponentsToContainer(textPanel,
            new Component[] {
                prodlbl, versionLbl
            }
        );

        NorthPanel.setLayout(new BoxLayout(NorthPanel, BoxLayout.X_AXIS));
        NorthPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

        JLabel icomp = new JLabel();
        icomp.setBackground(Color.lightGray);
        icomp.setBorder(BorderFactory.createEtchedBorder());

        JComponent iconLabel = icomp;
        ((JLabel) iconLabel).setIcon(icon);

        //add the sub panels to the main panel
        DialogUtils.addComponentsToContainer(NorthPanel, new Component[] {iconLabel, textPanel});

        JPanel pnlN = new JPanel();
        pnlN.setLayout(new GridLayout(1, 1));
        pnlN.add(NorthPanel);

        JPanel pnlC = new JPanel();

        //text component will be either a plain text area or an html pane
        JComponent copyRghtLabel = null;

        // An empty result means the resource was absent, read no bytes, or failed to read; each of
        // these falls back to the plain text area.
        String htmlText = getAdvancedText();
        if (htmlText.length() != 0) {
            JEditorPane tpane = new JEditorPane("text/html", htmlText);
            tpane.setEditable(false);
            tpane.setBackground(pnlC.getBackground());
            tpane.setFont(prodlbl.getFont());
            Dimension dim = tpane.getPreferredSize();
            // Only the height is enlarged, by a factor of eight: a preferred height of 20 becomes
            // 160 while the width stays the same.
            tpane.setPreferredSize(new Dimension(dim.width, dim.height * 8));
            copyRghtLabel = tpane;
        }
        else {
            JTextArea tpane = new JTextArea(COPY_KEY);
            tpane.setEditable(false);
            tpane.setBackground(pnlC.getBackground());
            tpane.setFont(prodlbl.getFont());
            copyRghtLabel = tpane;
        }

        pnlC.setLayout(new GridLayout(1, 1));
        pnlC.setBorder(new EmptyBorder(10, 10, 10, 10));

        //add the componenets to the panel
        pnlC.add(copyRghtLabel);

        getContentPane().add(pnlN, BorderLayout.NORTH);
        getContentPane().add(buttons, "South");

        getContentPane().add(pnlC, BorderLayout.CENTER);

        // These components still carry key text (PRODUCT_KEY, VERSION_KEY, COPY_KEY or the HTML)
        // and are handed to localizeWindow together with the dialog itself.
        Component[] components = new Component[] {
            prodlbl, versionLbl, copyRghtLabel
        };
        LocalizeUtils.localizeWindow(resources, this, components);

        pack();
    }

    /**
     * Makes a single read call into a 4096-byte buffer, so at most 4096 bytes are used, and fewer
     * if read returns a partial block. The bytes are decoded with the platform default charset. It
     * returns an empty string when the resource is missing, read returns -1 or 0, or an
     * IOException occurs.
     */
    private String getAdvancedText() {
        byte[] buff = new byte[4096];
        int len;
        String str;
        InputStream is = getClass().getResourceAsStream("resources/copyright.html");
        if (is != null) {
            try {
                len = is.read(buff, 0, buff.length);
                if (len > 0) {
                    str = new String(buff, 0, len);
                    return str;
                }
            }
            catch (IOException ioe) {
            }
        }
        return "";
    }

    /**
     * OK only hides the dialog; closing it from the window frame disposes it instead, because of
     * DISPOSE_ON_CLOSE.
     */
    public void handleOk() {
        setVisible(false);
    }

}
