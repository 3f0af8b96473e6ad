/*
 * Shows MaxL command results as tabs of MaxlResult panels, and passes saving, printing, e-mail
 * export, font changes and disposal on to each tab along with its title. The view registers as a
 * listener on a MaxlProperty. When result-in-one-window is set, all output goes into a single tab
 * that is created on demand; otherwise each command gets a new numbered tab. The echo-command
 * option decides whether the command text is kept. dispose unregisters the listener.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.utils.HTMLDoc;

import java.awt.Font;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.table.DefaultTableModel;

public class MaxlResultView
    extends JTabbedPane
    implements BasePropertyListener {

  private MaxlProperty      m_optionList;

  public MaxlResultView(MaxlProperty optionList) {
    super();
    m_optionList = optionList;
    m_optionList.addListener(this);
  }

  public void removeAll(boolean p_bHardReset) {
    super.removeAll();
  }

  public void saveResult(FileWriter p_fw)
      throws IOException {
    int nCount = getTabCount();
    for (int i = 0; i < nCount; i++) {
      MaxlResult tab = getTab(i);
      tab.saveResult(p_fw, getTitleAt(i));
    }
  }

  /**
   * Returns the tab to write into. In one-window mode the first tab is created only if none
   * exists, and index 0 is used. Otherwise, with two tabs already open, the new tab is titled
   * ResultTab text plus "3", gets " (user@server)" appended when a user is given, and is returned
   * from index 2, the old count.
   */
  private MaxlResult addNewCommand(String p_sUser, String p_sServer) {
    // create new result tab
    int nTabs = getTabCount();
    if (m_optionList.isResultInOneWnd()) {
      if (nTabs == 0) {
        addTab(MaxLRes.getString("ResultTab"));
      }
      nTabs = 0;
    } else {
      String sTag = MaxLRes.getString("ResultTab") + (1 + nTabs);
      if (p_sUser != null) {
        sTag = sTag.concat(" (" + p_sUser + '@' + p_sServer + ')');
      }
      addTab(sTag);
    }
    return getTab(nTabs);
  }

  /**
   * Writes to the last tab. When not in one-window mode, that is the tab addNewCommand has just
   * added.
   */
  private void appendResult(String p_sCommand, String p_sText) {
    boolean bEchoCommands = m_optionList.echoCommand();
    getTab(getTabCount() - 1).addResult((bEchoCommands ? p_sCommand : null),
                                        p_sText,
                                        null,
                                        (DefaultTableModel)null);
  }

  public void addResult(String p_sCommand,
                        String p_sText) {
    addNewCommand(null, null);
    appendResult(p_sCommand, p_sText);
  }

  public void addResult(String p_sCommand,
                        String p_sText,
                        DefaultTableModel p_docBranch,
                        String p_sUser,
                        String p_sServer) {
    addResult(p_sCommand, p_sText, null, p_docBranch, p_sUser, p_sServer);
  }

  public void addResult(String p_sCommand,
                        String p_sText,
                        List p_docLines,
                        DefaultTableModel p_docBranch,
                        String p_sUser,
                        String p_sServer) {
    boolean bEchoCommand = m_optionList.echoCommand();
    MaxlResult panel = addNewCommand(p_sUser, p_sServer);
    if (!bEchoCommand) {
      p_sCommand = null;
    }
    // In one-window mode results from several servers share one tab. Each echoed command is
    // therefore prefixed with "[user/server]" when a server name is known; user "u" and server
    // "s1" give "[u/s1]" followed by the command.
    if (m_optionList.isResultInOneWnd() &&
        bEchoCommand &&
        p_sServer != null &&
        p_sServer.length() > 0) {
      p_sCommand = '[' + p_sUser + '/' + p_sServer + ']' + p_sCommand;
    }
    panel.addResult(p_sCommand, p_sText, p_docLines, p_docBranch);
  }

  public void setFont(Font p_fnt) {
    super.setFont(p_fnt);
    for (int i = 0, n = getTabCount(); i < n; i++) {
      getTab(i).setFont(p_fnt);
    }
  }

  /**
   * Each new tab takes the result font currently set in the properties.
   */
  private MaxlResult addTab(String p_sTitle) {
    MaxlResult panel = new MaxlResult(m_optionList.getResultFont());
    addTab(p_sTitle, panel);
    return panel;
  }

  private MaxlResult getTab(int p_nIndex) {
    return (MaxlResult)getComponentAt(p_nIndex);
  }

  public void onPropertyChange(String p_sPropertyName,
                               Object p_oldvalue,
                               Object p_newValue) {
    setFont(m_optionList.getResultFont());
  }

  /**
   * Tabs print in order. Printing stops at the first tab whose print returns false, and that false
   * is returned.
   */
  public boolean printText(CPrintable prt) {
    for (int i = 0, n = getTabCount(); i < n; i++) {
      MaxlResult panel = getTab(i);
      if (!panel.printText(prt, getTitleAt(i))) {
        return false;
      }
    }
    return true;
  }

  public void addObjectsToEmail(HTMLDoc p_doc) {
    for (int i = 0, n = getTabCount(); i < n; i++) {
      MaxlResult panel = getTab(i);
      panel.addObjectsToEmail(p_doc, getTitleAt(i));
    }
  }

  /**
   * Each tab is disposed before the tabs are removed. The view then unregisters from the
   * properties; on a second call the field is already null, so that step is skipped.
   */
  public void dispose() {
    for (int i = 0, n = getTabCount(); i < n; i++) {
      MaxlResult panel = getTab(i);
      panel.dispose();
    }
    removeAll();
    if (m_optionList != null) {
      m_optionList.removeListener(this);
    }
    m_optionList = null;
  }

  protected void finalize()
      throws Throwable {
    super.finalize();
    m_optionList = null;
  }
}
