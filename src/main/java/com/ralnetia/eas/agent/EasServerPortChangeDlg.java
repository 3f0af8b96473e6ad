/*
 * Modal Swing dialog that shows the current agent port and asks for a new one. OK validates the
 * text, checks that the port can be bound on this host, writes it into the Server element of
 * server.xml through EasServerConsoleUtil, and reloads that class's cached ports before closing.
 * Cancel just closes. Once the modal dialog returns, the caller reads needToStopAgent, which is
 * false only when OK completed that whole chain.
 */
package com.ralnetia.eas.agent;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class EasServerPortChangeDlg extends JDialog
{
    /**
     * The port shown in the message and used as the field's starting text.
     */
    private int currentAgentPort            = 0;
    private JTextField jtxNewPort           = null;
    /**
     * Starts as true, so closing through the title bar, Cancel or anything short of a confirmed OK
     * reports true.
     */
    private boolean stopAgent               = true;
    private JButton OkBtn                   = null; 
    private JButton CancelBtn               = null;
    private ResourceBundle resources;
    public EasServerPortChangeDlg(Frame parentform, int oldport)
    { 
        super(parentform);
        // The bundle is looked up for this class and the default locale; every key used below must
        // be present, or getString throws MissingResourceException.
        resources = ResourceUtilities.getBundle(this.getClass(),Locale.getDefault());
        super.setModal(true);
        currentAgentPort = oldport;
        initDlg();
        this.setLocationRelativeTo(parentform);
    }

    private void initDlg()
    {
        this.setSize(330,220);
        // The content pane has no layout manager, so the panel's setBounds alone places it, and 10
        // plus 295 fits within the 330-wide dialog.
        this.getContentPane().setLayout(null);
        this.getContentPane().add(initPanel());
        this.setTitle(resources.getString("caption"));
    }

    private JPanel initPanel()
    {
        JPanel mainPanel = new JPanel();
        mainPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder()));
        mainPanel.setBounds(10, 10, 295, 180);
        mainPanel.setLayout(new GridBagLayout());
        
        String title = resources.getString("text11");
        // The message is text11, then the port, then text12, e.g. port 1423 gives "<text11> 1423
        // <text12>".
        String strOldTcpPort = title + " " + currentAgentPort + " "+ resources.getString("text12");
        
        JLabel portInUseLabel    = new JLabel(strOldTcpPort);
        portInUseLabel.setForeground(Color.black);
        
        JLabel promptLabel    = new JLabel(resources.getString("text2"));
        promptLabel.setForeground(Color.black);
        
        JLabel shutdownPortLabel    = new JLabel(resources.getString("text3"));
        shutdownPortLabel.setForeground(Color.black);
        
        JLabel spacerLabel    = new JLabel("          ");

        JLabel agentPortLabel    = new JLabel(resources.getString("easAgentPort"));
        agentPortLabel.setForeground(Color.black);

        jtxNewPort = new JTextField();
        jtxNewPort.setText(String.valueOf(currentAgentPort));
        jtxNewPort.setEditable(true);
        
        OkBtn     = new JButton(resources.getString("Ok"));
        CancelBtn = new JButton(resources.getString("Cancel"));

        // Rows 0 to 3 span both columns. Row 4 pairs the label and the field, each with weight
        // 1.0, so they share any extra width. Row 6 holds the buttons with wider side insets.
        EasServerConsoleUtil.addWithConstrain(mainPanel,portInUseLabel,0, 0, 2, 1, 0.0, 0.0, 5,5,5,5);
        EasServerConsoleUtil.addWithConstrain(mainPanel,promptLabel ,0, 1, 2, 1, 0.0, 0.0, 5,5,5,5);
        EasServerConsoleUtil.addWithConstrain(mainPanel,shutdownPortLabel ,0, 2, 2, 1, 0.0, 0.0, 5,5,5,5);
        EasServerConsoleUtil.addWithConstrain(mainPanel,spacerLabel,0, 3, 2, 1, 0.0, 0.0, 5,5,5,5);
        EasServerConsoleUtil.addWithConstrain(mainPanel,agentPortLabel,0, 4, 1, 1, 1.0, 0.0, 5,5,5,5);
        EasServerConsoleUtil.addWithConstrain(mainPanel,jtxNewPort,1, 4, 1, 1, 1.0, 0.0, 5,5,5,5);
        EasServerConsoleUtil.addWithConstrain(mainPanel,spacerLabel,0, 5, 2, 1, 0.0, 0.0, 5,5,5,5);
        EasServerConsoleUtil.addWithConstrain(mainPanel,OkBtn,0,6,1,1,0,0,5,30,5,30);
        EasServerConsoleUtil.addWithConstrain(mainPanel,CancelBtn,1,6,1,1,0,0,5,35,5,35);
        
        OkBtn.addActionListener(actionListener);
        CancelBtn.addActionListener(actionListener);

        return mainPanel;
    }

    public boolean needToStopAgent()
    {
       return stopAgent;
    }
    /**
     * One listener serves both buttons and tells them apart by event source. On OK it disposes
     * only when portConfirmed returns true, so a failed check leaves the dialog open for another
     * try.
     */
    private ActionListener actionListener =  new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            Object source = e.getSource();    
            
            if (source == CancelBtn) 
           {
               stopAgent = true;
               dispose();
           }    
           else
           if (source == OkBtn) 
           {
               if(portConfirmed())
               {
                    stopAgent = false;
                    dispose();
               }
           }
        }
    };

    /**
     * Rejects empty text, non-numeric text and values <= 0 or > 65535, and shows an error message
     * for each.
     */
    private boolean validPort(String portstr)
    {
        boolean retval = true;
        portstr.trim();
        if(portstr.compareTo("") == 0)
        {
            retval = false;
        }

        int tmpport = 0;
        if(retval)
        {
            try
            {
                tmpport = Integer.parseInt(portstr);
            }
            catch(NumberFormatException nf)
            {
              retval = false;
            }
            
            // After a parse failure tmpport is still 0, so this test also fails; in every case the
            // user sees only the single message below.
            if(tmpport <= 0 || tmpport > 65535)
            {
                retval = false;
            }
        }

        if(!retval)
        {
            String title = resources.getString("errorTitle");
            
            JOptionPane.showMessageDialog(null, resources.getString("enterValidAgentPortMsg"),
                                          title,
                                          JOptionPane.ERROR_MESSAGE);
        }

        return retval;
    }
    /**
     * The order matters: validate, bind-test, then write server.xml, so a port that is invalid or
     * busy never reaches the file. After writing, initServerPortsInfo refreshes
     * EasServerConsoleUtil's cached ports, and its result is not checked.
     */
    private boolean portConfirmed()
    {
        String newprt = jtxNewPort.getText();
        if(!validPort(newprt))
           return false;

        int newport = 0;
        try
        {
            // validPort has already parsed the same text, so this catch only guards against a
            // parse failure.
            newport = Integer.parseInt(newprt);
        }
        catch(NumberFormatException notDigitNum)
        {
            return false;
        }
        try
        {
            // only checks that the port is free, so release it right away
            ServerSocket svrSockTest = new ServerSocket(newport);
            svrSockTest.close();
        }
        catch(IOException ioEx)
        {
            // A failed bind, such as a port already in use or not permitted, produces a two-line
            // message: msg01, the port and msg02 on the first line, msg1 on the second.
            String title = resources.getString("errorTitle");
            String[] message = {"", ""};
            message[0] = resources.getString("msg01") 
                              + " " + newport + " "
                              + resources.getString("msg02");
            message[1] = resources.getString("msg1");
            JOptionPane.showMessageDialog(null, message,
                                          title,
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }


        // Writes the port into the Server element of server.xml; false means the file was missing,
        // could not be parsed or could not be written.
        if(!EasServerConsoleUtil.updateAgentPortInfo(newprt))
        {
            String title = resources.getString("errorTitle");
            
            JOptionPane.showMessageDialog(null, resources.getString("updateServerFileFailed"),                                          
                                          title,
                                          JOptionPane.ERROR_MESSAGE);
            return false;
            
        }
        EasServerConsoleUtil.initServerPortsInfo();
        return true;
    }
}
