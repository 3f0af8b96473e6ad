/*
 * Offers a file chooser that lists only files with the rul extension. Both constructors call
 * initialise, which builds one filter labelled from this class's resource bundle for the default
 * locale, binds it to fileAction and hides the all-file-types option.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ralnetia.ui.RalnetiaFileChooserPanel;
import com.ralnetia.eas.ui.DefaultFileFilter;

import java.util.Locale;

import javax.swing.AbstractAction;

/**
 * A file selection component for the DataPrep Editor.
 *
*/
public class DPSysRulesFileChooserPanel extends RalnetiaFileChooserPanel {

    /**
     * A collection of default file filters.
     */
    private DefaultFileFilter[] filters = null;

    //
    // Text identifier keys
    //

    private static final String RULESFILE_KEY = "RuleFiles";

    /**
     * The invocation action.
     */
    private AbstractAction fileAction = null;


    public DPSysRulesFileChooserPanel(AbstractAction fileAction)
    {
        // fileAction must be set before initialise, because the filter is given the field's value
        // at that moment. The no-arg constructor leaves it null.
        this.fileAction = fileAction;
        initialise();
    }
    public DPSysRulesFileChooserPanel()
    {
        initialise();
    }

    private void initialise()
    {
        DefaultFileFilter[] fileFilters =
          {
            new DefaultFileFilter(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(getClass(), Locale.getDefault()), RULESFILE_KEY), "rul", this.fileAction)
          };

        filters = fileFilters;

        setShowAllFileTypes(false);
        setFileTypes(filters);
    }
}
