/*
 * Creates the editor view's actions once, as fields that the view's menus, popup menu and toolbar
 * can share. Each action receives this object together with a MaxL resource key and, where it has
 * them, a mnemonic, an accelerator and a 16-pixel icon from ImageManager. MxlAction is the common
 * base: it turns the key into the caption, falling back to the key itself when the resources have
 * no entry, and it looks up the tool tip under the key plus "_Tip". Mnemonic, accelerator and icon
 * are only stored here and returned by the getters.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import com.ralnetia.eas.ralnetia.ui.ImageManager;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * The actions of one MaxL editor view, shared by its menus, popup menu and toolbar.
 */
public class MaxlAction
{
	/**
	 * The editor view these actions belong to, set once in the constructor.
	 */
	MaxlView view;

	MxlAction undo;
	MxlAction redo;
	MxlAction cut;
	MxlAction copy;
	MxlAction paste;
	MxlAction clear;
	MxlAction clearresult;
	MxlAction hideresult;
	MxlAction selectall;
	MxlAction find;
	MxlAction replace;
	MxlAction options;
	MxlAction variables;
	MxlAction include;
	MxlAction expandscript;
	MxlAction execute;
	MxlAction saveresult;

	public MaxlAction(MaxlView view)
	{
		this.view = view;

		// Every action is built from this same object, so all of them refer to the same view.
		undo = new UndoAction(this, "Undo", KeyEvent.VK_U, ImageManager.getIcon(ImageManager.UNDO_16));
		redo = new RedoAction(this, "Redo", KeyEvent.VK_R, ImageManager.getIcon(ImageManager.REDO_16));
		cut = new CutAction(this, "Cut", KeyEvent.VK_T, ImageManager.getIcon(ImageManager.CUT_16));
		copy = new CopyAction(this, "Copy", KeyEvent.VK_C, ImageManager.getIcon(ImageManager.COPY_16));
		paste = new PasteAction(this, "Paste", KeyEvent.VK_P, ImageManager.getIcon(ImageManager.PASTE_16));
		// Clear, ClearResult, HideResult, IncludeFile, ExpandScript and SaveResult get no
		// mnemonic, so their stored mnemonic is 0.
		clear = new ClearAction(this, "Clear", ImageManager.getIcon(ImageManager.CLEAR_16));
		clearresult = new ClearResultAction(this, "ClearResult");
		hideresult = new HideResultAction(this, "HideResult");
		selectall = new SelectAllAction(this, "SelectAll", KeyEvent.VK_A);
		find = new FindAction(this, "Find", KeyEvent.VK_F);
		replace = new ReplaceAction(this, "Replace", KeyEvent.VK_E);
		options = new OptionsAction(this, "Options", KeyEvent.VK_O, ImageManager.getIcon(ImageManager.MAXL_OPT_16));
		variables = new VariablesAction(this, "Variables", KeyEvent.VK_V, ImageManager.getIcon(ImageManager.MAXL_VAR_16));
		include = new IncludeFileAction(this, "IncludeFile", ImageManager.getIcon(ImageManager.INCLUDE_FILE_16));
		expandscript = new ExpandScriptAction(this, "ExpandScript", ImageManager.getIcon(ImageManager.EXPAND_SCRIPT_16));
		// Execute is the only action with an accelerator: F5 with no modifier keys, and it has no
		// mnemonic.
		execute = new ExecuteAction(this, "Execute", KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
			ImageManager.getIcon(ImageManager.EXECUTE_16));
		saveresult = new SaveResultAction(this, "SaveResult");
	}

	/**
	 * An action of the view, named by a key of the MaxL resources (its caption; KEY_Tip is the tool
	 * tip), with an optional mnemonic, accelerator and icon.
	 */
	abstract class MxlAction extends AbstractAction
	{
		private String key;
		private int mnemonic;
		private KeyStroke keyStroke;
		private Icon icon;

		public MxlAction(String resourceKey)
		{
			this(resourceKey, 0, null, null);
		}

		public MxlAction(String resourceKey, int mnemonic)
		{
			this(resourceKey, mnemonic, null, null);
		}

		public MxlAction(String resourceKey, Icon icon)
		{
			this(resourceKey, 0, null, icon);
		}

		public MxlAction(String resourceKey, int mnemonic, Icon icon)
		{
			this(resourceKey, mnemonic, null, icon);
		}

		public MxlAction(String resourceKey, KeyStroke keyStroke, Icon icon)
		{
			this(resourceKey, 0, keyStroke, icon);
		}

		/**
		 * Every public constructor ends here, filling absent parts with 0 or null.
		 */
		private MxlAction(String resourceKey, int mnemonic, KeyStroke keyStroke, Icon icon)
		{
			// When MaxLRes has no entry for the key, the key itself becomes the caption; for
			// example "ClearResult" is shown as "ClearResult".
			super(MaxLRes.getString(resourceKey) != null ? MaxLRes.getString(resourceKey) : resourceKey, icon);
			this.key = resourceKey;
			this.mnemonic = mnemonic;
			this.keyStroke = keyStroke;
			this.icon = icon;
		}

		public String getString()
		{
			return (String) getValue(NAME);
		}

		public char getMnemonic()
		{
			// The VK_ letter codes used here have the same values as the upper-case letters, so
			// VK_U comes back as 'U'; an action built without a mnemonic returns '\0'.
			return (char) mnemonic;
		}

		public KeyStroke getKeyStroke()
		{
			return keyStroke;
		}

		public ImageIcon getIcon()
		{
			// An icon that is not an ImageIcon, or no icon at all, gives null.
			return (icon instanceof ImageIcon) ? (ImageIcon) icon : null;
		}

		public String getToolTip()
		{
			// For the key "Undo" the lookup is "Undo_Tip"; when that entry is missing, the caption
			// is used as the tip.
			String tip = MaxLRes.getString(key + "_Tip");
			return tip != null ? tip : getString();
		}
	}
}
