/*
 * Defines integer codes for data preparation actions and a set of inner action classes, each a
 * DataPrepAction subclass that holds the settings one kind of action needs, such as a column
 * index, width, text, scale factor or replace options. Every action class passes its constructor's
 * type value unchanged to the DataPrepAction constructor. Beyond that, it only stores and returns
 * its fields through plain setters and getters, with no validation. The action classes are inner
 * rather than static, so each instance is created through an existing DataPrepRule, as in rule.new
 * ActionMove(type). Column positions are held as short and stay 0 unless a constructor or setter
 * supplies one.
 */
package com.ralnetia.eas.ralnetia.defs;

/**
 *
 * This class <code>DataPrepRule</code> represents a single data preparation rule that is applied to a load rule object.
 *
 */
public class DataPrepRule {


    // DATAPREP RULE ACTIONS
    public static final int DATAPREP_ACTION_DELIM            = 1;
    /**
     * The codes are plain int constants rather than an enum, so callers compare them with == and
     * the compiler cannot reject an unlisted number.
     */
    public static final int DATAPREP_ACTION_COLWIDTH         = 2;
    public static final int DATAPREP_ACTION_DROPWHITE        = 3;
    public static final int DATAPREP_ACTION_UNDERSCORE       = 4;
    public static final int DATAPREP_ACTION_SPLIT            = 5;
    public static final int DATAPREP_ACTION_JOIN             = 6;
    public static final int DATAPREP_ACTION_CREATE           = 7;
    public static final int DATAPREP_ACTION_ADDITEM          = 8;
    public static final int DATAPREP_ACTION_REPLACE          = 9;
    public static final int DATAPREP_ACTION_IGNORE           = 10;
    public static final int DATAPREP_ACTION_SKIP             = 11;
    public static final int DATAPREP_ACTION_PREFIX           = 12;
    public static final int DATAPREP_ACTION_SUFFIX           = 13;
    public static final int DATAPREP_ACTION_UPPER            = 14;
    public static final int DATAPREP_ACTION_LOWER            = 15;
    public static final int DATAPREP_ACTION_SCALE            = 16;
    public static final int DATAPREP_ACTION_FIELDNAME        = 17;
    public static final int DATAPREP_ACTION_FIELDGEN         = 18;
    public static final int DATAPREP_ACTION_ORDER            = 19;
    public static final int DATAPREP_ACTION_REJECTRECORD     = 20;
    public static final int DATAPREP_ACTION_ACCEPTRECORD     = 21;
    public static final int DATAPREP_ACTION_RULE             = 22;
    public static final int DATAPREP_ACTION_MOVE             = 22;
    public static final int DATAPREP_ACTION_IGNOREUPDATE     = 23;
    public static final int DATAPREP_ACTION_DATACOLUMN       = 24;
    public static final int DATAPREP_ACTION_CREATETEXT       = 25;


    private DataPrepAction ruleAction = null;

    /**
     * Carries two column positions, a source column and a newColumn; both start at 0.
     */
    public class ActionMove extends DataPrepAction {

        private short   newColumn = 0;
        private short   column    = 0;
        
        public ActionMove( long type ) {
            super(type);
        }
        
        /**
         * Sets only the source column, so newColumn stays 0 until setNewColumn is called.
         */
        public ActionMove( long type, short column ) {
            super(type);
            this.column = column;
        }
        
        public void  setColumn( short column ) { this.column = column; }
        public short getColumn() { return column; }
        
        public void  setNewColumn( short newColumn ) { this.newColumn = newColumn; }
        public short getNewColumn() { return newColumn; }
    }
    
    /**
     * Holds a text value and the newColumn it is tied to; text is null and newColumn 0 until their
     * setters run.
     */
    public class ActionCreateFromText extends DataPrepAction {

        private String  text = null;
        private short   newColumn = 0;
        
        public ActionCreateFromText( long type ) {
            super(type);
        }
        
        public void  setNewColumn( short newColumn ) { this.newColumn = newColumn; }
        public short getNewColumn( ) { return newColumn; }
        
        public void setText( String text ) { this.text = text; }
        public String getText( ) { return text; }
    }

    /**
     * numColumns and columnList are stored independently, so nothing checks that numColumns
     * matches columnList.length; keep them in step when changing either. columnList is null until
     * set.
     */
    public class ActionCreateFromJoin extends DataPrepAction {

        private short   numColumns = 0;
        private short[] columnList;
        private short   newColumn = 0;
        
        public ActionCreateFromJoin( long type ) {
            super(type);
        }

        public void  setNumColumns( short numColumns ) { this.numColumns = numColumns; }
        public short getNumColumns( ) { return numColumns; }

        /**
         * Keeps the caller's array itself, not a copy, so later writes to that array are seen
         * through getColumnList.
         */
        public void   setColumnList( short[] columnList ) {  this.columnList = columnList; }
        public short[]getColumnList() { return columnList; }
        
        public void  setNewColumn( short newColumn ) { this.newColumn = newColumn; }
        public short getNewColumn( ) { return newColumn; }

    }
    
    /**
     * Same column count and column list pair as ActionCreateFromJoin but without a newColumn; the
     * count and the array length are likewise not cross-checked.
     */
    public class ActionJoin extends DataPrepAction {

        private short numColumns = 0;
        private short[] columnList;

        public ActionJoin( long type ) {
            super(type);
        }

        public void  setNumColumns( short numColumns ) { this.numColumns = numColumns; }
        public short getNumColumns( ) { return numColumns; }

        public void   setColumnList( short[] columnList ) {  this.columnList = columnList; }
        public short[]getColumnList() { return columnList; }
    }

    /**
     * Pairs a column with a character count; numChars is 0 unless setNumChars is called, whichever
     * constructor is used.
     */
    public class ActionSplit extends DataPrepAction {

        private short numChars = 0;
        private short column = 0;

        public ActionSplit( long type ) {
            super(type);
        }

        public ActionSplit( long type, short column ) {
            super(type);
            this.column = column;
        }

        public void  setColumn( short column ) { this.column = column; }
        public short getColumn() { return column; }
        
        public void  setNumChars( short numChars ) { this.numChars = numChars; }
        public short getNumChars( ) { return numChars; }
    }

    /**
     * scaleValue is a double that defaults to 0, so an action built without setScaleValue holds a
     * factor of 0.
     */
    public class ActionScale extends DataPrepAction {

        private double scaleValue   = 0;
        private short column        = 0;

        public ActionScale( long type ) {
            super(type);
        }

        public ActionScale( long type, short column ) {
            super(type);
            this.column = column;
        }
            
        public void  setColumn( short column ) { this.column = column; }
        public short getColumn() { return column; }
        
        public void   setScaleValue( double scaleValue ) { this.scaleValue = scaleValue; }
        public double getScaleValue() { return scaleValue; }
    }
    
    /**
     * suffix stays null after either constructor; only setSuffix gives it a value.
     */
    public class ActionSuffix extends DataPrepAction {

        private String  suffix = null;
        private short   column = 0;

        public ActionSuffix( long type ) {
            super(type);
        }

        public ActionSuffix( long type, short column ) {
            super(type);
            this.column = column;
        }

        public void  setColumn( short column ) { this.column = column; }
        public short getColumn() { return column; }
        
        public void   setSuffix( String suffix ) { this.suffix = suffix; }
        public String getSuffix() { return suffix; }
    }
    
    /**
     * prefix stays null after either constructor; only setPrefix gives it a value.
     */
    public class ActionPrefix extends DataPrepAction {

        private String  prefix = null;
        private short   column = 0;

        public ActionPrefix( long type ) {
            super(type);
        }

        public ActionPrefix( long type, short column ) {
            super(type);
            this.column = column;
        }

        public void  setColumn( short column ) { this.column = column; }
        public short getColumn() { return column; }
        
        public void   setPrefix( String prefix ) { this.prefix = prefix; }
        public String getPrefix() { return prefix; }
    }
    
    /**
     * This class and the six that follow it, down to ActionDropWhite, each carry only a column
     * index. They differ just in class name, which is what tells them apart.
     */
    public class ActionDataColumn extends DataPrepAction {

        private short   column = 0;

        public ActionDataColumn( long type ) {
            super(type);
        }

        public ActionDataColumn( long type, short column ) {
            super(type);
            this.column = column;
        }

        public void  setColumn( short column ) { this.column = column; }
        public short getColumn() { return column; }
    }
    
    public class ActionIgnoreUpdate extends DataPrepAction {

        private short   column = 0;

        public ActionIgnoreUpdate( long type ) {
            super(type);
        }

        public ActionIgnoreUpdate( long type, short column ) {
            super(type);
            this.column = column;
        }

        public void  setColumn( short column ) { this.column = column; }
        public short getColumn() { return column; }
    }
    
    public class ActionIgnore extends DataPrepAction {

        private short   column = 0;

        public ActionIgnore( long type ) {
            super(type);
        }

        public ActionIgnore( long type, short column ) {
            super(type);
            this.column = column;
        }

        public void  setColumn( short column ) { this.column = column; }
        public short getColumn() { return column; }
    }
    
    public class ActionLower extends DataPrepAction {

        private short   column      = 0;

        public ActionLower( long type ) {
            super(type);
        }

        public ActionLower( long type, short column ) {
            super(type);
            this.column = column;
        }

        public void  setColumn( short column ) { this.column = column; }
        public short getColumn() { return column; }
    }
    
    public class ActionUpper extends DataPrepAction {

        private short   column      = 0;

        public ActionUpper( long type ) {
            super(type);
        }

        public ActionUpper( long type, short column ) {
            super(type);
            this.column = column;
        }

        public void  setColumn( short column ) { this.column = column; }
        public short getColumn() { return column; }
    }
    
    public class ActionUnderScore extends DataPrepAction {

        private short   column      = 0;

        public ActionUnderScore( long type ) {
            super(type);
        }
        
        public ActionUnderScore( long type, short column ) {
            super(type);
            this.column = column;
        }
        
        public void  setColumn( short column ) {
            this.column = column;
        }
        public short getColumn() {
            return column;
        }
    }
    
    public class ActionDropWhite extends DataPrepAction {

        private short   column      = 0;

        public ActionDropWhite( long type ) {
            super(type);
        }
        
        public ActionDropWhite( long type, short column ) {
            super(type);
            this.column = column;
        }
        
        public void  setColumn( short column ) {
            this.column = column;
        }
        public short getColumn() {
            return column;
        }
    }
    
    /**
     * All three match flags default to false and both strings to null, so a freshly built action
     * has no search text until setReplace and setReplaceWith are called.
     */
    public class ActionReplace extends DataPrepAction {

        private short   column              = 0;
        private boolean caseSensitive       = false;
        private boolean matchWholeWord      = false;
        private boolean replaceAllOccurances= false;
        private String  replace             = null;
        private String  with                = null;

        public ActionReplace(long type) {
            super(type);
        }
        
        public void     setColumn( short column ) { this.column = column; }
        public void     setCaseSensitive( boolean caseSensitive ) { this.caseSensitive = caseSensitive; }
        public void     setMatchWholeWord( boolean matchWholeWord ) { this.matchWholeWord = matchWholeWord; }
        public void     setReplaceAllOccurances( boolean replaceAllOccurances ) { this.replaceAllOccurances = replaceAllOccurances; }
        public void     setReplace( String replace ) { this.replace = replace; }
        /**
         * The replacement text goes into the field named with, and getReplaceWith reads it back.
         */
        public void     setReplaceWith( String replaceWith ) { this.with = replaceWith; }
        
        public short    getColumn() { return column; }
        public boolean  getCaseSensitive() { return caseSensitive; }
        public boolean  getMatchWholeWord() { return matchWholeWord; }
        public boolean  getReplaceAllOccurances() { return replaceAllOccurances; }
        public String   getReplace( ) { return replace; }
        public String   getReplaceWith( ) { return with; }
    }

    /**
     * genType and genTypeString are separate fields, and setting one never updates the other. The
     * numeric fields default to 0, the booleans to false and the strings to null.
     */
    public class ActionFieldGen extends DataPrepAction {

        private short   column          = 0;
        private short   genType         = 0;
        private String  genTypeString   = null;
        private short   genValue        = 0;
        private String  dimensionName   = null;
        private boolean useBucket       = false;
        private double  incrementValue  = 0;
        private double  startValue      = 0;
        private boolean removeAll       = false;

        public ActionFieldGen( long type ) {
            super(type);
        }
        
        public void  setColumn( short column ) { this.column = column; }
        public void  setGenType( short genType ) { this.genType = genType; }
        public void  setGenTypeString( String genTypeString ) { this.genTypeString = genTypeString; }
        public void  setGenValue( short genValue ) { this.genValue = genValue; }
        public void  setDimensionName( String dimensionName ) { this.dimensionName = dimensionName; }
        public void  setUseBucket( boolean useBucket ) { this.useBucket = useBucket; }
        /**
         * The parameter is named incValue, but the value lands in incrementValue, which
         * getIncrementValue returns.
         */
        public void  setIncrementValue( double incValue ) { incrementValue = incValue; }
        public void  setStartValue( double startValue ) { this.startValue = startValue; }
        public void  setRemoveAll( boolean removeAll ) { this.removeAll = removeAll; }
        
        public short  getColumn( ) { return column; }
        public short  getGenType( ) { return genType; }
        public String getGenTypeString( ) { return genTypeString; }
        public short  getGenValue( ) { return genValue; }
        public String getDimensionName( ) { return dimensionName; }
        public boolean getUseBucket( ) { return useBucket; }
        public double getIncrementValue( ) { return incrementValue; }
        public double getStartValue( ) { return startValue; }
        public boolean getRemoveAll( ) {
            return removeAll;
        }
    }

    public class ActionFieldName extends DataPrepAction {
            
        private short  column = 0;
        private String name = null;

        public ActionFieldName( long type ) {
            super(type);
        }

        /**
         * Sets column and name in one call; the one-argument constructor leaves them at 0 and
         * null.
         */
        public ActionFieldName( long type, short column, String name ) {
            super(type);
            this.column = column;
            this.name   = name;
        }
        
        public void  setColumn( short column ) { this.column = column; }
        public short getColumn() { return column; }

        public void  setName( String name ) { this.name = name; }
        public String getName() { return name; }
    }

    public class ActionColumnWidth extends DataPrepAction {
        
        private short column = 0;
        private short width  = 0;
        
        public ActionColumnWidth( long type ) {
            super(type);
        }
        
        /**
         * Sets column and width together; with the one-argument constructor both stay 0 until
         * their setters run.
         */
        public ActionColumnWidth( long type, short column, short width ) {
            super(type);
            this.column = column;
            this.width = width;
        }
        
        public void  setColumn( short column ) { this.column = column; }
        public short getColumn() { return column; }

        public void  setWidth( short width ) { this.width = width; }
        public short getWidth() { return width; }
    }

    public class ActionDelimiter extends DataPrepAction {

        /**
         * With the one-argument constructor, the delimiter is a single space character until
         * setDelimiter or the two-argument constructor gives another.
         */
        private char delimiter = ' ';

        public ActionDelimiter( long type ) {
            super(type);
        }

        public ActionDelimiter( long type, char delimiter ) {
            super(type);
            this.delimiter = delimiter;
        }
        
        public void setDelimiter( char delimiter ) { this.delimiter = delimiter; }
        public char getDelimiter() { return delimiter; }
    }
 }
