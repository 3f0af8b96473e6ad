/*
 * A DefaultAttributeSpecs that is either empty or filled from another AttributeSpecs through
 * updateFrom.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs;
import com.ralnetia.eas.ralnetia.defs.outline.DefaultAttributeSpecs;

public class UIAttributeSpecs extends DefaultAttributeSpecs {
    public UIAttributeSpecs() {
    }

    public UIAttributeSpecs(AttributeSpecs source) {
        super.updateFrom(source);
    }
}
