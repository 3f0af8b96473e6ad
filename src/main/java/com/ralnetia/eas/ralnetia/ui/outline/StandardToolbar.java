/*
 * Extends the dimension toolbar with a two-pass checkbox and five mutually exclusive radio
 * buttons, one for each member share kind. updateButtonStates mirrors the editor's selected
 * members: the controls are enabled only for a homogeneous selection, and the first member's
 * two-pass flag and share decide what is ticked. Clicking a control calls performAssignTwoPass or
 * performAssignMemberShare. These act only when exactly one member is selected: they ask Transport
 * to apply the change, then record an event on the outline and update the local member. Both end
 * with updateButtonStates, so the controls always return to the member's real state.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.defs.outline.Share;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberShareEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberTwoPassEvent;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class StandardToolbar extends DimensionToolbar {
    private static final String TWO_PASS_KEY = "TwoPassCalculation";

    private static final String SHARE_STORE_KEY = "StoreData";

    private static final String SHARE_NEVER_KEY = "StoreNeverShare";

    private static final String SHARE_LABEL_KEY = "StoreLabelOnly";

    private static final String SHARE_DYNCALC_KEY = "StoreDynamicCalc";

    private static final String SHARE_DYNCALCNO_KEY = "StoreDynamicCalcNoStore";

    /**
     * Holds the five share radios plus noSelectionButton, so at most one of them is selected.
     */
    private ButtonGroup group = new ButtonGroup();

    /**
     * Joins the group but is never added to the toolbar. In Swing, setSelected(false) leaves a
     * grouped radio selected, so selecting this hidden button is how the visible share radios are
     * cleared.
     */
    private JRadioButton noSelectionButton = new JRadioButton();

    // ratio
    public OutlineAction ratioAction = new OutlineAction("ratio", OutlineToolbar.getIcon("ratio")) {
        // The checkbox has already toggled when this runs, so its selected state is the requested
        // two-pass value.
        public void actionPerformed(ActionEvent e) {
            performAssignTwoPass(getButton().isSelected());
        }
    };

    // store data
    public OutlineAction sharestoreAction = new OutlineAction("sharestore", OutlineToolbar.getIcon("sharestore")) {
        // Each share action passes one Share constant to performAssignMemberShare; this one passes
        // DATA.
        public void actionPerformed(ActionEvent e) {
            performAssignMemberShare(Share.DATA);
        }
    };

    // store never share
    public OutlineAction shareneverAction = new OutlineAction("sharenever", OutlineToolbar.getIcon("sharenever")) {
        public void actionPerformed(ActionEvent e) {
            performAssignMemberShare(Share.NEVER);
        }
    };

    // store label only
    public OutlineAction sharelabelAction = new OutlineAction("sharelabel", OutlineToolbar.getIcon("sharelabel")) {
        public void actionPerformed(ActionEvent e) {
            performAssignMemberShare(Share.LABEL);
        }
    };

    // store dynamic calc
    public OutlineAction sharevirtAction = new OutlineAction("sharevirt", OutlineToolbar.getIcon("sharevirt")) {
        public void actionPerformed(ActionEvent e) {
            performAssignMemberShare(Share.DYNCALCSTORE);
        }
    };

    // store dynamic calc without storage
    public OutlineAction sharevirtnostoreAction = new OutlineAction("sharevirtnostore",
            OutlineToolbar.getIcon("sharevirtnostore")) {
        public void actionPerformed(ActionEvent e) {
            performAssignMemberShare(Share.DYNCALCNOSTORE);
        }
    };

    /**
     * Order on the toolbar: separator, two-pass checkbox, separator, then the five share radios.
     * The hidden noSelectionButton is added to the group last.
     */
    protected StandardToolbar() {
        super();

        addSeparator();
        addCheckBox(ratioAction, TWO_PASS_KEY);
        addSeparator();
        group.add(addRadioButton(sharestoreAction, SHARE_STORE_KEY));
        group.add(addRadioButton(shareneverAction, SHARE_NEVER_KEY));
        group.add(addRadioButton(sharelabelAction, SHARE_LABEL_KEY));
        group.add(addRadioButton(sharevirtAction, SHARE_DYNCALC_KEY));
        group.add(addRadioButton(sharevirtnostoreAction, SHARE_DYNCALCNO_KEY));
        group.add(noSelectionButton);
    }

    /**
     * Builds the same controls as the no-argument constructor, with the editor handed to
     * DimensionToolbar.
     */
    protected StandardToolbar(EditorFrame editor) {
        super(editor);

        addSeparator();
        addCheckBox(ratioAction, TWO_PASS_KEY);
        addSeparator();
        group.add(addRadioButton(sharestoreAction, SHARE_STORE_KEY));
        group.add(addRadioButton(shareneverAction, SHARE_NEVER_KEY));
        group.add(addRadioButton(sharelabelAction, SHARE_LABEL_KEY));
        group.add(addRadioButton(sharevirtAction, SHARE_DYNCALC_KEY));
        group.add(addRadioButton(sharevirtnostoreAction, SHARE_DYNCALCNO_KEY));
        group.add(noSelectionButton);
    }

    /**
     * The setSelected(false) calls alone do not clear a grouped radio. Selecting noSelectionButton
     * is the step that does. The two-pass checkbox is not touched.
     */
    private void deselectAllButtons() {
        sharestoreAction.getButton().setSelected(false);
        shareneverAction.getButton().setSelected(false);
        sharelabelAction.getButton().setSelected(false);
        sharevirtAction.getButton().setSelected(false);
        sharevirtnostoreAction.getButton().setSelected(false);
        noSelectionButton.setSelected(true);
    }

    /**
     * Clears the share radios and then disables every control. The two-pass checkbox keeps its
     * ticked state.
     */
    private void disableAllButtons() {
        deselectAllButtons();
        ratioAction.setEnabled(false);
        sharestoreAction.setEnabled(false);
        shareneverAction.setEnabled(false);
        sharelabelAction.setEnabled(false);
        sharevirtAction.setEnabled(false);
        sharevirtnostoreAction.setEnabled(false);
    }

    /**
     * Also clears the share radios, so the caller must tick the right ones afterwards.
     */
    private void enableAllButtons() {
        deselectAllButtons();
        ratioAction.setEnabled(true);
        sharestoreAction.setEnabled(true);
        shareneverAction.setEnabled(true);
        sharelabelAction.setEnabled(true);
        sharevirtAction.setEnabled(true);
        sharevirtnostoreAction.setEnabled(true);
    }

    /**
     * A homogeneous multi-member selection enables the controls, yet the perform methods still
     * beep unless exactly one member is selected. Example: a single member with share DYNCALCSTORE
     * enables everything and ticks sharevirt. A share matching none of the five ticks the hidden
     * button, leaving no visible radio ticked.
     */
    public void updateButtonStates() {
        super.updateButtonStates();

        if (editor == null) {
            disableAllButtons();
        } else {
            com.ralnetia.eas.ralnetia.defs.outline.Member[] touched = editor.getSelectedMembers();

            if (!super.isMemberSetHomogeneous(touched)) {
                disableAllButtons();
            } else {
                enableAllButtons();
                ratioAction.getButton().setSelected(touched[0].isTwoPassCalculation());

                Share share = touched[0].getShare();

                if (share.equals(Share.DATA)) {
                    sharestoreAction.getButton().setSelected(true);
                } else if (share.equals(Share.DYNCALCNOSTORE)) {
                    sharevirtnostoreAction.getButton().setSelected(true);
                } else if (share.equals(Share.DYNCALCSTORE)) {
                    sharevirtAction.getButton().setSelected(true);
                } else if (share.equals(Share.LABEL)) {
                    sharelabelAction.getButton().setSelected(true);
                } else if (share.equals(Share.NEVER)) {
                    shareneverAction.getButton().setSelected(true);
                } else {
                    noSelectionButton.setSelected(true);
                }
            }
        }
    }

    /**
     * Any selection size other than exactly one throws the prebuilt exception into its own catch,
     * which beeps. Other exceptions are dropped silently. The member changes only if Transport
     * succeeds. Example: the user ticks the box, Transport returns false, and updateButtonStates
     * in finally resets the box to the member's unchanged flag.
     */
    final void performAssignTwoPass(boolean twoPass) {
        OutlineToolbar.OutlineActionException oae = new OutlineToolbar.OutlineActionException(this);

        try {
            com.ralnetia.eas.ralnetia.defs.outline.Member[] touched = editor.getSelectedMembers();

            if ((touched != null) && (touched.length == 1)) {
                Representation outline = editor.getRepresentation();

                // Runs once, since the check above allows only a single member.
                for (int index = 0; index < touched.length; index++) {
                    if (Transport.assignMemberTwoPass(outline, touched[index], twoPass)) {
                        // The event is recorded before the local member and checkbox are updated.
                        outline.eventTaken(MemberTwoPassEvent.create(outline, touched[index], twoPass));
                        touched[index].setTwoPassCalculation(twoPass);
                        ratioAction.getButton().setSelected(twoPass);
                    }
                }
            } else {
                throw oae;
            }
        } catch (OutlineToolbar.OutlineActionException oae2) {
            Toolkit.getDefaultToolkit().beep();
        } catch (Exception e) {
        } finally {
            updateButtonStates();
        }
    }

    /**
     * Skips Transport entirely when the member already has the requested share. touched[0] and
     * touched[index] are the same member, because exactly one is allowed.
     */
    final void performAssignMemberShare(Share share) {
        OutlineToolbar.OutlineActionException oae = new OutlineToolbar.OutlineActionException(this);

        try {
            com.ralnetia.eas.ralnetia.defs.outline.Member[] touched = editor.getSelectedMembers();

            if ((touched != null) && (touched.length == 1)) {
                Representation outline = editor.getRepresentation();

                for (int index = 0; index < touched.length; index++) {
                    if (!share.equals(touched[0].getShare()) && Transport.assignMemberShare(outline, touched[index], share)) {
                        // Records the change on the outline, then updates the local member so the
                        // refresh in finally ticks the new share.
                        outline.eventTaken(MemberShareEvent.create(outline, touched[index], share));
                        touched[index].setShare(share);
                    }
                }
            } else {
                throw oae;
            }
        } catch (OutlineToolbar.OutlineActionException oae2) {
            Toolkit.getDefaultToolkit().beep();
        } catch (Exception e) {
        } finally {
            // Runs even after a beep or a swallowed exception, so the radios always return to the
            // member's actual share.
            updateButtonStates();
        }
    }
}
