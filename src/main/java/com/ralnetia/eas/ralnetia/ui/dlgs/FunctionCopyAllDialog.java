/*
 * Lets the user check functions from one source, an Application or a Server, and copy them to
 * another application or server. The constructor stores the source and builds the layout, and
 * getFunctionTree turns the source's functions into check-box nodes captioned by name. The
 * select-all and select-none buttons flip every node through selectAll. On OK, handleOk picks the
 * destination from the linked combo boxes, looks each checked caption up again through getFunction
 * and hands it to FunctionsRequestHelper.copyFunction. The root node sourceNode is the state that
 * the build, selection and copy steps all walk.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Function;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.FunctionsRequestHelper;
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
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class FunctionCopyAllDialog extends StandardDialog
{
    ServerComboBoxPanel     serverPanel = new ServerComboBoxPanel();
    
    AppComboBoxPanel        appPanel    = new AppComboBoxPanel();

    JCheckBox               chkoverwrite = new JCheckBox("overwrite");
    
    /**
     * Button that selects all functions
     */
    FlatButton btnAll = new FlatButton("selctall");

    /**
     * Button that deselects all functions
     */
    FlatButton btnNone = new FlatButton("selectnone");

    /**
     * Holds either an Application or a Server; every branch that does not find an Application
     * casts it to Server.
     */
    Object source; //app or server

    PTree functionTree = null;

    /**
     * Root of the function tree. Each child is a PTreeCheckBoxNode whose caption is a function
     * name, and handleOk and selectAll read the children from here.
     */
    PTreeLabelNode sourceNode; 

    public FunctionCopyAllDialog()
    {
        this(null);
    }

    public FunctionCopyAllDialog(Object source)
    {
        super("Title", true);
        this.source=source;
        initialization();
    }

    private void initialization()
    {
        setResizable(false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getRootPane().setDefaultButton(okBtn);

        // getFunctionPanel is called while this array is built, which fills sourceNode and
        // functionTree before any button handler can use them.
        Component[] components = {getLabelPanel(), serverPanel, appPanel,getFunctionPanel(),new FlowPanel(chkoverwrite, 0, new Insets(2,2,2,2)), buttons};
        
        DialogUtils.addComponentsToContainer(getContentPane(), components);

        Component[] localizableComponents = {chkoverwrite,btnAll,   btnNone};
        LocalizeUtils.localizeWindow(resources, this, localizableComponents);
        
        helpBtn.setDefaultURL(resources, "HelpReference");

        appPanel.getAppComboBox().setPermitAll(true);
        appPanel.setServerComboBox(serverPanel.getServerComboBox());
    }

    JPanel getLabelPanel()
    {
        JLabel authorizationLabel = new JLabel(getSourcetext());
        return  new LabelPanel(authorizationLabel);


    }

    JPanel getFunctionPanel()
    {
        JPanel panel=new JPanel(new BorderLayout());
        JPanel buttonPanel = new JPanel(new GridLayout(1, 2));
        buttonPanel.setBorder(new EmptyBorder(3,6,3,6));
        buttonPanel.add(new SimplePanel(btnAll, new Insets(0, 0, 0, 0), Color.white));
        buttonPanel.add(new SimplePanel(btnNone, new Insets(0, 0, 0, 0), Color.white));

        // The tree is wrapped in a JScrollPane here. adjustTreeSize reaches that scroll pane as
        // the tree's parent's parent, so it must run after this line.
        panel.add(new SimplePanel(new JScrollPane(getFunctionTree())),BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        adjustTreeSize();

        btnAll.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                selectAll(true);

            }
        });

        btnNone.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                selectAll(false);
            }
        });
        return panel;
        
    }
  
   String getSourcetext()
   {
       // A Server source is labelled with its name in brackets; a server named main gives [main].
       if(source instanceof Application)
           return RalnetiaUtilities.constructApplicationLabel((Application)source);
       else 
            return "["+((Server)source).getName()+"]";
   }
   Function getFunction(String name)
   {
       // Looks the name up in the same source the tree was built from, so captions read from the
       // tree resolve back to Function objects.
       if(source instanceof Application)
           return ((Application)source).getFunction(name);
       else 
            return ((Server)source).getFunction(name);
   }

   JComponent getFunctionTree()
    {
       sourceNode=new PTreeLabelNode(null,true,getSourcetext());
       Function[] functionList = null;

       if(source instanceof Application)
       {
           functionList = ((Application)source).getFunctions();
       }
       else 
       {
           functionList = ((Server)source).getFunctions();
       }
       for (int i = 0; i < functionList.length; i++)
        {
            PTreeCheckBox check = new PTreeCheckBox("",false);
            // Each function starts unchecked. The caption is the plain name that handleOk later
            // passes to getFunction.
            sourceNode.add(new PTreeCheckBoxNode(check,false,functionList[i].getName()));

        }
        functionTree = new PTree(sourceNode);
        functionTree.setEditable(true);
        functionTree.setShowsRootHandles(true);
        return functionTree;
    }


   public void handleOk()
   {
        int size=sourceNode.getChildCount();
        boolean isErr=false;
        Server destServerNode = null;
        Application destAppNode = null;
        Object destPanelComponent;
        // An Application selection makes that application the destination. Any other item in the
        // application combo falls back to the server chosen in the server combo.
        if (appPanel.getAppComboBox().getSelectedItem() instanceof Application)
        {
            destAppNode = (Application)appPanel.getAppComboBox().getSelectedItem();
            destServerNode = destAppNode.getServer();
            destPanelComponent = destAppNode;
        }
        else
        {
            destServerNode = (Server)serverPanel.getServerComboBox().getSelectedItem();
            destPanelComponent = destServerNode;
        }
        // This is an identity check. Choosing the source itself as the destination shows an error
        // and returns before anything is copied.
        if (source==destPanelComponent)
        {
            showErrorMessage("SelectDestination");
            return;
        }

        WaitCursor crsr = new WaitCursor(this);
        for (int i = 0; i < size; i++)
        {
            PTreeCheckBoxNode node = (PTreeCheckBoxNode)sourceNode.getChildAt(i);
            if (node.getCheckBoxState())
            {
                Function sourceFunction=getFunction(node.getCaption());
                // A caption with no matching function is skipped without counting as an error.
                if(sourceFunction!=null)
                {
                    if (FunctionsRequestHelper.copyFunction(sourceFunction, destPanelComponent, chkoverwrite.isSelected()))
                    {
                        // Unchecking each copied node means that a second OK after a partial
                        // failure retries only the functions that did not copy.
                        node.setCheckBoxState(false);
                    }
                    else
                        isErr=true;
                }

            }
         }
        crsr.reset();
        // The dialog closes only when every checked function that was found copied. Otherwise it
        // stays open with the failed ones still checked.
        if (!isErr)
            super.handleOk();
        else
           showErrorMessage("copyunsuccess");
      
   }

   

      void adjustTreeSize()
    {
        // The tree's parent is the scroll pane's viewport, and its parent is the JScrollPane.
        // Integer division halves its preferred height, so 301 becomes 150.
        JComponent tree = (JComponent)functionTree.getParent().getParent();
        Dimension sz = tree.getPreferredSize();
        sz.height = sz.height / 2;
         tree.setPreferredSize(sz);
    }


    void selectAll(boolean selectState)
    {
        int size=sourceNode.getChildCount();
        for(int i=0;i<size;i++)
        {
            PTreeCheckBoxNode node = (PTreeCheckBoxNode)sourceNode.getChildAt(i);
            
            node.setCheckBoxState(selectState);
           
        }
        // Repaints so that the changed check states show in the tree.
        functionTree.repaint();

    }

}
