/*
 * Builds one file filter per supported script or data file extension, each tied to an action that
 * opens the chosen item in the matching editor or viewer, and hands out filter lists and chooser
 * tabs for the open dialog. The constructor creates all eight filters from the keys, extensions
 * and actions declared as fields, then replaces each description with text from the resource
 * bundle. Callers ask for filters either by default or by an owner class, and fill a tabbed pane
 * with the local file tab and the container object tab, or with the local tab alone for alias
 * tables. Each action treats its event source as the selected item and picks the frame to open by
 * testing whether that source is a File.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.ralnetia.defs.DefaultOutlineFileObject;
import com.ralnetia.eas.ralnetia.defs.FileTypeAliasTable;
import com.ralnetia.eas.ralnetia.defs.FileTypeRalnetiaFiles;
import com.ralnetia.eas.ralnetia.ui.outline.EditorFrame;
import com.ralnetia.eas.ralnetia.ui.outline.OutlineUtilities;
import com.ralnetia.eas.ralnetia.ui.windows.CalcEditorFrame;
import com.ralnetia.eas.ralnetia.ui.windows.DataPrepEditorFrame;
import com.ralnetia.eas.ralnetia.ui.windows.MaxLEditorFrame;
import com.ralnetia.eas.ralnetia.ui.windows.ReportEditorFrame;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DefaultFileFilter;
import com.ralnetia.eas.ui.ReadOnlyTextFrame;
import com.ralnetia.eas.utils.FileUtilities;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;
import javax.swing.filechooser.FileFilter;

/**
 * Factory for handling custom file dialogs
 */
public class OpenDialogHandler {

    /** Key & filters for supported file types: ***********************************/
    private static final String   CALCULATION_KEY    = "CalculationScripts";

    /**
     * Resource keys for the filters: each is passed as the first argument when the constructor
     * builds the matching filter, and the constructor then localizes every filter description
     * through resources.
     */
    private static final String   REPORT_KEY         = "ReportScripts";

    private static final String   MAXL_KEY           = "MaxlScripts";

    private static final String   RULESFILE_KEY      = "RuleFiles";

    /**
     * The alias table filter is built and localized like the rest but is left out of the default
     * list; only getFilterList with FileTypeAliasTable returns it.
     */
    private static final String   ALIASTABLE_KEY     = "AliasTableFiles";

    private static final String   OUTLINE_KEY        = "OutlineFiles";

    private static final String   TEXT_KEY           = "TextFiles";

    /**
     * The XML filter is in no list this class returns, so it is reachable only through
     * getXmlFileFilter.
     */
    private static final String   XML_KEY            = "XMLFiles";

    /**
     * All eight filter fields stay null until the constructor runs, which assigns each exactly
     * once, so the getters return the same instance on every call.
     */
    private DefaultFileFilter     calculationFilter  = null;

    private DefaultFileFilter     reportFilter       = null;

    private DefaultFileFilter     maxlFilter         = null;

    private DefaultFileFilter     rulesFilter        = null;

    private DefaultFileFilter     aliasTableFilter   = null;

    private DefaultFileFilter     outlineFilter      = null;

    private DefaultFileFilter     textFilter         = null;

    private DefaultFileFilter     xmlFilter          = null;

    /**
     * Holds six of the eight filters, in the order the dialog offers them; the alias table and XML
     * filters are left out.
     */
    private DefaultFileFilter[]   defaultFilterList  = null;

    /** Resources used to localize the filter descriptions:
    ****************************************************/
    private ResourceBundle        resources          = ResourceUtilities.getBundle(
                                                             this.getClass(),
                                                             Locale.getDefault());

    /**
     * Passive wrapped "Actions" (see DefaultFileFilter)
     * These serve to create new appropriate frames when files are selected:
     */
    private AbstractAction        calculationAction  = new AbstractAction() {
                                                         // A File source comes from the local file system and
                                                         // goes to the File overload; any other selection
                                                         // goes to the Object overload, so CalcEditorFrame
                                                         // decides how to load it.
                                                         public void actionPerformed(
                                                                 ActionEvent e) {

                                                             // The event source is the chosen item rather than a
                                                             // Swing component, which is why it is tested with
                                                             // instanceof.
                                                             Object source = e
                                                                     .getSource();
                                                             if (source instanceof File) {

                                                                 CalcEditorFrame
                                                                         .installNewFrame((File) source);

                                                             }
                                                             else {

                                                                 CalcEditorFrame
                                                                         .installNewFrame(source);

                                                             }
                                                         }
                                                     };

    /**
     * Same File or Object dispatch as calculationAction, but opening report script editors.
     */
    private AbstractAction        reportAction       = new AbstractAction() {
                                                         public void actionPerformed(
                                                                 ActionEvent e) {

                                                             Object source = e
                                                                     .getSource();
                                                             if (source instanceof File) {

                                                                 ReportEditorFrame
                                                                         .installNewFrame((File) source);

                                                             }
                                                             else {

                                                                 ReportEditorFrame
                                                                         .installNewFrame(source);

                                                             }
                                                         }
                                                     };

    /**
     * Same dispatch again, opening MaxL script editors.
     */
    private AbstractAction        maxlAction         = new AbstractAction() {
                                                         public void actionPerformed(
                                                                 ActionEvent e) {

                                                             Object source = e
                                                                     .getSource();
                                                             if (source instanceof File) {

                                                                 MaxLEditorFrame
                                                                         .installNewFrame((File) source);

                                                             }
                                                             else {

                                                                 MaxLEditorFrame
                                                                         .installNewFrame(source);

                                                             }
                                                         }
                                                     };

    /**
     * Rule files open in DataPrepEditorFrame; the File or Object split matches the other script
     * actions.
     */
    private AbstractAction        dataRulesAction    = new AbstractAction() {
                                                         public void actionPerformed(
                                                                 ActionEvent e) {

                                                             Object source = e
                                                                     .getSource();
                                                             if (source instanceof File) {

                                                                 DataPrepEditorFrame
                                                                         .installNewFrame((File) source);

                                                             }
                                                             else {

                                                                 DataPrepEditorFrame
                                                                         .installNewFrame(source);

                                                             }
                                                         }
                                                     };

    private AbstractAction        aliasTableAction   = new AbstractAction() {
                                                         public void actionPerformed(
                                                                 ActionEvent e) {

                                                             Object source = e
                                                                     .getSource();
                                                             // Non-File sources are not handled either, so this
                                                             // action never opens a frame.
                                                             if (source instanceof File) {

                                                                 // alias table files are not opened here

                                                             }
                                                         }
                                                     };

    /**
     * A local File opens through OutlineUtilities; an outline object chosen from a container opens
     * the editor of its owning database; any other source is ignored.
     */
    private AbstractAction        outlineAction      = new AbstractAction() {
                                                         public void actionPerformed(
                                                                 ActionEvent e) {

                                                             Object source = e
                                                                     .getSource();
                                                             if (source instanceof File) {

                                                                 OutlineUtilities
                                                                         .openEditorForLocalFile((File) source);

                                                             }
                                                             else if (source instanceof DefaultOutlineFileObject) {

                                                                 // The editor is shown per database, so the outline
                                                                 // object is resolved to its owner before the frame
                                                                 // is requested.
                                                                 EditorFrame
                                                                         .showFrame(((DefaultOutlineFileObject) source)
                                                                                 .getOwnerAsDatabase());

                                                             }
                                                         }
                                                     };

    private AbstractAction        textAction         = new AbstractAction() {
                                                         public void actionPerformed(
                                                                 ActionEvent e) {

                                                             Object source = e
                                                                     .getSource();
                                                             if (source instanceof File) {

                                                                 // The whole file is read into one string before the
                                                                 // frame is shown, so its full text is held in
                                                                 // memory; the frame title is the bare file name
                                                                 // without its path.
                                                                 String fileText = FileUtilities
                                                                         .readFile((File) source);
                                                                 ReadOnlyTextFrame
                                                                         .showFrame(
                                                                                 ((File) source)
                                                                                         .getName(),
                                                                                 fileText);

                                                             }
                                                         }
                                                     };

    /**
     * XML files are taken to be exported Ralnetia properties and are opened as property frames.
     * Non-File sources are ignored.
     */
    private AbstractAction        xmlAction          = new AbstractAction() {
                                                         public void actionPerformed(
                                                                 ActionEvent e) {

                                                             Object source = e
                                                                     .getSource();
                                                             if (source instanceof File) {

                                                                 // Parsing, frame creation and error display all
                                                                 // happen inside PropertiesHelper.
                                                                 PropertiesHelper
                                                                         .openPropertiesFile((File) source);

                                                             }
                                                         }
                                                     };

    // get methods for filters

    /**
     * Returns the DefaultFileFilter for the calculation file type
     * 
     * @return the DefaultFileFilter, described as the calculation file type
     */
    public DefaultFileFilter getCalcFilter() {

        // The filter is created in the constructor, so this returns the same object, with its
        // localized description and attached action, on every call.
        return calculationFilter;
    }

    /**
     * Returns the DefaultFileFilter for the rules file type
     * 
     * @return the DefaultFileFilter, described as the rules file type
     */
    public DefaultFileFilter getRulesFilter() {

        return rulesFilter;
    }

    /**
     * Returns the DefaultFileFilter for the maxl file type
     * 
     * @return the DefaultFileFilter, described as the maxl file type
     */
    public DefaultFileFilter getMaxlFilter() {

        return maxlFilter;
    }

    /**
     * Returns the DefaultFileFilter for the report file type
     * 
     * @return the DefaultFileFilter, described as the report file type
     */
    public DefaultFileFilter getReportFilter() {

        return reportFilter;
    }

    /**
     * Returns the DefaultFileFilter for the alias table file type
     * 
     * @return the DefaultFileFilter, described as the alias table file type
     */
    public DefaultFileFilter getAliasTableFilter() {

        return aliasTableFilter;
    }

    /**
     * Returns the DefaultFileFilter for the outline file type
     * 
     * @return the DefaultFileFilter, described as the outline file type
     */
    public DefaultFileFilter getOutlineFilter() {

        return outlineFilter;
    }

    /**
     * Returns the DefaultFileFilter for the text file type
     * 
     * @return the DefaultFileFilter, described as the text file type
     */
    public DefaultFileFilter getTextFileFilter() {

        return textFilter;
    }

    /**
     * Returns the DefaultFileFilter for the xml file type
     * 
     * @return the DefaultFileFilter, described as the xml file type
     */
    public DefaultFileFilter getXmlFileFilter() {

        return xmlFilter;
    }

    /**
     * Default constructor, builds property filters & defaultFilterList:
     */
    public OpenDialogHandler() {

        // Field initializers run before this body, so the actions and the resource bundle are
        // already set when passed in here; if they were assigned after these lines, the filters
        // would receive null actions. Extensions are given without a leading dot.
        calculationFilter = new DefaultFileFilter(CALCULATION_KEY, "csc",
                calculationAction);

        reportFilter = new DefaultFileFilter(REPORT_KEY, "rep", reportAction);

        maxlFilter = new DefaultFileFilter(MAXL_KEY, "mxl", maxlAction);

        rulesFilter = new DefaultFileFilter(RULESFILE_KEY, "rul",
                dataRulesAction);

        outlineFilter = new DefaultFileFilter(OUTLINE_KEY, "otl",
                outlineAction);

        textFilter = new DefaultFileFilter(TEXT_KEY, "txt", textAction);

        xmlFilter = new DefaultFileFilter(XML_KEY, "xml", xmlAction);

        aliasTableFilter = new DefaultFileFilter(ALIASTABLE_KEY, "alt",
                aliasTableAction);

        // The array lists all eight filters so that every one is localized, including the alias
        // table and XML filters that the default list omits.
        DefaultFileFilter[] filteredFilters = new DefaultFileFilter[] {

        calculationFilter, reportFilter, maxlFilter, rulesFilter,
                aliasTableFilter, outlineFilter, textFilter, xmlFilter };

        for (int filterIndex = 0; filterIndex < filteredFilters.length; filterIndex++) {

            // Each filter's current description is used as the lookup key into resources, and the
            // returned string replaces it; this runs once per handler instance.
            filteredFilters[filterIndex]
                    .setDescription(ResourceUtilities.getStringSafely(
                            resources, filteredFilters[filterIndex]
                                    .getDescription()));

        }

        // Filters offered by default:

        defaultFilterList = new DefaultFileFilter[] { calculationFilter,
                outlineFilter, maxlFilter, reportFilter, rulesFilter,
                textFilter };

    }

    /**
     * Returns the filters offered by default.
     * 
     * @return fileFilter []
     */
    public FileFilter[] getFilterList() {

        // Returns the field itself, not a copy, so a caller that writes into the array changes the
        // list for every later call on this handler.
        return defaultFilterList;
    }

    /**
     * Get the valid file types for the given file type class
     * 
     * @param owner
     *            The file type class
     * @return filters for the file types that match the given class
     */
    public FileFilter[] getFilterList(Class owner) {

        // Owner must not be null, or equals throws.
        if (owner.equals(FileTypeAliasTable.class)) {

            // Alias tables get only their own filter, in a new array on each call.
            return new FileFilter[] { aliasTableFilter };
        }

        // General Ralnetia files get the four server file types. This list differs from the default
        // list, which also has MaxL and text.
        if (owner.equals(FileTypeRalnetiaFiles.class)) {

            // Built fresh on each call, so a caller may alter this array without affecting later
            // calls.
            return new FileFilter[] { calculationFilter, outlineFilter,
                    reportFilter, rulesFilter };
        }

        // Any other class falls back to the shared default list. Because Class.equals tests the
        // exact class, this includes subclasses of the two classes tested above.
        return getFilterList();
    }

    /**
     * Adds the local & container file dialog panels to the dialog
     */
    public void populatePanel(JTabbedPane openPanel) {

        // Both panels are created anew on each call, so every dialog gets its own chooser state.
        RalnetiaFileChooserPanel localDialogPanel = new RalnetiaFileChooserPanel();

        RalnetiaEASObjectChooserPanel containerDialogPanel = new RalnetiaEASObjectChooserPanel();

        // Tabs are added in order, so the local file tab comes first and the container tab second;
        // each tab's label comes from its panel's getTitle.
        openPanel.add(localDialogPanel.getTitle(), localDialogPanel);
        openPanel.add(containerDialogPanel.getTitle(), containerDialogPanel);

    }

    /**
     * Adds the appropriate file dialog panels to the open dialog
     * 
     * @param owner
     *            The file type class
     * @param openPanel
     *            The current file dialog
     */
    public void populatePanel(Class owner, JTabbedPane openPanel) {

        // Only an exact FileTypeAliasTable owner narrows the dialog; as in getFilterList, a null
        // owner throws here.
        if (owner.equals(FileTypeAliasTable.class)) {

            // The owner is passed to the local panel and no container tab is added, so alias
            // tables are offered only from the local file system.
            RalnetiaFileChooserPanel localDialogPanel = new RalnetiaFileChooserPanel(
                    owner);

            openPanel.add(localDialogPanel.getTitle(), localDialogPanel);
        }
        else { // default to "anything"

            // Every other owner gets the same two tabs as the no-owner overload, and the owner is
            // not passed on.
            populatePanel(openPanel);
        }
    }
}
