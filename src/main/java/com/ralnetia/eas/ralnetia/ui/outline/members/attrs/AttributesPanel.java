/*
 * Lets the user choose which attribute dimensions are associated with a single selected dimension
 * that is neither an attribute dimension nor dense, and shows a warning card for any other
 * selection. pathsUpdated checks the selection and picks the card. The two AttributeDimensionBox
 * lists are filled only while the panel is visible, through the dataNeeded flag and
 * componentShown. applyTransactions turns the final contents of the lists into server unassign and
 * assign calls. Each successful call is followed by a member model update and an event handed to
 * representation.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.attrs;

import com.ralnetia.eas.ralnetia.defs.outline.DimensionStorageType;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAttribute;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.AttrDimRemoveEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.AttrDimSetEvent;
import com.ralnetia.eas.ralnetia.ui.outline.members.SettingsPanel;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.MessagePane;
import com.ralnetia.eas.ui.UIUtilities;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class AttributesPanel extends SettingsPanel implements ComponentListener
{
    /**
     * Resource keys: the labels and buttons below are created with these as their text, then
     * passed with resources to LocalizeUtils.localizeComponents at the end of the constructor.
     */
    private static final String ASSOCIATED_KEY = "AssociatedAttributeDimensions";
    private static final String OTHER_KEY      = "OtherAttributeDimensions";
    private static final String ADD_KEY        = "AddAssociation";
    private static final String REMOVE_KEY     = "RemoveAssociation";
    private static final String ADD_ALL_KEY    = "AddAllAssociations";
    private static final String REMOVE_ALL_KEY = "RemoveAllAssociations";
    
    private static final String UNAVAILABLE_WARNING_KEY  = "UnavailableWarning";
    /**
     * Card names for the CardLayout; pathsUpdated switches between these two.
     */
    private static final String UNAVAILABLE_WARNING_CARD = "UnavailableWarningCard";
    private static final String AVAILABLE_CARD           = "AvailableCard";

    /**
     * True when the boxes must be reloaded for the current selection; pathsUpdated sets it only
     * after a valid selection, and updateDisplayedData clears it once both boxes are filled.
     */
    private boolean dataNeeded = true;
    
    private CardLayout layout          = new CardLayout();
    private JPanel warningPanel        = new JPanel();
    private MessagePane messagePanel   = new MessagePane(resources, UNAVAILABLE_WARNING_KEY, 1);
    private JPanel workPanel           = new JPanel();
    private JButton addBtn             = new JButton(ADD_KEY);
    private JButton removeBtn          = new JButton(REMOVE_KEY);
    private JButton addAllBtn          = new JButton(ADD_ALL_KEY);
    private JButton removeAllBtn       = new JButton(REMOVE_ALL_KEY);
    private JPanel buttonPanel         = new JPanel();
    private JLabel associatedLabel     = new JLabel(ASSOCIATED_KEY);
    /**
     * associatedBox is built with false and otherBox with true; both receive the same four
     * buttons, which are also stacked in buttonPanel.
     */
    private AttributeDimensionBox associatedBox = new AttributeDimensionBox(false,
                                                     addBtn, addAllBtn, removeBtn, removeAllBtn);
    private JScrollPane associatedScroller = new JScrollPane(associatedBox);
    private JPanel associatedPanel         = new JPanel();
    private JLabel otherLabel          = new JLabel(OTHER_KEY);
    private AttributeDimensionBox otherBox = new AttributeDimensionBox(true,
                                                 addBtn, addAllBtn, removeBtn, removeAllBtn);
    private JScrollPane otherScroller  = new JScrollPane(otherBox);
    private JPanel otherPanel          = new JPanel();

    public AttributesPanel()
    {
        // Listening to its own show events lets componentShown load data that pathsUpdated
        // deferred while the panel was hidden.
        addComponentListener(this);
        setLayout(layout);
        
        otherBox.setCompanion(associatedBox);
        associatedBox.setCompanion(otherBox);
        
        // Create the "warning" version of this panel
        
        warningPanel.setBorder(new EmptyBorder(30,30,30,30));
        warningPanel.add(messagePanel);

        // Work Panel
        
        buttonPanel = UIUtilities.createVerticalStackPanel(new Component[]
                                              { addBtn, addAllBtn, removeBtn, removeAllBtn },
							   new EmptyBorder(6,0,6,0));
        buttonPanel.setBorder(new EmptyBorder(40,6,40,6));

        // Work card layout: associated list on the west, the button stack in the center, other
        // list on the east, each list under its label.
        workPanel.setLayout(new BorderLayout());
        associatedPanel.setLayout(new BorderLayout());
        associatedPanel.add(associatedLabel, BorderLayout.NORTH);
        associatedPanel.add(associatedScroller, BorderLayout.CENTER);
        workPanel.add(associatedPanel, BorderLayout.WEST);
        workPanel.add(buttonPanel, BorderLayout.CENTER);
        otherPanel.setLayout(new BorderLayout());
        otherPanel.add(otherLabel, BorderLayout.NORTH);
        // The other list is added inside its scroller, like the associated list.
        otherPanel.add(otherScroller, BorderLayout.CENTER);
        workPanel.add(otherPanel, BorderLayout.EAST);
        
        // The warning card is added first, so CardLayout shows it until pathsUpdated selects the
        // work card.
        add(warningPanel, UNAVAILABLE_WARNING_CARD);
        add(workPanel, AVAILABLE_CARD);

        Component[] locComponents =
            { associatedLabel, otherLabel, addBtn, removeBtn, addAllBtn, removeAllBtn };
        LocalizeUtils.localizeComponents(resources, locComponents);
    }

    private void updateDisplayedData()
    {
        if (dataNeeded)
        {
            // Reads only the first selected member; pathsUpdated sets dataNeeded only when exactly
            // one member is selected.
            Member[] members = getPathsAsMembers();
            associatedBox.setData(representation, members[0]);
            otherBox.setData(representation, members[0]);
            dataNeeded = false;
        }
    }

    public void pathsUpdated()
    {
        SettingsNotAvailableException snae = new SettingsNotAvailableException(this);
     
        // Cleared first so that an invalid selection can never lead componentShown to load the
        // boxes; it is set again only after every check passes.
        dataNeeded = false;
     
        // One exception object is thrown from each failed check, so all failures share the warning
        // card branch. Example: two selected members fail the length check, while one dense
        // dimension passes the first three checks and fails the storage check.
        try
        {
            Member[] members = super.getPathsAsMembers();
            if (members.length != 1)									throw snae;
            if (! members[0].isDimension())                             throw snae;
         
            representation.getOutlineModel();
            if (members[0].isAttributeDimension())                      throw snae;
            if (members[0].getDimensionStorageType().equals(DimensionStorageType.DENSE))
                                                                        throw snae;
            
            layout.show(this, AVAILABLE_CARD);
            dataNeeded = true;
            // When hidden, loading waits for componentShown, which sees dataNeeded set.
            if (this.isVisible()) updateDisplayedData();
        }
        catch (SettingsNotAvailableException ex)
        {
            layout.show(this, UNAVAILABLE_WARNING_CARD);
        }
    }

/*
 * ComponentListener Implementation
 */
    
    public void componentResized(ComponentEvent e)
    {
    }

    public void componentMoved(ComponentEvent e)
    {
    }

    public void componentShown(ComponentEvent e)
    {
        if (dataNeeded) updateDisplayedData();
    }

    public void componentHidden(ComponentEvent e)
    {
    }
    
/*
 * Transaction application methods
 */

    private boolean applyRemoveTransactions(Member member)
    {
        // Removes each existing attribute whose dimension name matches an attribute dimension now
        // in otherBox. The model changes and the event is sent only after the server unassign
        // succeeds; a failed call leaves the attribute in place with no event. Returns true in
        // every case.
        MemberAttribute[] memberAttrs = member.getMemberAttributes();
        Member[] rmvAttrs = otherBox.getAttributeDimensions();
        
	for (int i=0; i < memberAttrs.length; i++)
        {
            for (int j=0; j < rmvAttrs.length; j++)
            {
                if (memberAttrs[i].getDimension().equals(rmvAttrs[j].getName()))
                {
                    if (Transport.unassignAttributeDimension(representation, member, rmvAttrs[j]))
                    {
                        AttrDimRemoveEvent evt =
                            AttrDimRemoveEvent.create(representation, member, rmvAttrs[j]);
                        member.removeMemberAttribute(rmvAttrs[j].getName());
                        representation.eventTaken(evt);
                    }
                }
            }
        }
        
        return true;
    }

    private boolean applyAddTransactions(Member member)
    {
        // Re-reads the member's attributes, so removals just made by applyRemoveTransactions are
        // seen. Each dimension in associatedBox without a matching attribute is assigned. Example:
        // with A and B in the box and an existing attribute for A, only B is assigned and added
        // with an empty value.
        MemberAttribute[] memberAttrs = member.getMemberAttributes();
        Member[] rmvAttrs = associatedBox.getAttributeDimensions();
        
	for (int i=0; i < rmvAttrs.length; i++)
        {
	    boolean match = false;

            for (int j=0; j < memberAttrs.length; j++)
            {
                if (memberAttrs[j].getDimension().equals(rmvAttrs[i].getName()))
                {
		    match = true;
		    break;
		}
	    }

            if (!match) {
                if (Transport.assignAttributeDimension(representation, member, rmvAttrs[i]))
                {
                    AttrDimSetEvent evt =
                        AttrDimSetEvent.create(representation, member, rmvAttrs[i]);
                    member.addMemberAttribute(rmvAttrs[i].getName(), "");
                    representation.eventTaken(evt);
		}
	    }
        }
        
        return true;
    }
    
    public boolean applyTransactions()
    {
        // With no selection or several selected members, nothing is applied and true is returned.
        // Removals run before additions, and because applyRemoveTransactions returns true the add
        // step always runs.
        Member[] members = getPathsAsMembers();
        if (members.length == 1)
        {
            return applyRemoveTransactions(members[0]) &&
                applyAddTransactions(members[0]);
        }
        else return true;
    }
     
    public boolean hasTransactions()
    {
        return associatedBox.hasTransactions() || otherBox.hasTransactions();
    }
}
