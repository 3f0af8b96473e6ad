/*
 * Group node whose three children edit the long-name source, the delimiter and the constructor, in
 * that order. Each child reads its starting value from the same representation.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;

public final class MemberNameFormatNode extends SettingsTreeNode {

    static private final String CAPTION_KEY = "MemberNameFormat";

    public MemberNameFormatNode( Representation rep ) {
	super( rep, CAPTION_KEY, "", true );
        add( new MemberNameValueNode( rep ));
        add( new MemberNameDelimiterNode( rep ));
        add( new MemberNameConstructorNode( rep ));
    }	// end property constructor

}	// end of class MemberNameFormatNode
