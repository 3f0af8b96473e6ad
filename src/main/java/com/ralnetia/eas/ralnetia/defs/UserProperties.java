package com.ralnetia.eas.ralnetia.defs;

import java.util.ArrayList;

/**
 * The UserProperties class contains the administrative
 * properties of the user.
 *
 */
public class UserProperties extends UsrGrpProperties {
    private boolean validData = true;
    private boolean disabled  = false;
    private boolean chgPwdNext = false;
    /**
     * Groups stays null until setGroups is called, so getGroups can return null.
     */
    private ArrayList groups  = null;
    /**
     * When internal is false, protocol and parameter carry the external security settings;
     * otherwise they stay empty.
     */
    private boolean internal = true;           //if false, then protocol and parameter contains valid data
    private String protocol = "";              // security protocol associated with the user
    private String parameter = "";             // optional external parameters associated with the user

    /**
     *
     * @param g   list of GroupsInfo
     */
    public void setGroups(ArrayList g) {
      groups = g;
    }

    /**
     *
     * @return ArrayList	list of GroupsInfo
     */
    public ArrayList getGroups() {
      return groups;
    }

    public void setValidData(boolean value) {
	validData = value;
    }

    public boolean hasValidData() {
	return validData;
    }

    public void setChangePasswordNextLogin(boolean value) {
	chgPwdNext = value;
    }

    public boolean getChangePasswordNextLogin() {
	return chgPwdNext;
    }

    public void setDisabled(boolean value) {
	disabled = value;
    }

    public boolean isDisabled() {
	return disabled;
    }

    /**
     * Sets the security protocol; null is stored as an empty string.
     */
    public void setProtocol(String protocol) {
        // Mapping null to "" means getProtocol never returns null.
        this.protocol = protocol == null ? "" : protocol;
    }

    public String getProtocol() {
        return this.protocol;
    }

    /**
     * Sets the external parameter; null is stored as an empty string.
     */
    public void setParameter(String parameter) {
        // Mapping null to "" means getParameter never returns null.
        this.parameter = parameter == null ? "" : parameter;
    }

    public String getParameter() {
        return this.parameter;
    }


    /**
     *  checks if the user is eas internal or external.
     */
	public boolean isInternal() {
		return internal;
	}

    /**
     *  sets the user's as internal or external
     */
    public void setInternal(boolean intr) {
		internal = intr;
	}



    /* ToString to aid in displays/debugging
     */
    public String toString() {
        String result = super.toString() +
        " disabled: " + disabled + " chgPwdNext: " + chgPwdNext;

        // App names are appended back to back with no separator. Every element of getApps must be
        // an AppAccess, or the cast throws.
        for (int i = 0; i < getApps().size(); i++)
            result += ((AppAccess)getApps().get(i)).getAppName();

        return result;
    }

    /* To find out if the info in the user properties match the parameter object passed in
     *
     * @param  user properties to compare to
     *
     * @return true is the objects match, false otherwise
     */
    public boolean matches(UserProperties p) {
        // Only the inherited fields plus disabled, chgPwdNext and internal are compared; groups,
        // protocol, parameter and validData are ignored.
        return (!super.matches(p))      ? false :
               (disabled   != p.disabled)  ? false :
               (chgPwdNext != p.chgPwdNext) ? false :
               (internal   != p.internal) ? false :
               true;
    }

    /**
     * Inner class for User/Groups association
     *
    */
    static public class GroupsInfo {
        private String groupname = "";
        private boolean member = false;
        private String description = "";

        public String getGroupname() {
            return this.groupname;
        }

        public void setGroupname(String name) {
            this.groupname = name;
        }

        public String getDescription() {
            return this.description;
        }

        public void setDescription(String desc) {
            this.description = desc;
        }

        public boolean isMember() {
            return this.member;
        }

        public void setMember(boolean member) {
            this.member = member;
        }
    };
}
