/*
 * Shows the results of MaxL commands as a vertical stack inside a scrolling grid-bag panel, and
 * turns that stack back into text, print items or HTML. For each command, addResult appends a blue
 * command line, magenta message lines, an optional sortable table and blank spacer lines, each in
 * its own grid row. saveResult, printText, getText and addObjectsToEmail walk the same panel
 * recursively and emit label text and table content in row order. The font held here is applied to
 * each new label and table, and setFont pushes a new one down the existing component tree.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.ui.ctable.CTable;
import com.ralnetia.eas.ui.ctable.CTableModel;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.utils.HTMLDoc;
import com.ralnetia.eas.utils.TableUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

public class MaxlResult extends JPanel
{
   private Font m_font = null;
   private JPanel resultPanel = null;
   /**
    * Line separator used in saved text.
    */
   private static String CR = "\n";

   /**
    * createResult must run here, because addResult and every output method use resultPanel.
    */
   public MaxlResult( Font f )
   {
      super(new BorderLayout());
      m_font = f;
      createResult();
   }
   private JLabel getLabel(String label, Color color)
   {
      JLabel lbl = new JLabel(label, SwingConstants.LEFT);
      lbl.setFont(m_font);
      lbl.setForeground(color);
      return lbl;
   }
   /**
    * Splits on CR first and falls back to LF only when no CR remains, making one label per piece.
    * For "a\r\nb" the CR split gives "a" and leaves "\nb". The next search finds no CR, splits at
    * the LF and adds an empty label, then "b". A trailing break adds no empty label, because the
    * loop stops on empty text.
    */
   private void addText( String text, int weight, Color color )
   {
      int ndx = text.indexOf( (char)13 );
      if( ndx < 0 )
         ndx = text.indexOf( (char)10 );

      // break text into multi-lines
      while( ndx >= 0 )
      {
         addObject(getLabel(text.substring(0,ndx), color), weight);
         text = text.substring(ndx+1);
         if( text.length() < 1 )
            break;
         ndx = text.indexOf( (char)13 );
         if( ndx < 0 )
            ndx = text.indexOf( (char)10 );
      }
      if( text.length() > 0 )
      {
         addObject(getLabel(text, color), weight);
      }
   }
   /**
    * Spacer row: a label holding a single space.
    */
   private void addLine()
   {
      addObject(getLabel(" ", Color.black), 0);
   }
   /**
    * Each component goes in column 0 at the next row, with the current component count as gridy,
    * so rows follow insertion order. The callers here all pass weight 0, which keeps rows at their
    * preferred height.
    */
   private void addObject( Component comp, int weight)
   {
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.fill = GridBagConstraints.BOTH;
      gbc.gridheight = 1;
      gbc.gridwidth = 1;
      gbc.gridx = 0;
      gbc.gridy = resultPanel.getComponentCount();
      gbc.weightx = 100;
      gbc.weighty = weight;
      resultPanel.add(comp, gbc);
   }
   /**
    * Each result after the first is preceded by a blank separator. Messages that are
    * RalnetiaMessage give their getMessage text; other objects use toString. A null model, or one
    * with no columns, adds no table.
    */
   public void addResult(String cmd, String msg, List messages, DefaultTableModel model)
   {
      if( resultPanel.getComponentCount() > 0 )
         addLine();
      if( cmd != null )
      {
         addText("Command: "+cmd, 0, Color.blue);
      }
      if( msg != null )
         addText(msg, 0, Color.magenta);

      if( messages != null )
      {
         Object message;
         String messageText;
         int iCount = messages.size();
         for( int ii = 0; ii < iCount ; ii++ )
         {
            message = messages.get(ii);
            if( message instanceof RalnetiaMessage )
            {
               RalnetiaMessage mg = (RalnetiaMessage)message;
               int msgNum = mg.getMessageNumber();
               int level = mg.getLevel();
               messageText = mg.getMessage();
            }
            else
            {
               messageText = message.toString();
            }
            addText(messageText, 0, Color.magenta);
         }
      }

      addLine();

      if( model != null )
      {
         if( model.getColumnCount() > 0 )
         {
            CTable tbl = createTable();
            JScrollPane sp = new JScrollPane(tbl);

            // The table's own model is cast to CTableModel and handed the given model.
            CTableModel mdl = (CTableModel)tbl.getModel();
            mdl.useTableModel(model);
            addObject(sp, 0);
            addLine();
            // Layout and validation run first so that the table and header have real sizes for the
            // height computed next.
            resultPanel.doLayout();
            resultPanel.validate();

            Dimension prnDim = null;
            Dimension dim = sp.getSize();
            // Height is the table plus the header plus 2 pixels plus room for two horizontal
            // scroll bars. For example, a 160-pixel table, a 20-pixel header and a 16-pixel bar
            // give 160+20+2+32 = 214.
            dim.height = (int)tbl.getSize().getHeight() + (int)tbl.getTableHeader().getSize().getHeight() + 2 + 2*(int)sp.getHorizontalScrollBar().getPreferredSize().getHeight();
            sp.setSize(dim);
            sp.setPreferredSize(dim);

            // fit in parent width
            Component c = this.getParent();
            while( c != null )
            {
               prnDim = c.getSize();
               if( prnDim.getWidth() > 0 )
                  break;
               c = c.getParent();
            }
            int iWidth = 0;
            for( int ii = 0; ii < tbl.getColumnCount(); ii++ )
            {
               iWidth += tbl.getColumnModel().getColumn(ii).getWidth();
            }
            if (c!=null)
              {
                // When the columns' total width fits in that ancestor, the columns stretch to fill
                // it. Otherwise auto-resize stays off and the scroll pane scrolls sideways.
                if( iWidth <= prnDim.getWidth() )
                {
                   tbl.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                }
              }
         }
      }
   }
   /**
    * Writes the command under a dashed rule of the same length, then the panel's text and two
    * blank lines. For example, "display db" (10 characters) gets ten dashes.
    */
   public void saveResult( FileWriter fw, String cmd ) throws IOException
   {
      fw.write(CR);
      fw.write(cmd);
      fw.write(CR);

      for (int i=0; i<cmd.length(); i++)
      {
         fw.write("-");
      }
      fw.write(CR);
      saveResult( fw, resultPanel );
      fw.write(CR);
      fw.write(CR);
   }
   /**
    * Each label becomes one line, and each table its getTableText rows plus a blank line. A table
    * sits inside its scroll pane and viewport, so it is reached through the recursive JComponent
    * branch. Any exception stops this walk without reaching the caller.
    */
   private void saveResult(FileWriter fw, JComponent comp)
   {
      int iCount = comp.getComponentCount();
      try
      {
         if ( comp instanceof JLabel )
         {
            fw.write(((JLabel)comp).getText());
            fw.write(CR);
         }
         else
         {
            Component cItem;
            for( int ii = 0; ii < iCount; ii++ )
            {
               cItem = comp.getComponent(ii);
               if ( cItem instanceof JLabel )
               {
                  fw.write(((JLabel)cItem).getText());
                  fw.write(CR);
               }
               else
               if ( cItem instanceof CTable )
               {
                  String[] strArray = ((CTable)cItem).getTableText();

                  int ll = strArray.length;
                  for (int i=0; i<ll; i++)
                  {
                     fw.write(strArray[i]);
                     fw.write(CR);
                  }
                  fw.write(CR);
               }
               else
               if ( cItem instanceof JComponent)
               {
                  saveResult( fw, (JComponent) cItem );
               }
            }
         }
      }
      catch (Exception e)
      {
         ;
      }
   }

   /**
    * Collects the same label and table lines as saveResult into the vector, without blank
    * separators.
    */
   private void getText(Vector vtText, JComponent comp)
   {
      int iCount = comp.getComponentCount();
      Component cItem;

      if ( comp instanceof JLabel )
      {
         vtText.add(((JLabel)comp).getText());
      }
      else
      {
         for( int ii = 0; ii < iCount; ii++ )
         {
            cItem = comp.getComponent(ii);
            if ( cItem instanceof JLabel )
            {
               vtText.add(((JLabel)cItem).getText());
            }
            else
            if ( cItem instanceof CTable )
            {
               String[] strArray = ((CTable)cItem).getTableText();

               int ll = strArray.length;
               for (int i=0; i<ll; i++)
               {
                  vtText.add(strArray[i]);
               }
            }
            else
            if ( cItem instanceof JComponent)
            {
               getText( vtText, (JComponent) cItem );
            }
         }
      }
   }
   /**
    * Each label is sent as its colour, then its text, then a line break; each table is passed
    * whole to the printable.
    */
   private void printText(CPrintable prn, JComponent comp)
   {
      int iCount = comp.getComponentCount();
      Component cItem;
      JLabel lbl;

      if ( comp instanceof JLabel )
      {
         lbl = (JLabel)comp;
         prn.addObject(lbl.getForeground());
         prn.addObject(lbl.getText());
         prn.startNewLine();
      }
      else
      {
         for( int ii = 0; ii < iCount; ii++ )
         {
            cItem = comp.getComponent(ii);
            if ( cItem instanceof JLabel )
            {
               lbl = (JLabel)cItem;
               prn.addObject(lbl.getForeground());
               prn.addObject(lbl.getText());
               prn.startNewLine();
            }
            else
            if ( cItem instanceof CTable )
            {
               prn.addObject(cItem);
            }
            else
            if ( cItem instanceof JComponent)
            {
               printText( prn, (JComponent) cItem );
            }
         }
      }
   }
   /**
    * Labels become colour-wrapped HTML lines ending in <br>. Tables have their model cast to
    * DefaultTableModel and are converted by TableUtilities.getHTML.
    */
   void addObjectsToEmail( HTMLDoc html, JComponent comp )
   {
      int iCount = comp.getComponentCount();
      Component cItem;
      JLabel lbl;

      if ( comp instanceof JLabel )
      {
         lbl = (JLabel)comp;

         html.addObject("\n"+HTMLDoc.getColorText(lbl.getText(), HTMLDoc.getColorCode(lbl.getForeground()) ) + "<br>");
      }
      else
      {
         for( int ii = 0; ii < iCount; ii++ )
         {
            cItem = comp.getComponent(ii);
            if ( cItem instanceof JLabel )
            {
               lbl = (JLabel)cItem;
               html.addObject("\n"+HTMLDoc.getColorText(lbl.getText(), HTMLDoc.getColorCode(lbl.getForeground()) )+ "<br>");
            }
            else
            if ( cItem instanceof CTable )
            {
               html.addObject(TableUtilities.getHTML((DefaultTableModel)((CTable)cItem).getModel()));
            }
            else
            if ( cItem instanceof JComponent)
            {
               addObjectsToEmail( html, (JComponent) cItem );
            }
         }
      }
   }
   /**
    * Sets the font on the component, then on every descendant, last child first.
    */
   private void setCompFont(JComponent comp,Font f )
   {
      int iCount = comp.getComponentCount();
      JComponent cItem;

      comp.setFont(f);

      for( int ii = iCount - 1; ii >= 0; ii-- )
      {
         Component c = comp.getComponent(ii);
         if (c instanceof JComponent)
         {
           cItem = (JComponent)c;
           setCompFont( cItem, f );
         }
         else
           c.setFont(f);
      }
   }
   /**
    * Does nothing when the same Font object is passed again. resultPanel can be null here, for
    * example after dispose; the count then stays 0, becomes -1, and the loop is skipped.
    */
   public void setFont(Font f)
   {
      if( m_font == f)
         return;

      int iCount = 0;
      super.setFont(f);
      m_font = f;

      if( resultPanel != null )
      {
         iCount = resultPanel.getComponentCount();
         resultPanel.setFont(m_font);
      }
      iCount--;
      for( int ii = iCount; ii >= 0; ii-- )
      {
         Component c = resultPanel.getComponent(ii);
         if (c instanceof JComponent)
            setCompFont((JComponent)c, f );
         else
            c.setFont(f);
      }
   }
   /**
    * Adds the font, a bold title line and then the panel's content, and always returns true.
    */
   public boolean printText(CPrintable prn, String sTitle)
   {
      prn.addObject(m_font);
      prn.addBoldObject(sTitle);
      prn.startNewLine();
      printText(prn, resultPanel);

      return true;
   }
   public void addObjectsToEmail(HTMLDoc html, String cmd)
   {
      // The command heads the section, styled with the combined flags given to getStyleText,
      // before the panel's labels and tables.
      html.addObject("\n<br>" + HTMLDoc.getStyleText(cmd, 1 | 2) + "<br>");
      addObjectsToEmail(html, resultPanel);
   }
   String addUnderlineText(String cmd)
   {
      // The result is the command, a newline, a dashed rule of the same length and a newline; the
      // buffer is pre-sized to that total, length*2+2.
      StringBuffer buf = new StringBuffer( cmd.length() * 2 + 2 );
      buf.append(cmd).append(CR);

      for (int i=0; i<cmd.length(); i++)
      {
         buf.append("-");
      }
      buf.append(CR);
      return buf.toString();
   }
   private void createResult()
   {
      // The result panel is the viewport view of a scroll pane that fills this component's center,
      // with a 6-pixel margin.
      resultPanel = new JPanel( new GridBagLayout() );
      JScrollPane sp = new JScrollPane();
      sp.getViewport().add(resultPanel);
      resultPanel.setBorder(new EmptyBorder(6,6,6,6));
      this.add(sp, BorderLayout.CENTER);
   }
   /**
    * Tables are read-only, allow single-row selection, and are gridded and sortable. Auto-resize
    * starts off so that addResult can decide whether to stretch the columns.
    */
   private CTable createTable()
   {
      CTable cTbl = new CTable();
      cTbl.setFont(m_font);
      cTbl.setEditable(false);
      cTbl.setCellSelectionEnabled(false);
      cTbl.setRowSelectionAllowed(true);
      cTbl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      cTbl.setShowGrid(true);
      cTbl.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      cTbl.setSortable(true);

      return cTbl;
   }
   /**
    * Clears the panel and drops the references. After this, addResult and the save, print and
    * email methods have no panel to work on.
    */
   public void dispose()
   {
      if( resultPanel != null )
      {
         resultPanel.removeAll();
      }
      m_font = null;
      resultPanel = null;
   }
   /**
    * Also disposes when the object is finalized.
    */
   protected void finalize() throws Throwable
   {
      super.finalize();
      dispose();
   }
}
