/*
 * Shows a modal dialog for picking the font family, style and size of a text editor's text area,
 * prefilled from the font that area currently paints with. The list of installed font families is
 * fetched once and kept in a static array shared by every instance. The constructor builds the
 * layout, selects the current values and then shows the dialog, so it returns only once the dialog
 * is hidden. handleOk reads the three controls, checks the size and pushes name, size and style
 * into the editor's text area.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.intf.CNewDialogScrollPane;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.CancelButton;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.LimitTextDocument;
import com.ralnetia.eas.ui.ModalDialog;
import com.ralnetia.eas.ui.NumericTextField;
import com.ralnetia.eas.ui.OkButton;
import com.ralnetia.eas.ui.editor.TextEditorFrame;
import com.ralnetia.eas.ui.font.FontManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 *
 * <p>Title: FontChooser</p>
 * <p>Description: To choose font for the text editor</p>
 */

public class FontChooser extends JDialog implements ActionListener, ModalDialog
{

  /**
   * Filled on the first construction and reused by every later instance, so fonts installed after
   * that are not listed.
   */
  private static String[] fonts = null;

  private JPanel fontPanel = new JPanel();
  private JPanel fNamePanel = new JPanel();
  private JPanel fStylePanel = new JPanel();
  private JPanel fSizePanel = new JPanel();

  private JLabel fNameLabel = new JLabel("FontName");
  private JLabel fSizeLabel = new JLabel("FontSize");

  private JList fNameList = new JList();
  private JComboBox fontStyleCB = new JComboBox();
  /**
   * Holds the size as text; handleOk parses it and accepts only 12 to 50 inclusive.
   */
  private NumericTextField fSizeTF = new NumericTextField("12", 2, 12, 50);

  private JScrollPane fontPane = new JScrollPane();

  /**
   * The editor whose text area both supplies the starting font and receives the chosen one.
   */
  private TextEditorFrame textEditor = null;

  private OkButton okBtn = new OkButton();
  private CancelButton cancelBtn = new CancelButton();
  private HelpButton helpBtn = new HelpButton(RalnetiaUtilities.getContextHelpResources(this), "FontChooser");

  private ButtonPanel buttons = new ButtonPanel(okBtn, cancelBtn, helpBtn);

  /**
   * Stays null if the bundle lookup throws, because the constructor catches
   * MissingResourceException and keeps going.
   */
  private ResourceBundle     resources     = null;

  //Constructor
  public FontChooser(TextEditorFrame textEditor)
  {
    // The true flag makes the dialog modal, so the show call at the end of the constructor blocks
    // until the dialog is hidden.
    super(ConsoleManager.getConsoleInstance().getFrameComponent(), "Title",true);
    try
    {
      // Loaded before any widget text is used, so the window and the two labels can be localized
      // from it.
      this.resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
      LocalizeUtils.localizeWindow(this.resources, this, new Component[]{this.fNameLabel, this.fSizeLabel});
    }
    catch (MissingResourceException e)
    {
    }

    this.textEditor = textEditor;

    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();

    // Only the first instance queries the graphics environment, and it asks for family names in
    // the default locale.
    if ( fonts == null )
    {
      fonts = ge.getAvailableFontFamilyNames(Locale.getDefault());
    }

    JScrollPane fonts_pane = new CNewDialogScrollPane();

    fonts_pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    fonts_pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

    DefaultListModel model = new DefaultListModel();

    for (int i=0; i<fonts.length; ++i)
    {
      model.addElement(fonts[i]);
    }

    fNameList.setModel(model);

    fonts_pane.getViewport().add(fNameList);

    fSizePanel.add(fSizeLabel);
    fSizePanel.add(fSizeTF);

    fontStyleCB.addItem("Plain");
    fontStyleCB.addItem("Bold");
    fontStyleCB.addItem("Italic");

    JPanel font_panel = new JPanel();
    font_panel.setLayout( new BorderLayout() );

    font_panel.add(fonts_pane);

    JPanel rightPanel = new JPanel();
    rightPanel.setLayout(new BorderLayout(2,10));

    // padding
    rightPanel.setBorder(BorderFactory.createEmptyBorder(5, 20, 60, 5));

    rightPanel.add(fontStyleCB, BorderLayout.NORTH);
    rightPanel.add(fSizePanel, BorderLayout.CENTER);

    JPanel uppanel = new JPanel();
    uppanel.setLayout( new BorderLayout() );
    uppanel.add(font_panel, BorderLayout.CENTER);
    uppanel.add(rightPanel, BorderLayout.EAST);

    okBtn.addActionListener(this);
    cancelBtn.addActionListener(this);


    getContentPane().setLayout(new GridBagLayout());

    getContentPane().add(uppanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
      new Insets(5, 5, 0, 0), 0, 0));
    getContentPane().add(buttons, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.SOUTH, GridBagConstraints.NONE,
        new Insets(5, 5, 0, 0), 0, 0));

    pack();

    DialogUtils.centerInOwner(this);

    Font font = textEditor.getTextArea().getPainter().getFont();

    String name = font.getName();

    // Index 0 is selected first so that a row stays selected when no family matches. For example,
    // if the area paints "Serif" and the list holds "serif", the case-insensitive match selects
    // that row and scrolls to it.
    fNameList.setSelectedIndex(0);
    for ( int i = 0; i < fonts.length; i++ )
    {
      if ( fonts[i].equalsIgnoreCase(name) )
      {
        fNameList.setSelectedValue( fonts[i], true );
        break;
      }
    }

    // The new document must be installed before setText, otherwise the size text would go into the
    // discarded document.
    fSizeTF.setDocument(new LimitTextDocument(2));
    fSizeTF.setText("" + font.getSize());
    // Only exact PLAIN, BOLD or ITALIC values map to a combo index. A combined BOLD|ITALIC value
    // of 3 falls to default, which leaves the combo on its first item, "Plain".
    switch ( font.getStyle() )
    {
      case Font.PLAIN:
      {
        fontStyleCB.setSelectedIndex(0);
        break;
      }
      case Font.BOLD:
      {
        fontStyleCB.setSelectedIndex(1);
        break;
      }
      case Font.ITALIC:
      {
        fontStyleCB.setSelectedIndex(2);
        break;
      }
      default:
        break;
    }

    fNameLabel.setLabelFor(fNameList);
    fSizeLabel.setLabelFor(fSizeTF);

    this.show();
  }

  //--------------------------------Interface ActionListener----------------------------------
  public void actionPerformed(ActionEvent e)
  {

    // Runs for both OK and Cancel and only hides the dialog; it applies nothing itself.
    setVisible(false);
  }
  //--------------------------------End  ------------------------------------------------------
  //------------------ Implementation of the ModalDialog Interface-----------------------
  public void handleOk()
  {
    String fontName = null;
    int fontStyle = Font.PLAIN;
    int fontSize = 0;
    // Get the Font Name
    fontName = (String) fNameList.getSelectedValue();
    // Get the Font Style
    if ( fontStyleCB.getSelectedIndex() != -1 )
    {
      // The default label shares the case 0 block, so any index other than 1 or 2 gives PLAIN.
      switch ( fontStyleCB.getSelectedIndex() )
      {
        default:
        case 0:
        {
          fontStyle = Font.PLAIN;
          break;
        }
        case 1:
        {
          fontStyle = Font.BOLD;
          break;
        }
        case 2:
        {
          fontStyle = Font.ITALIC;
          break;
        }
      }
    }

    // Get the Font Size
    //If Font Size is wrong, put up an error message.
    //set 12 as default

    fontSize = 12;

    // Empty text keeps the default of 12; otherwise the text is parsed as a decimal integer.
    if ((fSizeTF.getText() != null) && (!fSizeTF.getText().equals(""))) {
      fontSize = Integer.parseInt(fSizeTF.getText());
    }

    // A size outside 12 to 50, e.g. "8" or "60", shows the localized error and returns without
    // hiding the dialog, so the user can correct it.
    if (fontSize < 12 || fontSize > 50) {
      JOptionPane.showMessageDialog( ConsoleManager.getConsoleInstance().getFrameComponent(),
                                     resources.getString("FontSizeError"),
                                     resources.getString("Title"),
                                     JOptionPane.ERROR_MESSAGE );
      return;
    }

    if (fontSize != 0) {
      // Get the font from the font manager
      // this will create and cache the
      // necessary fonts
      FontManager.getFont(fontName, fontStyle, fontSize);

      // Name, size and style are set one after another on the text area. The name is the selected
      // list value.
      textEditor.getTextArea().setFontName(fontName);
      textEditor.getTextArea().setFontSize(fontSize);
      textEditor.getTextArea().setFontStyle(fontStyle);
    }
    // Only reached after a valid size has been applied, so the dialog closes once the new font is
    // in place.
    setVisible(false);
  }
  //---------------------End Interface Implementation--------------------------------------------
}
