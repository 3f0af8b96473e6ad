/*
 * Holds one find-and-replace rule: the text to find, its replacement, and three matching flags. It
 * offers a default constructor and a copy constructor, and plain setters and getters; the class
 * itself does no matching.
 */
package com.ralnetia.eas.ralnetia.api.dataprep;

/**
 * Class to represent the ReplaceRuleInfo structure.
 **/
public class ReplaceRuleInfo {

    private String  findStr;
    private String  replaceStr;
    private boolean caseSensitive;
    private boolean matchWholeWord;
    private boolean replaceAllOccurances;

    public ReplaceRuleInfo() {
        findStr                 = "";
        replaceStr			    = "";
        caseSensitive           = false;
        matchWholeWord          = false;
        replaceAllOccurances    = false;
    }

    /**
     * Copies another rule field by field, turning a null find or replace string into "", so the
     * copy never holds null strings even when the source does. For example, a source with findStr
     * null and caseSensitive true gives a copy with findStr "" and caseSensitive true. A null
     * argument throws NullPointerException on first access.
     */
    public ReplaceRuleInfo(ReplaceRuleInfo rep) {
        findStr			        = rep.findStr == null ? "" : rep.findStr;
        replaceStr		        = rep.replaceStr == null ? "" : rep.replaceStr;
        caseSensitive	        = rep.getCaseSensitive();
        matchWholeWord	        = rep.getMatchWholeWord();
        replaceAllOccurances    = rep.getReplaceAllOccurances();
    }

    public void setFindStr(String s) {
        findStr = s;
    }
    public String getFindStr() {
        return findStr;
    }

    public void setReplaceStr(String s) {
        replaceStr = s;
    }
    public String getReplaceStr() {
        return replaceStr;
    }

    public void setCaseSensitive(boolean b) {
        caseSensitive = b;
    }
    public boolean getCaseSensitive() {
        return caseSensitive;
    }

    public void setMatchWholeWord(boolean b) {
        matchWholeWord = b;
    }
    public boolean getMatchWholeWord() {
        return matchWholeWord;
    }

    public void setReplaceAllOccurances(boolean b) {
        replaceAllOccurances = b;
    }
    public boolean getReplaceAllOccurances() {
        return replaceAllOccurances;
    }
}
