package com.ralnetia.eas.ui.ptable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

public class PTableHeaderListeners 
{
    /** reference to a JTable */
    JTable table;
    /** reference to default table model */
    DefaultTableModel model;
    /** The actual header which we are arming */
    private JTableHeader hdr;

    /**
     *  The constructor
     *  @param t The table with header
     *  @param m The model of the table 
     */
    public PTableHeaderListeners(JTable t, DefaultTableModel m) {
        table = t;
        model = m;
        hdr = table.getTableHeader();
    }
	
    public void reorderHeaders(boolean allowed) {
        hdr.setReorderingAllowed( allowed );
    }
    
    public void sortHeader() 
    {
      ResourceBundle prb = null;
    try
    {
        prb = ResourceBundle.getBundle(getClass().getPackage().getName() + ".resources.PTablePackage",
	    			         Locale.getDefault());
    // A failure is ignored because only the tooltip is affected.
    hdr.setToolTipText( prb.getString( "ClickToSort" ) );
    }
    catch( Exception e )
    {
    } // hey it's just a tool tip so... if it don't happen we don't care
    finally
    {
      prb = null;
    }

	hdr.addMouseListener( new MouseAdapter() {
            public void mouseClicked( MouseEvent e){
		    // find which column we clicked on
		    int colIdx = table.getColumnModel().getColumnIndexAtX( e.getX() );
		    int colIdx_in_model = table.convertColumnIndexToModel(colIdx);
				
		    // would be nicer to have an all-knowing TableModel interface
		    // but that will require to much impact on the code structure
		    
		    if ( model instanceof PTableSorter ) {
			    PTableSorter ptsorter = (PTableSorter)model;
			    if ( ptsorter.isSortable() ) {
				    ptsorter.sort( colIdx_in_model, table);
			    }
				}
                }
	    } );
    }

}
