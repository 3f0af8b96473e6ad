/*
 * A modal dialog for re-pointing a stored partition's source and target at a chosen server,
 * application, database and user, and applying each change through PartitionFunctionHelper. Two
 * mirrored panels show the partition's current values in blue labels. Beside them are combo boxes
 * that start out on those values: each application combo is built on its server combo, each
 * database combo on its application combo, and each user combo on its server combo. On OK,
 * handleOk checks that both sides have a server, application and database. It then applies user
 * changes, then server changes, then application changes, and finally runs repairSource and
 * repairTarget. Each step stops at its first failure and shows an error message. The shared
 * partition object is updated field by field after each successful helper call, so a later failure
 * leaves the earlier changes recorded on it.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.ui.PartitionFunctionHelper;
import com.ralnetia.eas.ralnetia.ui.controls.AppComboBox;
import com.ralnetia.eas.ralnetia.ui.controls.AppComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.DatabaseComboBox;
import com.ralnetia.eas.ralnetia.ui.controls.DatabaseComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBox;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.UserComboBox;
import com.ralnetia.eas.ralnetia.ui.controls.UserComboBoxPanel;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.FlowPanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.TitlePanel;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class PartitionRepairDialog extends StandardDialog
{
    /**
     * The partition being repaired. The constructor sets it, the panel builders read it, and
     * handleOk and the repair methods update it in place after each successful helper call.
     */
    DefaultPartition partition = null;

    /**
     * Instance initializers run in declaration order, so each combo must be declared before the
     * panel that is built on it: the source app panel takes srcServerCombo, the database panel
     * takes srcAppCombo, and the user panel takes srcServerCombo.
     */
    ServerComboBoxPanel srcServerPanel = new ServerComboBoxPanel
        (new JLabel("SourceServer"));
    ServerComboBox srcServerCombo = srcServerPanel.getServerComboBox();

    AppComboBoxPanel srcAppPanel = new AppComboBoxPanel
        (new JLabel("SourceApplication"), srcServerCombo, false);
    AppComboBox srcAppCombo = srcAppPanel.getAppComboBox();

    DatabaseComboBoxPanel srcDbPanel = new DatabaseComboBoxPanel
        (new JLabel("SourceDatabase"), srcAppCombo, false);
    DatabaseComboBox srcDbCombo = srcDbPanel.getDatabaseComboBox();

    UserComboBoxPanel srcUserPanel = new UserComboBoxPanel
        (new JLabel("SourceUser"), srcServerCombo, false);
    UserComboBox srcUserCombo = srcUserPanel.getUserComboBox();

    /**
     * Prefilled with the stored source password only when the stored source user is found in the
     * user combo. It is cleared whenever another user is selected later.
     */
    JPasswordField srcPwd = new JPasswordField(20);

    /**
     * Target-side chain, built the same way as the source side and with the same declaration-order
     * requirement.
     */
    ServerComboBoxPanel tgtServerPanel = new ServerComboBoxPanel
        (new JLabel("TargetServer"));
    ServerComboBox tgtServerCombo = tgtServerPanel.getServerComboBox();

    AppComboBoxPanel tgtAppPanel = new AppComboBoxPanel
        (new JLabel("TargetApplication"), tgtServerCombo, false);
    AppComboBox tgtAppCombo = tgtAppPanel.getAppComboBox();

    DatabaseComboBoxPanel tgtDbPanel = new DatabaseComboBoxPanel
        (new JLabel("TargetDatabase"), tgtAppCombo, false);
    DatabaseComboBox tgtDbCombo = tgtDbPanel.getDatabaseComboBox();

    UserComboBoxPanel tgtUserPanel = new UserComboBoxPanel
        (new JLabel("TargetUser"), tgtServerCombo, false);
    UserComboBox tgtUserCombo = tgtUserPanel.getUserComboBox();

    /**
     * Prefilled and cleared under the same rules as srcPwd, but for the target user.
     */
    JPasswordField tgtPwd = new JPasswordField(20);

    public PartitionRepairDialog (DefaultPartition partition)
    {
        super((Frame)null, "Title", true);

        // Must be assigned before the panels are built, because getSourcePanel and getTargetPanel
        // read the partition's stored values.
        this.partition = partition;
        okBtn.setText(getString("repair"));

        // One row with two columns: source on the left, target on the right, with 5-pixel
        // horizontal and 2-pixel vertical gaps.
        Container mainPanel = new JPanel(new GridLayout(1, 2, 5, 2));
	    mainPanel.add(getSourcePanel());
	    mainPanel.add(getTargetPanel());

	    getContentPane().setLayout(new BorderLayout());
	    getContentPane().add(mainPanel, BorderLayout.CENTER);
	    getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    /**
     * Builds the titled source column. It first tries to set the combos to the partition's stored
     * source values, then attaches the listener that clears the password on a user change.
     */
    JPanel getSourcePanel ()
    {
        TitlePanel panel = new TitlePanel(getString("source"));

        String srcServer = partition.getSourceServer();
        String srcApp = partition.getSourceApplication();
        String srcDb = partition.getSourceDatabase();
        String srcUser = partition.getSourceUser();

        panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));

        JLabel[] labels =
        {
            new JLabel(getString("CurrentHost") + " " + srcServer),
            new JLabel(getString("CurrentApp") + " " + srcApp),
            new JLabel(getString("CurrentDb") + " " + srcDb),
            new JLabel(getString("CurrentUser") + " " + srcUser),
            new JLabel("SourcePassword", JLabel.LEFT),
            srcServerPanel.getLabel(),
            srcAppPanel.getLabel(),
            srcDbPanel.getLabel(),
            srcUserPanel.getLabel()
        };

        // The bound of 4 colors only the four current-value labels blue.
        for (int i = 0; i < 4; i++)
        {
            labels[i].setForeground(Color.blue);
        }

        LocalizeUtils.localizeWindow(resources, this, labels);

        // The three selections share one try block, so a failure on the server skips the
        // application and database selections. The order matters because each later combo is built
        // on the one before it. Exceptions are ignored, and the combos keep whatever state they
        // reached.
        try
        {
            srcServerCombo.setSelectedServer(srcServer);
            srcAppCombo.setSelectedApplication(srcApp);
            srcDbCombo.setSelectedDatabase(srcDb);
        }
        catch (Exception e)
        {
            // ignore
        }

        // This is a separate try block, so the user is still selected even when the server,
        // application or database selection failed. The stored password is filled in only if the
        // combo ends up with a selected index of 0 or more.
        try
        {
            srcUserCombo.selectUser(srcUser);

            if (srcUserCombo.getSelectedIndex() >= 0)
            {
                srcPwd.setText(partition.getSourcePassword());
            }
        }
        catch (Exception e)
        {
            // ignore
        }

        enableSourcePanel();

        // The listener is added after the prefill, so the initial selectUser call cannot clear the
        // password just filled in. Any later SELECTED event empties the field, so the stored
        // password is never carried over to a different user.
        srcUserCombo.addItemListener(new ItemListener ()
        {
            public void itemStateChanged (ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    srcPwd.setText("");
                }
            }
        });

        // Stacks each current-value label above its combo panel, with the password label and field
        // as the last pair.
        DialogUtils.addComponentsToContainer(panel, new Component[]
        {
            new FlowPanel(labels[0], 0), srcServerPanel,
            new FlowPanel(labels[1], 0), srcAppPanel,
            new FlowPanel(labels[2], 0), srcDbPanel,
            new FlowPanel(labels[3], 0), srcUserPanel,
            new VerticalPairPanel(labels[4], srcPwd)
        });

        return panel;
    }

    /**
     * Builds the target column the same way as getSourcePanel, using the target getters and target
     * combos, with the same selection order, try-block split and listener timing.
     */
    JPanel getTargetPanel ()
    {
        TitlePanel panel = new TitlePanel(getString("target"));

        String tgtServer = partition.getTargetServer();
        String tgtApp = partition.getTargetApplication();
        String tgtDb = partition.getTargetDatabase();
        String tgtUser = partition.getTargetUser();

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        JLabel[] labels =
        {
            new JLabel(getString("CurrentHost") + " " + tgtServer),
            new JLabel(getString("CurrentApp") + " " + tgtApp),
            new JLabel(getString("CurrentDb") + " " + tgtDb),
            new JLabel(getString("CurrentUser") + " " + tgtUser),
            new JLabel("TargetPassword", JLabel.LEFT),
            tgtServerPanel.getLabel(),
            tgtAppPanel.getLabel(),
            tgtDbPanel.getLabel(),
            tgtUserPanel.getLabel()
        };

        for (int i = 0; i < 4; i++)
        {
            labels[i].setForeground(Color.blue);
        }

        LocalizeUtils.localizeWindow(resources, this, labels);

        try
        {
            tgtServerCombo.setSelectedServer(tgtServer);
            tgtAppCombo.setSelectedApplication(tgtApp);
            tgtDbCombo.setSelectedDatabase(tgtDb);
        }
        catch (Exception e)
        {
            // ignore
        }

        try
        {
            tgtUserCombo.selectUser(tgtUser);

            if (tgtUserCombo.getSelectedIndex() >= 0)
            {
                tgtPwd.setText(partition.getTargetPassword());
            }
        }
        catch (Exception e)
        {
            // ignore
        }

        enableTargetPanel();

        tgtUserCombo.addItemListener(new ItemListener ()
        {
            public void itemStateChanged (ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    tgtPwd.setText("");
                }
            }
        });

        DialogUtils.addComponentsToContainer(panel, new Component[]
        {
            new FlowPanel(labels[0], 0), tgtServerPanel,
            new FlowPanel(labels[1], 0), tgtAppPanel,
            new FlowPanel(labels[2], 0), tgtDbPanel,
            new FlowPanel(labels[3], 0), tgtUserPanel,
            new VerticalPairPanel(labels[4], tgtPwd)
        });

        return panel;
    }

    void enableSourcePanel ()
    {
    }

    void enableTargetPanel ()
    {
    }

    /**
     * Runs the repair in stages: validation, users, servers, applications, then the full source
     * and target passes. Any stage that fails returns early and leaves the dialog open. The server
     * and application stages each work on a clone loaded with the dialog's choices, and copy a new
     * name onto the real partition only after the helper call for it succeeds.
     */
    public void handleOk ()
    {
        Server    srcServer = srcServerCombo.getServer();
        Application srcApp = srcAppCombo.getApplication();
        Database  srcDb = srcDbCombo.getDatabase();
        User      srcUser = srcUserCombo.getUser();
        String    srcPassword = new String(srcPwd.getPassword());

        Server    tgtServer = tgtServerCombo.getServer();
        Application tgtApp = tgtAppCombo.getApplication();
        Database  tgtDb = tgtDbCombo.getDatabase();
        User      tgtUser = tgtUserCombo.getUser();
        String    tgtPassword = new String(tgtPwd.getPassword());

        // Server, application and database are required on both sides. Users are optional, because
        // the user repair methods return true when no user is chosen.
        if (srcServer == null || srcApp == null || srcDb == null)
        {
            showErrorMessage("specifysource");
            return;
        }

        if (tgtServer == null || tgtApp == null || tgtDb == null)
        {
            showErrorMessage("specifytarget");
            return;
        }

        // User changes run first. Both user repairs read the server, application and database
        // combos, which the checks above have already found to be non-null.
        if (! repairSourceUser())
        {
            return;
        }

        if (! repairTargetUser())
        {
            return;
        }

        // The server stage runs only when both server combos are enabled. Otherwise it is skipped
        // entirely.
        if (srcServerCombo.isEnabled() && tgtServerCombo.isEnabled())
        {
            try
            {
                DefaultPartition part = (DefaultPartition)partition.clone();

                // Compares the stored names, not the chosen ones, and ignores case, so a stored
                // "HostA" and "hosta" count as the same server.
                boolean sameServer =
                    partition.getSourceServer().equalsIgnoreCase
                    (partition.getTargetServer());

                String srcServerName = partition.getSourceServer();
                String tgtServerName = partition.getTargetServer();

                boolean changedSrcServer =
                    ! srcServerName.equalsIgnoreCase(srcServer.getName());
                boolean changedTgtServer =
                    ! tgtServerName.equalsIgnoreCase(tgtServer.getName());

                // When both sides shared a server, one changeSourceServer call is made with the
                // flag set to true. On success, both source and target server on the partition are
                // set to the chosen source server name.
                if (sameServer)
                {
                    part.setSourceApplication(srcApp.getName());
                    part.setSourceDatabase(srcDb.getName());

                    part.setTargetServer(tgtServer.getName());
                    part.setTargetApplication(tgtApp.getName());
                    part.setTargetDatabase(tgtDb.getName());

                    if (PartitionFunctionHelper.changeSourceServer
                        (part, srcServer.getName(), sameServer))
                    {
                        partition.setSourceServer
                            (srcServer.getName());
                        partition.setTargetServer
                            (srcServer.getName());
                    }
                    else
                    {
                        showErrorMessage("alterserverfailed");
                        return;
                    }
                }
                else
                {
                    // When the servers differed, each side is changed only if its chosen name
                    // differs from the stored name, ignoring case. The source side is handled
                    // first.
                    if (changedSrcServer)
                    {
                        part.setSourceApplication(srcApp.getName());
                        part.setSourceDatabase(srcDb.getName());

                        part.setTargetServer(tgtServer.getName());
                        part.setTargetApplication(tgtApp.getName());
                        part.setTargetDatabase(tgtDb.getName());

                        if (PartitionFunctionHelper.changeSourceServer
                            (part, srcServer.getName(), true))
                        {
                            partition.setSourceServer(srcServer.getName());
                        }
                        else
                        {
                            showErrorMessage("altersrcserverfailed");
                            return;
                        }
                    }

                    if (changedTgtServer)
                    {
                        part.setSourceApplication(srcApp.getName());
                        part.setSourceDatabase(srcDb.getName());

                        part.setTargetApplication(tgtApp.getName());
                        part.setTargetDatabase(tgtDb.getName());

                        // Either way, the clone keeps the old target server name before
                        // changeTargetServer receives the new one. If the source changed, the new
                        // target name set earlier is replaced with the stored one. Otherwise the
                        // source server is set to the chosen name, which matches the stored one
                        // apart from case.
                        if (changedSrcServer)
                            part.setTargetServer(tgtServerName);
                        else
                            part.setSourceServer(srcServer.getName());

                        if (PartitionFunctionHelper.changeTargetServer
                            (part, tgtServer.getName(), true))
                        {
                            partition.setTargetServer(tgtServer.getName());
                        }
                        else
                        {
                            showErrorMessage("altertgtserverfailed");
                            return;
                        }
                    }
                }
            }
            catch (Exception e)
            {
                return;
            }
        }

        // The application stage runs only when both application combos are enabled. As in the
        // server stage, sameApp compares the stored names, ignoring case.
        if (srcAppCombo.isEnabled() && tgtAppCombo.isEnabled())
        {
            try
            {
                DefaultPartition part = (DefaultPartition)partition.clone();

                boolean sameApp =
                    partition.getSourceApplication().equalsIgnoreCase
                    (partition.getTargetApplication());

                // The clone carries the dialog's chosen servers and databases, so the application
                // change is made against the newly selected locations.
                part.setSourceServer(srcServer.getName());
                part.setSourceDatabase(srcDb.getName());

                part.setTargetServer(tgtServer.getName());
                part.setTargetDatabase(tgtDb.getName());

                // For a shared application, one call is made and both sides take the source
                // application name. For differing applications, the target call is made only after
                // the source call succeeds, so a target failure leaves the source change already
                // recorded.
                if (sameApp)
                {
                    if (PartitionFunctionHelper.changeSourceApplication
                        (part, srcApp.getName(), sameApp))
                    {
                        partition.setSourceApplication
                            (srcApp.getName());
                        partition.setTargetApplication
                            (srcApp.getName());
                    }
                    else
                    {
                        showErrorMessage("alterappfailed");
                        return;
                    }
                }
                else
                {
                    if (PartitionFunctionHelper.changeSourceApplication
                        (part, srcApp.getName(), false))
                    {
                        partition.setSourceApplication(srcApp.getName());

                        if (PartitionFunctionHelper.changeTargetApplication
                            (part, tgtApp.getName(), false))
                        {
                            partition.setTargetApplication(tgtApp.getName());
                        }
                        else
                        {
                            showErrorMessage("altertgtappfailed");
                            return;
                        }
                    }
                    else
                    {
                        showErrorMessage("altersrcappfailed");
                        return;
                    }
                }
            }
            catch (Exception e)
            {
                return;
            }
        }

        // The && means repairTarget runs only if repairSource succeeds. super.handleOk is reached
        // only when both succeed.
        if (repairSource() && repairTarget())
        {
            super.handleOk();
        }
        else
        {
            enableSourcePanel();
            enableTargetPanel();
        }
    }

    /**
     * Calls the helper directly on the real partition, passing false, for server, then
     * application, then database, even when a value is unchanged. It stops at the first failure
     * with a message specific to that field.
     */
    boolean repairSource ()
    {
        Server    srcServer = srcServerCombo.getServer();
        Application srcApp = srcAppCombo.getApplication();
        Database  srcDb = srcDbCombo.getDatabase();

        if (! PartitionFunctionHelper.changeSourceServer
            (partition, srcServer.getName(), false))
        {
            showErrorMessage("altersrcserverfailed");
            return false;
        }

        if (! PartitionFunctionHelper.changeSourceApplication
            (partition, srcApp.getName(), false))
        {
            showErrorMessage("altersrcappfailed");
            return false;
        }

        if (! PartitionFunctionHelper.changeSourceDatabase
            (partition, srcDb.getName()))
        {
            showErrorMessage("altersrcdbfailed");
            return false;
        }

        return true;
    }

    /**
     * Applies a change of source user or password through the helper, using a clone whose target
     * side holds the dialog's chosen target server, application and database. Example: if the
     * stored user is "admin" with password "pw", choosing "ADMIN" with "pw" returns true without
     * calling the helper, while choosing "ADMIN" with "pw2" calls it.
     */
    boolean repairSourceUser ()
    {
        User      srcUser = srcUserCombo.getUser();
        String    srcPassword = new String(srcPwd.getPassword());
        DefaultPartition part = null;

        Server    tgtServer = tgtServerCombo.getServer();
        Application tgtApp = tgtAppCombo.getApplication();
        Database  tgtDb = tgtDbCombo.getDatabase();

        // No selected user means there is nothing to change, so the method returns success.
        if (srcUser == null)
        {
            return true;
        }

        if (srcUser.getName().equalsIgnoreCase(partition.getSourceUser()) &&
            srcPassword.equals(partition.getSourcePassword()))
        {
            return true;
        }

        // An empty password is rejected when a change is needed, and focus moves to the field so
        // the user can type one.
        if (srcPassword.length() < 1)
        {
            showErrorMessage("specifysrcpwd");
            srcPwd.requestFocus();
            return false;
        }

        try
        {
            part = (DefaultPartition)partition.clone();

            part.setTargetServer(tgtServer.getName());
            part.setTargetApplication(tgtApp.getName());
            part.setTargetDatabase(tgtDb.getName());
        }
        catch (Exception e)
        {
            return false;
        }

        if (! PartitionFunctionHelper.changeSourceUser
            (part, srcUser.getName(), srcPassword))
        {
            showErrorMessage("altersrcuserfailed");
            return false;
        }

        // The partition takes the new user and password only after the helper call succeeds.
        partition.setSourceUser(srcUser.getName());
        partition.setSourcePassword(srcPassword);

        return true;
    }

    /**
     * Mirrors repairSourceUser for the target side: the clone's source side holds the dialog's
     * chosen source server, application and database. It uses the same skip rules, the same
     * empty-password check and the same update-after-success order.
     */
    boolean repairTargetUser ()
    {
        Server    srcServer = srcServerCombo.getServer();
        Application srcApp = srcAppCombo.getApplication();
        Database  srcDb = srcDbCombo.getDatabase();
        User      tgtUser = tgtUserCombo.getUser();
        String    tgtPassword = new String(tgtPwd.getPassword());
        DefaultPartition part = null;

        if (tgtUser == null)
        {
            return true;
        }

        if (tgtUser.getName().equalsIgnoreCase(partition.getTargetUser()) &&
            tgtPassword.equals(partition.getTargetPassword()))
        {
            return true;
        }

        if (tgtPassword.length() < 1)
        {
            showErrorMessage("specifytgtpwd");
            tgtPwd.requestFocus();
            return false;
        }

        try
        {
            part = (DefaultPartition)partition.clone();

            part.setSourceServer(srcServer.getName());
            part.setSourceApplication(srcApp.getName());
            part.setSourceDatabase(srcDb.getName());
        }
        catch (Exception e)
        {
            return false;
        }

        if (! PartitionFunctionHelper.changeTargetUser
            (part, tgtUser.getName(), tgtPassword))
        {
            showErrorMessage("altertgtuserfailed");
            return false;
        }

        partition.setTargetUser(tgtUser.getName());
        partition.setTargetPassword(tgtPassword);

        return true;
    }

    /**
     * Mirrors repairSource for the target side, on the real partition, in the order server,
     * application, database. It stops at the first failure.
     */
    boolean repairTarget ()
    {
        Server    tgtServer = tgtServerCombo.getServer();
        Application tgtApp = tgtAppCombo.getApplication();
        Database  tgtDb = tgtDbCombo.getDatabase();

        if (! PartitionFunctionHelper.changeTargetServer
            (partition, tgtServer.getName(), false))
        {
            showErrorMessage("altertgtserverfailed");
            return false;
        }

        if (! PartitionFunctionHelper.changeTargetApplication
            (partition, tgtApp.getName(), false))
        {
            showErrorMessage("altertgtappfailed");
            return false;
        }

        if (! PartitionFunctionHelper.changeTargetDatabase
            (partition, tgtDb.getName()))
        {
            showErrorMessage("altertgtdbfailed");
            return false;
        }

        return true;
    }

    /**
     * Looks up a localized string for the key in this dialog's resources through
     * ResourceUtilities.getStringSafely.
     */
    private String getString (String key)
    {
        return ResourceUtilities.getStringSafely(resources, key);
    }
}
