/*
 * Holds the settings of one data-load rules set: field count, delimiter kind and character, column
 * width, and several holder objects (DPE info, file header, global info, SQL connection) that
 * start as fresh defaults. It also keeps a list of per-field attribute entries and a list of rule
 * entries. Every setter replaces the stored value or reference without checks, and every getter
 * returns the live object. The per-field list also grows on demand when an index past its end is
 * requested.
 */
package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.ralnetia.api.dataprep.DPEInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.FileHeader;
import com.ralnetia.eas.ralnetia.api.dataprep.RulesObjectGlobalInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.SqlConnectionInfo;

import java.util.ArrayList;
import java.util.LinkedList;

public class RulesObject
{
    //delimiter type constants

    public static final short COMMA_DELIMITER = 0;
    /**
     * Codes for delimiterType. Nothing here relates the chosen code to columnDelimiter or
     * columnWidth; readers of this object must combine them.
     */
    public static final short TAB_DELIMITER = 1;
    public static final short WHITESPACE_DELIMITER = 2;
    public static final short CUSTOM_DELIMITER = 3;
    public static final short COLWIDTH_DELIMITER = 4;


    private short numFields = 0;                                               //Number of fields in the data file
    /**
     * The type starts as TAB_DELIMITER while columnDelimiter starts as ','. The two defaults are
     * independent.
     */
    private short delimiterType = TAB_DELIMITER;                               //The type of delimiter in the data file
    private char columnDelimiter = ',';                                        //The value of the delimiter when a custom delimiter is specified
    private int columnWidth = 0;

    private DPEInfo dpeInfo = new DPEInfo();
    private FileHeader fileHeader = new FileHeader();
    private RulesObjectGlobalInfo globalInfoObject = new RulesObjectGlobalInfo(); //Object that holds all the global information in the rules object

    /**
     * Expected to hold FieldAttributeInfo entries. getFieldAttributeInfoAt returns null for any
     * other element at a valid index.
     */
    private LinkedList fieldAttributeInfoList = new LinkedList();         //A LinkedList of FieldAttributeInfo objects
    private ArrayList ruleInfoList = new ArrayList();

    private SqlConnectionInfo sqlConnectionInfo = new SqlConnectionInfo();


    public RulesObject()
    {
    }

    public void setNumFields(short numFields)
    {
        this.numFields = numFields;
    }

    public short getNumFields()
    {
        return this.numFields;
    }

    public void setDelimiterType(short delimiterType)
    {
        this.delimiterType = delimiterType;
    }

    public short getDelimiterType()
    {
        return this.delimiterType;
    }

    public void setColumnDelimiter(char columnDelimiter)
    {
        this.columnDelimiter = columnDelimiter;
    }

    public char getColumnDelimiter()
    {
        return this.columnDelimiter;
    }
    public void setColumnWidth(int columnWidth)
    {
        this.columnWidth = columnWidth;
    }

    public int getColumnWidth()
    {
        return this.columnWidth;
    }


    public RulesObjectGlobalInfo getGlobalInfoObject()
    {
        return this.globalInfoObject;
    }

    public void setGlobalInfoObject(RulesObjectGlobalInfo globalInfoObject)
    {
        this.globalInfoObject = globalInfoObject;
    }

    public void setFieldAttributeInfoList(LinkedList fieldAttributeInfoList)
    {
        this.fieldAttributeInfoList = fieldAttributeInfoList;
    }

    public LinkedList getFieldAttributeInfoList()
    {
        return this.fieldAttributeInfoList;
    }

    /**
     * Grows the list so that fieldNum becomes a valid index, then returns that entry. Example:
     * with 2 entries and fieldNum 4, empty entries are added at 2, 3 and 4 (size becomes 5) and
     * the one at 4 is returned. numFields is not consulted. A null list throws a
     * NullPointerException.
     */
    public FieldAttributeInfo getFieldAttributeInfoAt(int fieldNum)
    {
        if (fieldAttributeInfoList.size() == 0 || this.fieldAttributeInfoList.size() <= fieldNum)
        {
            // When the list is empty and fieldNum is negative, this loop does not run, and the get
            // below throws an IndexOutOfBoundsException that is not caught.
            for (int i = this.fieldAttributeInfoList.size(); i <= fieldNum; i++)
            {
                this.fieldAttributeInfoList.add(new FieldAttributeInfo());
            }
            return (FieldAttributeInfo)this.fieldAttributeInfoList.get(fieldNum);
        }
        else
        {
            try
            {
                // A negative index on a non-empty list lands here, and the exception is caught so
                // the method returns null. LinkedList.get walks the list, so each lookup costs
                // time in proportion to the index.
                Object obj = this.fieldAttributeInfoList.get(fieldNum);
                if (obj instanceof FieldAttributeInfo)
                    return (FieldAttributeInfo)obj;
                return null;
            }
            catch (IndexOutOfBoundsException e)
            {
                return null;
            }
        }
    }

    public void setDPEInfoObject(DPEInfo dpeInfoObject)
    {
            // The given object replaces the default one; null is stored as is, and
            // getDPEInfoObject then returns null.
            dpeInfo = dpeInfoObject;
        return ;
    }

    public DPEInfo getDPEInfoObject()
    {
        return dpeInfo;
    }

    public void setFileHeaderObject(FileHeader fileHeaderObject)
    {
        fileHeader = fileHeaderObject;
        return ;
    }

    public FileHeader getFileHeaderObject()
    {
        return fileHeader;
    }


    public void setSqlConnectionInfoObj(SqlConnectionInfo sqlConnectionInfo)
    {
        this.sqlConnectionInfo = sqlConnectionInfo;
    }

    public SqlConnectionInfo getSqlConnectionInfoObj()
    {
        return this.sqlConnectionInfo;
    }



    public void setRuleInfoList(ArrayList ruleInfoArrayList)
    {
        // Stores the caller's list itself, so later changes the caller makes to it show through
        // getRuleInfoList.
        ruleInfoList = ruleInfoArrayList;
        return;
    }

    public ArrayList getRuleInfoList()
    {
        return ruleInfoList;
    }


}
