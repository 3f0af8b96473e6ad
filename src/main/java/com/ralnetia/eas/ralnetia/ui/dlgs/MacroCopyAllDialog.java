/*
 * Lets the user tick several macros of one source, an Application or (otherwise) a Server, and
 * copy them to a destination picked through linked server and application combo boxes.
 * Construction builds the source label, the combo boxes, a check box tree of the source's macro
 * names and an overwrite flag; getMacroTree sets sourceNode and macroTree, which selectAll,
 * adjustTreeSize and handleOk read later. handleOk resolves the destination, copies each ticked
 * macro with MacrosRequestHelper.copyMacro, unticks the ones that succeed, and closes only when no
 * copy failed.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Macro;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.MacrosRequestHelper;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.ralnetia.ui.controls.AppComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBoxPanel;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.FlatButton;
import com.ralnetia.eas.ui.FlowPanel;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.SimplePanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeCheckBox;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * Copies selected macros of a source (a Server or an Application) to another
 * server or application.
 */
public class MacroCopyAllDialog extends StandardDialog
{
  ServerComboBoxPanel serverPanel = new ServerComboBoxPanel();
  AppComboBoxPanel appPanel = new AppComboBoxPanel();
  JCheckBox chkoverwrite = new JCheckBox("overwrite");
  FlatButton btnAll = new FlatButton("selctall");
  FlatButton btnNone = new FlatButton("selectnone");

  /**
   * Every lookup on source tests for Application first and casts anything else to Server.
   */
  Object source;
  /**
   * macroTree and sourceNode are set by getMacroTree during initialization, so the button handlers
   * and handleOk rely on initialization having run.
   */
  PTree macroTree = null;
  PTreeLabelNode sourceNode;

  public MacroCopyAllDialog()
  {
    this(null);
  }


  public MacroCopyAllDialog(Object source)
  {
    super("Title",true);

    this.source = source;

    initialization();
  }

  private void initialization()
  {
    setResizable(false);
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    getRootPane().setDefaultButton(okBtn);

    // The array order is the vertical order of the dialog; getMacroPanel is called here, so the
    // tree exists before any listener can fire.
    Component[] comcontrs =
    {
     getLabelPanel(),
     serverPanel,
     appPanel,
     getMacroPanel(),
     new FlowPanel(chkoverwrite,FlowLayout.LEFT,new Insets(2,1,2,1)),
     buttons
    };
    DialogUtils.addComponentsToContainer(getContentPane(),comcontrs);

    Component[] localcontrs =
    {
     chkoverwrite,btnAll,btnNone
    };
    LocalizeUtils.localizeWindow(resources, this, localcontrs);

    helpBtn.setDefaultURL(resources,"HelpReference");

    appPanel.getAppComboBox().setPermitAll(true);
    // Linking the application combo to the server combo lets handleOk fall back to the selected
    // server when the application combo holds no Application.
    appPanel.setServerComboBox(serverPanel.getServerComboBox());
  }

  JPanel getLabelPanel()
  {
    return new LabelPanel(new JLabel(getSourcetext()));
  }

  JPanel getMacroPanel()
  {
    JPanel macrops = new JPanel(new BorderLayout());

    JPanel btnpanel = new JPanel(new GridLayout(1,2));
    btnpanel.setBorder(new EmptyBorder(3,6,3,6));
    btnpanel.add((new SimplePanel(btnAll,new Insets(0,0,0,0),Color.white)));
    btnpanel.add((new SimplePanel(btnNone,new Insets(0,0,0,0),Color.white)));

    macrops.add((new SimplePanel(new JScrollPane(getMacroTree()))),"Center");
    macrops.add(btnpanel,"South");

    adjustTreeSize();

    btnAll.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent ev)
        {
          selectAll(true);
        }
      }
    );
    btnNone.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent ev)
        {
          selectAll(false);
        }
      }
    );


    return macrops;
  }

  String getSourcetext()
  {
    // A Server is shown as its name in brackets, e.g. a server named alpha gives "[alpha]".
    if(source instanceof Application)
      return RalnetiaUtilities.constructApplicationLabel((Application)source);
    else return new StringBuffer("[").append(((Server)source).getName()).append("]").toString();
  }

  /**
   * Looks a macro up by the caption stored in its tree node; handleOk skips a null result.
   */
  Macro getMacro(String name)
  {
    return (source instanceof Application) ? ((Application)source).getMacro(name) :
                                             ((Server)source).getMacro(name);
  }

  // builds a tree with one check box node per macro name of the source
  JComponent getMacroTree()
  {
    // The root is a label node; each child is an unticked check box node captioned with a macro
    // name, in the order getMacros returns them, and that caption is later used to find the macro
    // again.
    sourceNode = new PTreeLabelNode(null,true,getSourcetext());

    Macro[] macros = (source instanceof Application)?
      ((Application)source).getMacros() :
      ((Server)source).getMacros();

    for(int i=0;i<macros.length;i++) {
      sourceNode.add(new PTreeCheckBoxNode(new PTreeCheckBox("",false),false,macros[i].getName()));
    }

    macroTree =  new PTree(sourceNode);

    macroTree.setEditable(true);
    macroTree.setShowsRootHandles(true);

    return macroTree;
  }


  public void handleOk()
  {
    int childcount = sourceNode.getChildCount();
    boolean hasError = false;
    Object dest = null;
    // The destination is the selected Application if there is one, otherwise the selected Server.
    if(appPanel.getAppComboBox().getSelectedItem() instanceof Application) {
      dest = appPanel.getAppComboBox().getSelectedItem();
      ((Application)dest).getServer();
    }
    else {
      dest = serverPanel.getServerComboBox().getSelectedItem();
      Server server = (Server)dest;
    }

    // An identity test, so picking the source itself as destination stops with an error and
    // nothing is copied.
    if(source==dest) { showErrorMessage("SelectDestination");return;}

    // The wait cursor covers the whole copy loop and is reset before any message is shown.
    WaitCursor wc = new WaitCursor(this);
    for(int i=0;i<childcount;i++) {
      // The cast holds because getMacroTree adds only PTreeCheckBoxNode children.
      PTreeCheckBoxNode childNode = (PTreeCheckBoxNode)sourceNode.getChildAt(i);
      if(childNode.getCheckBoxState()) {
        Macro macro = getMacro(childNode.getCaption());

        // A macro that can no longer be found is skipped and not counted as an error.
        if(macro==null) continue;

        // A successful copy unticks its node, so after a partial failure only the failed macros
        // stay ticked and pressing OK again retries just those.
        if(MacrosRequestHelper.copyMacro(macro,dest,chkoverwrite.isSelected())) {
          childNode.setCheckBoxState(false);
        }
        else hasError = true;
      }
    }
    wc.reset();

    // Closes when no copy failed, including when nothing was ticked.
    if(!hasError) super.handleOk();
    else showErrorMessage("copyunsuccess");
  }

  /**
   * macroTree's parent is the scroll pane's viewport and its parent is the JScrollPane, whose
   * preferred height is halved, e.g. 300 becomes 150.
   */
  void adjustTreeSize()
  {
    JComponent pc = (JComponent)macroTree.getParent().getParent();
    Dimension d = pc.getPreferredSize();
    d.height/=2;
    pc.setPreferredSize(d);
  }

  void selectAll(boolean select)
  {
    int childcount = sourceNode.getChildCount();
    for(int i=0;i<childcount;i++) {
      PTreeCheckBoxNode childNode = (PTreeCheckBoxNode)sourceNode.getChildAt(i);
      childNode.setCheckBoxState(select);
    }
    // Node states are changed directly, so the tree is repainted to show the new check marks.
    macroTree.repaint();
  }
}
