/*
 * Shows a read-only summary of one outline member in a modal dialog whose rows are stacked
 * vertically by a BoxLayout. A two-column grid of label and value rows holds dimension, member,
 * alias when it differs, and, when OutlineUtilities.getMemberProperties returns properties,
 * generation, level and storage; formula, UDA and comment text areas follow. Everything is built
 * in the constructor through addMemberProperties, after which the button bar, with its OK button
 * removed, is added last.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.OutlineMemberProperties;
import com.ralnetia.eas.ralnetia.ui.outline.OutlineUtilities;
import com.ralnetia.eas.ui.FlowPanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class MemberInformationDialog extends StandardDialog
{

  public MemberInformationDialog(Database db,String dim,String member,String alias)
  {
    super((Frame)null,"Title",true);
    setResizable(false);
    getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
    addMemberProperties(db,dim,member,alias);
    // OK is removed because the dialog only displays data; the remaining buttons are added below
    // the properties.
    buttons.removeButton( okBtn );
    getContentPane().add(buttons);
  }

  /**
   * The left text is a key localized through localizeWindow; the right value is shown as given, in
   * blue.
   */
  JPanel getPanel(JPanel panel, String lhs, String rhs)
  {
    JLabel leftLabel = new JLabel(lhs, SwingConstants.LEFT);
    JLabel rightLabel = new JLabel(rhs, SwingConstants.LEFT);

    Component[] localcontrs =
    {
     leftLabel
    };
    localizeWindow(localcontrs);

    rightLabel.setForeground(Color.blue);
    return getPanel(panel, leftLabel, rightLabel);
  }

  // adds a label/value row to the grid panel, creating the panel if needed
  JPanel getPanel(JPanel panel, JLabel leftLabel,JLabel rightLabel)
  {
    Container cntPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
    Container cntPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));

    cntPanel1.add(leftLabel);
    cntPanel2.add(rightLabel);

    // The grid is created on the first call and reused by later calls; six rows of two fit the
    // largest case, where dimension, member, alias, generation, level and storage give twelve
    // cells.
    if(panel==null)
    panel = new JPanel(new GridLayout(6, 2));
    panel.add(cntPanel1);
    panel.add(cntPanel2);
    return panel;
  }


  void addMemberProperties(Database db, String dim, String mem, String alias)
  {
    Insets insets = new Insets(3,0,3,0);
    JPanel propPanel =getPanel(null,"Dimension",dim);
    getPanel(propPanel,"Member",mem);
    // The alias row appears only when the alias differs from the member name, compared
    // case-sensitively.
    if(!mem.equals(alias)) getPanel(propPanel,"MemberAlias",alias);

    OutlineMemberProperties outlineMemberProperties = OutlineUtilities.getMemberProperties(db, mem);

    // A null result leaves only the dimension, member and alias rows.
    if(outlineMemberProperties!=null)
    {
      JTextArea commentTF = new JTextArea(outlineMemberProperties.getComment(),3,30);
      JTextArea formulaTF = new JTextArea(outlineMemberProperties.getFormula(),3,30);
      JTextArea udaTF = new JTextArea(3,30);
      String storage ="";
      getPanel(propPanel,"Generation",outlineMemberProperties.getGeneration()+"");
      getPanel(propPanel,"Level",outlineMemberProperties.getLevel()+"");
      commentTF.setEditable(false);
      formulaTF.setEditable(false);
      udaTF.setEditable(false);
      // Share codes 0 to 5 map to localized storage names; any other code leaves storage empty.
      switch(outlineMemberProperties.getShare())
      {
      case 0: storage = getStringSafely("Normal"); break;
      case 1: storage = getStringSafely("NeverShared"); break;
      case 2: storage = getStringSafely("LabelOnly"); break;
      case 3: storage = getStringSafely("SharedMember"); break;
      case 4: storage = getStringSafely("DynCalcMemStore"); break;
      case 5: storage = getStringSafely("DynCalcMemNoStore"); break;
      }
      // The attribute values are joined with newlines and no trailing newline, e.g. values A and B
      // give "A\nB", in whatever order the table's keys enumerate.
      if(outlineMemberProperties.getAttributes())
      {
        Enumeration attributeVector = outlineMemberProperties.getAttributeTable().keys();
        final String LINE_SEPARATOR = "\n";
        StringBuffer udas = new StringBuffer("");
        while(attributeVector.hasMoreElements())
        {
          udas.append(outlineMemberProperties.getAttributeTable().get(attributeVector.nextElement()).toString());
          if(attributeVector.hasMoreElements()) udas.append(LINE_SEPARATOR);
        }
        udaTF.setText(udas.toString());
      }

      JLabel storageLabel = new JLabel("Storage",JLabel.LEFT);
      JLabel storageField = new JLabel(storage,JLabel.LEFT);
      VerticalPairPanel formulaPair = new VerticalPairPanel(new JLabel("Formula",JLabel.LEFT),
    	  new JScrollPane(formulaTF));
      VerticalPairPanel udaPair = new VerticalPairPanel(new JLabel("UDA",JLabel.LEFT),
    	  new JScrollPane(udaTF));
      VerticalPairPanel commentPair = new VerticalPairPanel(new JLabel("Comment",JLabel.LEFT),
          new JScrollPane(commentTF));

      // Storage is added last, so it is the final row of the grid, which goes into the content
      // pane before the text areas.
      getPanel(propPanel,storageLabel,storageField);
      getContentPane().add(new FlowPanel(propPanel,FlowLayout.LEFT,null));
      getContentPane().add(formulaPair);
      getContentPane().add(udaPair);
      getContentPane().add(commentPair);
	  storageField.setForeground(Color.blue);
      // Each caret is moved to the start so every scroll pane shows the beginning of long text.
      commentTF.setCaretPosition(0);
      formulaTF.setCaretPosition(0);
      udaTF.setCaretPosition(0);

      // Only the captions are localized; storageField already holds text from getStringSafely.
      Component[] localContrs =
      {
	    storageLabel,
        formulaPair.getLabel(),
        udaPair.getLabel(),
        commentPair.getLabel()
      };
      localizeWindow(localContrs);

    }
    else getContentPane().add(new FlowPanel(propPanel,FlowLayout.LEFT,null));
  }
}
