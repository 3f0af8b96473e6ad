/*
 * Has no fields or behavior; its constructor does nothing.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

public class DataLoadOptionsPanel {

    public DataLoadOptionsPanel() {

    }
}
