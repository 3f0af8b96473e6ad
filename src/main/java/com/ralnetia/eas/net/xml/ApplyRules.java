/*
 * Converts an apply-rules data-prep exchange between in-memory lists and an XML document. Three
 * lists are held: rule actions, data records and messages. On export, exportXml stores the
 * caller's lists and calls the inherited generateXmlDocument, while exportData writes an
 * applyRules element with records, rules and per-record field lists, followed by the messages. On
 * import, importData reads the same layout back. Records must be read before field lists, because
 * each field list is placed into an already imported record by its index.
 */
package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.api.dataprep.ActionCreate;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionCreateText;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionJoin;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionMove;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionSplit;
import com.ralnetia.eas.ralnetia.api.dataprep.RuleInfo;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPRecord;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds the state shared by export and import: ruleInfoList, dpRecordList and msgList are written
 * by exportXml or importData and read by exportData or the getters.
 */
public class ApplyRules extends RalnetiaXmlObject
{
  // rule structure containing rule info
  private ArrayList ruleInfoList = new ArrayList();
  // this one contains data which was read by server
  private ArrayList dpRecordList = new ArrayList();
  // messages
  private List msgList = null;


  public ArrayList getRuleInfoList()
  {
    // Returns the held list itself, so a caller that changes it changes what a later exportData
    // writes.
    return this.ruleInfoList;
  }

  public ArrayList getDPRecordList()
  {
    return this.dpRecordList;
  }

  public List getMsgList()
  {
    return this.msgList;
  }

  public void setMsgList(List msgList)
  {
    this.msgList = msgList;
  }


  public List getDTDList()
  {
    // A new list is built on each call, holding the apply-rules DTD first and then the message
    // DTD.
    List dtdList = new ArrayList();
    dtdList.add("ApplyRules.dtd");
    dtdList.add("RalnetiaMessage.dtd");
    return dtdList;
  }

  public ByteArrayOutputStream exportXml(ArrayList ruleInfoList,
                                         ArrayList dpRecordList,
                                         List msgList) throws Exception
  {
    // The arguments replace the held lists before generation, so the export reflects exactly these
    // lists and not any earlier import.
    this.ruleInfoList = ruleInfoList;
    this.dpRecordList = dpRecordList;
    this.msgList = msgList;
    return generateXmlDocument(this.getDTDList());
  }

  public void importXml(String buffer) throws Exception
  {
    // The raw buffer goes to the inherited extractData without any processing here.
    extractData(buffer);
  }

  public void exportData(Element rootNode) throws Exception
  {
    // without records only the messages are exported
    if ( this.dpRecordList.size() == 0 )
    {
      XmlUtil.exportMessages(rootNode, this.msgList);
      return;
    }

    // The applyRules element is created from the root's own Document, which is required for
    // appendChild to accept it.
    Element applyRulesNode = rootNode.getOwnerDocument().createElement("applyRules");
    rootNode.appendChild(applyRulesNode);

    // The order of these calls sets the order of the children: dataRecords, then
    // fieldEditsRuleInfo, then one fieldsInfo per record. importData finds each of them by tag
    // name, so that it does not depend on their order.
    exportDataRecords(applyRulesNode);
    exportFieldEditRules(applyRulesNode);
    exportFieldsInfo(applyRulesNode);
    // The messages go under rootNode as a sibling of applyRules, not inside it, which is where
    // importData reads them from the whole document.
    XmlUtil.exportMessages(rootNode, this.msgList);
  }

  /**
   * Export data records.
   */
  private void exportDataRecords(Element rootNode)
  {
    // Failures here are printed and passed on, so no document is produced without the
    // dataRecords element.
    try
    {
      // The dataRecords element is attached only after all records are built, so a failure partway
      // leaves rootNode without a partial list.
      Element dataRecordsNode = rootNode.getOwnerDocument().createElement("dataRecords");

      for ( int i=0; i<this.dpRecordList.size(); i++ )
      {
        // Each list entry must be a DPRecord, or the cast throws and is rethrown as a
        // RuntimeException below.
        String dataRecord = ((DPRecord)this.dpRecordList.get(i)).getRecord();
        Element dataRecordNode = rootNode.getOwnerDocument().createElement("dataRecord");
        DataRecordList.exportDataRecord(dataRecordNode, dataRecord);
        dataRecordsNode.appendChild(dataRecordNode);
      }
      rootNode.appendChild(dataRecordsNode);
    }
    catch (Exception ex)
    {
      Exception e = new Exception("Export exportDataRecords failed " + ex);
      e.fillInStackTrace();
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  /**
   * Export field edit rules; the action type is written as a number (0-4).
   */
  private void exportFieldEditRules(Element rootNode)
  {
    // Exceptions in this method are printed but not rethrown, so exportData continues with the
    // field lists even if the rule section failed.
    try
    {
      // fieldEditsRuleInfo
      Element rulesInfoNode = rootNode.getOwnerDocument().createElement("fieldEditsRuleInfo");

      // One actionInfo element is written per rule, in list order, and that order is the order
      // importFieldEditRules adds rules back.
      for ( int i=0; i<this.ruleInfoList.size(); i++ )
      {
        // assign rule from rule info to rule interface instance
        RuleInfo ruleInfo = (RuleInfo)this.ruleInfoList.get(i);
        ActionInfo actionInfo = ruleInfo.getRuleAction();

        //actionInfo node is created
        Element actionInfoNode = rootNode.getOwnerDocument().createElement("actionInfo");

        // The numeric actionType codes here (split 0, move 1, join 2, create 3, create text 4)
        // must match the switch cases in importFieldEditRules. An action of any other type still
        // yields an actionInfo element, but with no actionType and no body.
        if ( actionInfo instanceof ActionSplit )
        {
          // Split (0)
          ActionSplit ruleActionInfo = (ActionSplit)actionInfo;
          Element splitNode = rootNode.getOwnerDocument().createElement("actionSplit");
          // export type
          XmlUtil.exportShortWBounds(actionInfoNode, "actionType", new ShortWBounds( (short) 0, (short)0, (short)9999, true) );
          // column
          XmlUtil.exportShortWBounds(splitNode, "column", new ShortWBounds( ruleActionInfo.getColumn(), (short)0, (short)9999, true) );
          // numChars
          XmlUtil.exportShortWBounds(splitNode, "numChars", new ShortWBounds( ruleActionInfo.getNumChars(), (short)0, (short)9999, true) );
          // The type code sits directly under actionInfo, while the action's own values sit in the
          // child body element.
          actionInfoNode.appendChild(splitNode);
        }
        else if ( actionInfo instanceof ActionMove )
        {
          // Move (1)
          ActionMove ruleActionInfo = (ActionMove)actionInfo;
          Element moveNode = rootNode.getOwnerDocument().createElement("actionMove");
          // export type
          XmlUtil.exportShortWBounds(actionInfoNode, "actionType", new ShortWBounds( (short) 1, (short)0, (short)9999, true) );
          // column
          XmlUtil.exportShortWBounds(moveNode, "column", new ShortWBounds( ruleActionInfo.getColumn(), (short)0, (short)9999, true) );
          // new column
          XmlUtil.exportShortWBounds(moveNode, "newColumn", new ShortWBounds( ruleActionInfo.getNewColumn(), (short)0, (short)9999, true) );
          actionInfoNode.appendChild(moveNode);
        }
        else if ( actionInfo instanceof ActionJoin )
        {
          // Join (2)
          ActionJoin ruleActionInfo = (ActionJoin)actionInfo;
          Element joinNode = rootNode.getOwnerDocument().createElement("actionJoin");
          // export type
          XmlUtil.exportShortWBounds(actionInfoNode, "actionType", new ShortWBounds( (short) 2, (short)0, (short)9999, true) );
          // columns to join
          XmlUtil.exportShortWBounds(joinNode, "numColumns", new ShortWBounds( ruleActionInfo.getNumColumns(), (short)0, (short)9999, true) );

          // The loop runs to getNumColumns, not to columnList.length. For example, numColumns 3
          // and columnList {2,5,7} write three columnNumber entries, and an array shorter than the
          // count would throw.
          short[] columnList = ruleActionInfo.getColumnList();
          for ( int i1=0; i1<ruleActionInfo.getNumColumns(); i1++ )
            XmlUtil.exportShortWBounds(joinNode, "columnNumber", new ShortWBounds( columnList[i1], (short)0, (short)9999, true));

          actionInfoNode.appendChild(joinNode);
        }
        else if ( actionInfo instanceof ActionCreate  )
        {
          // Create (3)
          ActionCreate ruleActionInfo = (ActionCreate)actionInfo;
          Element createNode = rootNode.getOwnerDocument().createElement("actionCreate");
          // export type
          XmlUtil.exportShortWBounds(actionInfoNode, "actionType", new ShortWBounds( (short) 3, (short)0, (short)9999, true) );
          // newColumn
          XmlUtil.exportShortWBounds(createNode, "newColumn", new ShortWBounds( ruleActionInfo.getNewColumn(), (short)0, (short)9999, true) );
          // number of source columns
          XmlUtil.exportShortWBounds(createNode, "numColumns", new ShortWBounds( ruleActionInfo.getNumColumns(), (short)0, (short)9999, true) );

          // This follows the same rule as join: exactly getNumColumns columnNumber entries are
          // written after newColumn and numColumns.
          short[] columnList = ruleActionInfo.getColumnList();
          for ( int i1=0; i1<ruleActionInfo.getNumColumns(); i1++ )
          {
            XmlUtil.exportShortWBounds(createNode, "columnNumber", new ShortWBounds( columnList[i1], (short)0, (short)9999, true));
          }
          actionInfoNode.appendChild(createNode);
        }
        else if ( actionInfo instanceof ActionCreateText  )
        {
          // Create Text(4)
          ActionCreateText ruleActionInfo = (ActionCreateText)actionInfo;
          // Create-text stores a text item instead of a column list, and import reads it back by
          // the same textToCreateWith name.
          Element createNode = rootNode.getOwnerDocument().createElement("actionCreateText");
          // export type
          XmlUtil.exportShortWBounds(actionInfoNode, "actionType", new ShortWBounds( (short) 4, (short)0, (short)9999, true) );
          // newColumn
          XmlUtil.exportShortWBounds(createNode, "newColumn", new ShortWBounds( ruleActionInfo.getNewColumn(), (short)0, (short)9999, true) );
          // text
          XmlUtil.exportTextItem(createNode, "textToCreateWith", new TextItem(ruleActionInfo.getText(), true) );
          actionInfoNode.appendChild(createNode);
        }
        // The actionInfo element is appended even when no branch above matched.
        rulesInfoNode.appendChild(actionInfoNode);
      }
      rootNode.appendChild(rulesInfoNode);
    }
    catch (Exception ex)
    {
      Exception e = new Exception("Export exportFieldEditRules failed " + ex);
      e.fillInStackTrace();
      e.printStackTrace();
    }
  }

  /**
   * Export fields to be displayed.
   */
  private void exportFieldsInfo(Element rootNode)
  {
    // An export failure here is rethrown, so no document is produced with fieldsInfo nodes
    // missing.
    try
    {
      // fieldsInfo

      for ( short i=0; i<this.dpRecordList.size(); i++)
      {
        // fieldsInfo node is created for each record
        Element fieldsInfoNode = rootNode.getOwnerDocument().createElement("fieldsInfo");

        DPRecord record = (DPRecord)this.dpRecordList.get(i);

        // recordNum
        // Export record number as string...
        XmlUtil.exportTextItem(fieldsInfoNode, "recordNum", new TextItem(Short.toString(i), true) );

        // fields
        ArrayList fieldList = record.getFieldList();
        // Each field is written as its own field text item in list order. A non-String entry would
        // fail the cast and be rethrown.
        for (short i1=0; i1<fieldList.size(); i1++)
        {
          // The String cast requires every field list entry to be a String.
          XmlUtil.exportTextItem(fieldsInfoNode, "field", new TextItem((String)fieldList.get(i1), true) );
        }
        rootNode.appendChild(fieldsInfoNode);
      }
    }
    catch (Exception ex)
    {
      Exception e = new Exception("Export fields failed " + ex);
      e.fillInStackTrace();
      throw new RuntimeException(e);
    }
  }

  /**
   * Exceptions from the import steps are wrapped here and rethrown to the caller.
   */
  public void importData(Document document) throws Exception
  {
    // The search is by tag name over the whole document, so an applyRules element at any depth is
    // found.
    Element applyRulesNode = null;

    try
    {
      NodeList applyRulesNodeList = document.getElementsByTagName("applyRules");

      // This mirrors exportData: with no applyRules element only messages are read, and the rule
      // and record lists keep their previous contents.
      if (applyRulesNodeList.getLength() == 0)
      {
        // no records: only the message list is present
        this.msgList = XmlUtil.importMessages(document);
        return;
      }
      else
      {
        // Only the first applyRules element is used. Records are imported before field lists
        // because importFieldsInfo indexes into dpRecordList.
        applyRulesNode = (Element) applyRulesNodeList.item(0);

        //************************** data records extraction **********************
        importDataRecords(applyRulesNode);

        //************************** field edit rules ***************************************
        importFieldEditRules(applyRulesNode);

        //************************** fieldsInfo() ********************************************
        importFieldsInfo(applyRulesNode);

        // messages
        this.msgList = XmlUtil.importMessages(document);

      }
    }
    catch (Exception e)
    {
      Exception ex = new Exception("Import of DataPrepRulesObject failed.  " + e);
      ex.fillInStackTrace();
      throw ex;
    }
  }

  /**
   * Extract field edit rules
   */
  private void importFieldEditRules(Element rootNode) throws Exception
  {
    try
    {
      // A missing rules section returns early and leaves ruleInfoList as it was.
      NodeList fieldEditsRuleInfoNodeList = rootNode.getElementsByTagName("fieldEditsRuleInfo");

      if (fieldEditsRuleInfoNodeList.getLength() == 0)
        return;

      NodeList actionInfoNodeList = ((Element) fieldEditsRuleInfoNodeList.item(0)).getElementsByTagName("actionInfo");

      if (actionInfoNodeList.getLength() == 0)
        return;

      // The old rules are cleared only after at least one actionInfo is found, so an empty section
      // does not wipe them.
      this.ruleInfoList.clear();

      for ( int i=0; i<actionInfoNodeList.getLength(); i++ )
      {
        Element actionInfoNode = (Element)actionInfoNodeList.item(i);

        RuleInfo actionInfo = new RuleInfo();

        // The type code is read from the actionType value under this actionInfo and decides which
        // body element is required.
        int actionType = XmlUtil.importShortWBounds(actionInfoNode, "actionType").getValue();

        // There is no default case, so an unknown code adds a RuleInfo whose action was never set.
        switch (actionType)
        {
          case 0:
          {
            // Each case builds a fresh action object and fills it from the first matching body
            // element. A missing body or a failed value read aborts the whole import through the
            // catch below.
            ActionSplit sActionInfo = new ActionSplit();
            // extract Split action
            NodeList splitInfoNodeList = actionInfoNode.getElementsByTagName("actionSplit");

            // A missing action body fails the whole import with an error.
            if (splitInfoNodeList.getLength() == 0)
              throw new Exception("Rule " + i + " has no actionSplit element");

            // only the first split info in the list is used
            Element splitNode = (Element)splitInfoNodeList.item(0);
            // import column
            sActionInfo.setColumn(XmlUtil.importShortWBounds(splitNode, "column").getValue());
            // Column and numChars are the only values read for a split.
            sActionInfo.setNumChars(XmlUtil.importShortWBounds(splitNode, "numChars").getValue());
            actionInfo.setRuleAction(sActionInfo);
            break;
          }
          case 1:
          {
            ActionMove mActionInfo = new ActionMove();
            NodeList moveInfoNodeList = actionInfoNode.getElementsByTagName("actionMove");

            if (moveInfoNodeList.getLength() == 0)
              throw new Exception("Rule " + i + " has no actionMove element");

            // only the first move info in the list is used
            Element moveNode = (Element)moveInfoNodeList.item(0);
            // import column
            mActionInfo.setColumn(XmlUtil.importShortWBounds(moveNode, "column").getValue());
            // Both the old column and the new column come from the first actionMove element.
            mActionInfo.setNewColumn(XmlUtil.importShortWBounds(moveNode, "newColumn").getValue());
            actionInfo.setRuleAction(mActionInfo);
            break;
          }
          case 2:
          {
            ActionJoin jActionInfo = new ActionJoin();

            NodeList joinInfoNodeList = actionInfoNode.getElementsByTagName("actionJoin");

            if (joinInfoNodeList.getLength() == 0)
              throw new Exception("Rule " + i + " has no actionJoin element");

            // only the first join info in the list is used
            Element joinNode = (Element)joinInfoNodeList.item(0);

            // import column count
            jActionInfo.setNumColumns(XmlUtil.importShortWBounds(joinNode, "numColumns").getValue());

            // getElementsByTagName searches all descendants, so every columnNumber below the join
            // body is collected.
            NodeList columnNumberNodeList = joinNode.getElementsByTagName("columnNumber");
            if (columnNumberNodeList.getLength() == 0)
              throw new Exception("Rule " + i + " has no columnNumber element");

            // The array is sized from the number of columnNumber elements, not from numColumns.
            // For example, numColumns 3 with four columnNumber elements gives a four-entry list.
            short[] columnList = new short[columnNumberNodeList.getLength()];

            for ( int e=0; e<columnNumberNodeList.getLength(); e++ )
            {
              // The value attribute is parsed as a short. A missing or non-numeric value makes
              // parseShort throw a NumberFormatException, which fails the import.
              columnList[e] = Short.parseShort(XmlUtil.getNullAttribute((Element)columnNumberNodeList.item(e), "value"));
            }
            jActionInfo.setColumnList(columnList);
            actionInfo.setRuleAction(jActionInfo);
            break;
          }
          case 3:
          {
            ActionCreate cActionInfo = new ActionCreate();

            NodeList createInfoNodeList = actionInfoNode.getElementsByTagName("actionCreate");

            if (createInfoNodeList.getLength() == 0)
              throw new Exception("Rule " + i + " has no actionCreate element");

            // only the first create info in the list is used
            Element createNode = (Element)createInfoNodeList.item(0);
            // Create reads newColumn and numColumns first, then its columns the same way as join.
            cActionInfo.setNewColumn(XmlUtil.importShortWBounds(createNode, "newColumn").getValue());
            cActionInfo.setNumColumns(XmlUtil.importShortWBounds(createNode, "numColumns").getValue());

            NodeList columnNumberNodeList = createNode.getElementsByTagName("columnNumber");
            if (columnNumberNodeList.getLength() == 0)
              throw new Exception("Rule " + i + " has no columnNumber element");

            short[] columnList = new short[columnNumberNodeList.getLength()];

            for ( int e=0; e<columnNumberNodeList.getLength(); e++ )
            {
              columnList[e] = Short.parseShort(XmlUtil.getNullAttribute((Element)columnNumberNodeList.item(e), "value"));
            }
            cActionInfo.setColumnList(columnList);
            actionInfo.setRuleAction(cActionInfo);
            break;
          }
          case 4:
          {
            ActionCreateText ctActionInfo = new ActionCreateText();

            NodeList createTextInfoNodeList = actionInfoNode.getElementsByTagName("actionCreateText");

            if (createTextInfoNodeList.getLength() == 0)
              throw new Exception("Rule " + i + " has no actionCreateText element");

            // only the first create text info in the list is used
            Element createTextNode = (Element)createTextInfoNodeList.item(0);

            // Create-text needs only the new column and the text to write.
            ctActionInfo.setNewColumn(XmlUtil.importShortWBounds(createTextNode, "newColumn").getValue());
            ctActionInfo.setText(XmlUtil.importTextItem(createTextNode, "textToCreateWith").getValue());

            actionInfo.setRuleAction(ctActionInfo);
            break;
          }
        }
        // Rules are appended in document order, which matches the order they were exported in.
        this.ruleInfoList.add(actionInfo);
      }

    }
    catch (Exception ex)
    {
      Exception e = new Exception("Import of rulesobject:globalInfo failed " + ex );
      e.fillInStackTrace();
      throw e;
    }

  }

  /**
   * Extract data records
   */
  private void importDataRecords(Element rootNode) throws Exception
  {
    try
    {
      // Without a dataRecords element the held record list is kept unchanged.
      NodeList dataRecordsNodeList = rootNode.getElementsByTagName("dataRecords");
      if (dataRecordsNodeList.getLength() == 0)
        return;

      NodeList dataRecordNodeList = ((Element) dataRecordsNodeList.item(0)).getElementsByTagName("dataRecord");

      // A new list replaces the held one, so records from an earlier import or export are dropped.
      this.dpRecordList = new ArrayList();
      for ( int i=0; i<dataRecordNodeList.getLength(); i++ )
      {
        Element dataRecordNode = (Element)dataRecordNodeList.item(i);

        DPRecord dpRecord = new DPRecord();
        String temp = DataRecordList.importDataRecord(dataRecordNode);
        // A null or empty record string leaves the new DPRecord's record unset, but the record is
        // still added so that the indexes stay aligned with recordNum.
        if (temp != null && temp.length() != 0)
          dpRecord.setRecord(temp);

        this.dpRecordList.add(dpRecord);
      }
    }
    catch (Exception ex)
    {
      Exception e = new Exception("Export importDataRecords failed " + ex);
      e.fillInStackTrace();
      throw e;
    }
  }


  /**
   * Extract field info
   */
  private void importFieldsInfo(Element rootNode) throws Exception
  {
    try
    {
      // Each fieldsInfo element carries its own recordNum, so the elements may arrive in any
      // order.
      NodeList fieldsInfoNodeList = rootNode.getElementsByTagName("fieldsInfo");

      if (fieldsInfoNodeList.getLength() == 0)
        return;
      // reading records
      for (short i = 0; i<fieldsInfoNodeList.getLength(); i++)
      {
        Element fieldsInfoNode = (Element)fieldsInfoNodeList.item(i);
        // recordNum was written with Short.toString on export. For example, "2" selects the third
        // entry of dpRecordList.
        short rnum = Short.parseShort(XmlUtil.importTextItem(fieldsInfoNode, "recordNum").getValue());

        // An index beyond the imported records throws an IndexOutOfBoundsException, which the
        // catch below wraps.
        DPRecord dpRecord = (DPRecord)this.dpRecordList.get(rnum);

        ArrayList fields = new ArrayList();

        // fields traverse
        NodeList fieldNodeList = fieldsInfoNode.getElementsByTagName("field");
        // A fieldsInfo element with no field entries leaves that record's existing field list
        // untouched.
        if (fieldNodeList.getLength() == 0)
          continue;

        for (short i1=0; i1<fieldNodeList.getLength(); i1++)
        {
          Element field = (Element)fieldNodeList.item(i1);

          // A field with no value attribute is stored as an empty string, so the field count and
          // the positions are kept.
          String fieldValueTmp = XmlUtil.getNullAttribute(field, "value");

          if ( fieldValueTmp == null )
            fields.add("");
          else
            fields.add(fieldValueTmp);
        }
        // add record with fields
        dpRecord.setFieldList(fields);
      }
    }
    catch (Exception ex)
    {
      // Failures are rethrown with context, and importData wraps them once more.
      Exception e = new Exception("Export fields failed " + ex);
      e.fillInStackTrace();
      throw e;
    }
  }
}
