/*
 * Builds an internal window that shows a LogChartPanel for the Server or Application it is given,
 * with a close button and a help button below the panel. The constructor decides the server and
 * application first, then builds the panel, then runs the base frame's init before this class's
 * own. The title is localized and then given a "[server]" or "[server:application]" suffix. The
 * default chart is loaded only after the frame has been packed.
 */
package com.ralnetia.eas.ralnetia.ui.logs;

import com.ralnetia.eas.client.intf.CInternalFrame;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.CancelButton;
import com.ralnetia.eas.ui.HelpButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * Window of the log charts of a server or an application: a LogChartPanel, which opens on the
 * message type chart, with close and help buttons.
 */
public class LogChartFrame extends CInternalFrame
{
    ResourceBundle resources = null;
    Server serverObj = null;
    Application appObj = null;

    LogChartPanel chartPanel;
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    CancelButton closeBtn = new CancelButton();
    /**
     * The help button opens the "LogChartWindow" topic of the console's context help resources.
     */
    HelpButton helpBtn = new HelpButton(RalnetiaUtilities.getContextHelpResources(this), "LogChartWindow");

    /**
     * Accepts a Server or an Application; for an Application the server is taken from it.
     */
    public LogChartFrame(Object userObject)
    {
        // For any other kind of object both serverObj and appObj stay null, though the panel is
        // still built from it.
        if (userObject instanceof Server)
        {
            serverObj = (Server) userObject;
        }
        else if (userObject instanceof Application)
        {
            appObj = (Application) userObject;
            serverObj = appObj.getServer();
        }
        // The panel must exist before jbInit runs, because jbInit adds it to the content pane.
        chartPanel = new LogChartPanel(userObject);

        // Any exception from either init step is only printed, and the constructor still returns
        // the frame.
        try
        {
            super.jbInit();
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void jbInit() throws Exception
    {
        setTitle("LogChart");
        closeBtn.setText("close");
        getContentPane().add(chartPanel, BorderLayout.CENTER);
        buttonPanel.add(closeBtn);
        buttonPanel.add(helpBtn);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // pack() below sizes the frame from this preferred size of 600 by 450.
        setPreferredSize(new Dimension(600, 450));

        closeBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The frame is hidden before dispose releases it.
                setVisible(false);
                dispose();
            }
        });

        resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
        LocalizeUtils.localizeWindow(resources, this, new Component[] { closeBtn, helpBtn });
        // The suffix is added after localizeWindow has run, so it goes onto the localized title;
        // for server "srv1" and application "Sample" the result is "<title> [srv1:Sample]".
        if (appObj == null)
            setTitle(getTitle() + " [" + serverObj.getName() + "]");
        else
            setTitle(getTitle() + " [" + serverObj.getName() + ":" + appObj.getName() + "]");
        pack();

        // The chart is loaded as the last step, once the frame is laid out and packed.
        chartPanel.loadDefaultChart();
    }

    public LogChartPanel getChartPanel()
    {
        return chartPanel;
    }
}
