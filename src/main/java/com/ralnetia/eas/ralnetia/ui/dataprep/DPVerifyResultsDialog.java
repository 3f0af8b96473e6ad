/*
 * Shows a modal dialog listing the results of a rules-file verification, grouped by field. The
 * constructor stores the message list, the mode flag and the table's column count, then calls
 * initialize. initialize lays out a field list beside an error list, localises the labels and
 * buttons, fills both lists, and only then installs the selection listener. addFieldsData turns
 * the messages into one FieldListElement per message number. Each selection in the field list
 * makes addErrorsData refill the error list with that element's texts. The inner FieldListElement
 * reads the dialog's resources to render its own label.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.ui.CloseButton;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class implements the verify results dialog in DataPrep
 */
public class DPVerifyResultsDialog extends StandardDialog
{

  // constants
  private static final String HELPREFERENCE_KEY = "HelpReference"; //$NON-NLS-1$
  /**
   * A resource key rather than display text; it is passed to the super constructor and again to
   * setTitle.
   */
  private static final String TITLE_KEY = "Title"; //$NON-NLS-1$

  // members
  private CloseButton  closeButton  = new CloseButton();
  private HelpButton   helpButton   = new HelpButton();
  private JPanel       mainPanel    = new JPanel();
  private JPanel       infoPanel    = new JPanel();

  private JLabel       modeLabel             = new JLabel( "DataLoad");
  /**
   * Its text is replaced in initialize by the localised mode name followed by the localised
   * "Verification" text.
   */
  private JLabel       verificationLabel     = new JLabel( "Verification");
  private JTextArea    fieldsInfoTA          = new JTextArea( "Fields from Rules file");

  private JPanel       fieldListPanel        = new JPanel();
  private JList        fieldList             = new JList();
  private JLabel       fieldListLabel        = new JLabel( "Field");

  private JPanel       errorListPanel        = new JPanel();
  private JList        errorList             = new JList();
  private JLabel       errorListLabel        = new JLabel( "ErrorsWarnings");

  /**
   * Expected to hold RalnetiaMessage objects; addFieldsData casts every element to that type.
   */
  private ArrayList    msgList    = new ArrayList();
  private boolean      isDataLoad = true;
  /**
   * Upper bound for message numbers: a number greater than this gets no entry in the field list.
   */
  private int          tableColCount = 0;      // number of columns in the table view


  /**
   * constructor
   */
  public DPVerifyResultsDialog( int colCount, ArrayList msgList, boolean isDataLoad)
  {
    // No owner frame is given; showDialog centres the dialog afterwards.
    super((Frame)null, TITLE_KEY, true);

    this.msgList    = msgList;
    this.isDataLoad = isDataLoad;
    this.tableColCount = colCount;

    initialize();
  }


  /**
   * initialize the dialog
   */
  private void initialize()
  {
    // The window's close box disposes the dialog, whereas handleClose only hides it.
    setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE);
    getRootPane().setDefaultButton( okBtn);

    setTitle(TITLE_KEY);
    setModal(true);
    setResizable(false);

    infoPanel.setBorder( BorderFactory.createEmptyBorder(5,5,5,5));
    infoPanel.setLayout( new BorderLayout());
    fieldsInfoTA.setOpaque( true);
    fieldsInfoTA.setEditable(false);
    fieldsInfoTA.setRows(2);
    fieldsInfoTA.setBackground( Color.lightGray);

    // When isDataLoad is true, the "DataLoad" text is used; otherwise the "DimBuild" text. Either
    // one is then joined with a space to the "Verification" text.
    String modeStr = isDataLoad? ResourceUtilities.getStringSafely( resources, "DataLoad"):
                                 ResourceUtilities.getStringSafely( resources, "DimBuild");

    verificationLabel.setText(modeStr + " " + ResourceUtilities.getStringSafely( resources, "Verification"));
    infoPanel.add(  verificationLabel, BorderLayout.NORTH);


    fieldListPanel.setLayout(  new BorderLayout());
    JScrollPane fpane = new JScrollPane();
    fpane.getViewport().setBackground( Color.white);
    fpane.setOpaque( true);
    fpane.getViewport().add( fieldList);
    fieldListPanel.add( this.fieldListLabel, BorderLayout.NORTH);
    fieldListPanel.add( fpane, BorderLayout.CENTER);

    errorListPanel.setLayout(  new BorderLayout());
    JScrollPane epane = new JScrollPane();
    epane.getViewport().setBackground( Color.white);
    epane.setOpaque( true);
    epane.getViewport().add( errorList);
    errorListPanel.add( this.errorListLabel, BorderLayout.NORTH);
    errorListPanel.add( epane, BorderLayout.CENTER);

    fieldList.setVisibleRowCount( 10);
    errorList.setVisibleRowCount( 10);

    // In listPanel the error panel sits EAST and keeps its preferred 450-pixel width. The field
    // panel is in CENTER and takes whatever width remains when the dialog is resized.
    fieldListPanel.setPreferredSize( new Dimension( 150, 200));
    errorListPanel.setPreferredSize( new Dimension( 450, 200));

    JPanel listPanel = new JPanel();
    listPanel.setLayout( new BorderLayout());
    listPanel.setBorder( BorderFactory.createEmptyBorder( 5,5,5,5));
    listPanel.add( this.fieldListPanel, BorderLayout.CENTER);
    listPanel.add( this.errorListPanel, BorderLayout.EAST);

    mainPanel.setLayout(  new BorderLayout());
    mainPanel.add( infoPanel, BorderLayout.NORTH);
    mainPanel.add(listPanel, BorderLayout.CENTER);

    Container buttonPanel = new JPanel();
    buttonPanel.add(closeButton);
      buttonPanel.add(helpButton);

      Component components[] = new Component[] {mainPanel, buttonPanel};
      DialogUtils.addComponentsToContainer(getContentPane(), components);

    Component comps[] = new Component[] {fieldListLabel, errorListLabel,
                                         closeButton,helpButton};

    LocalizeUtils.localizeWindow( resources, this, comps);

    helpButton.setDefaultURL(resources, HELPREFERENCE_KEY);

    // The order matters. addErrorsData casts the field list's model to DefaultListModel, and only
    // addFieldsData installs one. A JList's default model is not a DefaultListModel, so calling
    // them the other way round would throw ClassCastException.
    addFieldsData();
    addErrorsData( 0);

    // The layout is packed while resizing is off; resizing is switched on only at the end of
    // initialize.
    pack();

    // The listener is added after the lists are filled, so the setSelectedIndex(0) call in
    // addFieldsData does not trigger it. The first error list comes from the explicit
    // addErrorsData(0) call instead.
    installListeners();

    this.setResizable(true);
  }



  /**
   * fills the field list with the fields that have errors or warnings
   */
  private void addFieldsData()
  {
    // Holds the message numbers that already have an entry, so each number is listed only once.
    ArrayList tempList = new ArrayList();
    DefaultListModel lmodel = new DefaultListModel();
    int foundFlag = 0;
    int counter   = 0;

    for (int i=0; i<msgList.size(); i++)
 {
     RalnetiaMessage msg = (RalnetiaMessage) msgList.get(i);

        foundFlag = 0;

        // Messages at any level other than 1 or 2 are skipped entirely.
        if ( msg.getLevel() == 1 || msg.getLevel() == 2)
        {

            // check if this entry was already considered
            for (int j=0; j<tempList.size(); j++)
            {
                int num = ((Integer) tempList.get(j)).intValue();
                if ( num == msg.getMessageNumber())
                {
                    foundFlag = 1;
                    break;
                }
            }

            // if not already considered, add
            if ( foundFlag == 0)
            {
                // get all errors/warnings of the same field (number)
                ArrayList temp = new ArrayList();
                // The second scan gathers, in list order, the text of every message with the same
                // number and level as the first one found.
                for (int j=0; j<msgList.size(); j++)
                {
                    RalnetiaMessage otherMsg = (RalnetiaMessage) msgList.get(j);
                    if ( otherMsg.getMessageNumber() == msg.getMessageNumber() && otherMsg.getLevel() == msg.getLevel())
                        temp.add( otherMsg.getMessage());
                }

                // if the field is in the range of table fields
                if ( msg.getMessageNumber() <= tableColCount)
                {
                    // Example: take the messages (3, level 2, "a"), (3, level 2, "b") and (9,
                    // level 2, "c") with tableColCount 5. They give one entry for field 3 holding
                    // ["a", "b"]. Field 9 exceeds 5 and gets no entry.
                    lmodel.addElement( new FieldListElement( msg.getMessageNumber(), msg.getLevel(), temp));
                    // A number is recorded only when an entry was actually added.
                    tempList.add( new Integer( msg.getMessageNumber()));
                }
            }
        }
    }
    fieldList.setModel( lmodel);
    // With an empty model no row is selected. addErrorsData(0) then fails its range check and
    // shows an empty error list.
    fieldList.setSelectedIndex( 0);
  }


  /**
   * shows the errors/warnings of the selected field
   */
  private void addErrorsData( int selectionIndex)
  {
    errorList.setVisibleRowCount( 10);
            // A fresh model is built on every call, so the previous field's messages are fully
            // replaced.
            DefaultListModel lmodel = new DefaultListModel();
            DefaultListModel fmodel = (DefaultListModel)fieldList.getModel();

            // An index of -1, as given when the selection is cleared, or any index past the end
            // leaves the error list empty.
            if ( selectionIndex >= 0 && selectionIndex < fmodel.getSize())
            {
             FieldListElement elem = (FieldListElement)fmodel.getElementAt( selectionIndex);
             ArrayList list = elem.getErrorList();

             for (int i=0; i<list.size(); i++)
             {
              String str = (String)list.get(i);
              lmodel.addElement( str);
             }
            }
            errorList.setModel( lmodel);
  }


    /**
     * listeners for dialog controls
     */
    private void installListeners()
    {
        // field list selection listener
        fieldList.addListSelectionListener( new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // Intermediate events from mouse drags are ignored; the list is refilled once,
                // when the selection settles.
                if (!e.getValueIsAdjusting())
                {
                    int index = fieldList.getSelectedIndex();
                       addErrorsData( index);
                }
            }
        });
    }



    /**
     * handle close request
     */
    public void handleClose()
    {
     // Only hides the dialog; it is not disposed here.
     setVisible( false);
    }



    /**
     * static method to show this dialog
     */
    public static void showDialog( int colCount, ArrayList msgList, boolean isDataLoad)
 {
  // The dialog is modal, so setVisible(true) blocks until the dialog is hidden or closed.
  DPVerifyResultsDialog dialog = new DPVerifyResultsDialog( colCount, msgList, isDataLoad);
  DialogUtils.centerDialog( dialog);
  dialog.setVisible( true);
 }



/**
 * field list element class
 */
class FieldListElement
 {
     private int    fieldNumber = 0;
     private int    level       = 2;
     /**
      * Holds the same list object that addFieldsData built; it is not copied.
      */
     private ArrayList errList  = new ArrayList();

     /**
      * constructor
      */
     public FieldListElement( int fno, int level, ArrayList errList)
     {
         this.fieldNumber = fno;
         this.level       = level;
         this.errList     = errList;
     }

     public String toString()
     {
         // A level-1 entry shows the "Header" text with no number. Any other level shows the
         // "FieldListEntry" text followed directly by the field number, for example that text plus
         // "3".
         if ( this.level == 1)
             return ResourceUtilities.getStringSafely( DPVerifyResultsDialog.this.resources, "Header");
         return ResourceUtilities.getStringSafely( DPVerifyResultsDialog.this.resources, "FieldListEntry") + fieldNumber;
     }

     public ArrayList getErrorList()
     {
         return errList;
     }

 }
}
