package com.ralnetia.eas.ralnetia.api.dataprep;

/**
 * The <code>ActionInfo</code> class is used in the <code>addAction</code> method of the
 * <code>Dimnbuild</code> class to define an action which must be performed for 
 * a specified fold in a dimension build or a specified set of members/attributes in the 
 * conditions of an accept/reject rule.
 *
 * @see     DimBuildSettings
 */
public class ActionInfo
{
    /**
     *  Default constructor.
     */
    public ActionInfo()
    {
    }
}
