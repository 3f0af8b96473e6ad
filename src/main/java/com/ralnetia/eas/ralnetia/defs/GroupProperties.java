package com.ralnetia.eas.ralnetia.defs;

import java.util.ArrayList;

/**
 * The GroupProperties class contains the administrative
 * properties of the group, with its users (UsersInfo).
 *
 */
public class GroupProperties extends UsrGrpProperties {

    /**
     * Users stays null until setUsers is called, so getUsers can return null.
     */
    private ArrayList users = null;

    /**
     * internal starts true, so protocol and parameter stay empty until their setters run. Neither
     * setter changes internal.
     */
    private boolean internal = true;           //if false, then protocol and parameter contains valid data
    private String protocol = "";              // security protocol associated with the group
    private String parameter = "";             // optional external parameters associated with the group
    private boolean disabled = false;
    private boolean chgPwdNext = false;

    /**
     *
     * @param u   list of UsersInfo
     */
    public void setUsers(ArrayList u) {
      // Stores the caller's list itself, so later changes to that list show through getUsers.
      // Passing null returns getUsers to its initial null.
      users = u;
    }

    /**
     *
     * @return ArrayList	list of UsersInfo
     */
    public ArrayList getUsers() {
      return users;
    }

    public void setDisabled(boolean value) {
	disabled = value;
    }

    public void setChangePasswordNextLogin(boolean value) {
	chgPwdNext = value;
    }

    /**
     * Sets the security protocol; null is stored as an empty string.
     */
    public void setProtocol(String protocol) {
        this.protocol = protocol == null ? "" : protocol;
    }

    public String getProtocol() {
        return this.protocol;
    }

    /**
     * Sets the external parameter; null is stored as an empty string.
     */
    public void setParameter(String parameter) {
        this.parameter = parameter == null ? "" : parameter;
    }

    public String getParameter() {
        return this.parameter;
    }

    public boolean isInternal() {
	return internal;
    }

    public void setInternal(boolean intr) {
	internal = intr;
    }

    /**
     * Inner class for Group/Users association
     *
    */
    static public class UsersInfo {
        /**
         * These setters store null as given, unlike setProtocol and setParameter in the outer
         * class, which turn null into an empty string.
         */
        private String username = "";
        private boolean member = false;
        private String description = "";

        public String getUsername() {
            return this.username;
        }

        public void setUsername(String name) {
            this.username = name;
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
