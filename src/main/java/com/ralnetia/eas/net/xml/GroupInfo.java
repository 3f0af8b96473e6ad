/*
 * Holds a group name together with its GroupProperties. The constructor sets both values, and the
 * setters may replace either one without any checks.
 */
package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.defs.GroupProperties;

public class GroupInfo
{
    private  String groupName = "";
    private  GroupProperties groupProps = null;
    
    public GroupInfo(String gName, GroupProperties gProps) {
        groupName = gName;
        groupProps = gProps;
    }
    
    public void setName( String name ) { groupName = name; }
    public void setProperties( GroupProperties props ) { groupProps = props; }
    
    public String getName() { return groupName; }
    public GroupProperties getProperties() { return groupProps ; }

    
}

/* end of file */
