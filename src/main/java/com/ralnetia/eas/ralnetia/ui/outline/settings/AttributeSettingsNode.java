package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;

/**
 * This class represents attribute settings node in the
 * object outline tree.
 *  
 */
public final class AttributeSettingsNode extends SettingsTreeNode {

	/**
	 * Children are added in display order: member name format, calculation names, then other
	 * attribute settings.
	 */
	public AttributeSettingsNode(Representation rep) {
		super(rep, CAPTION_KEY, "", true);
		add(new MemberNameFormatNode(rep));
		add(new CalcNamesNode(rep));
		add(new OtherAttributeSettingsNode(rep));
	}

	private static final String CAPTION_KEY = "AttributeSettings";

}
