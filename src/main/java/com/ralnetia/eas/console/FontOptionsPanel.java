/*
 * Provides a Swing options tab for choosing a look-and-feel and a font for each UI component whose
 * UIDefaults key ends in ".font", plus an "all components" entry at index 0 that spreads one
 * family, size and style over every listed component. The component, family, size and style
 * controls feed a preview label. When the user switches components, the action listener saves the
 * previous component's edit into changedFonts as a LazyValue keyed "<name>.font". On apply, the
 * pending edit is saved, the map is written to a properties file, copied into ConsoleFrame's
 * static state, and pushed into UIDefaults before the component trees are refreshed. The static
 * changesApplied flag and the static font-name lists are shared by every instance, and
 * populateComboBoxes must run before any listener fires because it builds those lists and the
 * combo models.
 */
package com.ralnetia.eas.console;

import com.ralnetia.eas.client.intf.COptionDialogComponent;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.FileOutputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.LookAndFeel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.FontUIResource;

public class FontOptionsPanel extends JPanel
    implements COptionDialogComponent
{

    /**
     * Suffix that turns a component name into its UIDefaults key, for example "Button" becomes
     * "Button.font", and that populateComboBoxes strips back off when building the component list.
     */
    private static final String FONT_KEY = ".font";
    private static final String TITLE_KEY = "FontChooser";
    private static final String TOOLTIP_KEY = "FontSelections";
    private static final String COMPONENT_KEY = "ComponentType";
    private static final String FONT_FAMILY_KEY = "FontFamily";
    private static final String FONT_STYLE_KEY = "FontStyle";
    private static final String FONT_SIZE_KEY = "FontSize";
    private static final String SAMPLE_KEY = "Sample";
    private static final String DISPLAY_KEY = "Display";
    private static final String DEFAULT_KEY = "Default";
    private static final String ALLCOMPONENTS_KEY = "AllComponents";
    private static final String SET_KEY = "Set";

    /**
     * Locale used for the resource bundle, the installed font family names and the collator that
     * sorts them.
     */
    private final Locale defaultLocale = Locale.getDefault();
    private ResourceBundle resources = ResourceUtilities.getBundle(getClass(), defaultLocale);

    private JComboBox fontFamilyCB = new JComboBox();
    /**
     * Stays null until populateComboBoxes builds it; setChangedFontSelection reads fSizeListModel,
     * so it must not run earlier.
     */
    private DefaultComboBoxModel fNameListModel = null;
    private JComboBox fontSizeCB = new JComboBox();
    private DefaultComboBoxModel fSizeListModel = null;

    private JPanel fontPanel = new JPanel();

    private JCheckBox italicStyle = new JCheckBox("Italic");
    private JCheckBox boldStyle = new JCheckBox("Bold");

    /**
     * Index in choices of the look-and-feel in effect; handleApply switches look-and-feel only
     * when the selection differs from it, and updates it only after a successful switch.
     */
    private int selectedIndex = 0;

    private JComboBox componentsCB = new JComboBox();
    private JLabel displayLabel = new JLabel(DISPLAY_KEY);
    private JButton setBtn = new JButton(SET_KEY);
    /**
     * The live defaults table; every font read here sees applied edits, and handleApply and
     * handleReset write back into it.
     */
    private UIDefaults ui = UIManager.getDefaults();
    /**
     * Name of the component shown in the controls before the current selection event, with its key
     * in lastSelectionFont; the action listener uses it to save the edit that belongs to that
     * component.
     */
    private String lastSelection = null;
    private String lastSelectionFont = null;

    /**
     * Pending and applied edits, mapping "<name>.font" to a LazyValue; this map is what
     * handleApply installs into UIDefaults and what saveSettings writes out.
     */
    private Hashtable changedFonts = new Hashtable();
    /**
     * Baseline for handleReset: the fonts loaded from ConsoleFrame or saved by the last apply.
     */
    private Hashtable originalFonts = new Hashtable();
    private JComboBox choices = new JComboBox();
    private JLabel lfLabel = new JLabel("LookAndFeel");

    private LookAndFeel current = UIManager.getLookAndFeel();
    /**
     * Set by setAllComponentsChanged when the all-components family, size or style differs from
     * the stored values, and cleared only by changeDefaultFonts after it spreads them.
     */
    private boolean allComponentsChanged = false;
    private final String allComponentsKey = resources.getString(ALLCOMPONENTS_KEY);
    private final String defaultKey = resources.getString(DEFAULT_KEY);
    /**
     * The default key in the all-components family or size means "keep each component's own value"
     * when changeDefaultFonts builds fonts.
     */
    private String allComponentsFamily = defaultKey;
    private String allComponentsSize = defaultKey;
    private int allComponentsStyle = Font.PLAIN;
    private final static int ALLCOMPONENTS_INDEX = 0;

    /**
     * fontList and fontListNoCase are parallel, so an index found in the lowercase list names the
     * installed spelling in fontList; each new panel rebuilds all three in populateComboBoxes.
     */
    private static String[] availableFonts = null;
    private static ArrayList fontList = null;
    private static ArrayList fontListNoCase = null;
    
    /**
     * Set once any panel has saved, so later panels load their state from ConsoleFrame even when
     * no look-and-feel file was found.
     */
    private static boolean changesApplied = false;

    // action listener
    private ActionListener act = new ActionListener()
    {
            // Serves both componentsCB and fontSizeCB, which it tells apart by their action
            // commands.
            public void actionPerformed(ActionEvent e)
            {
                String command = e.getActionCommand();

                // The size box is editable only while it shows a number, so the default entry
                // cannot be typed over.
                if (command.equals(FONT_SIZE_KEY))
                {
                    if ((fontSizeCB.getSelectedItem() + "").equalsIgnoreCase(defaultKey))
                    {
                        fontSizeCB.setEditable(false);
                    }
                    else
                    {
                        fontSizeCB.setEditable(true);
                    }
                }

                // On a component switch, the controls still show the previous component's values,
                // so they are saved for that component first, and only then are the new
                // component's values loaded.
                if (command.equals(COMPONENT_KEY))
                {
                    String selection = componentsCB.getSelectedItem() + "";
                    // Built from the controls before they are reloaded; when the previous
                    // selection was all components, this call may also record the controls as the
                    // all-components values and raise allComponentsChanged.
                    FontUIResource font = getFontFromSelection();
                    Font f = null;
                    if (lastSelection != null)
                    {
                        if (!lastSelection.equals(selection))
                        {
                            // Leaving the all-components entry spreads its values over every
                            // component, but only when they actually changed.
                            if (lastSelection.equalsIgnoreCase(allComponentsKey))
                            {
                                if (allComponentsChanged)
                                {
                                    changeDefaultFonts();
                                }
                            }
                            else
                            {
                                // Compares against the font currently in effect for the previous
                                // component, which is its pending edit if any and otherwise the
                                // UIDefaults entry; an entry is stored only when both fonts exist
                                // and differ, so untouched components gain no entry.
                                if (changedFonts.containsKey(lastSelectionFont))
                                {
                                    f = ((LazyValue)(changedFonts.get(lastSelectionFont))).getFont();
                                }
                                else
                                {
                                    f = ui.getFont(lastSelectionFont);
                                }

                                if ((f != null) && (font != null) && (!equalFonts(f, font)))
                                {
                                    if (font != null)
                                    {
                                            changedFonts.put(lastSelectionFont, new LazyValue(font));
                                    }
                                }
                            }
                        }
                    }
                    // Updated before the early returns below, so the next switch saves edits
                    // against this component.
                    lastSelection = selection;
                    lastSelectionFont = lastSelection + FONT_KEY;

                    // The all-components entry shows its stored values, and the default items are
                    // put back first so "default" can be selected in each combo.
                    if (lastSelection.equals(allComponentsKey))
                    {
                        addDefaultComboItems();
                        fontFamilyCB.setSelectedItem(allComponentsFamily);
                        fontSizeCB.setSelectedItem(allComponentsSize);
                        setStyle(allComponentsStyle);
                        return;
                    }

                    // Loads the new component's font from its pending edit first, otherwise from
                    // UIDefaults; a non-Font value leaves f null.
                    if (changedFonts.containsKey(selection + FONT_KEY))
                    {
                        f = ((LazyValue)(changedFonts.get(selection + FONT_KEY))).getFont();
                    }
                    else
                    {
                        Object value = ui.get(selection + FONT_KEY);
                        if (value instanceof Font)
                        {
                            f = (Font)value;
                        }                  
                    }

                    // When the new font matches what the controls already build, nothing is
                    // reloaded and the combos are left as they are; equalFonts is false if either
                    // side is null.
                    if (equalFonts(f, font))
                    { 
                        return; 
                    }
                                   
                    // A single component needs concrete values, so the default items are removed
                    // before its font is shown.
                    removeDefaultComboItems();
                    setChangedFontSelection(f);
                }
            }
        };

    private ItemListener item = new ItemListener()
        {
            // Refreshes the preview on any family, size or style change; for example "Serif", "14"
            // and bold only give new Font("Serif", Font.BOLD, 14). It does nothing while either
            // combo shows the default entry, and a non-numeric typed size beeps and leaves the
            // preview as it was.
            public void itemStateChanged(ItemEvent e)
            {
                String fam = (fontFamilyCB.getSelectedItem() + "");
                String sz = fontSizeCB.getSelectedItem() + "";
                int style = getStyle();
                if ((sz.equalsIgnoreCase(defaultKey)) ||
                    (fam.equalsIgnoreCase(defaultKey)))
                {
                    return;
                }
                try 
                {
                    int sze = Integer.parseInt(sz);
                    
                    displayLabel.setFont(new Font(fam, style, sze));
                }
                catch (NumberFormatException nfe)
                {
                   Toolkit.getDefaultToolkit().beep();
                }
            }
        };

    /**
     * Inserts the default entry at index 0 only when it is not already there, with case ignored,
     * so repeated calls do not duplicate it.
     */
    private void addDefaultComboItems()
    {
    	String tmpStr = "";
        if (!((tmpStr = fontFamilyCB.getItemAt(0) + "").equalsIgnoreCase(defaultKey)))
        {
            fontFamilyCB.insertItemAt(defaultKey, 0);
        }
        if (!((tmpStr = fontSizeCB.getItemAt(0) + "").equalsIgnoreCase(defaultKey)))
        { 
            fontSizeCB.insertItemAt(defaultKey, 0);
        }
    }

    /**
     * The inverse of addDefaultComboItems: it removes index 0 only when that entry is the default
     * key.
     */
    private void removeDefaultComboItems()
    {
    	String tmpStr = "";
        if ((tmpStr = fontFamilyCB.getItemAt(0) + "").equalsIgnoreCase(defaultKey))
        { 
            fontFamilyCB.removeItemAt(0);
        }                        
        
        if ((tmpStr = fontSizeCB.getItemAt(0) + "").equalsIgnoreCase(defaultKey))
        { 
            fontSizeCB.removeItemAt(0);
        }                        
    }

    /**
     * Case-insensitive lookup that returns -1 when no installed family matches; the index is valid
     * in fontList because both lists keep the unsorted order.
     */
    private int getFontNameIndex(String request)
    {
        return fontListNoCase.indexOf(request.toLowerCase());
    }

    /**
     * Copies a font into the controls. A size outside the preset list is typed into the editor
     * instead of selected, so 13 appears as "13" and 14 is selected. If the font's name is not an
     * installed family, it returns after size and style are set, leaving the family box and the
     * preview unchanged.
     */
    private void setChangedFontSelection(Font f)
    {
        if (f == null)      
        {
            return;
        }
        if (fSizeListModel.getIndexOf("" + f.getSize()) < 0)
        {
            fontSizeCB.getEditor().setItem(f.getSize() + "");   
        }
        else
        {
            fontSizeCB.setSelectedItem(f.getSize() + ""); 
        }
        setStyle(f);
        int fIndex = getFontNameIndex(f.getName());
        if (fIndex < 0) return;
        fontFamilyCB.setSelectedItem(fontList.get(fIndex));
        displayLabel.setFont(new Font(f.getName(), f.getStyle(), f.getSize()));
        displayLabel.updateUI();
    }

    /**
     * Falls back to a fixed title only when no bundle was loaded.
     */
    public String getTabTitle()
    {
        if (resources != null)
        {
            return resources.getString("OptionsConsolePaneTitle");
        }
        else
        {
            return "Console";
        }
    }   

    /**
     * Line height of the font, measured through a throwaway label's font metrics.
     */
    private int getHeight(Font thisFont)
    {
        return new JLabel().getFontMetrics(thisFont).getHeight();
    }

    /**
     * Copies the mappings into a new table; the LazyValue objects themselves are shared between
     * both tables.
     */
    private Hashtable copyHashtable(Hashtable collection)
    {
        return new Hashtable(collection);
    }

    /**
     * Restores the saved state when a settings file was found or a panel has already applied
     * changes; changedFonts starts as a copy so edits never alter the originalFonts baseline used
     * by reset.
     */
    public FontOptionsPanel()
    {
        if (ConsoleFrame.getLookNFeelFileFound() || changesApplied)
        {
            originalFonts = ConsoleFrame.getOriginalFonts();
            changedFonts = copyHashtable(originalFonts);
            if (ConsoleFrame.getAllComponentsFontName() != null)
            {
                allComponentsFamily = ConsoleFrame.getAllComponentsFontName();
            }
            if (ConsoleFrame.getAllComponentsFontSize() != null)
            {
                allComponentsSize = ConsoleFrame.getAllComponentsFontSize();
            }
            allComponentsStyle = ConsoleFrame.getAllComponentsFontStyle();
        }

        setLayout(new BorderLayout());

        //create panels
        new VerticalPairPanel(lfLabel, choices);
        JPanel topPanel = new JPanel();
        JPanel cdPanel = new JPanel();
                 
        //add labels
        JLabel formatLabel = new JLabel("FontSettings");
        // Preselects the active look-and-feel by display name; if no installed name matches,
        // selectedIndex stays 0.
        UIManager.LookAndFeelInfo[] looks = UIManager.getInstalledLookAndFeels();
        DefaultComboBoxModel model = new DefaultComboBoxModel();

        for (int i = 0; i < looks.length; i++) 
        {
            model.addElement(looks[i].getName());
            if (looks[i].getName().compareTo(current.getName()) == 0)
            { 
                selectedIndex = i;
            }
        }

        choices.setModel(model);
        choices.setSelectedIndex(selectedIndex);

        JLabel componentLabel = new JLabel(COMPONENT_KEY);
        componentLabel.setLabelFor(componentsCB);
        VerticalPairPanel componentsCBPanel = new VerticalPairPanel(componentLabel, componentsCB);

        JLabel fontFamilyLabel = new JLabel(FONT_FAMILY_KEY);
        fontFamilyLabel.setLabelFor(fontFamilyCB);
        VerticalPairPanel fontFamilyCBPanel = new VerticalPairPanel(fontFamilyLabel, fontFamilyCB);

        JLabel fontStyleLabel = new JLabel(FONT_STYLE_KEY);
        fontStyleLabel.setLabelFor(boldStyle);


        JPanel styleBoxes = new JPanel();
        styleBoxes.setLayout(new GridLayout(2,1));
        styleBoxes.add(boldStyle);
        styleBoxes.add(italicStyle);
        VerticalPairPanel styleCBPanel = new VerticalPairPanel(fontStyleLabel, styleBoxes);

        JLabel fontSizeLabel = new JLabel(FONT_SIZE_KEY);
        fontSizeLabel.setLabelFor(fontSizeCB);
        VerticalPairPanel fontSizeCBPanel = new VerticalPairPanel(fontSizeLabel, fontSizeCB);

        JLabel samplePanelTitle = new JLabel(SAMPLE_KEY);
  
        JPanel samplePanel = new JPanel(new GridLayout(1,1));
        JScrollPane samplePanelScroll = new JScrollPane();
        samplePanel.setPreferredSize(new Dimension(350,100));
        samplePanel.setBorder(BorderFactory.createEtchedBorder());
        displayLabel.setHorizontalAlignment(JLabel.CENTER);
        samplePanel.add(samplePanelScroll);
        samplePanelScroll.setBorder(BorderFactory.createEmptyBorder());
        samplePanelScroll.getViewport().add(displayLabel);
        samplePanelScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        samplePanelScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        

        // Starts editable so any size can be typed; the action listener later turns this off while
        // the default entry is shown.
        fontSizeCB.setEditable(true);

        displayLabel.setBorder(BorderFactory.createEmptyBorder());

        LocalizeUtils.localizeWindow(resources, this,
                                     new Component[] {
                                     componentLabel,
                                     fontFamilyLabel,
                                     fontStyleLabel,
                                     fontSizeLabel,
                                     samplePanelTitle,
                                     setBtn,
                                     boldStyle,
                                     italicStyle,
                                     displayLabel,
                                     lfLabel,
                                     formatLabel
                                     });
  
        cdPanel.setLayout(new BoxLayout(cdPanel, BoxLayout.Y_AXIS));

        // A 2 by 2 grid holding three cells: family, size and style.
        fontPanel.setLayout(new GridLayout(2, 2));
        fontPanel.add(fontFamilyCBPanel);
        fontPanel.add(fontSizeCBPanel);
        fontPanel.add(styleCBPanel);

        cdPanel.add(componentsCBPanel);
        cdPanel.setBorder(BorderFactory.createEtchedBorder());
        cdPanel.add(Box.createVerticalStrut(5));
        cdPanel.add(fontPanel);
        cdPanel.add(Box.createVerticalStrut(5));

        cdPanel.add(samplePanel);

        // Runs after the controls are laid out; it builds the models, attaches the listeners and
        // selects the all-components entry.
        populateComboBoxes();

        JPanel pane = new JPanel(new BorderLayout());
        pane.add(topPanel, BorderLayout.NORTH);
        VerticalPairPanel formatpanel = new VerticalPairPanel(formatLabel, cdPanel);
        pane.add(Box.createVerticalStrut(10), BorderLayout.CENTER);
        pane.add(formatpanel, BorderLayout.SOUTH);
	this.add(pane, BorderLayout.NORTH);
    }

    /**
     * Spreads the all-components values over every listed component from index 1 on, skipping
     * those with no UIDefaults font. A default family or size keeps the component's own value, so
     * a Dialog 12 plain component with controls set to default, 16 and bold becomes Dialog bold
     * 16. It reads UIDefaults rather than changedFonts and overwrites any pending per-component
     * entry. An unreadable size beeps and keeps the component's size, and the change flag is
     * cleared at the end.
     */
    private void changeDefaultFonts()
    {
        String fName = "";
        String fSize = "";
        int n = 0;
        int size = 0;
        int style = 0;
        String item = "";

        for (int i = 1; i < componentsCB.getItemCount(); i++)
        {
            item = componentsCB.getItemAt(i) + "";
            Font f = ui.getFont(item+FONT_KEY);
            if (f != null)
            {
                if ((fontFamilyCB.getSelectedItem() + "").equalsIgnoreCase(defaultKey))
                {
                    fName = f.getName();
                }
                else
                {
                    fName = fontFamilyCB.getSelectedItem() + "";
                }

                if ((fontSizeCB.getSelectedItem() + "").equalsIgnoreCase(defaultKey))
                {
                    size = f.getSize();
                }
                else
                {
                    try
                    {
                        size = Integer.parseInt(fontSizeCB.getSelectedItem() + "");
                    }
                    catch (NumberFormatException nfe)
                    {
                        Toolkit.getDefaultToolkit().beep();
                        size = f.getSize();
                    }
                }

                style = getStyle();
                FontUIResource font = new FontUIResource(fName, style, size);
                changedFonts.put(item+FONT_KEY, new LazyValue(font));
            }
        }

        allComponentsChanged = false;
    }

    /**
     * Builds a font from the controls or returns null. That happens at startup, when no previous
     * selection exists and all components is selected, when the all-components controls hold a
     * default family or size, when the family is not installed, or when the size is not a number,
     * which also beeps. While the previous selection is all components and the flag is clear, it
     * first records the controls as the all-components values.
     */
    private FontUIResource getFontFromSelection()
    {
        FontUIResource font = null;

        try 
        {
            String fam = fontFamilyCB.getSelectedItem() + "";
            String sz = fontSizeCB.getSelectedItem() + "";
            int style = getStyle();

            if ((lastSelection == null) && 
                (componentsCB.getSelectedIndex() == ALLCOMPONENTS_INDEX))
            {
                return null;
            }

            if ((lastSelection != null) && lastSelection.equalsIgnoreCase(allComponentsKey))
            {
                if (!allComponentsChanged)
                {
                    setAllComponentsChanged(fam, sz, style);
                }
  
                if ((fam.equalsIgnoreCase(defaultKey)) ||
                    (sz.equalsIgnoreCase(defaultKey)))
                {
                    return null;
                }
            }

            int sze = Integer.parseInt(sz);
            int fIndex = getFontNameIndex(fam);
            if (fIndex < 0) return null;
            font = new FontUIResource(fam, style, sze);
        }
        catch (NumberFormatException nfe)
        {
            Toolkit.getDefaultToolkit().beep();
        }

        return font;
    }

    /**
     * Family and size compare without case and style compares exactly; any difference raises the
     * flag, which stays raised until changeDefaultFonts clears it, and the new values are stored
     * either way.
     */
    private void setAllComponentsChanged(String fam, String sz, int style)
    {
        if ((!allComponentsFamily.equalsIgnoreCase(fam)) ||
            (!allComponentsSize.equalsIgnoreCase(sz)) ||
            ((allComponentsStyle != style)))
        {
            allComponentsChanged = true;
        }
        allComponentsFamily = fam;
        allComponentsSize = sz;
        allComponentsStyle = style;
    }
    
    /**
     * The action listener saves edits only when the component changes, so apply calls this to save
     * whatever the controls show for the current selection. The comparison uses the UIDefaults
     * font for lastSelection, which the listener has already set to the current item.
     */
    private void handleLastChange()
    {
        String thisItem = componentsCB.getSelectedItem() + "";

        Font original = null;
        original = ui.getFont(lastSelection+FONT_KEY);
        FontUIResource font = getFontFromSelection();

        if (thisItem.equalsIgnoreCase(allComponentsKey))
        {
            if (allComponentsChanged)
            {
                changeDefaultFonts();
            }
        }
        else
        {
            if ((font != null) && !equalFonts(original, font))
            {
                changedFonts.put(thisItem+FONT_KEY, new LazyValue(font));
            }
        }
    }

    /**
     * Writes the look-and-feel class and the changedFonts entries to the console's component
     * settings file as numbered groups: UIComponentN, FontNameN, FontSizeN and FontStyleN, plus
     * Size with the count. For example, two entries use indices 0 and 1 and give Size=2. An entry
     * whose LazyValue holds no font is skipped without using an index. Write errors are printed
     * and not passed on.
     */
    private void saveSettings()
        throws ClassNotFoundException
    {
        int counter = 0;
        String propsFileName = "";
        ConsoleFrame cf = ((ConsoleFrame)(ConsoleManager.getConsoleInstance()));
        propsFileName = cf.getComponentSettingsFilename();
        Properties props = null;
        Set entries = changedFonts.entrySet();
        ArrayList propsList = new ArrayList();
        props = new Properties();

        LookAndFeel lf = UIManager.getLookAndFeel();
        String lookAndFeelName = lf.getClass().getName();
        props.setProperty("LookAndFeel", lf.getClass().getName());
        Font thisFont = null;

        // Only a non-empty map writes the count and the all-components values and updates
        // ConsoleFrame; the look-and-feel property is written in every case.
        if (!entries.isEmpty())
        {
            Iterator i = entries.iterator();
            Map.Entry entry = null;
            String key = "";
            Object value = null;
            while (i.hasNext())
            {
                entry = (Map.Entry)i.next();
                key = entry.getKey() + "";
                value = entry.getValue();
                if (key.endsWith(FONT_KEY))
                {
                    if (value instanceof LazyValue)
                    {
                        String keyName = key.substring(0,key.indexOf(FONT_KEY));
                        thisFont = ((LazyValue)value).getFont();
                        if (thisFont == null) continue;
                        props.setProperty("UIComponent" + counter, key);
                        props.setProperty("FontName" + counter, thisFont.getName() + "");
                        props.setProperty("FontSize" + counter, thisFont.getSize() + "");
                        props.setProperty("FontStyle" + counter, thisFont.getStyle() + "");
                        counter++;
                    }
                }
            }

            props.setProperty("Size", counter + "");
            props.setProperty("ALLUIComponentsFontName", allComponentsFamily);
            props.setProperty("ALLUIComponentsFontSize", allComponentsSize);
            props.setProperty("ALLUIComponentsFontStyle", String.valueOf(allComponentsStyle));
            // The saved edits become the reset baseline both here and in ConsoleFrame, so panels
            // created later start from them.
            originalFonts = copyHashtable(changedFonts);
            ConsoleFrame.setOriginalFonts(originalFonts);
            ConsoleFrame.setAllComponentsFontName(allComponentsFamily);
            ConsoleFrame.setAllComponentsFontSize(allComponentsSize);
            ConsoleFrame.setAllComponentsFontStyle(allComponentsStyle);
        }

        // Set even when nothing was saved, which makes later panels load from ConsoleFrame.
        changesApplied = true;

        FileOutputStream stream = null;
        String comments = "";
        try 
        {
            stream = new FileOutputStream(propsFileName);    
            props.store(stream, comments);
            if (stream != null)
            {
                stream.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
    }

    /**
     *  invoked when the <tt>apply</tt> button is selected. 
     *
     *  @return boolean siginifying wether or not the apply was successful
     */
    public boolean handleApply()
    {
        // Switches look-and-feel only when the choice changed, matching the installed entry by
        // display name; on failure the errors are printed and selectedIndex stays put, so the next
        // apply tries again.
        if (choices.getSelectedIndex() != selectedIndex)
        {
            Object item = choices.getSelectedItem();

            UIManager.LookAndFeelInfo[] looks = UIManager.getInstalledLookAndFeels();
            for (int i = 0; i < looks.length; i++) 
            {
                if (looks[i].getName().compareTo(item.toString()) == 0)
                { 
                    try
                    { 
                        UIManager.setLookAndFeel(looks[i].getClassName());
                        selectedIndex = choices.getSelectedIndex();
                        break;
                    }
                    catch (UnsupportedLookAndFeelException ue)
                    { 
                        ue.printStackTrace(); 
                    }
                    catch (IllegalAccessException iae)
                    {
                        iae.printStackTrace();
                    }
                    catch (InstantiationException ie)
                    {
                        ie.printStackTrace();
                    }
                    catch (ClassNotFoundException cnfe)
                    {
                        cnfe.printStackTrace();
                    }
                }
            }
        }
        // Must run before saveSettings so the edit still shown in the controls is included in the
        // file and in UIDefaults.
        handleLastChange();
			
        try 
        {
            saveSettings();
        }
        catch (ClassNotFoundException cnfe) {}

        // UIDefaults resolves each LazyValue through createValue on lookup, which yields the
        // stored font.
        ui.putDefaults(getFontSettings(changedFonts));

        JFrame thisFrame = ConsoleManager.getConsoleInstance().getFrameComponent();
        if (thisFrame instanceof ConsoleFrame)
        { 
            ((ConsoleFrame)thisFrame).updateMenuBar(); 
        }

        // Both the console frame and the window holding this panel are refreshed so that they
        // re-read the updated defaults.
        SwingUtilities.updateComponentTreeUI(thisFrame);
        Component component = SwingUtilities.getRoot(this);
        SwingUtilities.updateComponentTreeUI(component);
        return true;
    }

    /**
     *  invoked when the <tt>reset</tt> button is selected. 
     *
     *  @return boolean siginifying wether or not the reset was successful
     */
    public boolean handleReset()
    {
        // Reloads the all-components values from ConsoleFrame, using the default key when none are
        // stored, reinstalls the baseline fonts and discards pending edits. lastSelection is
        // cleared before selecting index 0 so the action listener has no previous component to
        // save the discarded controls into.
        allComponentsFamily = ConsoleFrame.getAllComponentsFontName();
        if (allComponentsFamily == null) allComponentsFamily = defaultKey;
        allComponentsSize = ConsoleFrame.getAllComponentsFontSize();
        if (allComponentsSize == null) allComponentsSize = defaultKey;
        allComponentsStyle = ConsoleFrame.getAllComponentsFontStyle();
        Object[] stuff = getFontSettings(originalFonts);
        ui.putDefaults(stuff);
        changedFonts = copyHashtable(originalFonts);
        lastSelection = null;
        componentsCB.setSelectedIndex(ALLCOMPONENTS_INDEX);
        return true;
    }

    /**
     *  invoked when the <tt>default</tt> button is selected. 
     *
     *  @return boolean siginifying wether or not the default was successful
     */
    public boolean handleDefault()
    {
        // Copies every look-and-feel default whose key ends in "font" back into UIManager,
        // replacing applied edits in the live table, and drops pending edits; originalFonts and
        // the settings file are left untouched.
        Hashtable defaults = UIManager.getLookAndFeelDefaults();
        Hashtable d = new Hashtable();

        Enumeration e = defaults.keys();
        String key = "";
        while (e.hasMoreElements())
        {
            key = String.valueOf(e.nextElement());
            if (key.endsWith("font"))
            {
               UIManager.put(key, defaults.get(key));
            }
        }
        changedFonts.clear();
        componentsCB.setSelectedIndex(ALLCOMPONENTS_INDEX);
        return true;
    }

    /**
     *  returns a boolean signifying wether or not the restore defaults button
     *  is supported for this panel
     *
     *  @return boolean signifying wether or not restore defaults is supported
     */
    public boolean getRestoreDefaults()
    {
        // This panel always offers the restore-defaults action.
        return true;
    }

    /**
     *  invoked when the <tt>close</tt> button is selected. 
     *
     *  @return boolean siginifying wether or not the close was successful
     */
    public boolean handleClose()
    {
        return true;
    }

    /**
     *  @return an object that can be used to reference a help page, or
     *  null if there is none
     */
    public Object getHelpReference()
    {
        return null;
    }
        
    /**
     * Sets the bold and italic boxes from the font's style, changing each box only when its state
     * differs.
     */
    private void setStyle(Font f)
    {
        if (f.isBold() && f.isItalic())
        {
            if (!boldStyle.isSelected()) boldStyle.setSelected(true);
            if (!italicStyle.isSelected()) italicStyle.setSelected(true);
        }
        else if (f.isBold())
        {
            if (!boldStyle.isSelected()) boldStyle.setSelected(true);
            if (italicStyle.isSelected()) italicStyle.setSelected(false);
        }
        else if (f.isItalic())
        {
            if (boldStyle.isSelected()) boldStyle.setSelected(false);
            if (!italicStyle.isSelected()) italicStyle.setSelected(true);
        }
        else
        {
            if (boldStyle.isSelected()) boldStyle.setSelected(false);
            if (italicStyle.isSelected()) italicStyle.setSelected(false);
        }
    }

    /**
     * Builds a throwaway font with an empty name and size 0 only to read the bold and italic bits;
     * for example Font.BOLD | Font.ITALIC ticks both boxes.
     */
    private void setStyle(int which)
    {
        setStyle(new Font("", which, 0));
    }

    /**
     * Gives the same style value as getStyle for every combination of the two boxes.
     */
    private int getNSetStyle()
    {
        int thisStyle = 0;
        if (boldStyle.isSelected() && italicStyle.isSelected())
        {
            thisStyle = Font.BOLD | Font.ITALIC;
        }
        else if (boldStyle.isSelected())
        {
            if (italicStyle.isSelected())
            {
                italicStyle.setSelected(false);
            }
            thisStyle = Font.BOLD;
        }
        else if (italicStyle.isSelected())
        {
            if (boldStyle.isSelected())
            {
                boldStyle.setSelected(false);
            }
            thisStyle = Font.ITALIC;
        }
        return thisStyle;
    }

    /**
     * Maps the boxes to AWT style bits: both give BOLD | ITALIC (3), bold alone gives 1, italic
     * alone gives 2 and neither gives PLAIN (0).
     */
    private int getStyle()
    {
        int thisStyle = 0;
        if (boldStyle.isSelected() && italicStyle.isSelected())
        {
            thisStyle = Font.BOLD | Font.ITALIC;
        }
        else if (boldStyle.isSelected())
        {
            thisStyle = Font.BOLD;
        }
        else if (italicStyle.isSelected())
        {
            thisStyle = Font.ITALIC;
        }
        return thisStyle;
    }

  /**
   * Builds the family, size and component models, then wires the listeners. Sizes are the default
   * entry followed by 8 to 30 in steps of 2, which is 12 values. Components are the UIDefaults
   * keys ending in ".font" with the suffix removed.
   */
  private void populateComboBoxes()
    {
        availableFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(defaultLocale);
        fontList = new ArrayList();
        fontListNoCase = new ArrayList();

        for (int i = 0; i < availableFonts.length; i++)
        {
            fontList.add(availableFonts[i]);
            fontListNoCase.add(availableFonts[i].toLowerCase());
        }

        Object[] foo = fontList.toArray();
        // Only this copy is sorted for display; fontList keeps the original order that the
        // parallel lowercase list relies on.
        Arrays.sort(foo, new MyComparator());
        fNameListModel = new DefaultComboBoxModel(foo);
        fNameListModel.insertElementAt(defaultKey, 0);
        fontFamilyCB.setModel(fNameListModel);
        fontFamilyCB.setActionCommand(FONT_FAMILY_KEY);

        fSizeListModel = new DefaultComboBoxModel();

        int i = 0;
        fSizeListModel.addElement(defaultKey);
        for (int point = 8; point < 32; point = point + 2)
        {
            fSizeListModel.addElement(point + "");
            i++;
        }

        fontSizeCB.setModel(fSizeListModel);
        fontSizeCB.setActionCommand(FONT_SIZE_KEY);

        ArrayList fontsList = new ArrayList();
        int counter = 0;
        ArrayList arrayList = new ArrayList();
        arrayList.add(allComponentsKey);
        Enumeration e = ui.keys();
        String key = "";

        while (e.hasMoreElements())
        {
            key = String.valueOf(e.nextElement());
            if (key.endsWith(FONT_KEY))
            {
                arrayList.add(key.substring(0,key.lastIndexOf(FONT_KEY)));
            }
        }
        // The TreeSet sorts the names and drops duplicates; the all-components label went into it
        // too, so it is removed and reinserted at index 0.
        TreeSet treeSet = new TreeSet(arrayList);
        DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel(treeSet.toArray());
        comboBoxModel.removeElement(allComponentsKey);
        comboBoxModel.insertElementAt(allComponentsKey, ALLCOMPONENTS_INDEX);

        componentsCB.setModel(comboBoxModel);
        componentsCB.setActionCommand(COMPONENT_KEY);
        fontSizeCB.setActionCommand(FONT_SIZE_KEY);

        componentsCB.addActionListener(act);
        fontSizeCB.addActionListener(act);

        fontFamilyCB.addItemListener(item);
        fontSizeCB.addItemListener(item);
        boldStyle.addItemListener(item);
        italicStyle.addItemListener(item);

        // The listeners are already attached here, so this selection can run the action listener;
        // lastSelection is set explicitly afterwards so it names the all-components entry in
        // either case.
        componentsCB.setSelectedIndex(ALLCOMPONENTS_INDEX);
        lastSelection = componentsCB.getItemAt(ALLCOMPONENTS_INDEX) + "";
        lastSelectionFont = lastSelection + FONT_KEY;
    }

    /**
     * Orders font names with the default locale's collator after lowercasing strings, so case does
     * not affect their order; other objects compare by toString.
     */
    class MyComparator implements Comparator
    {
        Collator collator = null;

        public MyComparator()
        { 
            collator = Collator.getInstance(defaultLocale);
        }

        public int compare(Object one, Object two)
        {
            if (one instanceof String && two instanceof String)
            {
                return collator.compare(((String)one).toLowerCase(defaultLocale),
                                        ((String)two).toLowerCase(defaultLocale));
            }
            else
            {
                return collator.compare(one.toString(), two.toString());
            }
        }

        public boolean equals(Object obj)
        {
            if (obj instanceof String)
            {
                return collator.equals(((String)obj).toLowerCase());
            }
            else
            {
                return collator.equals(obj.toString());
            }
        }
    }

    /**
     * Fonts match on name, style and size; a null on either side counts as different.
     */
    private boolean equalFonts(Font f, Font f2)
    {
        if ((f == null) || (f2 == null)) 
        {
            return false;
        }
        if ((f.getName().equals(f2.getName())) &&
            (f.getStyle() == f2.getStyle()) &&
            (f.getSize() == f2.getSize()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Flattens a table into alternating key and value slots, the form UIDefaults.putDefaults
     * takes; for example {"Button.font" -> v} becomes ["Button.font", v]. Each key is paired with
     * the value at the same position of elements().
     */
    public static Object[] getFontSettings(Hashtable hashy)
    {
        Object[] stuff = null;
        stuff = new Object[hashy.size() * 2];
        Enumeration e = hashy.elements();
        int index = 0;
        Enumeration keys = hashy.keys();
        while (keys.hasMoreElements())
        {
            stuff[index++] = keys.nextElement();
            stuff[index++] = e.nextElement();
        }
        return stuff;
    }

    /**
     * Gives the localized title when the panel is shown as text.
     */
    public String toString()
    {
        return ResourceUtilities.getStringSafely(resources, TITLE_KEY);
    }

    /**
     * Wraps a concrete font so it can sit in UIDefaults as a lazy value. createValue returns the
     * wrapped font, so the class name passed to the superclass is not used to build anything here,
     * and getFont lets this panel read the font back directly. A null font fails in the
     * constructor at getClass.
     */
    public static class LazyValue extends UIDefaults.ProxyLazyValue
    {
        private Font font = null;
        public LazyValue(Font font)
        {
            super(font.getClass().getName());
            this.font = font;
        }
        public Object createValue(UIDefaults uidefaults)
        {
            return font;
        }
        public Font getFont()
        {
            return font;
        }
    }

    /**
     * Creates a panel and adds it to the tabbed pane with its localized title and tooltip.
     */
    public static void populateOptionPanel(JTabbedPane tabPane)
    {
        FontOptionsPanel foPanel = new FontOptionsPanel();
        tabPane.addTab(ResourceUtilities.getStringSafely(foPanel.resources,
                TITLE_KEY), foPanel);
        foPanel.setToolTipText(ResourceUtilities.getStringSafely(
                foPanel.resources, TOOLTIP_KEY));
    }

}
