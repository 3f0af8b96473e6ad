/*
 * Wraps one Member as a find-list row and keeps its display text current. The node listens to its
 * member and, on almost every change, rebuilds its painting pieces through OutlineUtilities and
 * repaints only its own cell in the owning FindList. FindListCellRenderer draws the row from those
 * pieces. dispose detaches the listener and drops every reference; FindList calls it when a row is
 * removed.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.event.MemberAliasEvent;
import com.ralnetia.eas.ralnetia.defs.outline.event.MemberAttributeEvent;
import com.ralnetia.eas.ralnetia.defs.outline.event.MemberEvent;
import com.ralnetia.eas.ralnetia.defs.outline.event.MemberListener;
import com.ralnetia.eas.ralnetia.defs.outline.event.MemberUDAEvent;
import com.ralnetia.eas.ralnetia.ui.outline.OutlineUtilities;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.ViewerOptions;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

public class FindListNode implements MemberListener
{
  //
  // Data Members
  //
  private Representation representation = null;
  private Member member = null;
  private Member dimension = null;
  private ViewerOptions opts = null;
  /**
   * Filled by OutlineUtilities.buildMemberDisplayString and returned as is to the renderer by
   * getPaintingPieces.
   */
  private ArrayList pieces = new ArrayList();
  private FindList findList = null;

  private FindListNode() {
  }

  /**
   * Registers as a listener on the member and looks up the member's dimension from the
   * representation's outline model.
   */
  public FindListNode(Member m, Representation rep, FindList theList) {
    super();
    findList = theList;
    representation = rep;
    member = m;
    if (member != null)
      member.addMemberListener(this);
    dimension = representation.getOutlineModel().getDimensionFor(member.getDimensionName());
  
    // Deferred so the first build runs after FindList.updateWith has added this node to the model;
    // by then indexOf finds the node and its cell can be repainted.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        updatePaintingPieces();
      }
    });
  }

  /**
   * After this, getMember returns null and any later updatePaintingPieces call does nothing.
   */
  public void dispose() {
    if (member != null)
      member.removeMemberListener(this);
    representation = null;
    member = null;
    dimension = null;
    opts = null;
    pieces = null;
    findList = null;
  }

  public Member getMember() {
    return member;
  }

  public Collection getPaintingPieces() {
    return pieces;
  }

  private void updatePaintingPieces() {
    // Guards a deferred or late call that arrives after dispose.
    if (member == null)
      return;
    OutlineUtilities.buildMemberDisplayString(
      member,
      dimension,
      pieces,
      representation,
      OutlineUtilities.getDefaultViewerOptions()
    );
    if (findList != null) {
      // Returns -1 once the node has left the model, and then nothing is repainted.
      int index = ((DefaultListModel)findList.getModel()).indexOf(this);
      if (index != -1) {
        Rectangle r = findList.getCellBounds(index, index);
        findList.repaint(r);
      }
    }
  }

  //
  // MemberListener methods
  //
  public void childrenSorted(MemberEvent e) {
  }
  /**
   * Each of these member changes may alter the shown text, so each one rebuilds the pieces;
   * childrenSorted alone does nothing.
   */
  public void childCountChanged(MemberEvent e) {
    updatePaintingPieces();
  }
  public void commentChanged(MemberEvent e) {
    updatePaintingPieces();
  }
  public void consolidationChanged(MemberEvent e) {
    updatePaintingPieces();
  }
  public void currencyConversionChanged(MemberEvent e) {
    updatePaintingPieces();
  }
  public void currencyMemberChanged(MemberEvent e) {
    updatePaintingPieces();
  }
  public void dimensionCategoryChanged(MemberEvent e) {
    updatePaintingPieces();
  }
  public void dimensionStorageChanged(MemberEvent e) {
    updatePaintingPieces();
  }
  public void expenseChanged(MemberEvent e) {
    updatePaintingPieces();
  }
  public void formulaChanged(MemberEvent e) {
    updatePaintingPieces();
  }
  public void generationChanged(MemberEvent e) {
    updatePaintingPieces();
  }
  public void genericEvent(MemberEvent e) {
    updatePaintingPieces();
  }
  public void levelChanged(MemberEvent e) {
    updatePaintingPieces();
  }
  public void twopassCalculationChanged(MemberEvent e) {
    updatePaintingPieces();
  }
  public void hybridAnalysisSettingChanged(MemberEvent e) {
    updatePaintingPieces();
  }
  public void hybridAnalysisDescendantChanged(MemberEvent e) {
    updatePaintingPieces();
  }
  public void memberAliasChanged(MemberAliasEvent e) {
    updatePaintingPieces();
  }
  public void memberAliasSet(MemberAliasEvent e) {
    updatePaintingPieces();
  }
  public void memberAliasRemoved(MemberAliasEvent e) {
    updatePaintingPieces();
  }
  public void memberAliasAll(MemberAliasEvent e) {
    updatePaintingPieces();
  }
  public void memberAttributeCreated(MemberAttributeEvent e) {
    updatePaintingPieces();
  }
  public void memberAttributeRemoved(MemberAttributeEvent e) {
    updatePaintingPieces();
  }
  public void memberAttributeChanged(MemberAttributeEvent e) {
    updatePaintingPieces();
  }
  public void memberAttributeAll(MemberAttributeEvent e) {
    updatePaintingPieces();
  }
  public void memberRenamed(MemberEvent e) {
    updatePaintingPieces();
  }
  public void memberUDASet(MemberUDAEvent e) {
    updatePaintingPieces();
  }
  public void memberUDACreated(MemberUDAEvent e) {
    updatePaintingPieces();
  }
  public void memberUDARemoved(MemberUDAEvent e) {
    updatePaintingPieces();
  }
  public void shareChanged(MemberEvent e) {
    updatePaintingPieces();
  }
  public void timeBalanceChanged(MemberEvent e) {
    updatePaintingPieces();
  }
  public void timeBalanceSkipChanged(MemberEvent e) {
    updatePaintingPieces();
  }
}
