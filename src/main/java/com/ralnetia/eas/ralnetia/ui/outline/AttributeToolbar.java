package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.defs.outline.AttributeType;
import com.ralnetia.eas.ralnetia.defs.outline.CallError;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberDimensionTypeEvent;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * This class implements the toolbar extensions for <u>Attribute</u> dimensions.
 * This inherits DimensionToolbar and contains buttons for operating on attribute dimensions.
 */
public class AttributeToolbar
    extends DimensionToolbar
{
    // NLS Button tooltips
    private static final String TEXT_TYPE_KEY       = "TextTypeAttribute"; // NLS KEY
    /**
     * The four type keys double as tooltip lookup keys passed to addRadioButton; renaming one
     * breaks its tooltip lookup.
     */
    private static final String NUMERIC_TYPE_KEY    = "NumericTypeAttribute"; // NLS KEY
    private static final String BOOLEAN_TYPE_KEY    = "BooleanTypeAttribute"; // NLS KEY
    private static final String DATE_TYPE_KEY       = "DateTypeAttribute"; // NLS KEY
    // Group of toggle buttons
    private ButtonGroup         group               = new ButtonGroup();
    // Placeholder for non-visible button
    private JRadioButton        noSelectionButton   = new JRadioButton();

    // Attribute Toolbar Action Constructors
    public OutlineAction        atextAction         = new OutlineAction("atext",
                                                                            OutlineToolbar.getIcon("atext")) // NLS EXCLUDE
        {
            public void actionPerformed(ActionEvent e)
            {
                performAssignMemberAttributeType(AttributeType.STRING);
            }
        };

    public OutlineAction        anumericAction      = new OutlineAction("anumeric",
                                                                            OutlineToolbar.getIcon("anumeric")) // NLS EXCLUDE
        {
            public void actionPerformed(ActionEvent e)
            {
                performAssignMemberAttributeType(AttributeType.DOUBLE);
            }
        };

    public OutlineAction        abooleanAction      = new OutlineAction("aboolean",
                                                                            OutlineToolbar.getIcon("aboolean")) // NLS EXCLUDE
        {
            public void actionPerformed(ActionEvent e)
            {
                performAssignMemberAttributeType(AttributeType.BOOL);
            }
        };

    public OutlineAction        adateAction         = new OutlineAction("adate",
                                                                            OutlineToolbar.getIcon("adate")) // NLS EXCLUDE
        {
            public void actionPerformed(ActionEvent e)
            {
                performAssignMemberAttributeType(AttributeType.DATETIME);
            }
        };

    /**
     * Passes a null frame; updateButtonStates then disables every type button while editor stays
     * null.
     */
    protected AttributeToolbar()
    {
        this( null);
    }

    /**
     * Creates a new AttributeToolbar object for the attached EditorFrame 
     * @param parent The EditorFrame that this toolbar is attached to
     */
    public AttributeToolbar(EditorFrame parent)
    {
        super(parent);

        addSeparator();
        group.add(addRadioButton(atextAction, TEXT_TYPE_KEY));
        group.add(addRadioButton(anumericAction, NUMERIC_TYPE_KEY));
        group.add(addRadioButton(abooleanAction, BOOLEAN_TYPE_KEY));
        group.add(addRadioButton(adateAction, DATE_TYPE_KEY));
        // The hidden button joins the group so one member can hold the selection when none of the
        // four types applies; a ButtonGroup alone cannot show "nothing selected".
        group.add(noSelectionButton);
    }


    /**
     * De-selects all buttons defined for this toolbar.  This will force the place-holder
     * button to be selected.
     */
    private void deselectAllButtons()
    {
        atextAction.getButton().setSelected(false);
        anumericAction.getButton().setSelected(false);
        abooleanAction.getButton().setSelected(false);
        adateAction.getButton().setSelected(false);
        // Clearing the four buttons is not enough inside a ButtonGroup; selecting the hidden
        // member is what leaves the visible ones all off.
        noSelectionButton.setSelected(true);
    }


    /**
     * Enables all buttons defined for this toolbar.  This is done for cleanliness since 
     * buttons are enabled as a group.
     */
    private void enableAllButtons()
    {
        // Deselecting first means a type left over from an earlier selection never stays lit once
        // the buttons are enabled again.
        deselectAllButtons();
        atextAction.setEnabled(true);
        anumericAction.setEnabled(true);
        abooleanAction.setEnabled(true);
        adateAction.setEnabled(true);
    }


    /**
     * Disables all buttons defined for this toolbar.
     */
    private void disableAllButtons()
    {
        deselectAllButtons();
        atextAction.setEnabled(false);
        anumericAction.setEnabled(false);
        abooleanAction.setEnabled(false);
        adateAction.setEnabled(false);
    }

    /**
     * Update button states.  This is overriden from the superclass so that we enable/disable
     * the specific set of radio buttons for the attribute dimension.
     * 
     * @see DimensionToolbar#updateButtonStates
     */
    public void updateButtonStates()
    {
        // The superclass runs first so its own buttons are settled before this toolbar adjusts the
        // attribute-type group.
        super.updateButtonStates();

        // All enablement and disablement are moderated by the perceived "validity" of the 
        // state of the selectionModel - the Member selection.
        // Note: Disablement is done wholesale.
        if (editor == null)
        {
            disableAllButtons();
        }
        else
        {
            Member[] mbrs = editor.getSelectedMembers();

            // Any selection the superclass does not accept as homogeneous disables the group;
            // mbrs[0] is only read after this check passes.
            if (super.isMemberSetHomogeneous(mbrs) == false)
            {
                disableAllButtons();
            }
            else if (mbrs[0].isAttributeDimension() == true)
            {
                enableAllButtons();
                // Only the first member's type drives the display, relying on the homogeneous
                // check above.
                AttributeType selectedMemberAttrType = mbrs[0].getAttributeType();
                                
                if (selectedMemberAttrType.equals(AttributeType.STRING))
                {
                    atextAction.getButton().setSelected(true);
                }
                else if (selectedMemberAttrType.equals(AttributeType.BOOL))
                {
                    abooleanAction.getButton().setSelected(true);
                }
                else if (selectedMemberAttrType.equals(AttributeType.DATETIME))
                {
                    adateAction.getButton().setSelected(true);
                }
                else if (selectedMemberAttrType.equals(AttributeType.DOUBLE))
                {
                    anumericAction.getButton().setSelected(true);
                }
                else
                {
                    // A type outside the four known ones shows no visible selection.
                    noSelectionButton.setSelected(true);
                }
            }
            else
            {
                disableAllButtons();
            }
        }
    }

    /**
     * Wrapper to perform the specified attribute type modification operation on the
     * selected member of the editor.
     * 
     * @param attributeType Attribute Type
     */
    final void performAssignMemberAttributeType(AttributeType attributeType)
    {
        // The exception is built up front so the same instance can be thrown for a bad selection
        // and caught just below.
        OutlineActionException oae = new OutlineActionException(this);

        try
        {
            Member[] mbrs = editor.getSelectedMembers();

            // Exactly one selected member is required; none or several only beep.
            if ((mbrs == null) || (mbrs.length != 1))
            {
                throw oae;
            }
            CallError[] ids;
            Representation representation = editor.getRepresentation();

            for (int i = 0; i < mbrs.length; i++)
            {
                if ((attributeType.equals(mbrs[i].getAttributeType())) == false)
                {
                    ids = Transport.assignMemberDimensionType(representation, mbrs[i],
                            mbrs[i].getDimensionCategory(),
                            attributeType);

                    // An empty id array is taken as success; only then is the event posted and the
                    // local member updated, so a refused change leaves the member as it was.
                    if (ids.length == 0)
                    {
                        representation.eventTaken(MemberDimensionTypeEvent.create(representation, mbrs[i],
                                mbrs[i].getDimensionCategory(), attributeType));

                        mbrs[i].setAttributeType(attributeType);
                    }
                }
            }
        }
        catch (OutlineActionException e) //NOPMD
        {
            // A bad selection gives only an audible beep with no dialog.
            Toolkit.getDefaultToolkit().beep();
        }
        catch (Exception e) //NOPMD
        {
        }
        finally
        {
            // Runs on every path, including failures, so the buttons always go back to the
            // member's actual type.
            updateButtonStates();
        }
    }
}
