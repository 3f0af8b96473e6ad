/*
 * Shows a bordered "Options" panel with four buttons stacked in one column, all working through
 * the DataLoadWizardModel passed in at construction. Records, Data and Fields each put a freshly
 * built tabbed panel into the top area of the model's content split pane and then turn off next,
 * back and finish. Validate first checks that the associated object names a server, application or
 * database; if none is set it shows an error and stops, otherwise it requests verification and
 * passes the results and the model's table to DPMenu. Painting stretches an image over the whole
 * panel.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

import com.ralnetia.eas.ralnetia.ui.DataPrepRequestHelper;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPMenu;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class DataLoadSelectionPanel extends JPanel implements DataLoadWizardPanel {

    private JButton setRecordsBtn = new JButton("Set Up Records");
    private JButton setFieldsBtn = new JButton("Set Up Fields");
    private JButton setDataBtn = new JButton("Set Up Data");
    private JButton validateBtn = new JButton("Validate");
    private DataLoadWizardModel wizardModel = null;
    private ResourceBundle resources = null;

    public DataLoadSelectionPanel(DataLoadWizardModel model)
    {
        this.wizardModel = model;
        // Loaded before initialise runs, so the Validate listener always has a bundle for its
        // error message keys.
        resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
        initialise();
    }

    private void initialise()
    {
        JPanel cp1 = new JPanel();
        cp1.setBorder(new EmptyBorder(0, 0, 0, 0));

        // Four rows and one column with a 6-pixel vertical gap; the grid fills top to bottom, so
        // the buttons show as Records, Data, Fields, Validate.
        cp1.setLayout(new GridLayout(4, 1, 0, 6));
        cp1.add(setRecordsBtn);
        cp1.add(setDataBtn);
        cp1.add(setFieldsBtn);

        cp1.add(validateBtn);

        // A centred FlowLayout with no gaps keeps the button column at its preferred size instead
        // of stretching it to the panel.
        setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        setBackground(Color.white);

        setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.blue), "Options"));

        JPanel p = new JPanel();
        JLabel logo = new JLabel();
        // getResource with a relative path resolves against this class's package.
        ImageIcon icon = new ImageIcon(getClass().getResource("resources/logosmall.gif"));
        icon.getImage();
        logo.setIcon(icon);
        p.add(logo);

        this.setOpaque(false);
        add(cp1);
        installListeners();
    }

    /**
     * Next, Back and Cancel each return true without any other work.
     */
    public boolean handleNextPanel(){
         return true;
    }

    public boolean handleBackPanel(){
        return true;
    }

    public boolean handleCancelPanel(){
        return true;
    }

    private void installListeners()
    {
        setRecordsBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // A new RecordsTabbedPanel is built on every click and gets the same shared model.
                wizardModel.getContentSplitPane().setTopPanelComponent(new RecordsTabbedPanel(
                          wizardModel));
                // Arguments are next, back, finish in that order, so all three wizard buttons are
                // off while a setup screen is shown.
                DataLoadWizardUtil.setWizardPanelButtonState(wizardModel.getWizardPanel(), false, false, false);
            }
        });

        setFieldsBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                wizardModel.getContentSplitPane().setTopPanelComponent(new FieldsTabbedPanel(
                         wizardModel));
                DataLoadWizardUtil.setWizardPanelButtonState(wizardModel.getWizardPanel(), false, false, false);
            }
        });

        setDataBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                wizardModel.getContentSplitPane().setTopPanelComponent(new DataTabbedPanel(
                           wizardModel));
                DataLoadWizardUtil.setWizardPanelButtonState(wizardModel.getWizardPanel(), false, false, false);
            }
        });

        validateBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // verifyIfAssociated returns false only when server, application and database
                // names are all null or empty.
                if (DataLoadWizardUtil.verifyIfAssociated(wizardModel.getAssociatedObject()) == false){
                    StandardMessages.showErrorMessage(resources,
                        "AssociateOutlineErrorTitle",
                        "AssociateOutlineErrorMessage");
                    return;
                }
                // The verify results go to DPMenu together with the model's table, which must
                // already be set on the model.
                ArrayList verifyResults = DataPrepRequestHelper.requestVerify(resources, wizardModel.getAssociatedObject());
                DPMenu.handleValidationResults( wizardModel.getAssociatedObject(),  wizardModel.getTable(), verifyResults);
            }
        });
    }

    public void paintComponent(Graphics g) {

      // The image is loaded again on every repaint.
      Image sourceImage = new ImageIcon(getClass().getResource("images/logosmall.gif")).getImage();

      // This image will be drawn to fill this panel

      int targetHeight = getHeight();

      int targetWidth = getWidth();

      //Derive the dimensions of the source image

      sourceImage.getHeight(null);

      sourceImage.getWidth(null);

      // Scales the image to the panel's current size from the top-left corner, ignoring aspect
      // ratio: a 300 by 200 panel gets a 300 by 200 image.
      g.drawImage(sourceImage, 0, 0, targetWidth, targetHeight, null  );
    }
}
