package com.ralnetia.eas.net.xml;

import org.w3c.dom.Element;

/**
 * Converts a Variable to and from a SubstitutionVariable element with application, database,
 * variable and value attributes.
 */
public class SubstitutionVariable
{
    private Variable subsVar = null;

    /**
     * Appends a SubstitutionVariable element describing the variable to the parent.
     *
     * @param parent the element to append to
     * @param var the variable to export
     * @return the new element
     * @throws Exception if the export fails
     */
    public Element exportData( Element parent, Variable var ) throws Exception
    {
        Element substitutionVariableElement = null;
        try
        {
            substitutionVariableElement = parent.getOwnerDocument().createElement( "SubstitutionVariable" );
            substitutionVariableElement.setAttribute( "application", var.getAppName() + "" );
            substitutionVariableElement.setAttribute( "database", var.getDbName() + "" );
            substitutionVariableElement.setAttribute( "variable", var.getVarName() + "" );
            substitutionVariableElement.setAttribute( "value", var.getVarValue() + "" );
            parent.appendChild( substitutionVariableElement );
        }
        catch( Exception e )
        {
            throw new Exception( "Export of SubstitutionVariable failed.  " + e );
        }
        return substitutionVariableElement;
    }

    /**
     * Reads a variable from a SubstitutionVariable element.
     *
     * @param substitutionVariableElement the element to read
     * @return the imported variable
     * @throws Exception if the import fails
     */
    public Variable importData( Element substitutionVariableElement ) throws Exception
    {
        try
        {
            subsVar = new Variable();
            subsVar.setAppName( XmlUtil.getNullAttribute( substitutionVariableElement, "application" ) );
            subsVar.setDbName( XmlUtil.getNullAttribute( substitutionVariableElement, "database" ) );
            subsVar.setVarName( XmlUtil.getNullAttribute( substitutionVariableElement, "variable" ) );
            subsVar.setVarValue( XmlUtil.getNullAttribute( substitutionVariableElement, "value" ) );
        }
        catch( Exception e )
        {
            throw new Exception( "Import of SUbstitutionVariable failed.  " + e );
        }
        return subsVar;
    }

}
