package com.ralnetia.eas.ralnetia.ui.outline.dlgs;

import com.ralnetia.eas.client.intf.Console;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.defs.outline.FindRequest;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.DefaultOutlineModel;
import com.ralnetia.eas.ralnetia.ui.outline.EditorFrame;
import com.ralnetia.eas.ralnetia.ui.outline.controls.AliasesComboBox;
import com.ralnetia.eas.ralnetia.ui.outline.controls.DimensionComboBox;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.TextFieldEmptyException;
import com.ralnetia.eas.ui.UIUtilities;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The <code>FindDialog</code> class enables the user to specify search criteria and invokes search on a
 * <code>EditorFrame</code>.
 */
public class FindDialog extends StandardDialog {
    /**
     * The name of the key used for finding the URL of the selected help ref.
     */
    private final static String HELPREFERENCE_KEY = "HelpReference";

    /**
     * The title of the find dialog.
     */
    private final static String TITLE_KEY = "Title";

    /**
     * The label for the "Find What" text field.
     */
    private final static String FINDLABEL_KEY = "FindWhat";

    /**
     * The label for the "Match case" check box.
     */
    private final static String MATCH_CASE_KEY = "MatchCase";

    /**
     * The label for the "Match word only" check box.
     */
    private final static String MATCH_WORD_KEY = "MatchWordsOnly";

    /**
     * The title of the "match text in" border panel.
     */
    private final static String MATCH_TEXT_IN_KEY = "MatchTextIn";

    /**
     * The label for the "member name" check button.
     */
    private final static String MEMBER_NAMES_KEY = "MemberNames";

    /**
     * The label for the "formulas" check button.
     */
    private final static String FORMULAS_KEY = "Formulas";

    /**
     * The label for the "UDAS" check button.
     */
    private final static String UDAS_KEY = "UDAS";

    /**
     * The label for the "alias" combo box.
     */
    private final static String ALIASES_KEY = "Aliases";

    /**
     * The label for the scope combo box.
     */
    private final static String SCOPE_KEY = "Scope";

    /**
     * These resource keys are read through the dialog's resources like the other keys.
     */
    private final static String RETURN_ALL_KEY = "ReturnAllItems";

    private final static String RETURN_COUNT_KEY = "ReturnAtMost";

    private final static String SETTINGS_KEY = "Settings";

    private final static String NOMATCHES_KEY = "NoMatchingMemberMessage";

    /**
     * The message shown when no search text was entered.
     */
    private final static String TEXT_REQUIRED_KEY = "TextToFindRequiredMessage";

    // Default source editor
    private EditorFrame sourceFrame = null;

    // Search string
    private JLabel findLabel = new JLabel(FINDLABEL_KEY);

    /**
     * Must be non-empty when OK is pressed; handleOk checks this before building the request.
     */
    private JTextField findField = new JTextField();

    private VerticalPairPanel findPanel = new VerticalPairPanel(findLabel, findField);

    // Dimension combobox
    private JLabel dimensionLabel = new JLabel(SCOPE_KEY);

    /**
     * A null selection from this box means "all dimensions" in handleOk.
     */
    private DimensionComboBox dimensionsBox = new DimensionComboBox(true);

    private VerticalPairPanel dimensionPanel = new VerticalPairPanel(dimensionLabel, dimensionsBox);

    // Alias combobox
    private JLabel aliasesLabel = new JLabel(ALIASES_KEY);

    /**
     * Three outcomes are read from this box in handleOk: a specific table, the "all" entry, or
     * neither.
     */
    private AliasesComboBox aliasesBox = new AliasesComboBox(true, true);

    private VerticalPairPanel aliasesPanel = new VerticalPairPanel(aliasesLabel, aliasesBox);

    // Match case buttons
    private JCheckBox matchCaseBtn = new JCheckBox(MATCH_CASE_KEY);

    private JCheckBox matchWordBtn = new JCheckBox(MATCH_WORD_KEY);

    // Look in buttons
    private JCheckBox namesBtn = new JCheckBox(MEMBER_NAMES_KEY);

    private JCheckBox formulasBtn = new JCheckBox(FORMULAS_KEY);

    private JCheckBox udasBtn = new JCheckBox(UDAS_KEY);

    /**
     * Launch the dialog.
     * 
     * @param sourceFrame the editor on which the search is performed
     */
    public static void showDialog(EditorFrame sourceFrame) {
        Console console = ConsoleManager.getConsoleInstance();
        JFrame parent = console.getFrameComponent();
        // The dialog is modal, so show blocks until it is hidden or disposed.
        StandardDialog dlg = new FindDialog(parent, sourceFrame);
        DialogUtils.centerInOwner(dlg);
        dlg.show();

    } // showDialog(EditorFrame)

    /**
     * Private constructor to prevent creation.
     */
    private FindDialog() {
        // do nothing
    }

    /**
     * Protected constructor which creates the dialog for the given editor.
     * 
     * @param parent parent frame
     * @param sourceFrame the editor on which the search is performed
     */
    protected FindDialog(Frame parent, EditorFrame sourceFrame) {
        super(parent, true);
        this.sourceFrame = sourceFrame;
        initialize();

    } // Constructor(Frame, EditorFrame)

    /**
     * Creates and lays out the Match Case and Match Word buttons.
     * 
     * @return The panel containing the buttons.
     */
    private JPanel initializeMatchPanel() {
        // One row, two columns. Word-only comes before case, matching the focus order set in
        // initialize.
        JPanel matchPanel = new JPanel(new GridLayout(1, 2));
        matchPanel.setBorder(new EmptyBorder(3, 6, 3, 6));
        matchPanel.add(matchWordBtn);
        matchPanel.add(matchCaseBtn);

        return matchPanel;

    } // initializeMatchPanel()

    /**
     * Creates and lays out the Look In controls.
     * 
     * @return The panel containing the buttons.
     */
    private JPanel initializeLookInPanel() {
        // One row per search target, stacked with no gaps.
        JPanel lookInPanel = new JPanel(new GridLayout(3, 1, 0, 0));

        // The border title is fetched directly because a border is not a component in the list
        // passed to localizeWindow.
        String text = ResourceUtilities.getStringSafely(resources, MATCH_TEXT_IN_KEY);
        Border border = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), text);
        lookInPanel.setBorder(border);
        lookInPanel.add(namesBtn);
        lookInPanel.add(formulasBtn);
        lookInPanel.add(udasBtn);

        return lookInPanel;

    } // initializeLookInPanel()

    /**
     * Initialize the dialog.
     */
    private void initialize() {
        Container contentPanel = getContentPane();

        // The title is set to its resource key and localized below.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(TITLE_KEY);
        setModal(true);
        setResizable(false);

        // Set the layout to border.
        contentPanel.setLayout(new BorderLayout());

        // Each inner array is one focus group for DialogUtils.setFocusOrder. The text field comes
        // first and the standard buttons come last.
        JComponent[][] focusControls = { { findField }, { matchWordBtn, matchCaseBtn },
                { dimensionsBox }, { namesBtn, formulasBtn, udasBtn }, { aliasesBox },
                buttons.getFocusControls() };

        JPanel matchPanel = initializeMatchPanel();
        JPanel lookInPanel = initializeLookInPanel();

        // The nested BorderLayouts stack the sections top to bottom: find text, match options,
        // scope, aliases, then the look-in boxes. Each NORTH child keeps its preferred height.
        JPanel searchPanel = new JPanel(new BorderLayout());
        searchPanel.add(findPanel, BorderLayout.NORTH);
        searchPanel.add(matchPanel, BorderLayout.CENTER);

        JPanel scopePanel = new JPanel(new BorderLayout());
        scopePanel.add(searchPanel, BorderLayout.NORTH);
        scopePanel.add(dimensionPanel, BorderLayout.CENTER);

        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.add(scopePanel, BorderLayout.NORTH);
        bottomPanel.add(aliasesPanel, BorderLayout.CENTER);

        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(bottomPanel, BorderLayout.NORTH);
        centerPanel.add(lookInPanel, BorderLayout.CENTER);

        // Add the centerPane to the center.
        contentPanel.add(centerPanel, BorderLayout.CENTER);

        // Add the buttons to the south.
        contentPanel.add(buttons, BorderLayout.SOUTH);

        // Set the focus order of the components
        DialogUtils.setFocusOrder(focusControls);

        // Labels
        LocalizeUtils.localizeWindow(resources, this, new Component[] { findLabel, dimensionLabel,
                matchWordBtn, matchCaseBtn, namesBtn, formulasBtn, udasBtn, aliasesLabel });

        // Must follow the localizeWindow call like the other dialogs; resources is the same
        // bundle.
        helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);

        // Poke the representation data into the controls
        DefaultOutlineModel model = sourceFrame.getRepresentation().getOutlineModel();
        // sourceFrame must not be null here; its representation supplies both the dimensions and
        // the alias tables.
        dimensionsBox.setDimensions(model.getDimensions());
        AliasTable[] aliasTables = sourceFrame.getRepresentation().getSettings().getAliasTables();
        aliasesBox.setAliases(aliasTables);
        // Member names start selected so a default search has at least one target.
        namesBtn.setSelected(true);

        // And pack the dialog into a best size.
        pack();

    } // initialize()

    /**
     * Focus the find text field.
     */
    public void handleWindowOpened() {
        // Lets the user type immediately after the dialog opens.
        findField.requestFocus();
    }

    /**
     * Initiate searching on the EditorFrame. First collects all required pieces of the FindRequest; if the
     * required search text was not provided, an error dialog is displayed and searching is not initiated.
     */
    public void handleOk() {
        @SuppressWarnings("unused")
        String objectName = ""; // NlsStatus=IGNORE

        // First ensure that a search string was given.
        try {
            // Shows the "text required" message and throws when the field is empty. The early
            // return keeps the dialog open for correction.
            UIUtilities.checkRequiredTextField(findField, true, resources, TITLE_KEY,
                    TEXT_REQUIRED_KEY);
        } catch (TextFieldEmptyException e) {
            return;
        }

        // Then create the request. Start by getting the search text and its match options.
        FindRequest request = new FindRequest();

        // The search text is passed as typed, without trimming.
        request.setText(findField.getText());
        request.setMatchWordsOnly(matchWordBtn.isSelected());
        request.setMatchCaseOnly(matchCaseBtn.isSelected());

        // The Scope takes a slightly more complicated path. Start by determining
        // the dimension name and the scope.
        Member scopeMember = dimensionsBox.getSelectedMember();

        // Scope code 1 restricts the search to the named member or dimension; code 0 searches
        // every dimension.
        if (scopeMember != null) {
            // Restrict to a dimension or member.
            request.setDimensionScope((short) 1);
            // Only the name is sent, not the member object.
            request.setDimensionName(scopeMember.getName());
        } else {
            // No dimension or member -- all dims will be searched
            request.setDimensionScope((short) 0);
        }

        // Now determine the match alias type.
        AliasTable aliasTable = aliasesBox.getSelectedAliasTable();

        // A specific table is checked before "all", so a selected table always wins. Usage codes:
        // 2 is one named table, 1 is all tables, 0 is no alias search.
        if (aliasTable != null) {
            // Restrict to the matched alias table.
            request.setAliasTableUsage((short) 2);
            request.setAliasTable(aliasTable.getName());
        } else if (aliasesBox.isAllSelected()) {
            request.setAliasTableUsage((short) 1);
        } else {
            // Don't search alias tables at all.
            request.setAliasTableUsage((short) 0);
        }

        // Determine which elements to search.
        request.setSearchMemberNames(namesBtn.isSelected());
        // All three targets may be cleared; no check here requires at least one.
        request.setSearchFormulas(formulasBtn.isSelected());
        request.setSearchUDAS(udasBtn.isSelected());

        // Close the dialog
        setVisible(false);

        // And initiate the find.
        sourceFrame.performFind(request);

    } // handleOk()
}
