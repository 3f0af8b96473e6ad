/*
 * Sets up a save-as dialog built on a tabbed pane: addPanels first narrows the JFileChooser in tab
 * 0 to file filters chosen from the requested extensions, then appends a SaveAsEssFileChooserPanel
 * tab that gets the same filter array. The filters array is the state shared by the two steps and
 * is also returned by getFilters. Every filter carries okAction, which hands the event source to
 * the SaveAsRequestor given to the constructor. setDefaultDirectory and setFocusComponent act on
 * the panel created by addPanels.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.console.SaveAsRequestor;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DefaultFileFilter;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Builds the save-as tabs: narrows the file chooser on tab 0 of the pane to the requested file
 * types and adds the Ralnetia save panel after it.
 */
public class SaveAsUtil {
	private static final String CALCULATION_KEY = "CalculationScripts";
	private static final String REPORT_KEY = "ReportScripts";
	private static final String MAXL_KEY = "MaxlScripts";
	private static final String RULESFILE_KEY = "RuleFiles";	
	private static final String ALIASTABLEFILE_KEY = "AliasTableFiles";
	private static final String OUTLINEFILE_KEY = "OutlineFiles";
		
	private ResourceBundle resources;
	
	/**
	 * Null until initFilters runs; after that it holds one filter for the last recognised type, or
	 * the five defaults.
	 */
	private DefaultFileFilter[] filters = null;
	SaveAsRequestor sourceFrame = null;
	private JTabbedPane mainPanel = null;
	/**
	 * Extension strings such as "rul"; the empty default leads to the five default filters.
	 */
	private ArrayList fileTypes = new ArrayList();
	private SaveAsEssFileChooserPanel essPanel = null;
	
	
	
	public SaveAsUtil(SaveAsRequestor frame,JTabbedPane pane) {
		this.resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
		this.sourceFrame = frame;
		this.mainPanel = pane;		
	}
	
	/**
	 * Only takes effect if called before addPanels, and the list is kept by reference, not copied.
	 */
	public void setFileTypes(ArrayList types) {
		this.fileTypes = types;
	}
	
	
	/**
	 * Order matters: initFilters sets the filters that initRalnetiaPanel passes to the new panel,
	 * and it expects the pane's first tab to be a JFileChooser.
	 */
	public void addPanels() {			
		initFilters();
		initRalnetiaPanel();
	}
	
	
	/**
	 * Shared by all six filters; a save request is dropped when no requestor was supplied.
	 */
	private AbstractAction okAction = new AbstractAction() {
		public void actionPerformed(ActionEvent ae) {
			Object selectedTab = ae.getSource();
		   	if (sourceFrame != null) {
		      	sourceFrame.saveAsObject(selectedTab);
		   	} 
		}
	};

		
	private void initFilters() {		
		DefaultFileFilter cscFilter = new DefaultFileFilter(CALCULATION_KEY, "csc", okAction);
		DefaultFileFilter repFilter = new DefaultFileFilter(REPORT_KEY,"rep", okAction);
		DefaultFileFilter mxlFilter = new DefaultFileFilter(MAXL_KEY,"mxl", okAction);
		DefaultFileFilter rulFilter = new DefaultFileFilter(RULESFILE_KEY,"rul", okAction);
		DefaultFileFilter altFilter = new DefaultFileFilter(ALIASTABLEFILE_KEY,"alt", okAction);
		DefaultFileFilter otlFilter = new DefaultFileFilter(OUTLINEFILE_KEY,"otl", okAction);
				 		
		DefaultFileFilter[] fltrs = { cscFilter, repFilter, mxlFilter, rulFilter, altFilter, otlFilter };
		// Each filter's description is swapped for the bundle's text for it, so the chooser shows
		// localised names.
		for (int i = 0; i < fltrs.length; i++) {
			fltrs[i].setDescription(ResourceUtilities.getStringSafely(resources, fltrs[i].getDescription()));
		}
		
		// Each recognised type replaces the array rather than adding to it, so the last one wins:
		// types ["csc", "rul"] give only the rules-file filter, and unknown strings are skipped.
		for (int j = 0; j < fileTypes.size(); j++) {
			String type = (String)fileTypes.get(j);
			if (type.equals("rul")) {
				this.filters = new DefaultFileFilter[] { rulFilter };	
			} else if (type.equals("csc")) {
				this.filters = new DefaultFileFilter[] { cscFilter };		
			} else if (type.equals("rep")) {
				this.filters = new DefaultFileFilter[] { repFilter };			
			} else if (type.equals("mxl")) {
				this.filters = new DefaultFileFilter[] { mxlFilter };		
			} else if (type.equals("alt")) {
				this.filters = new DefaultFileFilter[] { altFilter };			
			} else if (type.equals("otl")) {
				this.filters = new DefaultFileFilter[] { otlFilter };				
			}
		}
		// With no types at all, or none recognised, five filters are offered; the alias table
		// filter is left out of this list.
		if (fileTypes.size() == 0 || this.filters == null) {
			this.filters = new DefaultFileFilter[] { cscFilter, mxlFilter, otlFilter, repFilter, rulFilter };		
		}
		
		
		// Tab 0 must already hold a JFileChooser, or this cast throws ClassCastException.
		JFileChooser chooser = (JFileChooser)mainPanel.getComponentAt(0);
		if (chooser.isAcceptAllFileFilterUsed())  {
			// Turning off the accept-all filter leaves the user only the narrowed choices.
			chooser.setAcceptAllFileFilterUsed(false);
		}
		
		// The last filter set becomes the chooser's current filter.
		for (int i = 0; i < this.filters.length; i++) { 
			chooser.setFileFilter(filters[i]);
		}
	}
	
	
	
	/**
	 * Needs initFilters to have run first, otherwise the new panel gets a null filter array; the
	 * panel is added as the last tab.
	 */
	public void initRalnetiaPanel() {				
		essPanel = new SaveAsEssFileChooserPanel(this.filters);
		mainPanel.add(essPanel.getTitle(),essPanel);
		ChangeListener listener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Moves focus to the file name field whenever the user switches to the Ralnetia
				// tab.
				if ( mainPanel.getSelectedComponent().equals(essPanel) ) { 
					essPanel.setFileNameFocus();
				}				
			}			
		};
		mainPanel.addChangeListener(listener);		
	}

	

	/**
	 * Does nothing until initRalnetiaPanel has created the panel.
	 */
	public void setFocusComponent() {
		if (essPanel != null) {
			essPanel.setFileNameFocus();
		}
	}
	
	
	public DefaultFileFilter[] getFilters() {
		return this.filters;	
	}
	
	

	/**
	 * A null argument is ignored, but a non-null one needs initRalnetiaPanel to have run, or
	 * essPanel is null.
	 */
	public void setDefaultDirectory(Object treeObj) {		
		if (treeObj != null) {
			essPanel.setDirectory(treeObj);
		} 		
	}
	

}
