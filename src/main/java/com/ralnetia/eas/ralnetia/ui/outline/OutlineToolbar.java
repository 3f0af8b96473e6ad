/*
 * Abstract toolbar base for an outline editor. It loads this class's resource bundle, and its add
 * helpers create buttons from an OutlineAction's small icon and a localized label, binding each
 * button to the action so that enabled state and clicks flow through it. Query helpers read the
 * editor's representation and outline model and report failure either as null or as
 * OutlineActionException. Subclasses refresh their buttons in updateButtonStates, which runs after
 * every enableToolbarItems.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.client.intf.CToolBar;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public abstract class OutlineToolbar extends CToolBar
{
	protected EditorFrame editor = null;
	protected ResourceBundle resources;

	protected OutlineToolbar() {
		this(null);
	}

	/**
	 * The editor may be null through the no-arg constructor; getDimensionFor then yields null, and
	 * the other model helpers throw OutlineActionException.
	 */
	protected OutlineToolbar(EditorFrame editor) {
		super();

		setBorder( new EmptyBorder(0, 0, 0, 0) );

		this.editor = null;

		// Resources are always loaded for OutlineToolbar, even in subclasses.
		Class clazz = OutlineToolbar.class;
		resources = ResourceUtilities.getBundle(clazz, Locale.getDefault());

		this.editor	= editor;

		doDefaultButtonAction();
	}

	@Override
    public void enableToolbarItems() {
		super.enableToolbarItems();
		updateButtonStates();
	}

	protected void addButton(OutlineAction action)
	{
		addButton(action, null);
	}

	protected void addButton(OutlineAction action, String defTxtKey)
	{
		AbstractButton btn = null;
		ImageIcon ico = null;
		String txt = null;

		// The icon must be an ImageIcon or null; any other Icon makes this cast throw
		// ClassCastException.
		ico	= (ImageIcon) action.getValue(Action.SMALL_ICON);
		txt	= ResourceUtilities.getStringSafely(resources, defTxtKey);

		btn = addButton(ico, 0, txt, null);

		// setButton copies the action's enabled state onto the new button before it is wired for
		// clicks and returns that same button.
		btn = action.setButton(btn);

		btn.addActionListener(action);
	}

	protected void addCheckBox(OutlineAction action, String defTxtKey)
	{
		AbstractButton btn = null;
		ImageIcon ico = null;
		String txt	= null;

		ico	= (ImageIcon) action.getValue(Action.SMALL_ICON);
		txt	= ResourceUtilities.getStringSafely(resources, defTxtKey);

		btn	= addCheckBox(ico, 0, txt, null);

		btn = action.setButton(btn);

		btn.addActionListener(action);
	}

	protected JRadioButton addRadioButton(OutlineAction action, String defTxtKey)
	{
		JRadioButton btn = null;
		ImageIcon ico = null;
		String txt = null;

		ico	= (ImageIcon) action.getValue(Action.SMALL_ICON);
		txt	= ResourceUtilities.getStringSafely(resources, defTxtKey);

		btn = addRadioButton(ico, 0, txt, null);

		btn.addActionListener(action);
		btn = (JRadioButton) (action.setButton(btn));

		return btn;
	}

	protected void finalize() throws Throwable
	{
		editor = null;
		super.finalize();
	}

	/**
	 * True only for a non-empty array whose members all share the first member's generation and
	 * dimension name. Example: two generation-2 members of one dimension give true; adding a
	 * generation-3 member gives false. Null or empty gives false.
	 */
	protected boolean isMemberSetHomogeneous(com.ralnetia.eas.ralnetia.defs.outline.Member[] members) {
		boolean	homogeneous = false;

		if (members != null && members.length != 0) {

			homogeneous = true;
			for (int index = 0; index < members.length; index++) {
				if (members[0].getGeneration() != members[index].getGeneration()
					|| !members[0].getDimensionName().equals(members[index].getDimensionName())) {
					homogeneous = false;
					break;
				}
			}
		}
		return homogeneous;
	}

	//load the icon from the images folder next to this class.
	static Icon getIcon(String key) {
		// Resolves images/<key>.gif relative to this class's package. A missing file leaves url
		// null, the ImageIcon constructor then fails, and null is returned.
		try {
			Class clazz = OutlineToolbar.class;
			URL url = clazz.getResource("images/"+ key +".gif");
			return new ImageIcon(url);
		}
		catch (Exception e) {
			return null;
		}
	}

	//find the dimension associated with this member.
	protected com.ralnetia.eas.ralnetia.defs.outline.Member getDimensionFor(com.ralnetia.eas.ralnetia.defs.outline.Member member) {
		com.ralnetia.eas.ralnetia.defs.outline.Member d;
		try {
			// Any failure, including a null editor or model, becomes a null result.
			d = ((editor.getRepresentation()).getOutlineModel()).getDimensionFor(member);
		}
		catch (Exception e) {
			d = null;
		}
		return d;
	}

	//return the default outlinemodel
	protected DefaultOutlineModel getDefaultOutlineModel() throws OutlineActionException {
		DefaultOutlineModel	model = null;
		try {
			// Failures are rethrown as OutlineActionException carrying this toolbar, without the
			// original cause.
			model = (editor.getRepresentation()).getOutlineModel();
		}
		catch (Exception e) {
			throw new OutlineActionException(this);
		}
		return model;
	}

	protected com.ralnetia.eas.ralnetia.defs.outline.Member[] getDimensions() throws OutlineActionException {
		com.ralnetia.eas.ralnetia.defs.outline.Member[] dims;
		try {
			dims = ( (editor.getRepresentation()).getOutlineModel()).getDimensions();
		}
		catch (Exception e) {
			throw new OutlineActionException(this);
		}
		return dims;
	}

	public static class OutlineActionException extends Exception
	{
		private final OutlineToolbar toolbar;

		public OutlineActionException(OutlineToolbar toolbar) {
			this.toolbar = toolbar;
		}
	}

	/**
	 * Empty hook, called from enableToolbarItems.
	 */
	public void updateButtonStates() {
		//subclasses override this
	}

}
