/*
 * Edits a partition's list of source-to-target member mappings in a two-column table, loading them
 * from the partition at construction and writing them back into a partition through getInfo. A
 * placeholder row, with the localized "click to edit" string in both cells, is kept at hand for
 * new entries, and an empty side of a mapping is shown as the localized "void" string. Three radio
 * buttons choose how a cell is edited: a member selection dialog, a text dialog, or in-place table
 * editing. While the panel writes cells itself, the ignoreUpdate counter mutes the table model
 * listener, and the changed flag records user edits until resetChanged.
 */
package com.ralnetia.eas.ralnetia.ui.windows.partition;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.defs.DefaultPartitionMap;
import com.ralnetia.eas.ralnetia.ui.dlgs.ImportMapDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.MemberSelectDialog;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.TitlePanel;
import com.ralnetia.eas.ui.ctable.CCellEditor;
import com.ralnetia.eas.ui.ctable.CTable;
import com.ralnetia.eas.ui.ctable.PTreeTableRowColorAdapter;
import com.ralnetia.eas.ui.ctable.TableCellEditorListener;
import com.ralnetia.eas.ui.ctable.TextDelegate;
import com.ralnetia.eas.ui.print.CPrintable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

public class PartitionMapPanel extends JPanel
{
    /**
     * Labels, the placeholder string and the void string all come from this bundle, so they follow
     * the default locale.
     */
    ResourceBundle bundle = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
    DefaultPartition partition;
    /**
     * All three buttons share one ButtonGroup, so one editing mode is selected at a time; member
     * selection starts selected.
     */
    JRadioButton    rbMemberSelection    = new JRadioButton("MemeberSelection", true);
    JRadioButton    rbEditText            = new JRadioButton("ShowEditText", false);
    JRadioButton    rbEditTable            = new JRadioButton("ShowEditTable", false);
    MapTable        table                = null;
    JButton            delBtn = new JButton("Delete");
    JButton         importBtn = new JButton("Import");    
    
    PartitionInfo    info = null;
    /**
     * While above zero, tableRowUpdated returns at once; it is raised around each write the panel
     * makes itself, and nested raises stay muted until the outermost one is lowered.
     */
    int                  ignoreUpdate = 0;
    /**
     * Set by deletes, imports and cell edits; cleared at the end of the constructor and by
     * resetChanged.
     */
    boolean          changed = false;


    public PartitionMapPanel(PartitionInfo pinfo)
    {
        this(pinfo, null);
    }

    public PartitionMapPanel(PartitionInfo pinfo, DefaultPartition p)
    {
        partition = p;
        info = pinfo;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        Container pRadioBox = new TitlePanel(new FlowLayout(FlowLayout.LEFT, 10, 2), getString("Editing"));
        pRadioBox.add(rbMemberSelection);
        pRadioBox.add(rbEditText);
        pRadioBox.add(rbEditTable);
        ButtonGroup bg = new ButtonGroup();
        bg.add(rbMemberSelection);
        bg.add(rbEditText);
        bg.add(rbEditTable);

        add(Box.createVerticalStrut(10));
        add(pRadioBox);
        add(Box.createVerticalStrut(10));
        // getMainPanel creates the table, so it must run before fillAreaMap and addListeners,
        // which both use it.
        add(getMainPanel());

        fillAreaMap();
        addListeners();

        // The table's parent is the viewport of the scroll pane made in getMainPanel; its
        // preferred height is set to five rows, e.g. 80 pixels for 16-pixel rows. Any exception
        // keeps the default size.
        try {
            JComponent jp = (JComponent)table.getParent();
            Dimension d = jp.getPreferredSize();
            d.height = table.getRowHeight() * 5;
            jp.setPreferredSize(d);
        }
        catch (Exception e) {}
        
        // Cleared so that a freshly built panel reports no change, whatever was set while it was
        // being built and filled.
        changed = false;
    }

    JPanel getMainPanel()
    {    
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        localizeComponents();
        panel.add(new JScrollPane(getTable()), BorderLayout.CENTER);
        panel.add(new ButtonPanel(new JButton[] {delBtn, importBtn}), BorderLayout.SOUTH);
        return panel;
		
    }

    void localizeComponents()
    {
    	Component[] components = {rbMemberSelection, rbEditText, rbEditTable,
    		delBtn, importBtn};    		 
    	LocalizeUtils.localizeWindow(bundle, this, components);  
    }    
    
    
    void addListeners()
    {
        
        delBtn.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                onDelAreaMap();
            }        
        });

        importBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                onImport();
            }        
        });

        // Each listener reacts only to SELECTED, ignoring the DESELECTED event of the button
        // losing selection, and all three route to onEnableMemberSelection, which sets table
        // editability from the current mode.
        rbMemberSelection.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                boolean b = (e.getStateChange() == ItemEvent.SELECTED);
                if (b) {
                    onEnableMemberSelection();
                }                
            }
        });
        rbEditText.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                boolean b = (e.getStateChange() == ItemEvent.SELECTED);
                if (b) {
                    onEnableMemberSelection();
                }                
            }
        });
        rbEditTable.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                boolean b = (e.getStateChange() == ItemEvent.SELECTED);
                if (b) {
                    onEnableMemberSelection();
                }                
            }
        });
    }

    /**
     * Holds its panel explicitly because the class is static, and forwards double clicks to the
     * panel's doCellDblClick.
     */
    static class MapTable extends CTable
    {
    	final private PartitionMapPanel owner;
    	
    	MapTable(PartitionMapPanel p)
    	{
    		owner = p;
    	}
    	
    	public void doCellDblClick(int r, int c)
    	{
    		owner.doCellDblClick(r, c);
    	}    	
    }
    
    /**
     * Built once; later calls return the same instance.
     */
    private CTable getTable()
    {
        if (table != null) {
            return table;
        }    

        table = new MapTable(this);        
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        table.setCellEditorListener(new TableCellEditorListener()
        {
             // In-place editing is allowed only in table mode, and validateData accepts every
             // value.
             public boolean isCellEditable(int row, int column) { return rbEditTable.isSelected(); }
             public TableCellEditor getCellEditor(int row, int column) { return null; }
             public boolean validateData(int row, int column, Object value)  {return true;}
             public void populateEditorComponent(JTable table, Object value, boolean isSelected, int row, int column, Component editorComp) {}
        });        

        table.setMaxColumns(2);
        table.setColumnName(0, getString("SourceMembers"));
        table.setColumnName(1, getString("TargetMembers"));
        table.setEditable(rbEditTable.isSelected());
        table.setRowColor(new ColorAdapter());

        // Makes the in-place editor open the placeholder cell empty instead of showing the
        // placeholder text.
        TextDelegate delegate = new AreaDelegate();
        CCellEditor cellEditor = (CCellEditor)table.getDefaultEditor(Object.class);
        cellEditor.setTextDelegate(delegate);
    	table.getModel().addTableModelListener( 
    		new TableModelListener() {
    			public void tableChanged(TableModelEvent e) {
    				// Only UPDATE events reach tableRowUpdated, and only for the event's first
    				// row.
    				if (e.getType() == TableModelEvent.UPDATE) {
    					tableRowUpdated(e.getFirstRow());
    				}
    			}
    		});
        
        return table;
    }
    
	private String getString(String key)
	{
		return ResourceUtilities.getStringSafely(bundle, key);
	}        

    /**
     * Placeholder rows are swapped for -1 in the array passed to delRows, so they stay; e.g.
     * selected rows {0, 3} with row 3 the placeholder pass {0, -1}. changed is set only if some
     * real row was selected.
     */
    private void onDelAreaMap()
    {
    	// Finishes any active cell edit so the selection and cell values are current.
    	table.editingStopped(null);
    	int rows[] = table.getSelectedRows();
    	if (rows.length < 0)
    		return;
    		
    	String editstr = getEditString();
    	for (int i = 0; i < rows.length; i++) {
    		String source = table.getCellData(rows[i], 0).toString();
    		String target = table.getCellData(rows[i], 1).toString();    		
    		if (source.equals(editstr) && target.equals(editstr))
    			rows[i] = -1;
    		else
    			changed = true;    		
    	}
    	
        table.delRows(rows);
    }

    /**
     * Normalizes a row after an edit: a blank or placeholder side counts as empty. If both sides
     * are empty, or one is empty and the other equals the void string (any case), the row is
     * deleted; otherwise each empty side is filled with the void string. E.g. source "Jan" and
     * blank target gives target = void string.
     */
    private void tableRowUpdated(int row)
    {
    	if (ignoreUpdate > 0)
    		return;
    		
    	String editstr = getEditString();
    	String voidstr = getVoidString();
    	String source = table.getCellData(row, 0).toString().trim();
    	String target = table.getCellData(row, 1).toString().trim();
    	
    	boolean allEditJunk = false;
		boolean col0EditJunk = false;
		boolean col1EditJunk = false;

		if ((source.length() < 1 || source.equals(editstr)) &&
			 (target.length() < 1 || target.equals(editstr)) )
			allEditJunk = true;

		if (source.length() < 1 || source.equals(editstr))
			col0EditJunk = true;

		if (target.length() < 1 || target.equals(editstr))
			col1EditJunk = true;

	
		if (allEditJunk) {
			table.delRow(row);
		} else if (source.equalsIgnoreCase(voidstr) && col1EditJunk ) {
			table.delRow(row);
		} else  if (target.equalsIgnoreCase(voidstr) && col0EditJunk ) {
			table.delRow(row);
		} else {
			// Raised so that writing the void string does not re-enter this method.
			ignoreUpdate++;
			if (col0EditJunk)
				table.setCellData(row, 0, voidstr);
			if (col1EditJunk)
				table.setCellData(row, 1, voidstr);
			ignoreUpdate--;
		}
		
		changed = true;
    	// Restores a placeholder row if the edited row was the placeholder or was deleted.
    	addNewRow();	
    }

    /**
     * Returns the index of the first row whose two cells exactly equal the placeholder string, or
     * -1.
     */
    private int getNewRow()
    {
    	int cnt = table.getRowCount();
    	
    	String editstr = getEditString();
    	for (int i = 0; i < cnt; i++) {
    		String source = table.getCellData(i, 0).toString();
    		String target = table.getCellData(i, 1).toString();
    		if (source.equals(editstr) && target.equals(editstr))
    			return i;
    	}
    	return -1;
    }
    
    /**
     * Appends a placeholder row only when none exists, so repeated calls never add a second one.
     */
    private void addNewRow()
    {
    	if (getNewRow() >= 0)
    		return;

        String editstr = getEditString();
        ignoreUpdate++;
        int row = table.addRow();
    	table.setCellData(row, 0, editstr);
    	table.setCellData(row, 1, editstr);
    	ignoreUpdate--;
    }
    
    /**
     * Writes mappings to rows 0 to n-1 in iterator order, showing an empty side as the void
     * string, then the placeholder at row n; with no partition only row 0 is written.
     */
    private void fillAreaMap()
    {
    	int row = 0;
    	ignoreUpdate++;
        if (partition != null) {
			Iterator maps = partition.getMappingIterator();
			for (; maps.hasNext(); row++) {
				DefaultPartitionMap map = (DefaultPartitionMap)maps.next();
				String source = map.getSource();
				String target = map.getTarget();
				if (source.length() < 1)
					source = getVoidString();
				if (target.length() < 1)
					target = getVoidString();
				table.setCellData(row, 0, source);
				table.setCellData(row, 1, target);			
			}        
        }

        table.setCellData(row, 0, getEditString());
        table.setCellData(row, 1, getEditString());
    	ignoreUpdate--;
    }
    
    private String getEditString()
    {
    	return getString("clicktoedit");
    }
    
    private String getVoidString()
    {
    	return getString("void");
    }

    /**
     * Reads the chosen file line by line, taking the first two tokens of each line in the order
     * the dialog specifies.
     */
    private void onImport()
    {
        ImportMapDialog dlg = new ImportMapDialog();
        File f = dlg.getImportFile();
        
		if (f == null || f.isDirectory())
			return;

		FileInputStream in = null;
		BufferedReader  rdr = null;
		
		// The first imported mapping overwrites the existing placeholder row; newRow is then -1,
		// so later mappings are appended as new rows.
		int newRow = getNewRow();

		String voidstr = getVoidString();
		
		try {
			in = new FileInputStream(f);
			rdr = new BufferedReader(new InputStreamReader(in));
			String line;
			MapToken mt = new MapToken();
			
			boolean sourceFirst = dlg.isSourceFirst();
			dlg.getNonMemberString();
			
			while ((line = rdr.readLine()) != null) {
				
				mt.setLine(line);
				
				String source;
				String target;
				if (sourceFirst) {
					source = mt.getNextToken();
					target = mt.getNextToken();
				} else {
					target = mt.getNextToken();
					source = mt.getNextToken();
				}
				
				// Lines without tokens are skipped; a missing or empty side becomes the void
				// string.
				if (source == null && target == null)
					continue;
					
				if (source == null || source.length() < 1)
					source = voidstr;
				if (target == null || target.length() < 1)
					target = voidstr;
				
				// A line whose both sides are void (any case) carries no mapping and is skipped.
				if (source.equalsIgnoreCase(voidstr) && target.equalsIgnoreCase(voidstr))
					continue;
				
                ignoreUpdate++;
				if (newRow < 0) {
					newRow = table.addRow();
				}						
				table.setCellData(newRow, 0, source);
				table.setCellData(newRow, 1, target);					
				changed = true;
				newRow = -1;
                ignoreUpdate--;
			}			
		} catch (Exception e) {
		} finally {
			try {
				// Runs whether or not reading finished, so the table gets its placeholder row back
				// after the first one was overwritten.
				addNewRow();
				if (in != null)
					in.close();
				if (rdr != null)
					rdr.close();
			} catch (Exception e) {}
		}

        
    }

    /**
     * Replaces all mappings of p with the table rows, mapping placeholder and void text (any case)
     * to empty strings and skipping rows where both sides end up empty, so the placeholder is
     * never saved. Cells are cast to String. Returns true whatever validataAll is.
     */
    public boolean getInfo(DefaultPartition p, boolean validataAll)
    {
    	String editstr = getEditString();
    	String voidstr = getVoidString();
    	table.editingStopped(null);
    	p.clearMappings();
    	int cnt = table.getRowCount();
    	for (int i = 0; i < cnt; i++) {
    		String source = ((String)table.getCellData(i, 0)).trim();
    		String target = ((String)table.getCellData(i, 1)).trim();
    		if (source.equalsIgnoreCase(editstr) || source.equalsIgnoreCase(voidstr))
    			source = "";
    		if (target.equalsIgnoreCase(editstr) || target.equalsIgnoreCase(voidstr))
    			target = "";
    		if (source.length() > 0 || target.length() > 0)
    			p.addMap(source, target);
    	}
    	
        return true;
    }

    /**
     * Column 0 looks members up in the source database, column 1 in the target database.
     * Placeholder and void text start the dialog empty, and a null result leaves the cell as it
     * was.
     */
    void editMemberCell(int row, int col)
    {
    	String selstr = (String)table.getCellData(row, col);
        Database db = col == 0 ? info.getSourceDatabase() : info.getTargetDatabase();
        if (selstr.equalsIgnoreCase(getEditString()) )
        	selstr = "";
        else if (selstr.equalsIgnoreCase(getVoidString()))
            selstr = "";        
        
        if (rbMemberSelection.isSelected()) {
        	selstr = MemberSelectDialog.showSelectionDialog(db, selstr, 1);
        } else if (rbEditText.isSelected()) {
            selstr = EditMemberDialog.showEditMemberDialog(selstr, false);
        }

        if (selstr != null) {
            table.setCellData(row, col, selstr);
            changed = true;
        }
    }

    /**
     * In table mode a double click is left to the table's own editing; otherwise a dialog edits
     * the cell.
     */
    public void doCellDblClick(int row, int col)
    {
    	if (rbEditTable.isSelected())
    		;
    	else
    		editMemberCell(row, col);
    }
    
    void onEnableMemberSelection()
    {
    	// Finishes any running edit before editability changes with the mode.
    	table.editingStopped(null);    	    	   	
    	table.setEditable(rbEditTable.isSelected());
    }

	/**
	 * Prints the caption and a Source/Target table only if some row has content; the caption and
	 * column headers are added once, before the first such row. Placeholder cells print blank,
	 * while void text is printed as it stands.
	 */
	public void startPrinting(CPrintable printer, String caption)
	{
    	String editstr = getEditString();
    	DefaultTableModel model = null;

    	table.editingStopped(null);    	    	   	
        int cnt = table.getRowCount();
    	for (int i = 0; i < cnt; i++) {
    		String source = ((String)table.getCellData(i, 0)).trim();
    		String target = ((String)table.getCellData(i, 1)).trim();
    		if (source.equals(editstr))
    			source = "";
    		if (target.equals(editstr))
    			target = "";
    		if (source.length() >= 1 || target.length() >= 1) {
    			if (model == null) {
    				printer.addBoldObject(caption);
					printer.startNewLine();
					model = new DefaultTableModel();
					model.setColumnIdentifiers(new String[]{getString("Source"), getString("Target")});
    			}
    			model.addRow(new String[]{source, target});
    		}
    	}	

    	if (model != null) {
    		printer.addObject(model);
    	}
	}

	public class AreaDelegate extends TextDelegate
	{
		/**
		 *  Processes the value object and sets the appropriate text into the text component.
		 */
		public void setValue(JTextField tc, Object value)
		{
			// Exact comparison, as in getNewRow, so only the placeholder text is blanked.
			String text = value.toString();
			if (text.equals(getEditString()) )
				tc.setText("");
			else
				super.setValue(tc, value);
		}        
	}                                                            

	/**
	 * Shows a row whose two cells both hold the placeholder in blue on white; every other row
	 * keeps the inherited colors.
	 */
	class ColorAdapter extends PTreeTableRowColorAdapter
	{

		ColorAdapter()
		{
		}

		public Color getForeground(int row)
		{
			String source = table.getCellData(row, 0).toString();
			String target = table.getCellData(row, 1).toString();
			if (source.equals(getEditString()) && target.equals(getEditString()))
				return Color.blue;

			return super.getForeground(row);
		}
        
        
        public Color getBackground(int row)
        {
            String source = table.getCellData(row, 0).toString();
            String target = table.getCellData(row, 1).toString();
            if (source.equals(getEditString()) && target.equals(getEditString()))
                return Color.white;

            return super.getBackground(row);
        }        
	}      
	
	
	/**
	 * True after a delete, import or cell edit since construction or the last resetChanged.
	 */
	public boolean hasChanged()
	{
		return changed;
	}
	
	public void resetChanged() {
		changed = false;	
	}
	
	/**
	 * Splits a line into tokens separated by space, tab, CR or LF; a token starting with a double
	 * quote runs to the closing quote, delimiters included, and keeps both quotes.
	 */
	class MapToken
		{
			int    offset = 0;		
			char[] buf = null;
			String del = new String(" \t\r\n");
			
			MapToken()
			{
			}			
			
			MapToken(String line) 
			{
				setLine(line);
			}
			
			/**
			 * Must be called before getNextToken, since buf starts null; it resets offset to the
			 * start of the new line.
			 */
			void setLine(String line) 
			{
				offset = 0;
				buf = line.toCharArray();	
			}
			
			/**
			 * Returns the first index at or after p that is not a delimiter, or buf.length if
			 * none.
			 */
			int skip(int p)
			{
				for (; p < buf.length; p++) {
					
					if (del.indexOf(buf[p]) == -1)
						break;
			
				}			
				return p;
			}
			
			/**
			 * Returns null once only delimiters remain. E.g. the line a "b c" yields a, then "b c"
			 * with its quotes, then null.
			 */
			String getNextToken()
			{
				offset = skip(offset);
				if (offset >= buf.length)
					return null;
				
				// "abc"
				if (buf[offset] == '"') {
					
					int start = offset;
					offset++;
					
					// Without a closing quote the token runs to the end of the line.
					while (offset < buf.length) {						
						if (buf[offset] == '"') {
							++offset;
							break;
						}
						offset++;
					}
			
					return new String(buf, start, offset - start);
				}
				
				int start = offset;			
				while (offset < buf.length) {
					if (del.indexOf(buf[offset]) != -1)
						break;
					offset++;
				}
				
				return new String(buf, start, offset - start);			
			}						
		} // MapToken    
    
}
