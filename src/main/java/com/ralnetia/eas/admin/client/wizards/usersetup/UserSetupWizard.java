/*
 * Builds a linear setup wizard dialog from a fixed list of panels, dropping the first panel when
 * opened for an existing user. init creates the panels against the server of the current login,
 * links neighbours through setPanelSeries and adds them to the dialog. Reaching the completion
 * page through Next, or pressing Finish on the user info page, runs finalProcessing, which commits
 * the user info, logins and Ralnetia user panels in that order; processingFailed then decides
 * whether the wizard moves on. When forExisting is set, finishing also rewrites the stored console
 * settings with IsFirstTime set to false.
 */
package com.ralnetia.eas.admin.client.wizards.usersetup;

import com.ralnetia.eas.admin.DefaultAdminUser;
import com.ralnetia.eas.admin.client.ObjectFactory;
import com.ralnetia.eas.admin.client.Server;
import com.ralnetia.eas.admin.client.tree.UserRequestHelper;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.client.manager.LoginManager;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.WizardDialog;
import com.ralnetia.eas.ui.WizardPanel;

import javax.swing.JOptionPane;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

public class UserSetupWizard extends WizardDialog
{
    /**
     * All six pages are created in init; userPanel is built even when forExisting leaves it out of
     * the sequence.
     */
    EasSetupPanel userPanel;
    EasSetupPanel userInfoPanel;
    EasSetupPanel loginsPanel;
    EasSetupPanel confirmPanel;
    EasSetupPanel ralnetiaInfoPanel;
    EasSetupPanel completionPanel;
       
    private static final String TITLE = "Title";
    private static final String HELPREFERENCE_KEY   = "HelpReference";

    ResourceBundle resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());

    WizardPanel[] wizardPanels = null;

    
    /**
     * Server built from the login session's server; each panel that takes a server gets this
     * instance, and setEasUserLogin searches its user list.
     */
    private Server tomcatServer = null;
    /**
     * Fixed at construction: true removes userPanel from the sequence and makes handleFinish save
     * console settings.
     */
    private boolean forExisting = false;
    /**
     * Written by finalProcessing and read right after it by handleNext and handleFinish to decide
     * whether to leave the current page.
     */
    private boolean processingFailed = false;
    
    public UserSetupWizard()
    {
        super("User Setup Wizard");
        init();
    }
    
    public UserSetupWizard(boolean forExisting)
    {
        super("User Setup Wizard");
        // Must be set before init, which chooses the panel sequence from it.
        this.forExisting = forExisting;
        
        init();
    }

    public void handleCancel()  
    {
        // Nothing is committed here; changes reach the server only if finalProcessing already ran.
        setVisible(false);
        dispose();  
    }

    public void handleFinish()
    {
        // Finish on the user info page commits right after validation; on the completion page the
        // work was already done by handleNext, so it is not repeated.
        if (this.getVisiblePanel() == userInfoPanel)
        {
            if (!this.userInfoPanel.validatePanel())
                return;
            
            finalProcessing();
            if (processingFailed)
                return;
        }
                
        if (forExisting)
        {
            saveSettings();
        }
        
        setVisible(false);
        dispose();        

        // Checked after disposal; when the completion page's option is set, a fresh wizard is
        // requested.
        if ( ((CompletionPanel)completionPanel).getCreateAnotherUser())
                UserRequestHelper.requestShowUserSetupWizard();
    }

    public void handleHelp(){}

    /**
     * Reaching the completion panel through Next triggers creation; if that fails, the wizard
     * steps back off the completion panel. Panels past that point are not followed by processing.
     */
    public void handleNext()
    {
        // The parent moves first, so getVisiblePanel below already reports the page just entered.
        super.handleNext();
        
        if (this.getVisiblePanel() == completionPanel)
        {
            finalProcessing();
            if (processingFailed)
                handleBack();
        }
    }

    /**
     * The three panels commit in order; an exception stops the rest and is reported. The cursor is
     * restored in every case.
     */
    private void finalProcessing()
    {
        // Reset on each run so that a retry after a failed attempt can succeed.
        processingFailed = false;
        Cursor oldCursor = this.getCursor();
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        try
        {
            this.userInfoPanel.finishAction();
            this.loginsPanel.finishAction();
            this.ralnetiaInfoPanel.finishAction();
        }
        catch( Exception e )
        {
            processingFailed = true;
            // An exception without a message falls back to its toString text, so the dialog never
            // shows an empty message.
            String message = e.getMessage() != null ? e.getMessage() : e.toString();
            JOptionPane.showMessageDialog( this, message,
                                           ResourceUtilities.getStringSafely( resources, TITLE ),
                                           JOptionPane.ERROR_MESSAGE );
            return;
        }
        finally
        {
            this.setCursor(oldCursor);
        }
    }   
    
    private void init()
    {
        // Set the title bar to be localized.
        this.setTitle( ResourceUtilities.getStringSafely( resources, TITLE ) );
        getHelpButton().setDefaultURL(resources, HELPREFERENCE_KEY);
        
        tomcatServer = ObjectFactory.getServer(LoginManager.getLoginInstance().getServer());
        
        userPanel = new EasUserPanel(tomcatServer);
        userInfoPanel = new EasUserInfoPanel(tomcatServer, forExisting);
        
        loginsPanel = new RalnetiaLoginsPanel(tomcatServer);
        confirmPanel = new ConfirmCreateUsersPanel();
        ralnetiaInfoPanel = new RalnetiaUserInfoPanel();
        completionPanel   = new CompletionPanel();
        
        if (forExisting)
        {
            wizardPanels = new WizardPanel[] {
                 userInfoPanel,
                 loginsPanel,
                 confirmPanel,
                 ralnetiaInfoPanel,
                 completionPanel
            };
        }
        else
        {
            wizardPanels = new WizardPanel[] {
                 userPanel,
                 userInfoPanel,
                 loginsPanel,
                 confirmPanel,
                 ralnetiaInfoPanel,
                 completionPanel
            };
        }
    
        setPanelSeries(wizardPanels);

        addWizardPanels(wizardPanels);

        pack();
    }

    /**
     * Links neighbours both ways. For five panels, panel 0 gets only a next link to panel 1 and
     * panel 4 only a previous link to panel 3; with one panel or none nothing is linked.
     */
    private void setPanelSeries(WizardPanel[] panels)
    {
        if (panels.length <= 1)
            return;

        for (int i = 0; i < panels.length; i++)
        {
            if (i != 0)
            {
                panels[i].setPreviousPanel(panels[i-1]);
            }

            if (i != panels.length-1)
            {
                panels[i].setNextPanel(panels[i+1]);
            }
        }
    }

    public static void showWizard()
    {
        // Uses the no-argument constructor, so the full six-page sequence for new users is shown.
        WizardDialog wiz = new UserSetupWizard();
        DialogUtils.centerInOwner(wiz);
        wiz.show();
    }

    public void setEasUserLogin(String loginName, String password)
    {
        // Only the login name is lower-cased before comparing, so a stored name matches only if it
        // is already lower case. The first match is pushed to the three early panels and the
        // search stops; with no match nothing changes.
        ArrayList users = tomcatServer.getUserList();
        
        for (int i=0; i<users.size(); i++)
        {
            DefaultAdminUser tempUser = 
                (DefaultAdminUser)users.get(i);
            
            if (loginName.toLowerCase().equals(tempUser.getName()))
            {
                userInfoPanel.setUser(tempUser, true);
                loginsPanel.setUser(tempUser, true);
                confirmPanel.setUser(tempUser, true);
                break;
            }
        }
    }
    
    /**
     * Reads the stored space-separated key=value settings, forces IsFirstTime to false and writes
     * every setting back under the same key.
     */
    private void saveSettings()
    {   
        StringBuffer settingsLine = new StringBuffer(  );
        Properties properties = new Properties(  );
        
        // Retrieve the current settings and place each "key=value" token in to
        // the Properties object.
        if ( ConsoleManager.getConsoleInstance(  ).retrieveData( "ConsoleFrameSettings", 
                                                                 settingsLine ) )
        {
            StringTokenizer parser = new StringTokenizer( settingsLine.toString(  ) );
            String token = null;
            
            while ( parser.hasMoreTokens(  ) )
            {             
                token = parser.nextToken(  );
                int index = token.indexOf( '=' );
                
                // Tokens without '=' are dropped and are not written back.
                if ( index < 0 )
                    continue;
                
                // Splits at the first '=' and the post-increment then moves past it: for mode=dark
                // index is 4, giving key mode and value dark, while a=b=c gives key a and value
                // b=c.
                properties.put( token.substring( 0, index++ ), 
                                token.substring( index ) );
            }
        }
        
        // Property set in Properties
        properties.setProperty( "IsFirstTime", new Boolean( false ).toString(  ) );
                    
        // Convert all data in to a String.  Note that a space is placed after EVERY setting.
        String settingsStr = properties.toString();
        // Properties is a Hashtable, whose entries print as key=value, so each setting is written
        // back in that form, in the table's iteration order rather than the stored order;
        // settingsStr only sizes the buffer.
        Set entries = properties.entrySet(  );           
        Object element = null;      
        StringBuffer bufferedStr = new StringBuffer( settingsStr.length(  ) );
     
        for ( Iterator iter = entries.iterator(  ); iter.hasNext(  ); )
        {
            element = iter.next(  );           
            bufferedStr.append( element ).append( " " );
        }
     
        // Store in DataStore.
        ConsoleManager.getConsoleInstance(  ).storeData( "ConsoleFrameSettings", bufferedStr.toString(  ) );
    }

}
