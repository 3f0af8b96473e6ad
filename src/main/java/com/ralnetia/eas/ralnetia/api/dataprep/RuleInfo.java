/*
 * Holds a single rule action and maps its runtime type to a short rule type code. The inner
 * classes each describe one per-column or per-file action, such as scaling, prefixing or
 * replacing, and carry only settings with setters and getters. Because these inner classes are not
 * static, creating one needs an enclosing RuleInfo instance. The create methods only build new
 * action objects; an action takes effect for getRuleType only after it is passed to setRuleAction.
 */
package com.ralnetia.eas.ralnetia.api.dataprep;

/**
 * Class to represent the Rule definition.
 **/
public class RuleInfo {

    /**
     * The single current action; setting a new one replaces it rather than adding to it.
     */
    private ActionInfo ruleAction;

    /**
     * Starts with no action, so getRuleType returns -1 until setRuleAction is called with one of
     * the five checked types.
     */
    public RuleInfo() {
        ruleAction = null;
    }

    // Numeric rule type code for the current action, -1 if none matches
    public short getRuleType() {

        // The checks run in order and the first match wins; if one of these types extends another,
        // the order decides the code. For example, an ActionMove gives 22, and a null action gives
        // -1 because instanceof is false for null.
        if(ruleAction instanceof ActionSplit) return 5;
        else if(ruleAction instanceof ActionMove) return 22;
        else if(ruleAction instanceof ActionJoin) return 6;
        else if(ruleAction instanceof ActionCreate) return 7;
        else if(ruleAction instanceof ActionCreateText) return 25;
        else return -1;
    }

    /**
     * Stores the given action as is, with no type check, so any ActionInfo is accepted even when
     * getRuleType would map it to -1.
     */
    public void setRuleAction(ActionInfo info) {
         if(ruleAction instanceof ActionSplit)  System.out.println("yes ..it is a splitaction");
         ruleAction = info;
    }
    public ActionInfo getRuleAction() {
        return ruleAction;
    }

    /**
     * Each call returns a new, unattached object and leaves ruleAction unchanged; pass the result
     * to setRuleAction to make it current.
     */
    public ActionSplit createActionSplitObject() {
        return new ActionSplit();
    }
    public ActionMove createActionMoveObject() {
        return new ActionMove();
    }
    public ActionJoin createActionJoinObject() {
        return new ActionJoin();
    }
    public ActionCreate createActionCreateObject() {
        return new ActionCreate();
    }
    public ActionCreateText createActionCreateTextObject() {
        return new ActionCreateText();
    }

    /**
     * Holds a scale factor for one column; both values start at 0 unless the column is given to
     * the constructor.
     */
    public class ActionScale extends ActionInfo {
        private double scaleValue;
        private short column;

        public ActionScale() {
            scaleValue = 0;
            column = 0;
        }

        public ActionScale(short col) {
            scaleValue = 0;
            column = col;
        }
        public void setColumn(short col) {
            column = col;
        }
        public short getColumn() {
            return column;
        }
        public void setScaleValue(double val) {
            scaleValue = val;
        }
        public double getScaleValue() {
            return scaleValue;
        }
    }

    /**
     * The suffix starts as null, not "", so readers of getSuffix must allow for null until
     * setSuffix is called.
     */
    public class ActionSuffix extends ActionInfo {
        private String suffix;
        private short column;

        public ActionSuffix() {
            suffix = null;
            column = 0;
        }

        public ActionSuffix(short col) {
            suffix = null;
            column = col;
        }
        public void setColumn(short col) {
            column = col;
        }
        public short getColumn() {
            return column;
        }
        public void setSuffix(String str) {
            suffix = str;
        }
        public String getSuffix() {
            return suffix;
        }
    }

    /**
     * Like ActionSuffix, the prefix starts as null and the column starts at 0 unless one is passed
     * in.
     */
    public class ActionPrefix extends ActionInfo {
        private String prefix;
        private short column;

        public ActionPrefix() {
            prefix = null;
            column = 0;
        }

        public ActionPrefix(short col) {
            prefix = null;
            column = col;
        }
        public void setColumn(short col) {
            column = col;
        }
        public short getColumn() {
            return column;
        }
        public void setPrefix(String str) {
            prefix = str;
        }
        public String getPrefix() {
            return prefix;
        }
    }


    /**
     * These single-column actions carry only a column number, defaulting to 0; the action they
     * stand for is given by their type alone.
     */
    public class ActionDataColumn extends ActionInfo {
        private short column;

        public ActionDataColumn() {
            column = 0;
        }

        public ActionDataColumn(short col) {
            column = col;
        }
        public void setColumn(short col) {
            column = col;
        }
        public short getColumn() {
            return column;
        }
    }


    public class ActionIgnoreUpdate extends ActionInfo {
        private short column;

        public ActionIgnoreUpdate() {
            column = 0;
        }

        public ActionIgnoreUpdate(short col) {
            column = col;
        }
        public void setColumn(short col) {
            column = col;
        }
        public short getColumn() {
            return column;
        }
    }

    public class ActionIgnore extends ActionInfo {
        private short column;

        public ActionIgnore() {
            column = 0;
        }

        public ActionIgnore(short col) {
            column = col;
        }
        public void setColumn(short col) {
            column = col;
        }
        public short getColumn() {
            return column;
        }
    }

    public class ActionLower extends ActionInfo {
        private short column;

        public ActionLower() {
            column = 0;
        }

        public ActionLower(short col) {
            column = col;
        }
        public void setColumn(short col) {
            column = col;
        }
        public short getColumn() {
            return column;
        }
    }

    public class ActionUpper extends ActionInfo {
        private short column;

        public ActionUpper() {
            column = 0;
        }

        public ActionUpper(short col) {
            column = col;
        }
        public void setColumn(short col) {
            column = col;
        }
        public short getColumn() {
            return column;
        }
    }

    public class ActionUnderScore extends ActionInfo {
        private short column;

        public ActionUnderScore() {
            column = 0;
        }

        public ActionUnderScore(short col) {
            column = col;
        }
        public void setColumn(short col) {
            column = col;
        }
        public short getColumn() {
            return column;
        }
    }

    public class ActionDropWhite extends ActionInfo {
        private short column;

        public ActionDropWhite() {
            column = 0;
        }

        public ActionDropWhite(short col) {
            column = col;
        }
        public void setColumn(short col) {
            column = col;
        }
        public short getColumn() {
            return column;
        }
    }

    /**
     * Holds a find-and-replace setting for one column. Unlike ReplaceRuleInfo, both strings start
     * as null rather than "", and there is no constructor that takes the column.
     */
    public class ActionReplace extends ActionInfo {
        private short column;
        private boolean caseSensitive;
        private boolean matchWholeWord;
        private boolean replaceAllOccurances;
        private String replace;
        private String with;

        public ActionReplace() {
            column					= 0;
            caseSensitive			= false;
            matchWholeWord			= false;
            replaceAllOccurances	= false;
            replace					= null;
            with					= null;
        }
        public void setColumn(short col) {
            column = col;
        }
        public void setCaseSensitive(boolean bCaseSensitive) {
            caseSensitive = bCaseSensitive;
        }
        public void setMatchWholeWord(boolean bMatchWholeWord) {
            matchWholeWord = bMatchWholeWord;
        }
        public void setReplaceAllOccurances(boolean bReplaceAllOccurances) {
            replaceAllOccurances = bReplaceAllOccurances;
        }
        public void setReplace(String replaceStr) {
            replace = replaceStr;
        }
        /**
         * Sets the replacement text returned by getReplaceWith, while setReplace sets the text to
         * find.
         */
        public void setReplaceWith(String fiStr) {
            with = fiStr;
        }

        public short getColumn() {
            return column;
        }
        public boolean getCaseSensitive() {
            return caseSensitive;
        }
        public boolean getMatchWholeWord() {
            return matchWholeWord;
        }
        public boolean getReplaceAllOccurances() {
            return replaceAllOccurances;
        }
        public String getReplace() {
            return replace;
        }
        public String getReplaceWith() {
            return with;
        }
    }

    /**
     * Holds the settings for generating field values for one column, including a type code, its
     * string form, a dimension name, and bucket, start and increment values.
     */
    public class ActionFieldGen extends ActionInfo {

        private short column;
        private short genType;
        private String genTypeString;
        private short genValue;
        private String dimensionName;
        private boolean useBucket;
        private double incrementValue;
        private double startValue;
        private boolean removeAll;

        /**
         * Only the column is set here, so the other fields keep Java defaults: 0 for the shorts,
         * 0.0 for the doubles, false for the booleans and null for both strings.
         */
        public ActionFieldGen() {
            column = 0;
        }

        public void setColumn(short col) {
            column = col;
        }
        public void setGenType(short type) {
            genType = type;
        }
        public void setGenTypeString(String typeStr) {
            genTypeString = typeStr;
        }
        public void setGenValue(short value) {
            genValue = value;
        }
        public void setDimensionName(String dimName) {
            dimensionName = dimName;
        }
        public void setUseBucket(boolean bBucket) {
            useBucket = bBucket;
        }
        public void setIncrementValue(double value) {
            incrementValue = value;
        }
        public void setStartValue(double value) {
            startValue = value;
        }
        public void setRemoveAll(boolean bRemove) {
            removeAll = bRemove;
        }

        public short getColumn() {
            return column;
        }
        public short getGenType() {
            return genType;
        }
        public String getGenTypeString() {
            return genTypeString;
        }
        public short getGenValue() {
            return genValue;
        }
        public String getDimensionName() {
            return dimensionName;
        }
        public boolean getUseBucket() {
            return useBucket;
        }
        public double getIncrementValue() {
            return incrementValue;
        }
        public double getStartValue() {
            return startValue;
        }
        public boolean getRemoveAll() {
            return removeAll;
        }
    }

    /**
     * Pairs a column number with a name; the two-argument constructor sets both at once, and the
     * default leaves the name null.
     */
    public class ActionFieldName extends ActionInfo {
        private short column;
        private String name;

        public ActionFieldName() {
            column = 0;
            name = null;
        }

        public ActionFieldName(short col, String str) {
            column = col;
            name = str;
        }
        public void setColumn(short col) {
            column = col;
        }
        public short getColumn() {
            return column;
        }
        public void setName(String str) {
            name = str;
        }
        public String getName() {
            return name;
        }
    }

    /**
     * Holds a width for one column; both values start at 0 in the default constructor.
     */
    public class ActionColumnWidth extends ActionInfo {
        private short column;
        private short width;

        public ActionColumnWidth() {
            column = 0;
            width = 0;
        }

        public ActionColumnWidth(short col, short wd) {
            column = col;
            width = wd;
        }
        public void setColumn(short col) {
            column = col;
        }
        public short getColumn() {
            return column;
        }
        /**
         * The parameter is named col but its value sets the width, not the column.
         */
        public void setWidth(short col) {
            width = col;
        }
        public short getWidth() {
            return width;
        }
    }

    /**
     * Holds the one delimiter character for the rule; the default constructor uses a space.
     */
    public class ActionDelimiter extends ActionInfo {
        private char delimiter;

        public ActionDelimiter() {
            delimiter = ' ';
        }

        public ActionDelimiter(char del) {
            delimiter = del;
        }

        public void setDelimiter(char del) {
            delimiter = del;
        }
        public char getDelimiter() {
            return delimiter;
        }
    }
}
