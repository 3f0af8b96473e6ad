/*
 * Builds an editable property tree of database cache settings, fills it from a DatabaseProperties
 * object and reads it back into one. The constructor stores the bundle and database. getTree then
 * creates every field and node, links them under a Caches root, localizes the node labels and
 * returns the tree, which the constructor wraps in a scroll pane. The server platform version
 * decides whether the index page setting is an editable numeric field or a read-only label, and
 * setProperties and getProperties branch on whichever was created. setProperties writes both
 * configured and current values, while getProperties copies back only the configured ones.
 */
package com.ralnetia.eas.ralnetia.ui.windows.database;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DatabaseProperties;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.net.xml.Version;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeCheckBox;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreeNumericField;
import com.ralnetia.eas.ui.ptree.PTreeTextFieldNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * A panel that allows manipulation of caches.
 *
 */
public class CachePanel extends JPanel
{

    /**
     * Bundle used to localize the tree node labels in getTree.
     */
    ResourceBundle resources;

    PTreeLabelNode cacheLabelNode;

    PTreeLabelNode dataCacheLabelNode;
    PTreeLabel dataCacheLabel;

    PTreeCheckBox memLockingCB;

    PTreeNumericField indexCacheTF;
    PTreeLabel indexPageLabel;
    PTreeNumericField indexPageTF;
    PTreeNumericField dataFileCacheTF;
    PTreeNumericField dataCacheTF;

    /**
     * Read-only labels showing the current cache values, filled only by setProperties.
     */
    PTreeLabel indexCacheCurrLabel;
    PTreeLabel indexPageCurrLabel;
    PTreeLabel dataFileCacheCurrLabel;
    PTreeLabel dataCacheCurrLabel;

    PTreeCheckBoxNode memLockingCBNode;

    PTreeTextFieldNode indexCacheTFNode;
    PTreeLabelNode indexPageLabelNode;
    PTreeTextFieldNode indexPageTFNode;
    PTreeTextFieldNode dataFileCacheTFNode;
    PTreeTextFieldNode dataCacheTFNode;

    PTreeLabelNode indexPageCurrLabelNode;
    PTreeLabelNode indexCacheCurrLabelNode;
    PTreeLabelNode dataCacheCurrLabelNode;
    PTreeLabelNode dataFileCacheCurrLabelNode;

    PTree cachePTree;
    Database database;

    /**
     * Constructs a CachePanel for the given Database
     */
    public CachePanel(ResourceBundle resources, Database database)
    {

        super(new BorderLayout());
        this.cacheLabelNode = null;
        this.dataCacheLabelNode = null;
        this.dataCacheLabel = null;
        this.memLockingCB = null;
        this.indexCacheTF = null;
        this.indexPageLabel = null;
        this.indexPageTF = null;
        this.dataFileCacheTF = null;
        this.dataCacheTF = null;
        // The current-value labels are created here, before getTree runs, because getTree only
        // wraps them in nodes.
        this.indexCacheCurrLabel = new PTreeLabel("");
        this.indexPageCurrLabel = new PTreeLabel("");
        this.dataFileCacheCurrLabel = new PTreeLabel("");
        this.dataCacheCurrLabel = new PTreeLabel("");
        this.memLockingCBNode = null;
        this.indexCacheTFNode = null;
        this.indexPageLabelNode = null;
        this.indexPageTFNode = null;
        this.dataFileCacheTFNode = null;
        this.dataCacheTFNode = null;
        this.indexPageCurrLabelNode = null;
        this.indexCacheCurrLabelNode = null;
        this.dataCacheCurrLabelNode = null;
        this.dataFileCacheCurrLabelNode = null;
        this.cachePTree = null;
        this.database = null;

        // database must be set before getTree, which reads the server version through it.
        this.database = database;
        this.resources = resources;

        setBorder(new EmptyBorder(3,6,3,6));

        // Building the tree in the constructor means every field exists before setProperties or
        // getProperties can be called.
        add(new JScrollPane(getTree()), BorderLayout.CENTER);
    }

    Component getTree()
    {
        cacheLabelNode = new PTreeLabelNode(null, true, "Caches");
        dataCacheLabel = new PTreeLabel("");

        memLockingCB = new PTreeCheckBox("", true);

        // Each numeric field is given the bounds 0 and 999999.
        indexCacheTF = new PTreeNumericField(0, 999999);

        dataFileCacheTF = new PTreeNumericField(0, 999999);

        dataCacheTF = new PTreeNumericField(0, 999999);

        dataCacheLabelNode = new PTreeLabelNode(dataCacheLabel, true, "CacheSizes");

        memLockingCBNode = new PTreeCheckBoxNode(memLockingCB, false, "CacheMemLock");

        indexCacheTFNode = new PTreeTextFieldNode(indexCacheTF, true, "IndexCacheSet");

        dataFileCacheTFNode = new PTreeTextFieldNode(dataFileCacheTF, true, "DataFileCacheSet");

        dataCacheTFNode = new PTreeTextFieldNode(dataCacheTF, true, "DataCacheSet");

        indexCacheCurrLabelNode = new PTreeLabelNode(indexCacheCurrLabel, true, "IndexCacheCurr");

        indexPageCurrLabelNode = new PTreeLabelNode(indexPageCurrLabel, true, "IndexPageCurr");

        dataFileCacheCurrLabelNode = new PTreeLabelNode(dataFileCacheCurrLabel, true, "DataFileCacheCurr");

        dataCacheCurrLabelNode = new PTreeLabelNode(dataCacheCurrLabel, true, "DataCacheCurr");

        // The Caches root holds the memory locking check box and the CacheSizes group, followed by
        // the index page setting and index page current nodes. Under CacheSizes, index, data file
        // and data cache each have a setting node followed by its current-value node.
        cacheLabelNode.add(memLockingCBNode);

        cacheLabelNode.add(dataCacheLabelNode);

        dataCacheLabelNode.add(indexCacheTFNode);
        dataCacheLabelNode.add(indexCacheCurrLabelNode);

        dataCacheLabelNode.add(dataFileCacheTFNode);
        dataCacheLabelNode.add(dataFileCacheCurrLabelNode);

        dataCacheLabelNode.add(dataCacheTFNode);
        dataCacheLabelNode.add(dataCacheCurrLabelNode);

        // servers older than 6.5 allow the index page size to be edited
        final Version version = database.getApplication().getServer().getPlatform().getVersion();
        // Release and version are weighted 100 and 10. Release 6 version 2 gives 620, which is
        // below 650, so an editable field is built. Release 6 version 5 gives 650 and release 7
        // version 0 gives 700, so a label is shown instead.
        if ((version.getRelease() * 100L + version.getVersion() * 10L) < 650L)
        {
            // In this branch indexPageLabel stays null, and in the other branch indexPageTF stays
            // null, so exactly one of them exists after getTree.
            indexPageTF = new PTreeNumericField(0, 999999);

            indexPageTFNode = new PTreeTextFieldNode(indexPageTF, true, "IndexPageSet");

            cacheLabelNode.add(indexPageTFNode);
        }
        else
        {
            indexPageLabel = new PTreeLabel("");

            indexPageLabelNode = new PTreeLabelNode(indexPageLabel, true, "IndexPageSet");

            cacheLabelNode.add(indexPageLabelNode);
        }

        cacheLabelNode.add(indexPageCurrLabelNode);

        cachePTree = new PTree(cacheLabelNode);
        cachePTree.setEditable(true);
        cachePTree.setShowsRootHandles(true);

        // The array passes whichever index page node was built, so that slot never holds null.
        LocalizeUtils.localizeTreeNodes(resources, new Object[] {
            cacheLabelNode,
            dataCacheLabelNode,
            indexCacheTFNode,
            indexCacheCurrLabelNode,
            dataFileCacheTFNode,
            dataFileCacheCurrLabelNode,
            dataCacheTFNode,
            dataCacheCurrLabelNode,
            indexPageTFNode != null ? indexPageTFNode : indexPageLabelNode,
            indexPageCurrLabelNode,
            memLockingCBNode,
        });

        return cachePTree;
    }

    /**
     * Updates the contents of the fields in the panel.
     */
    public void setProperties(DatabaseProperties dbp)
    {
        // Values are turned into text by string concatenation; the fields get the configured
        // settings and the labels get the current ones.
        memLockingCB.setSelected(dbp.getCacheMemLocking());

        // Only one of these two checks succeeds, matching the branch taken in getTree.
        if (indexPageLabel != null)
        {
            indexPageLabel.setText(""+dbp.getIndexPageSetting());
        }

        if (indexPageTF != null)
        {
            indexPageTF.setText(""+dbp.getIndexPageSetting());
        }

        indexCacheTF.setText(""+dbp.getIndexCacheSetting());
        dataFileCacheTF.setText(""+dbp.getDataFileCacheSetting());
        dataCacheTF.setText(""+dbp.getDataCacheSetting());

        indexPageCurrLabel.setText(""+dbp.getIndexPageCurrent());
        indexCacheCurrLabel.setText(""+dbp.getIndexCacheCurrent());
        dataFileCacheCurrLabel.setText(""+dbp.getDataFileCacheCurrent());
        dataCacheCurrLabel.setText(""+dbp.getDataCacheCurrent());

        // Refreshes the tree display so the new texts appear.
        cachePTree.updateTreeDataDisplay();
    }

    /**
     * Copies the contents of the panel's property fields into the given database properties object.
     */
    public void getProperties(DatabaseProperties dbp)
    {
        dbp.setCacheMemLocking(memLockingCB.isSelected());
        // Long.parseLong throws NumberFormatException if a field's text is empty or not a whole
        // number, which leaves dbp holding only the values set before that point.
        dbp.setDataCacheSetting(Long.parseLong(dataCacheTF.getText()));
        dbp.setDataFileCacheSetting(Long.parseLong(dataFileCacheTF.getText()));
        dbp.setIndexCacheSetting(Long.parseLong(indexCacheTF.getText()));

        if (indexPageTF != null)
        {
            dbp.setIndexPageSetting(Long.parseLong(indexPageTF.getText()));
        }
        else
        {
            // On newer servers the unchanged label text is read back, so setProperties must have
            // filled it first; an empty label makes parseLong throw.
            dbp.setIndexPageSetting(Long.parseLong(indexPageLabel.getText()));
        }
    }

    public void startPrinting(CPrintable pri)
    {
        // The whole tree is added as one object, followed by a line break.
        pri.addObject(cachePTree);
        pri.startNewLine();
    }

    /**
     * Stops editing.
     */
    public void stopEditing()
    {
        // Ends any edit in progress through the tree's cell editor.
        cachePTree.getCellEditor().stopCellEditing();
    }
}
