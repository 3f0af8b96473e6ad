/*
 * Navigation callbacks that wizard content panels implement, each returning a boolean.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

public interface DataLoadWizardPanel {

    public boolean handleNextPanel();
    public boolean handleBackPanel();
    public boolean handleCancelPanel();

}
