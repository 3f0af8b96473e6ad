/*
 * Tests that drive the rules editor on the console desktop against the test server, sharing one
 * database that is created before all tests and dropped after them. Each test gets its frame from
 * opened, then loads data from a temp-dir rules and data file or from a SQL table, works on the
 * frame's DPAssociatedObject through dialogs, panels or direct calls, and checks the records,
 * fields and rules that result. Dialogs are shown with invokeLater so the test thread is free to
 * find and drive them with Gui; other UI work runs through invokeAndWait or Gui.edt. Most tests
 * clear the modified flag right before closing the frame.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnetia.eas.client.intf.CDesktopPane;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.console.SaveAsDialog;
import com.ralnetia.eas.console.Gui;
import com.ralnetia.eas.net.xml.DataPrepRulesObject;
import com.ralnetia.eas.ralnetia.api.dataprep.AcceptRejectData;
import com.ralnetia.eas.ralnetia.api.dataprep.AcceptRejectInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionSplit;
import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.GenerationInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.LevelInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.OutlineUpdateInfo;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultRulesObject;
import com.ralnetia.eas.ralnetia.defs.RulesObject;
import com.ralnetia.eas.ralnetia.ui.DataPrepRequestHelper;
import com.ralnetia.eas.ralnetia.ui.dataprep.wizards.OpenDataFilePanel;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.outline.EditorConsole;
import com.ralnetia.eas.ralnetia.ui.windows.DataPrepEditorFrame;
import com.ralnetia.eas.testsupport.EasTestServer;
import com.ralnetia.eas.ui.OkButton;
import com.ralnetia.eas.ui.ptable.PTable;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules editor as the console opens a local rules file (OpenDialogHandler:
 * DataPrepEditorFrame.installNewFrame(File)), with a data file, a field split, a save to the
 * server that is read back and a save to a local file, against the test server. The OLAP session
 * is planted behind the licence check.
 */
class RulesEditorJobTest
{
    /**
     * Application name given to EditorConsole before the tests and dropped after them; the split
     * test also reads its saved rules object back under it.
     */
    private static final String APP = "RulesEd";
    /**
     * Shared by every test: the new-rules-object frames open on it, and the split test saves its
     * rules object to its application.
     */
    private static Database db;

    @BeforeAll
    static void up() throws Exception
    {
        // Runs once before any test, so each test finds the application and database already in
        // place.
        db = EditorConsole.database(APP);
    }

    @AfterAll
    static void down() throws Exception
    {
        // Runs once after every test, including failed ones, so the application does not outlive
        // the class.
        EditorConsole.drop(APP);
    }

    /** Runs open on the event thread and returns the rules editor frame it added to the console. */
    private static DataPrepEditorFrame opened(Runnable open) throws Exception
    {
        // Frames already on the desktop are recorded first so that the one the open action adds
        // can be told apart from them.
        CDesktopPane desktop = ConsoleManager.getConsoleInstance().getDesktopPane();
        List<JInternalFrame> before = Arrays.asList(desktop.getFramesOfClass(DataPrepEditorFrame.class));
        // invokeAndWait lets open finish on the event thread before the desktop is scanned again,
        // so a frame it adds is already there.
        SwingUtilities.invokeAndWait(open);
        for (JInternalFrame f : desktop.getFramesOfClass(DataPrepEditorFrame.class))
            if (!before.contains(f))
                return (DataPrepEditorFrame) f;
        // Reached when every rules editor frame found was already on the desktop before open ran.
        throw new AssertionError("no rules editor opened");
    }

    @Test
    void openRulesAndDataSplitAFieldAndSave(@TempDir Path dir) throws Exception
    {
        // A comma-delimited rules object with no fields yet, exported to XML with an empty list
        // and written as the rules file that is opened.
        RulesObject rules = new RulesObject();
        rules.setDelimiterType(RulesObject.COMMA_DELIMITER);
        File rul = dir.resolve("load.rul").toFile();
        Files.write(rul.toPath(), new DataPrepRulesObject().exportXml(rules, new ArrayList()).toByteArray());
        File data = dir.resolve("load.txt").toFile();
        // Two lines of three comma-separated values, which gives the two records and three fields
        // asserted after the data file is opened.
        Files.write(data.toPath(), "Qtr1,Cola,100\nQtr2,Cola,120\n".getBytes("UTF-8"));

        // The File overload of installNewFrame, which the assertion below checks by requiring a
        // rules object read through the server.
        DataPrepEditorFrame frame = opened(() -> DataPrepEditorFrame.installNewFrame(rul));
        DPAssociatedObject assoc = frame.getAssociatedObject();
        assertNotNull(assoc.getRulesObject(), "the rules file was read through the server");

        // File > Open data file: the file chosen on the file tab, then OK
        SwingUtilities.invokeLater(() -> DPOpenDataFileDialog.showDialog(frame));
        DPOpenDataFileDialog open = Gui.window(DPOpenDataFileDialog.class);
        Gui.edt(() -> {
            ((JTabbedPane) Gui.find(open, JTabbedPane.class::isInstance)).setSelectedIndex(0);
            open.jfc.setSelectedFile(data);
        });
        // OK is clicked later on the event thread, and the dialog no longer showing is the sign
        // that the data file has been read.
        SwingUtilities.invokeLater(() -> ((AbstractButton) Gui.find(open, OkButton.class::isInstance)).doClick());
        Gui.await("the data file", () -> !open.isShowing());
        // Two records, one per line, and three fields per record: Qtr1, Cola, 100.
        assertEquals(2, assoc.getDataRecordList().size());
        assertEquals(3, assoc.getRulesObject().getNumFields());

        // split "Cola" after two characters: "Co" | "la"
        ActionSplit split = new ActionSplit((short) 2);
        // Two characters are kept before the split, so "Cola" becomes "Co" and "la" and each
        // record goes from three fields to four.
        split.setNumChars((short) 2);
        // Run on the event thread because the split works on the frame's table and undo edit as
        // well as on the associated object.
        SwingUtilities.invokeAndWait(() -> DPActionSplit.doSplitAction(assoc, split, frame.getTable(), frame.getUndoFieldEdit()));
        // The rules object must also report four fields; the record and the rules are checked
        // separately.
        DPRecord first = (DPRecord) assoc.getDataRecordList().get(0);
        assertEquals(4, first.getFieldList().size());
        assertEquals(4, assoc.getRulesObject().getNumFields());

        // Target rules object "ldsplit" on the shared database's application, which the Save As
        // below writes to the server.
        DefaultRulesObject target = UIFactory.createRulesObject(db.getApplication(), db, "ldsplit");
        SwingUtilities.invokeAndWait(() -> frame.saveAsObject(target));
        // Read back by the name it was saved under, so the checks below see what the server
        // stored, not the frame's copy.
        RulesObject back = DataPrepRequestHelper.readRulesObject(EasTestServer.OLAP_SERVER, APP, "Db", "ldsplit",
            false, null, frame);
        assertNotNull(back, "the saved rules object is read back from the server");
        // One rule info, and the four fields the split produced.
        assertEquals(1, back.getRuleInfoList().size());
        assertEquals(4, back.getNumFields());

        // save as a local file: the server writes the rules file and hands it back
        File copy = dir.resolve("copy").toFile();
        SwingUtilities.invokeAndWait(() -> frame.saveAsObject(copy));
        DataPrepRulesObject local = new DataPrepRulesObject();
        // The local file is parsed as rules XML to check that the rule info was written into it.
        local.importXml(new String(Files.readAllBytes(dir.resolve("copy.rul")), "UTF-8"));
        assertEquals(1, local.getRulesObject().getRuleInfoList().size());
        // Closed on the event thread; the frame no longer being visible shows the close went
        // through.
        SwingUtilities.invokeAndWait(() -> frame.doDefaultCloseAction());
        assertFalse(frame.isVisible(), "the rules editor closed");
    }

    /** Save of an edited new rules object whose Save As is cancelled: the save fails and the edits stay. */
    @Test
    void cancellingTheSaveAsOfANewRulesObjectKeepsItsEdits() throws Exception
    {
        // The database overload of installNewFrame gives a new rules object with no file or name,
        // so saving it asks for a name through Save As.
        DataPrepEditorFrame frame = opened(() -> DataPrepEditorFrame.installNewFrame(db));
        // Marked modified so that doSaveWindow has edits to save and opens the Save As dialog.
        frame.getAssociatedObject().setModified(true);
        // Wrapped in a FutureTask so the save runs on the event thread while the test thread
        // cancels the dialog and then collects its result.
        FutureTask<Boolean> save = new FutureTask<>(frame::doSaveWindow);
        SwingUtilities.invokeLater(save);
        SaveAsDialog saveAs = Gui.window(SaveAsDialog.class);
        Gui.edt(saveAs::handleCancel);
        // The 60-second bound turns a save that never returns into a failure instead of a hang.
        assertFalse(save.get(60, TimeUnit.SECONDS), "the close that asked for the save is vetoed");
        assertTrue(frame.getAssociatedObject().isModified());
        // Cleared only after the check, so the close below does not ask for the save again.
        frame.getAssociatedObject().setModified(false);
        SwingUtilities.invokeAndWait(() -> frame.doDefaultCloseAction());
    }

    /**
     * Field Properties > Data Load and > Global with two fields selected and OK: the ignore flag and
     * the case they share stay, and the prefix they do not share is kept for each field.
     */
    @Test
    void propertiesOfTwoSelectedFieldsKeepWhatTheyDoNotShare(@TempDir Path dir) throws Exception
    {
        RulesObject rules = new RulesObject();
        rules.setDelimiterType(RulesObject.COMMA_DELIMITER);
        File rul = dir.resolve("props.rul").toFile();
        Files.write(rul.toPath(), new DataPrepRulesObject().exportXml(rules, new ArrayList()).toByteArray());
        File data = dir.resolve("props.txt").toFile();
        Files.write(data.toPath(), "Qtr1,Cola,100\nQtr2,Cola,120\n".getBytes("UTF-8"));

        DataPrepEditorFrame frame = opened(() -> DataPrepEditorFrame.installNewFrame(rul));
        DPAssociatedObject assoc = frame.getAssociatedObject();
        // Opens the data file directly rather than through the dialog, which gives the three
        // fields the lines below set up.
        SwingUtilities.invokeAndWait(() -> frame.openDataFile(data));
        LinkedList fields = assoc.getRulesObject().getFieldAttributeInfoList();
        FieldAttributeInfo first = (FieldAttributeInfo) fields.get(0);
        FieldAttributeInfo second = (FieldAttributeInfo) fields.get(1);
        // Both fields get the same ignore flag and case 2 but different prefixes, Q and P, so the
        // panels must keep what is shared and what is not.
        first.setIgnoreField(true);
        second.setIgnoreField(true);
        first.setPrefix("Q");
        second.setPrefix("P");
        first.setFieldCase((short) 2);
        second.setFieldCase((short) 2);

        Gui.edt(() -> {
            DPTable table = frame.getTable();
            // The first call selects cell (0, 0); the second, with extend set, stretches the
            // selection to column 1, so both fields are selected.
            table.changeSelection(0, 0, false, false);
            table.changeSelection(0, 1, false, true);
            // Each panel is built on the frame's table with its two selected fields, and its OK
            // writes its settings back to them.
            new DPFieldPropsDataLoadPanel(assoc, table, fields, assoc.getHdrFieldAttributeInfoList(), false)
                .handleOkButton();
            new DPFieldPropsGlobalSettingsPanel(assoc, table, fields, assoc.getHdrFieldAttributeInfoList(), false)
                .handleOkButton();
        });
        // Shared values stay as set, and each field keeps its own prefix rather than one taking
        // the other's.
        assertTrue(first.getIgnoreField());
        assertTrue(second.getIgnoreField());
        assertEquals("Q", first.getPrefix());
        assertEquals("P", second.getPrefix());
        assertEquals(2, first.getFieldCase());
        assertEquals(2, second.getFieldCase());
        SwingUtilities.invokeAndWait(() -> {
            assoc.setModified(false);
            frame.doDefaultCloseAction();
        });
    }

    /**
     * Data File Properties > Ignore Tokens with no token list yet, and Select of a field whose rule
     * joins its conditions with Or: OK keeps the token entered and the Or.
     */
    @Test
    void ignoreTokensAndAnOrSelectRuleAreKeptOnOk(@TempDir Path dir) throws Exception
    {
        RulesObject rules = new RulesObject();
        rules.setDelimiterType(RulesObject.COMMA_DELIMITER);
        File rul = dir.resolve("keep.rul").toFile();
        Files.write(rul.toPath(), new DataPrepRulesObject().exportXml(rules, new ArrayList()).toByteArray());
        File data = dir.resolve("keep.txt").toFile();
        Files.write(data.toPath(), "Qtr1,Cola,100\nQtr2,Cola,120\n".getBytes("UTF-8"));

        DataPrepEditorFrame frame = opened(() -> DataPrepEditorFrame.installNewFrame(rul));
        DPAssociatedObject assoc = frame.getAssociatedObject();
        SwingUtilities.invokeAndWait(() -> frame.openDataFile(data));
        // Removes the token list so the panel starts from the no-token-list case.
        assoc.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().setIgnoreTokenList(null);
        FieldAttributeInfo first = (FieldAttributeInfo) assoc.getRulesObject().getFieldAttributeInfoList().get(0);
        AcceptRejectInfo or = new AcceptRejectInfo();
        // Bool type 2 is the Or join that the assertion below expects to survive OK.
        or.setBoolType((short) 2);
        AcceptRejectData qtr1 = new AcceptRejectData();
        qtr1.setType(AcceptRejectData.STRING_TYPE);
        qtr1.setData("Qtr1");
        qtr1.setCondition((short) 1);
        // One string condition, matching Qtr1, added to the accept info that becomes the first
        // field's select rule.
        or.getStringDataList().add(qtr1);
        first.setAcceptInfo(or);
        // Without this flag set the field is not marked as having a select rule.
        first.setAcceptExists(true);

        Gui.edt(() -> {
            DPFilePropsIgnoreTokensPanel tokens = new DPFilePropsIgnoreTokensPanel(assoc, false);
            // the row a token is typed into
            ((DefaultTableModel) ((PTable) Gui.find(tokens, PTable.class::isInstance)).getModel()).addRow(new Object[] {"#"});
            tokens.handleOkButton(new boolean[1]);
            // The Select panel works on the selected field, so the first column is selected before
            // it is built.
            frame.getTable().changeSelection(0, 0, false, false);
            new DPSelectRejectPanel((short) 0, assoc, frame.getTable(), false).handleOkButton();
        });
        // The token list, which was null, now holds exactly the token added.
        assertEquals(Arrays.asList("#"), assoc.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getIgnoreTokenList());
        assertEquals(2, first.getAcceptInfo().getBoolType(), "Or stays Or");
        assertEquals("Qtr1", ((AcceptRejectData) first.getAcceptInfo().getStringDataList().get(0)).getData());
        SwingUtilities.invokeAndWait(() -> {
            assoc.setModified(false);
            frame.doDefaultCloseAction();
        });
    }

    /**
     * Dimension Build Properties > Generation/Level Names with a name typed in a new row whose
     * number is left empty, on either tab: OK keeps the names saved before and leaves that row out.
     */
    @Test
    void aNameWithoutANumberIsLeftOutAndTheSavedNamesStay() throws Exception
    {
        // One dimension with a saved generation name (Family, number 2) and a saved level name
        // (Sku, number 0).
        OutlineUpdateInfo dim = new OutlineUpdateInfo();
        GenerationInfo family = new GenerationInfo();
        family.setName("Family");
        family.setNumber(2);
        dim.getGenerationInfoList().add(family);
        LevelInfo sku = new LevelInfo();
        sku.setName("Sku");
        sku.setNumber(0);
        dim.getLevelInfoList().add(sku);

        Gui.edt(() -> {
            // Built on the dimension; OK writes the names in the table back into its generation
            // and level lists.
            DPDimPropsGenLevelNamesPanel names = new DPDimPropsGenLevelNamesPanel(dim, true);
            PTable table = (PTable) Gui.find(names, PTable.class::isInstance);
            // the blank row after the saved one: a name, and the number cell entered and left empty
            table.setValueAt("Brand", 1, 0);
            table.setValueAt("", 1, 1);
            ((JRadioButton) Gui.find(names, c -> c instanceof JRadioButton && !((JRadioButton) c).isSelected())).doClick();
            table.setValueAt("Item", 1, 0);
            table.setValueAt("", 1, 1);
            names.handleOkButton();
        });
        // Each list still has its saved name only: the rows without a number were not added and
        // did not replace anything.
        assertEquals(1, dim.getGenerationInfoList().size());
        assertEquals("Family", ((GenerationInfo) dim.getGenerationInfoList().get(0)).getName());
        assertEquals(2, ((GenerationInfo) dim.getGenerationInfoList().get(0)).getNumber());
        assertEquals(1, dim.getLevelInfoList().size());
        assertEquals("Sku", ((LevelInfo) dim.getLevelInfoList().get(0)).getName());
    }

    /**
     * The open-data-file page built with only the action that opens the chosen file, as outside the
     * data load wizard: it has the file system tab and the server tab.
     */
    @Test
    void theOpenDataFilePageBuildsWithOnlyItsAction() throws Exception
    {
        // An action that does nothing, since the test only builds the page and counts its tabs.
        AbstractAction open = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
            }
        };
        // Built and measured on the event thread through Gui.onEdt, which hands back the tab
        // count.
        int tabs = Gui.onEdt(() -> ((JTabbedPane) Gui.find(new OpenDataFilePanel(open), JTabbedPane.class::isInstance))
            .getTabCount());
        // Two tabs: the file system tab and the server tab.
        assertEquals(2, tabs);
    }

    /**
     * File > Open SQL (DPOpenSqlDialog's retrieve through the sign-on dialog): every selected record,
     * the first included, and the column names become the fields.
     */
    @Test
    void openASqlSource() throws Exception
    {
        // Connects to the local database server to create a throwaway source table for this test.
        try (Connection sql = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "");
             Statement st = sql.createStatement())
        {
            st.execute("CREATE DATABASE IF NOT EXISTS rulessql");
            st.execute("CREATE OR REPLACE TABLE rulessql.sales (market VARCHAR(20), product VARCHAR(20), amount INT)");
            // Three rows, two of them West; the where clause below keeps those two, in insertion
            // order.
            st.execute("INSERT INTO rulessql.sales VALUES ('East', 'Cola', 100), ('West', 'Cola', 120), ('West', 'Beer', 80)");
            try
            {
                DataPrepEditorFrame frame = opened(() -> DataPrepEditorFrame.installNewFrame(db));
                DPAssociatedObject assoc = frame.getAssociatedObject();
                DPSqlConnectionInfo source = new DPSqlConnectionInfo();
                source.setSqlDataSourceName("rulessql");
                source.setSqlFrom("sales");
                source.setSqlWhere("market = 'West'");
                source.setUserName("root");
                // The connection info is set on the rules object before the dialog opens, so the
                // dialog starts from its data source, table and where clause.
                assoc.getRulesObject().setSqlConnectionInfoObj(source);
                SwingUtilities.invokeLater(() -> DPOpenSqlDialog.showDialog(frame, assoc.getAssociatedServerName()));
                DPOpenSqlDialog open = Gui.window(DPOpenSqlDialog.class);
                // The data source list is read on the event thread and must already select the one
                // from the rules object.
                assertEquals("rulessql", Gui.onEdt(() -> open.getDataSourcesList().getSelectedValue()));
                // a wrong password gives the database's message and leaves the dialog open; then the right one
                for (String password : new String[] {"wrong", ""})
                {
                    SwingUtilities.invokeLater(() -> open.okRetrieveButton.doClick());
                    DPSqlConnectDialog signOn = Gui.window(DPSqlConnectDialog.class);
                    Gui.edt(() -> ((JPasswordField) Gui.find(signOn, JPasswordField.class::isInstance)).setText(password));
                    SwingUtilities.invokeLater(() -> ((AbstractButton) Gui.find(signOn, OkButton.class::isInstance)).doClick());
                    if (password.length() > 0)
                        Gui.close(Gui.optionPane());
                }
                // The dialog hiding after the second sign-on marks that the rows have been
                // retrieved.
                Gui.await("the retrieve", () -> !open.isShowing());

                List<String> products = new ArrayList<String>();
                // Every record must be West, and the products must come in the order the two West
                // rows were inserted.
                for (Object record : assoc.getDataRecordList())
                {
                    assertEquals("West", ((DPRecord) record).getFieldList().get(0).toString().trim());
                    products.add(((DPRecord) record).getFieldList().get(1).toString().trim());
                }
                // Cola first shows that the first selected row is kept as data and not taken as a
                // header.
                assertEquals(Arrays.asList("Cola", "Beer"), products);
                assertEquals(3, assoc.getRulesObject().getNumFields());
                // Field 1 is named after the column product.
                assertEquals("product", assoc.getRulesObject().getFieldAttributeInfoAt(1).getName());
                SwingUtilities.invokeAndWait(() -> {
                    assoc.setModified(false);
                    frame.doDefaultCloseAction();
                });
            }
            finally
            {
                // In finally, so the database is dropped even when an assertion fails.
                st.execute("DROP DATABASE rulessql");
            }
        }
    }

    /**
     * A data load header record among the SQL rows read (record 2, rows read from record 1) is left
     * out of the data records and names the fields of the header list.
     */
    @Test
    void aDataLoadHeaderRecordAmongTheSqlRowsNamesTheFields() throws Exception
    {
        try (Connection sql = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "");
             Statement st = sql.createStatement())
        {
            st.execute("CREATE DATABASE IF NOT EXISTS ruleshdr");
            // amount is text so that a header row can carry the name Sales in that column.
            st.execute("CREATE OR REPLACE TABLE ruleshdr.sales (market VARCHAR(20), product VARCHAR(20), amount VARCHAR(20))");
            // The header row is the second of the three inserted, which is data load record 2
            // below.
            st.execute("INSERT INTO ruleshdr.sales VALUES ('East', 'Cola', '100'), ('Market', 'Product', 'Sales'), ('West', 'Beer', '80')");
            try
            {
                DataPrepEditorFrame frame = opened(() -> DataPrepEditorFrame.installNewFrame(db));
                DPAssociatedObject assoc = frame.getAssociatedObject();
                // Record 2 is the data load header record, so that row is expected to be taken out
                // of the data.
                assoc.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().setDataLoadRecordNumber((short) 2);
                DPSqlConnectionInfo source = new DPSqlConnectionInfo();
                source.setSqlDataSourceName("ruleshdr");
                source.setSqlFrom("sales");
                source.setUserName("root");
                int[] ret = new int[1];
                // openSQLData is called directly, without dialogs, and its result is held in an
                // array so the lambda can set it; 0 is expected.
                SwingUtilities.invokeAndWait(() -> ret[0] = frame.openSQLData(source));
                assertEquals(0, ret[0]);

                List<String> markets = new ArrayList<String>();
                for (Object record : assoc.getDataRecordList())
                    markets.add(((DPRecord) record).getFieldList().get(0).toString().trim());
                // East and West only: the header row is left out of the data records.
                assertEquals(Arrays.asList("East", "West"), markets);
                // The header row names the header field list, so field 1 is Product.
                assertEquals("Product", ((FieldAttributeInfo) assoc.getHdrFieldAttributeInfoList().get(1)).getName());
                SwingUtilities.invokeAndWait(() -> {
                    assoc.setModified(false);
                    frame.doDefaultCloseAction();
                });
            }
            finally
            {
                st.execute("DROP DATABASE ruleshdr");
            }
        }
    }
}
