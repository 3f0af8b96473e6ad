/*
 * Shows server environment variables and configuration settings as two branches of an editable
 * tree under a localized root. The constructor builds the fixed three-node skeleton once.
 * updateInfo fills the branches with one leaf per name/value pair, either adding children directly
 * or, when instanceSelected is true, clearing both branches and inserting through the
 * DefaultTreeModel. print writes the tree, and dispose releases it and clears every node field.
 */
package com.ralnetia.eas.ralnetia.ui.windows.server;

import com.ralnetia.eas.ralnetia.defs.ServerProperties;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.net.xml.ValuePair;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultTreeModel;

/**
 * Environment/Configuration Panel for the Server
 * Properties Dialog.
 */

public class EnvironmentPanel extends JPanel {

    ResourceBundle          resource;

    /**
     * The root and both branch nodes are kept as fields because updateInfo clears and refills the
     * branches by reference.
     */
    PTreeLabelNode          envLabelNode        = null;
    PTreeLabel              envSettingsLabel    = null;
    PTreeLabelNode          envSettingsLabelNode= null;
    PTreeLabel              configSettingsLabel = null;
    PTreeLabelNode          configSettingsLabelNode=null;

    PTree                   envPTree            = null;

    public EnvironmentPanel(ResourceBundle resources ) {
        super ( new BorderLayout() );
        this.resource = resources;
        add ( buildEnvPropertiesTree(), BorderLayout.CENTER );
    }

    Component buildEnvPropertiesTree() {

        // Root Node
        envLabelNode = new PTreeLabelNode ( null,
                                            true,
                                            "Environment" );

        // Node for the Environment Settings.
        envSettingsLabel = new PTreeLabel ( "" );
        // Both branch nodes are editable (true) and take their captions from the resource keys
        // "EnvVars" and "RalnetiaCfg".
        envSettingsLabelNode = new PTreeLabelNode ( envSettingsLabel,
                                                    true,
                                                    "EnvVars" );

        // Node for the Configuration Settings.
        configSettingsLabel = new PTreeLabel ( "" );
        configSettingsLabelNode = new PTreeLabelNode ( configSettingsLabel,
                                                       true,
                                                       "RalnetiaCfg" );

        // Only these three fixed nodes are localized by key; leaves added later show their setting
        // names unchanged.
        envLabelNode.add ( envSettingsLabelNode );
        envLabelNode.add ( configSettingsLabelNode );

        LocalizeUtils.localizeTreeNodes(resource,
                                        new Object[] { envLabelNode,
                                                       envSettingsLabelNode,
                                                       configSettingsLabelNode });

        envPTree = new PTree ( envLabelNode );

        // Set the Properties of the tree.
        envPTree.setEditable ( true );
        envPTree.setShowsRootHandles(true);


        // Wrap the tree in a scroll pane.
        return new JScrollPane ( envPTree );
    }

    /**
     * Update the panel information.
     */
    public void updateInfo ( ServerProperties.GlobalInfo info,
                                            boolean instanceSelected ) {
        // With instanceSelected true the branches are emptied and refilled through insertNodeInto,
        // which notifies the model's listeners. With false, leaves are appended directly onto
        // whatever children exist, so that path suits branches that are still empty.
        if ( instanceSelected ) {
            // Remove all node children and re add them.
            envPTree.removeAllChildren ( envSettingsLabelNode );
            envPTree.removeAllChildren ( configSettingsLabelNode );
        }

        // envList must be non-null, since its size is read without a check, while a null cfgList
        // just leaves the configuration branch empty.
        ArrayList           envList = info.getEnvSettings();
        ArrayList           cfgList = info.getCfgSettings();
        // The PTree's model must be a DefaultTreeModel, or this cast fails before any leaf is
        // added.
        DefaultTreeModel    model = ((DefaultTreeModel)envPTree.getModel());

        for ( int i=0; i<envList.size(); i++ ) {
            ValuePair pair = (ValuePair)envList.get(i);

            // Each leaf shows the pair's value in its label, is not editable, and takes the pair's
            // name as its caption.
            PTreeLabelNode node = new PTreeLabelNode (  new PTreeLabel (pair.getValue() ),
                                                        false,
                                                        pair.getName() );
            if ( !instanceSelected ) {
                envSettingsLabelNode.add ( node );
            } else {
                // After clearing, inserting at i keeps the leaves in list order; for example, the
                // third pair lands at index 2.
                model.insertNodeInto ( node, envSettingsLabelNode, i );
            }
        }

        for ( int i=0; cfgList!=null && i<cfgList.size(); i++ ) {
            ValuePair pair = (ValuePair)cfgList.get(i);

            PTreeLabelNode node = new PTreeLabelNode (  new PTreeLabel( pair.getValue() ),
                                                        false,
                                                        pair.getName() );
            if ( !instanceSelected ) {
                configSettingsLabelNode.add ( node );
            } else {
                model.insertNodeInto( node, configSettingsLabelNode, i );
            }
        }

        // Both branches are reported as changed so their own display is refreshed after their
        // children change.
        model.nodeChanged(envSettingsLabelNode);
        model.nodeChanged(configSettingsLabelNode);
    }

    /**
     * Print out the panel.
     */
    public void print ( CPrintable writer ) {
        writer.addObject( envPTree );
        writer.startNewLine();
    }

    public void dispose() {
        // The null check lets dispose run a second time without touching the released tree.
        if ( envPTree != null )
            envPTree.dispose();

        resource = null;

        envLabelNode = null;
        envSettingsLabel = null;
        envSettingsLabelNode = null;
        configSettingsLabel = null;
        configSettingsLabelNode = null;

        envPTree = null;
    }
}
