/*
 * Edits login security settings in a tree with two localized branches. Password management holds
 * login attempts, inactive days and password change days, and auto logoff holds an inactivity
 * limit and a check interval. updateInfo loads a LoginInfo into the fields, validate checks the
 * entries and writes them back, and getProperties copies them back without any checks. The two
 * auto logoff values are shown in minutes but stored in LoginInfo in seconds, so every read
 * divides by 60 and every write multiplies by 60.
 */
package com.ralnetia.eas.ralnetia.ui.windows.server;

import com.ralnetia.eas.ralnetia.defs.ServerProperties;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreeLongField;
import com.ralnetia.eas.ui.ptree.PTreeNumericField;
import com.ralnetia.eas.ui.ptree.PTreeTextFieldNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class GeneralPanel extends JPanel {

    ResourceBundle          resource;
    PTree                   generalPTree = null;
    PTreeLabelNode          loginLabelNode = null;
    PTreeLabelNode          passwordManagementLabelNode = null;
    PTreeLabel              passwordManagementLabel = null;
    PTreeLabelNode          autoLogoffLabelNode = null;
    PTreeLabel              autoLogoffLabel = null;
    /**
     * Each field is kept next to its tree node so updateInfo, validate and getProperties can read
     * and write the text directly, and validate can name or select the node on an error.
     */
    PTreeNumericField       loginAttemptsTF = null;
    PTreeTextFieldNode      loginAttemptsTFNode = null;
    PTreeNumericField       inActiveDaysTF = null;
    PTreeTextFieldNode      inActiveDaysTFNode = null;
    PTreeNumericField       passwordChangeTF = null;
    PTreeTextFieldNode      passwordChangeTFNode = null;
    PTreeLongField          inActiveTimeLimitTF = null;
    PTreeTextFieldNode      inActiveTimeLimitTFNode = null;
    PTreeLongField          inActiveTimeIntervalTF = null;
    PTreeTextFieldNode      inActiveTimeIntervalTFNode = null;

    public GeneralPanel(ResourceBundle resources ) {
        super ( new BorderLayout() );
        this.resource = resources;
        add ( buildGeneralPropertiesTree(), BorderLayout.CENTER );
    }

    /**
     * Builds the fixed tree once: a root with two branch nodes, three integer fields under
     * password management and two long fields under auto logoff, then expands both branches.
     */
    Component buildGeneralPropertiesTree() {

        // Root Node
        loginLabelNode = new PTreeLabelNode ( null,
                                              true,
                                              "Security" );
        passwordManagementLabel = new PTreeLabel( "" );
        passwordManagementLabelNode = new PTreeLabelNode ( passwordManagementLabel,
                                                           true,
                                                           "PwdManagement" );

        autoLogoffLabel = new PTreeLabel( "" );
        autoLogoffLabelNode = new PTreeLabelNode ( autoLogoffLabel,
                                                   true,
                                                   "AutoLogoff" );

        loginAttemptsTF = new PTreeNumericField (0, 99999);
        loginAttemptsTFNode = new PTreeTextFieldNode (  loginAttemptsTF,
                                                             true,
                                                             "LoginAttempts" );

        inActiveDaysTF = new PTreeNumericField (0, 365);
        inActiveDaysTFNode = new PTreeTextFieldNode (  inActiveDaysTF,
                                                            true,
                                                            "InactiveDays" );

        passwordChangeTF = new PTreeNumericField (0, 365);
        passwordChangeTFNode = new PTreeTextFieldNode ( passwordChangeTF,
                                                        true,
                                                        "ChgPwdDays" );

        // The upper bound Long.MAX_VALUE / 60 leaves room for the later multiplication by 60,
        // which turns minutes into seconds within the long range.
        inActiveTimeLimitTF = new PTreeLongField (0, Long.MAX_VALUE / 60);
        inActiveTimeLimitTFNode = new PTreeTextFieldNode (  inActiveTimeLimitTF,
                                                            true,
                                                            "InactiveLimit" );

        inActiveTimeIntervalTF = new PTreeLongField (0, Long.MAX_VALUE / 60);
        inActiveTimeIntervalTFNode = new PTreeTextFieldNode (  inActiveTimeIntervalTF,
                                                            true,
                                                            "CheckPwdTime" );


        loginLabelNode.add ( passwordManagementLabelNode );
        loginLabelNode.add ( autoLogoffLabelNode );

        autoLogoffLabelNode.add ( inActiveTimeLimitTFNode );
        autoLogoffLabelNode.add ( inActiveTimeIntervalTFNode );

        passwordManagementLabelNode.add ( loginAttemptsTFNode );
        passwordManagementLabelNode.add ( inActiveDaysTFNode );
        passwordManagementLabelNode.add ( passwordChangeTFNode );

        // All eight fixed nodes are passed for localization, including the five field nodes whose
        // captions validate later shows in its errors.
        LocalizeUtils.localizeTreeNodes(resource,
                                        new Object[] { loginLabelNode,
                                                       passwordManagementLabelNode,
                                                       autoLogoffLabelNode,
                                                       inActiveTimeLimitTFNode,
                                                       inActiveTimeIntervalTFNode,
                                                       loginAttemptsTFNode,
                                                       inActiveDaysTFNode,
                                                       passwordChangeTFNode } );

        generalPTree = new PTree ( loginLabelNode );

        // Set the Properties of the tree.
        generalPTree.setEditable ( true );
        generalPTree.setShowsRootHandles(true);


        // Expand the Password Management and Auto Logoff Nodes.
        generalPTree.expandNode ( passwordManagementLabelNode );
        generalPTree.expandNode ( autoLogoffLabelNode );


        // Wrap the tree in a scroll pane.
        return new JScrollPane ( generalPTree );
    }

    /**
     * Update the panel information.
     */
    public void updateInfo ( ServerProperties.LoginInfo info ) {

        // Auto logoff values arrive in seconds and use integer division, so a stored 90 shows as 1
        // and is written back as 60 seconds by getProperties or validate.
        loginAttemptsTF.setText ( "" + info.getLoginAttempts() );
        inActiveDaysTF.setText ( "" + info.getInActiveDays() );
        passwordChangeTF.setText ( "" + info.getDaysToChange() );
        inActiveTimeLimitTF.setText ( "" + info.getInActiveLimit() / 60 );
        inActiveTimeIntervalTF.setText ( "" + info.getCheckLimit() / 60 );

        // Called after all five texts are set so the tree shows the new values.
        generalPTree.updateTreeDataDisplay();
    }

    /**
     * Validate the fields.
     */
    public boolean validate ( ServerProperties.LoginInfo info ) {

        // Both start at 0, so a parse that fails with anything other than NumberFormatException
        // leaves 0, and a 0 limit then takes the disabled branch below.
        long    inActiveLimit = 0;
        long    checkLimit = 0;

        // Parse the values.
        try {
            // A NumberFormatException shows an error naming this field's caption with the parser's
            // message and rejects the input; nothing in info has changed yet.
            inActiveLimit = inActiveTimeLimitTF.getNumericValue();
        } catch ( NumberFormatException e ) {
            String[] args = new String[] { "ServerPropertiesValueError",
                                            inActiveTimeLimitTFNode.getCaption(),
                                            e.getMessage() };
            StandardMessages.showErrorMessage(
                                            RalnetiaUtilities.getMessagesResources(),
                                            "ServerPropertiesMessagesTitle",
                                            args,
                                            new boolean[] { true, false, false },
                                            JOptionPane.ERROR_MESSAGE);
            return false;
        }
        catch ( Exception e )
        {
            // Ignore all other exceptions.
        }

        // The interval is reached only after the limit parsed or failed with some other exception,
        // since a NumberFormatException above has already returned.
        try {
            checkLimit = inActiveTimeIntervalTF.getNumericValue();
        } catch ( NumberFormatException e ) {
            String[] args = new String[] { "ServerPropertiesValueError",
                                            inActiveTimeIntervalTFNode.getCaption(),
                                            e.getMessage() };
            StandardMessages.showErrorMessage(
                                            RalnetiaUtilities.getMessagesResources(),
                                            "ServerPropertiesMessagesTitle",
                                            args,
                                            new boolean[] { true, false, false },
                                            JOptionPane.ERROR_MESSAGE);
            return false;
        }
        catch ( Exception e )
        {
            // Ignore all other exceptions.
        }

        // The rules are checked in order. A nonzero limit under 5 minutes is rejected, for example
        // 3. A limit of 0 forces the interval to 0 and only warns if one was entered, without
        // rejecting. Otherwise an interval above the limit is rejected, for example a limit of 10
        // with an interval of 15. Negative limits also fall into the first rule.
        if ( inActiveLimit != 0 && inActiveLimit < 5 ) {
            StandardMessages.showStatus(
                RalnetiaUtilities.getMessagesResources(),
                    "ServerPropertiesMessagesTitle",
                    "ServerPropertiesMinInActiveLimit",
                    true );
            return false;
        }

        else if ( inActiveLimit == 0 ) {

            if ( checkLimit != 0 ) {
                StandardMessages.showStatus(
                    RalnetiaUtilities.getMessagesResources(),
                        "ServerPropertiesMessagesTitle",
                        "ServerPropertiesAutoLogoffDisabled",
                        true );
            }
            // Clearing the interval here means the stored check time is 0 whenever the limit is 0.
            checkLimit = 0;
        }

        else if ( checkLimit > inActiveLimit ) {

            StandardMessages.showStatus(
                RalnetiaUtilities.getMessagesResources(),
                    "ServerPropertiesMessagesTitle",
                    "ServerPropertiesInActiveLimit",
                    true );
            return false;
        }

        // Set the values.
        info.setLoginAttempts
            ( Integer.parseInt( loginAttemptsTF.getText() ) );
        info.setInActiveDays
            ( Integer.parseInt( inActiveDaysTF.getText() ) );
        info.setDaysToChange
            ( Integer.parseInt( passwordChangeTF.getText() ) );
        // Minutes become seconds; for example, 10 becomes 600. A negative result here can only
        // come from the multiplication wrapping, because negative limits were already rejected
        // above.
        inActiveLimit = inActiveLimit * 60;
        if (inActiveLimit < 0 ) {
            String[]    args = new String [] { "ServerPropertiesValueError",
                                                inActiveTimeLimitTFNode.getCaption() };
            StandardMessages.showErrorMessage(
                RalnetiaUtilities.getMessagesResources(), "ServerPropertiesMessagesTitle",
                args,
                new boolean[] { true, false },
                JOptionPane.ERROR_MESSAGE );

            generalPTree.setSelectedNode(inActiveTimeLimitTFNode);
            return false;
        } else {
            info.setInActiveLimit
                ( inActiveLimit );
        }
        // A negative interval such as -1 gets past the rules above, because it is not above the
        // limit, and becomes -60 here, which is rejected.
        checkLimit = checkLimit * 60;
        if (checkLimit < 0 ) {
            String[]    args = new String [] { "ServerPropertiesValueError",
                                                inActiveTimeIntervalTFNode.getCaption() };
            System.out.println("Limit is " + checkLimit);
            StandardMessages.showErrorMessage(
                RalnetiaUtilities.getMessagesResources(), "ServerPropertiesMessagesTitle",
                args,
                new boolean[] { true, false },
                JOptionPane.ERROR_MESSAGE );

            generalPTree.setSelectedNode(inActiveTimeIntervalTFNode);
            return false;
        } else {
            info.setCheckLimit
                ( checkLimit );
        }
        return true;
    }

    /**
     * Copy the panel values into the login information.
     */
    public void getProperties ( ServerProperties.LoginInfo info ) {

        // Unlike validate, this applies no rules, and the three Integer.parseInt calls are outside
        // the try, so bad text in them throws to the caller.
        info.setLoginAttempts
            ( Integer.parseInt( loginAttemptsTF.getText() ) );
        info.setInActiveDays
            ( Integer.parseInt( inActiveDaysTF.getText() ) );
        info.setDaysToChange
            ( Integer.parseInt( passwordChangeTF.getText() ) );
        // Any failure inside this block is swallowed. If the limit cannot be read, neither auto
        // logoff value is set; if only the interval fails, the limit is still stored.
        try {
        info.setInActiveLimit
            ( inActiveTimeLimitTF.getNumericValue() * 60 );
        info.setCheckLimit
            ( inActiveTimeIntervalTF.getNumericValue() * 60 );
        }
        catch ( Exception e ) {
        }
    }

    /**
     * Print out the panel.
     */
    public void print ( CPrintable writer ) {
        writer.addObject( generalPTree );
        writer.startNewLine();
    }

    public void dispose() {

        // The tree is disposed before the references are cleared, and the null check makes a
        // repeated call skip it.
        if (generalPTree != null)
            generalPTree.dispose();

        resource = null;
        generalPTree = null;
        loginLabelNode = null;
        passwordManagementLabelNode = null;
        passwordManagementLabel = null;
        autoLogoffLabelNode = null;
        autoLogoffLabel = null;
        loginAttemptsTF = null;
        loginAttemptsTFNode = null;
        inActiveDaysTF = null;
        inActiveDaysTFNode = null;
        passwordChangeTF = null;
        passwordChangeTFNode = null;
        inActiveTimeLimitTF = null;
        inActiveTimeLimitTFNode = null;
        inActiveTimeIntervalTF = null;
        inActiveTimeIntervalTFNode = null;
    }
}
