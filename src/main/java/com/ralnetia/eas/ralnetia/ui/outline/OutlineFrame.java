/*
 * Abstract internal-window base for outline views of one database. It builds a Representation from
 * the database, identifier and printing flag, sets a localized title and help target, and gives
 * subclasses shared close and help buttons. The title is resolved from a resource key each time,
 * and sourceRenamed relies on this through getTitleKey. Printing first asks for print options and
 * goes ahead only if that dialog is confirmed; isPrintAll then reports the choice.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.outline.Identifier;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.outline.dlgs.OutlinePrintOptionDialog;
import com.ralnetia.eas.ralnetia.ui.windows.EInternalFrame;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.CloseButton;
import com.ralnetia.eas.ui.HelpButton;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JButton;

public abstract class OutlineFrame extends EInternalFrame
{
	/**
	 * The parameterized constructor replaces this with one built from the database; the default
	 * instance remains only on the private no-arg path.
	 */
	protected	Representation		representation = new Representation();
	protected	CloseButton			closeBtn	= new CloseButton();
	protected	HelpButton			helpBtn		= new HelpButton();
	protected	ButtonPanel			buttons		= new ButtonPanel(new JButton [] { closeBtn, helpBtn });
	protected	Collection			frameListeners = new ArrayList();

	private OutlineFrame() {
		super();
	}

	/**
	 * Setup errors are printed to standard error and swallowed, so the frame is still created,
	 * possibly without its title or icon.
	 */
	protected OutlineFrame(String title, String helpTag, Database source, Identifier cache, boolean forPrinting) {
		super();
		representation = new Representation(source, cache, forPrinting);
		try {
			super.jbInit();
			updateTitle(title);

			helpBtn.setDefaultURL(OutlineUtilities.getResourceBundle(), helpTag);
			frameIcon = ImageManager.getIcon(ImageManager.OUTLINE_16);
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	// Only the title key is kept so the title can be looked up again
	// for the current locale.
	protected abstract String getTitleKey();

	/**
	 * Looks the key up in the outline bundle and combines the text with the database's title, so
	 * representation must be set first, as the constructor does.
	 */
	protected void updateTitle(String titleKey)
	{
		String key = ResourceUtilities.getStringSafely(OutlineUtilities.getResourceBundle(), titleKey);
        String text = RalnetiaUtilities.constructDatabaseTitle(key, representation.getDatabase());
		this.setTitle(text);
	}

	/**
	 * Identity comparison: only the exact database object held by the representation matches, not
	 * an equal copy.
	 */
	public boolean	isThisYou(Object obj)
	{
		// nothing to compare
		if ((obj == null)
			// if it wasnt even ours... we arent it!
			|| (obj != representation.getDatabase()))
				return false;
		return true;
	}

	public void sourceRenamed()
		//called when the database has been renamed
	{
		updateTitle(getTitleKey());
	}

	public void addFrameListener(OutlineFrameListener e)
	{
		// Null and already-registered listeners are ignored, so each listener appears once.
		if (e != null)
		{
			if (!frameListeners.contains(e))
				frameListeners.add(e);
		}
	}

	public void removeFrameListener(OutlineFrameListener e)
	{
		if (e != null)
		{
			frameListeners.remove(e);
		}
	}

	/**
	 * Walks up from comp itself through its parents; returns null when comp is null or no ancestor
	 * is an OutlineFrame.
	 */
	public static OutlineFrame locateFrameAncestor(Component comp) {
		Component parent = comp;
		while (parent != null) {
			if (parent instanceof OutlineFrame) {
				break;
			}
			parent = parent.getParent();
		}
		return ((OutlineFrame) parent);
	}

	public Representation getRepresentation() {
		return this.representation;
	}

	protected void setRepresentation(Representation rep) {
		this.representation = rep;
	}

	public void printPriviewWindow() {
		// ask user to set print option
		OutlinePrintOptionDialog optDlg = new OutlinePrintOptionDialog();
		if (!optDlg.doModal(true))
			return;

		super.printPriviewWindow();
	}

	public void printWindow() {
		// ask user to set print option
		OutlinePrintOptionDialog optDlg = new OutlinePrintOptionDialog();
		if (!optDlg.doModal(true))
			return;

		super.printWindow();
	}

	// This will allow subclass to check the print selection
	protected boolean isPrintAll() {
		return OutlinePrintOptionDialog.isAllSelected();
	}
}
