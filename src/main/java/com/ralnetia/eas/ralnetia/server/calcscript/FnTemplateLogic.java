/*
 * Passes template list requests straight to FnTemplatePrimitives.getList with the same session,
 * application and type.
 */
package com.ralnetia.eas.ralnetia.server.calcscript;

import com.ralnetia.eas.ralnetia.server.EssSession;

import java.util.List;

public class FnTemplateLogic {

    public FnTemplateLogic() {
        // Default Constructor
    }

    public List getList (EssSession session, String appName, int type) {
        return FnTemplatePrimitives.getList(session, appName, type);
    }
}
