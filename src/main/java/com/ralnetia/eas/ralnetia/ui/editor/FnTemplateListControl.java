/*
 * Shows function templates in two tabs: a categorical tree chosen by the editor type, and an
 * alphabetical tree built from that tree's category list. The "Insert_Arguments" check box passes
 * its checked state to the categorical tree's model. Clicks on that tree turn the check box on or
 * off according to the selected node's category. The categorical tree must exist before the
 * alphabetical one is built, because the alphabetical tree reads its categories.
 * rebuildFnTemplateTree swaps in a new categorical tree for a new associated object and rebuilds
 * the alphabetical model from the new categories.
 */
package com.ralnetia.eas.ralnetia.ui.editor;

import com.ralnetia.eas.ralnetia.defs.calcscript.FunctionCategory;
import com.ralnetia.eas.ralnetia.defs.calcscript.FunctionInfo;
import com.ralnetia.eas.ralnetia.ui.calcscript.CalcFnTemplateTree;
import com.ralnetia.eas.ralnetia.ui.editor.ftree.FTreeNode;
import com.ralnetia.eas.ralnetia.ui.filter.FilterFnTemplateTree;
import com.ralnetia.eas.ralnetia.ui.outline.members.formula.FormulaFnTemplateTree;
import com.ralnetia.eas.ralnetia.ui.reportscript.ReportFnTemplateTree;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.JViewport;

public class FnTemplateListControl extends JPanel {
   /**
    * Passed to every tree that getTree or the alphabetical builders create; rebuildFnTemplateTree
    * replaces it before building new trees.
    */
   private AssociatedObject associatedObj = null;
   private FnTemplateTree fnTemplateTree = null;// Categorical tree

   // Alphabetical tree
   private AlphaFnTemplateTree alphaFnTemplateTree =
      null;

   /**
    * Its checked state is pushed into the tree model by the item listener. Its enabled state is
    * changed only by handleMouseClick and is never read back.
    */
   private JCheckBox insertArgCB = new JCheckBox("Insert_Arguments", false);

   private String dbName = "";
   private RalnetiaTextEditor textEditor = null;
   private ResourceBundle resources = null;
   /**
    * Picks the tree class in getTree and the enabling rules in handleMouseClick. Only 0 to 3
    * produce a tree.
    */
   private int editorType = -1;

   private JScrollPane treePane = new JScrollPane();

   public FnTemplateListControl(
      AssociatedObject associatedObj,
      RalnetiaTextEditor textEditor,
      int editorType) {

      resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());

      // The instanceof test is false for null, so a null editor leaves the field null.
      if (textEditor instanceof RalnetiaTextEditor) {
         this.textEditor = textEditor;
      }
      this.editorType = editorType;
      if (associatedObj != null) {
         // This must run before the tabs are built, since it creates fnTemplateTree, which the
         // first tab and buildAlphaTree use.
         doAssociateObject(associatedObj);
      }

      JTabbedPane tpTree = new JTabbedPane();
      JScrollPane treePane = new JScrollPane(fnTemplateTree);
      tpTree.addTab(resources.getString("Categorical"), treePane);

      // Reads the category list of the tree created above, so it has to come after
      // doAssociateObject.
      buildAlphaTree();
      JScrollPane alphaTreePane = new JScrollPane(alphaFnTemplateTree);
      tpTree.addTab(resources.getString("Alphabetical"), alphaTreePane);

      setLayout(new BorderLayout());
      add(insertArgCB, BorderLayout.NORTH);
      add(tpTree, BorderLayout.CENTER);
      setPreferredSize(new Dimension(200, 100));

      LocalizeUtils.localizeWindow(resources, this, new Component[] { insertArgCB });
      fnTemplateTree.setSelectionRow(0);
   }

   public void doAssociateObject(AssociatedObject associatedObj) {
      if (associatedObj != null) {
         this.associatedObj = associatedObj;
         fnTemplateTree = getTree();
         if (fnTemplateTree != null) {
            treePane.add(fnTemplateTree);
            // Listeners are attached to whichever tree was just created, so they must be added
            // again whenever the tree is replaced.
            initializeListeners();
         }
      }
   }

   private void initializeListeners() {

      // Insert Arguments Checkbox
      insertArgCB.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            if (associatedObj != null) {
               // The fnTemplateTree field is read when the event fires, so after a rebuild the
               // flag goes to the current tree's model.
               fnTemplateTree.setInserArgs(insertArgCB.isSelected());
            }
         }
      });

      fnTemplateTree.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent evt) {
            handleMouseClick(evt);
         }
      });
   }

   final void handleMouseClick(MouseEvent evt) {
      //  Enable or disable the insert args checkbox for the selected node.
      //  Only the enabled state changes; the checked state is left as it is.
      Object selectedNode = fnTemplateTree.getLastSelectedPathComponent();
      if (selectedNode != null) {
         if (selectedNode instanceof FTreeNode) {
            FTreeNode node = (FTreeNode) selectedNode;
            if (editorType == 0) { // calc script editor
               FunctionCategory fc = null;
               // A leaf is a function, so its category is the parent's user object; a branch holds
               // the category itself. The root was built with a null user object, so selecting it
               // gives fc null and disables the box here.
               if (node.isLeaf()) {
                  FnTemplateTreeNode nodeParent =
                     (FnTemplateTreeNode) node.getParent();
                  fc = (FunctionCategory) nodeParent.getUserObject();
               } else {
                  fc = (FunctionCategory) node.getUserObject();
               }
               if (fc != null) {

                  // disable Insert Arguments
                  if (fc.getCategoryType().equals("Statement"))
                     insertArgCB.setEnabled(false);
                  else
                     insertArgCB.setEnabled(true);
               } else {
                  insertArgCB.setEnabled(false);
               }

            } else if (editorType == 1) { // report script editor

               FunctionCategory fc = null;
               if (node.isLeaf()) { // The function statement
                  FnTemplateTreeNode nodeParent =
                     (FnTemplateTreeNode) node.getParent();
                  fc = (FunctionCategory) nodeParent.getUserObject();
               } else {
                  fc = (FunctionCategory) node.getUserObject();
               }
               // In the report editor a null category leaves the enabled state as it was, unlike
               // the calc script branch.
               if (fc != null) {

                  // disable Insert Arguments
                  if (fc.getCategoryType().equals("Statement")) {

                     insertArgCB.setEnabled(false);

                     // Enabled the Statement which has "()" arguments
                     List commandList = fc.getFnInfoList();
                     String nodeName = node.getCaption();
                     for (int i = 0; i < commandList.size(); i++) {
                        FunctionInfo fnInfo = (FunctionInfo) commandList.get(i);
                        if (fnInfo.getName().equals(nodeName)
                           && fnInfo.getPrototype().equals("()")) {
                           insertArgCB.setEnabled(true);
                           break;
                        }
                     }
                  } else
                     insertArgCB.setEnabled(true);
               }
            } else
               insertArgCB.setEnabled(true);
         }
      }
      // Repaints the tree after every click, including clicks with no selection.
      fnTemplateTree.updateUI();
   }

   public boolean isInsertArgCBSelected() {
      return insertArgCB.isSelected();
   }

   private void buildAlphaTree() {
      List categoryList = fnTemplateTree.getCategoryList();
      alphaFnTemplateTree =
         new AlphaFnTemplateTree(
            associatedObj,
            textEditor,
            this,
            categoryList);
   }

   /**
    * Builds a temporary tree only to take its model, so the component already sitting in the
    * alphabetical tab stays in place.
    */
   private void rebuildAlphaTree() {
      List categoryList = fnTemplateTree.getCategoryList();
      JTree newTree =
         new AlphaFnTemplateTree(associatedObj, textEditor, this, categoryList);
      alphaFnTemplateTree.setModel(newTree.getModel());
   }

   public void rebuildFnTemplateTree(AssociatedObject associatedObject) {
      if (associatedObject != null) {
         associatedObj = associatedObject;
         FnTemplateTree newTree = getTree();
         // Places the new tree component into the open tab's viewport, so the tab itself is
         // not replaced.
         if (fnTemplateTree != null) {
            Container parent = fnTemplateTree.getParent();
            if (parent instanceof JViewport) {
               ((JViewport) parent).setView(newTree);
            }
            // The new tree starts with a fresh model, so the current check box state is copied
            // into it.
            newTree.setInserArgs(insertArgCB.isSelected());
            fnTemplateTree = newTree;
            rebuildAlphaTree();
         }
         initializeListeners();
      }
   }

   /**
    * Returns null for any editor type other than 0 to 3; callers test for null before using it.
    */
   private FnTemplateTree getTree() {

      FnTemplateTree fnTree = null;

      if (editorType == 0) {
         fnTree = new CalcFnTemplateTree(associatedObj, textEditor, this);
      } else if (editorType == 1) {
         fnTree = new ReportFnTemplateTree(associatedObj, textEditor, this);
      } else if (editorType == 2) {
         fnTree = new FilterFnTemplateTree(associatedObj, textEditor, this);
      } else if (editorType == 3) {
         fnTree = new FormulaFnTemplateTree(associatedObj, textEditor, this);
      }

      return fnTree;

   }

}
