package com.ralnetia.eas.agent;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

public class AboutEasServer extends JDialog {

    private JButton OkBtn = null;
    private Frame frame = null;

    /**
     * The bundle is loaded once per dialog instance. getString throws MissingResourceException if
     * a key such as Title or Ok is absent.
     */
    private ResourceBundle resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());

    /**
     * The listener compares the event source with OkBtn, so it reacts only to the button that
     * initOKPanel creates and registers.
     */
    private ActionListener actionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source == OkBtn) {
                dispose();
            }
        }
    };

    public AboutEasServer(Frame frame) {
        super(frame);
        this.frame = frame;
    }

    /**
     * Because setModal is called before setVisible, setVisible blocks until OK disposes the
     * dialog. The content is built here, when the dialog is shown, not in the constructor.
     */
    public void showAboutDlg() {
        setModal(true);
        initDlg();
        // This runs after pack, so the centering uses the packed size. A null frame centers the
        // dialog on the screen.
        this.setLocationRelativeTo(frame);
        this.setVisible(true);
    }

    private void initDlg() {
        this.setTitle(resources.getString("Title"));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(initProductPanel(), BorderLayout.NORTH);
        getContentPane().add(initCopyRightPanel(), BorderLayout.CENTER);
        getContentPane().add(initOKPanel(), BorderLayout.SOUTH);
        pack();
    }

    private JPanel initProductPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        ImageIcon icon = new ImageIcon(getClass().getResource("images/svrcon16.gif"));

        JLabel iconPane = new JLabel();
        iconPane.setBackground(Color.lightGray);
        iconPane.setIcon(icon);
        JLabel productLabel = new JLabel(resources.getString("Product"));
        JLabel versionLabel = new JLabel(resources.getString("Version"));
        EasServerConsoleUtil.addWithConstrain(panel, iconPane, 0, 0, 1, 2, 0, 1, 5, 5, 5, 5);
        EasServerConsoleUtil.addWithConstrain(panel, productLabel, 1, 0, 2, 1, 1, 0, 5, 5, 5, 5);
        EasServerConsoleUtil.addWithConstrain(panel, versionLabel, 1, 1, 2, 1, 0, 0, 5, 5, 5, 5);
        return panel;
    }

    private JPanel initCopyRightPanel() {
        JPanel panel = new JPanel();
        JTextComponent com = null;
        // The only sign of missing HTML that getAdvancedText gives is an empty string.
        String text = getAdvancedText();
        if ((text != null) && (text.length() != 0)) {
            com = new JEditorPane("text/html", text);
            ((JEditorPane)com).setEditable(false);
            com.setBackground(panel.getBackground());
            int h = com.getPreferredSize().height;
            int w = com.getPreferredSize().width;
            // The preferred height is multiplied by eight and the width is kept. For example, a
            // 20-pixel preferred height becomes 160 pixels.
            com.setPreferredSize(new Dimension(w, h * 8));
        } else {
            com = new JTextArea(resources.getString("Copyright"));
            ((JTextArea)com).setEditable(false);
            com.setBackground(panel.getBackground());
        }

        // The 1x1 grid stretches the single text component to fill the panel inside the 10-pixel
        // empty border.
        panel.setLayout(new GridLayout(1, 1));
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        panel.add(com);
        return panel;
    }

    // Loads the bundled copyright HTML, or returns an empty string if it is unavailable
    private String getAdvancedText() {
        // Text starts empty, so a missing resource, a zero-byte read or an IOException all return
        // an empty string, which selects the plain-text fallback.
        String text = "";
        InputStream is = null;
        if ((is = getClass().getResourceAsStream("resources/copyright.html")) != null) {
            try {
                byte[] buffer = new byte[4096];
                // A single read returns at most 4096 bytes, and possibly fewer than the resource
                // holds. Only the bytes returned are decoded, using the platform default charset.
                int nBytesRead = is.read(buffer, 0, buffer.length);
                if (nBytesRead > 0) {
                    text = new String(buffer, 0, nBytesRead);
                }
            } catch (IOException ioex) {
            }
        }
        return text;
    }

    private JPanel initOKPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        // Two blank labels on each side of the OK button keep the button in the middle of the row.
        JLabel ll2 = new JLabel("                     ");
        JLabel ll1 = new JLabel("                     ");
        JLabel lr1 = new JLabel("                     ");
        JLabel lr2 = new JLabel("                     ");
        // OkBtn is assigned only here, so actionListener matches nothing until initOKPanel has
        // run.
        OkBtn = new JButton(resources.getString("Ok"));
        EasServerConsoleUtil.addWithConstrain(panel, ll2, 0, 0, 1, 1, 0, 0, 5, 5, 5, 5);
        EasServerConsoleUtil.addWithConstrain(panel, ll1, 1, 0, 1, 1, 0, 0, 5, 5, 5, 5);
        EasServerConsoleUtil.addWithConstrain(panel, OkBtn, 2, 0, 1, 1, 0, 0, 5, 10, 5, 10);
        EasServerConsoleUtil.addWithConstrain(panel, lr1, 3, 0, 1, 1, 0, 0, 5, 5, 5, 5);
        EasServerConsoleUtil.addWithConstrain(panel, lr2, 4, 0, 1, 1, 0, 0, 5, 5, 5, 5);

        OkBtn.addActionListener(actionListener);

        return panel;
    }
}
