/*
 * Loads a window of sample records from a server-side data file or an SQL source, shows them
 * numbered in a text area, and turns them into field lists and field attributes through
 * DataPrepRequestHelper. All state lives in the shared associatedObject, whose rules object
 * supplies the header, data-load and dim-build record numbers; those records are read separately
 * and kept out of the displayed data. readDataFile ends in createFieldsFromRecords, which keeps
 * the rules object's field count and attribute list sized to the widest record via
 * updateNumberOfFileds. For SQL, readSQLFile stores the raw rows in sqlRowList, which
 * setupSQLHeaderRecords later reads, so it must run first.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.DPEInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;
import com.ralnetia.eas.ralnetia.defs.RulesObject;
import com.ralnetia.eas.ralnetia.ui.DataPrepRequestHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DPDataFile{
  private DPAssociatedObject associatedObject = null;
  private DPTablePanel tablePanel = null;
  private DPTextArea textArea = null;
  /**
   * Raw rows from the last setUpDataRecords call, header rows included; setupSQLHeaderRecords
   * picks its headers out of this list by record number.
   */
  private ArrayList sqlRowList = new ArrayList();

  public DPDataFile(DPAssociatedObject thisAssociatedObject,
	DPSplitPane splitTextTable){
    associatedObject = thisAssociatedObject;
    tablePanel = splitTextTable.getTablePanel();
    textArea = splitTextTable.getTextArea();
  }

    public DPDataFile(DPAssociatedObject thisAssociatedObject,
	DPTablePanel thisTablePanel, DPTextArea thisTextArea){
    associatedObject = thisAssociatedObject;
    textArea = thisTextArea;
    tablePanel = thisTablePanel;
}

  /**
   * Reads each header record whose configured number is nonzero, since a number of 0 means that
   * kind of header is absent. Does nothing when there is no rules object.
   */
  public void readHeaderRecords(String server, String app, String db, File dataFile){
    if(associatedObject.getRulesObject() == null){
	return;
    }

    ArrayList rList = new ArrayList();
    /*
       if there is a header record to be read
       */
    if(associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getHeaderRecordNumber() != 0) {
	// The plain header record is stored but not added to rList, so it is not split or run through
	// the rules below.
	String header = DataPrepRequestHelper.readHeaderRecord(server, app, db, associatedObject, dataFile);
	DPRecord hdr = new DPRecord();
	hdr.setRecord(header);
	associatedObject.setHeaderHdrRecord(hdr);

    }
    if(associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDataLoadRecordNumber() != 0) {
	String dataLoadHdr = DataPrepRequestHelper.readDLHeaderRecord(server, app, db, associatedObject, dataFile);
	DPRecord hdr = new DPRecord();
	hdr.setRecord(dataLoadHdr);
	associatedObject.setDataLoadHdrRecord(hdr);
	rList.add(associatedObject.getDataLoadHdrRecord());
    }
    if(associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber() != 0) {

	String dimBuildHdr = DataPrepRequestHelper.readDBHeaderRecord(server, app, db, associatedObject, dataFile);
	DPRecord hdr = new DPRecord();
	hdr.setRecord(dimBuildHdr);
	associatedObject.setDimBuildHdrRecord(hdr);
	rList.add(associatedObject.getDimBuildHdrRecord());
    }

    // Only the data-load and dim-build headers in rList are split and transformed, in the same
    // delimiter-then-rules order used for data records.
    DataPrepRequestHelper.requestApplyDelimiter(rList, associatedObject, server);
    DataPrepRequestHelper.requestApplyRules(rList,
	associatedObject.getRulesObject().getRuleInfoList(), associatedObject, server);
    // The header attribute list must be rebuilt before parseDataLoadHdrRecord writes names into it
    // by position. The null checks below test whatever header records associatedObject holds,
    // which an earlier call may have set.
    initHdrFieldAttributeList();
    if(associatedObject.getDataLoadHdrRecord() != null){
	parseDataLoadHdrRecord();
    }
    if(associatedObject.getDimBuildHdrRecord() != null){
	DataPrepRequestHelper.requestParseDBHeader(associatedObject, server);
    }

}

    /**
     * Replaces the header attribute list with one blank FieldAttributeInfo per field in the rules
     * object, e.g. five entries when getNumFields() is 5.
     */
    private void initHdrFieldAttributeList(){
	LinkedList ll = associatedObject.getHdrFieldAttributeInfoList();
	ll.clear();
	for(int i = 0; i < associatedObject.getRulesObject().getNumFields(); i++){
	    ll.add(new FieldAttributeInfo());
	}

    }

    /**
     * Names header attribute i after field i of the split data-load header, so a field at position
     * 2 names entry 2; the list needs at least as many entries as the header has fields.
     */
    private void parseDataLoadHdrRecord(){
	LinkedList thisList = associatedObject.getHdrFieldAttributeInfoList();
	String field = null;
	FieldAttributeInfo info = null;

	DPRecord rec = associatedObject.getDataLoadHdrRecord();
	if(rec == null){
	    return;
	}
	ArrayList fieldList = rec.getFieldList();
	if(fieldList == null){
	    return;
	}
	for(int i = 0; i < fieldList.size(); i++){
	    field = (String)fieldList.get(i);
	    info = (FieldAttributeInfo)thisList.get(i);
	    if(info == null){
		thisList.add(i, new FieldAttributeInfo());
	    }
	    info.setName(field);
	}
    }

  /**
   * Reads viewCount records from startRecord, skips header records, and stores the rest as the
   * data record list before splitting them into fields.
   */
  public void readDataFile(String server, String app, String db, File dataFile){
    short startRecord = associatedObject.getDisplayOptionsObject().getStartRecord();
    short nRecords = associatedObject.getDisplayOptionsObject().getViewCount();
    short headerRecordNumber =
	associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getHeaderRecordNumber();
    short dataLoadRecordNumber =
	associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDataLoadRecordNumber();
    short dimBuildRecordNumber =
	associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber();
    short requestedRecords = nRecords;

    /* header records inside the visible range take up a line each, so read one more for each */
    if((headerRecordNumber >= startRecord) && (headerRecordNumber < startRecord + nRecords)){
	nRecords++;
    }
    // Each check uses the already enlarged count. Example: start 1, count 10, data-load header 1
    // and dim-build header 11: the first check gives 11, then 11 < 1 + 11 holds and gives 12.
    if((dataLoadRecordNumber >= startRecord) && (dataLoadRecordNumber < startRecord + nRecords)){
	nRecords++;
    }
    if((dimBuildRecordNumber >= startRecord) && (dimBuildRecordNumber < startRecord + nRecords)){
	nRecords++;
    }

    List thisList = DataPrepRequestHelper.readDataFile(server, app, db, associatedObject, dataFile, nRecords);
    textArea.setText("");
    ArrayList recordList = new ArrayList();
    for(int i = 0; i < thisList.size(); i++){
	// Lines are labelled with their file record number (startRecord + i), so the labels skip
	// omitted header numbers; each kept line becomes a DPRecord with an empty field list that
	// createFieldsFromRecords fills.
	if( (startRecord+i != headerRecordNumber) && (startRecord+i != dataLoadRecordNumber)
	    && (startRecord+i != dimBuildRecordNumber)){
	    textArea.append(""+(startRecord+i)+"\t");
	    textArea.append((String)thisList.get(i));
	    textArea.append("\n");
	    recordList.add(new DPRecord((String)thisList.get(i), new ArrayList()));

	}
    }
    // Moves the caret, and so the view, back to the first line after appending.
    textArea.setCaretPosition(0);
    associatedObject.setDataRecordList(recordList);
    // The row headers are set from associatedObject after the new record list is stored on it.
    tablePanel.setRowHeaderData(associatedObject);
    createFieldsFromRecords(server);
}

    /**
     * Splits the stored records, runs the rules and derives field attributes, resizing the field
     * count at each stage before handing the result to the table; always returns true.
     */
    public boolean createFieldsFromRecords(String server){

    ArrayList recordList = associatedObject.getDataRecordList();

    DataPrepRequestHelper.requestApplyDelimiter(recordList, associatedObject, server);
    // Grows the field count and attribute list to the widest split record before the rules run;
    // discardExcess is false so existing attributes are kept.
    updateNumberOfFileds(recordList, false);
    DataPrepRequestHelper.requestApplyRules(recordList,
	associatedObject.getRulesObject().getRuleInfoList(), associatedObject, server);

    /*Expand the RulesObject NumFields based on result of Apply Rule*/

    if(recordList != null && recordList.size() != 0){
	// Only the first record is checked, so rules that widen later records alone do not raise the
	// count here.
	DPRecord record = (DPRecord)recordList.get(0);
	if(record.getFieldList().size() > associatedObject.getRulesObject().getNumFields()){
	    associatedObject.getRulesObject().setNumFields((short)record.getFieldList().size());
	}

    }
    // The returned list is read as DPRecords by updateNumberOfFileds and is what the table
    // displays.
    ArrayList fieldAttributeList =
	DataPrepRequestHelper.requestApplyFieldAttributes(recordList, associatedObject, server);

    /*
    excess field attributes are only discarded when there is data;
    without data the field count cannot be judged from it
    */
    boolean discardExcess = false;
    if(recordList != null && recordList.size() != 0){
	discardExcess = true;
    }

    updateNumberOfFileds(fieldAttributeList, discardExcess);

    tablePanel.getTable().setFileData(associatedObject, fieldAttributeList);

    return true;
}

/**
 * Sets biggest to the widest field list in thisList and resizes the rules object's field count and
 * attribute list to it. Empty input leaves biggest at 0 and the field count unchanged.
 */
public void updateNumberOfFileds(ArrayList thisList, boolean discardExcess){
    short numFields = associatedObject.getRulesObject().getNumFields();
    short biggest = 0;
    ArrayList fieldList = null;
    DPRecord rec = null;

    for(int i = 0; i < thisList.size(); i++){
	rec = (DPRecord)thisList.get(i);
	fieldList = rec.getFieldList();
	if( numFields < fieldList.size() ) {
	    numFields = (short)fieldList.size();
	}
	if(biggest < fieldList.size()){
	    biggest = (short)fieldList.size();
	}
    }

    // When getRulesObjectType() returns 2 and the records are narrower than the field count, only
    // the count shrinks to biggest and the attribute list stays as is. Example: count 8, widest
    // record 5 gives count 5 with all 8 attributes kept.
    if( (associatedObject.getRulesObjectType() == 2) && (biggest < numFields) && (biggest != 0)){
	associatedObject.getRulesObject().setNumFields( biggest );
    }else{

    /*if the table is bigger than the number of fields, expand number of fields*/
    short numFields2 = associatedObject.getRulesObject().getNumFields();
    LinkedList list = associatedObject.getRulesObject().getFieldAttributeInfoList();
    if(numFields2 < biggest){
	for(short n = numFields2; n < biggest; n++){
	    list.add(new FieldAttributeInfo());
	}
    }

    // Any shortfall against biggest is filled with blank attributes; otherwise, when discardExcess
    // is set, entries from index biggest on are removed, e.g. a list of 8 with biggest 5 keeps
    // entries 0 to 4.
    if(biggest > list.size()){
	for(int i = list.size(); i < biggest; i++){
	    list.add(new FieldAttributeInfo());
	}
    }else{
	if(discardExcess){
	    // Excess entries are collected first and removed afterwards, so removing does not shift
	    // the indexes still being read.
	    ArrayList excessList = new ArrayList();
	    for(int i = biggest; i < list.size(); i++){
		excessList.add(list.get(i));
	    }
	    for(int i = 0; i < excessList.size(); i++){
		list.remove(excessList.get(i));
	    }
	}
    }

    // The count follows biggest even when excess attributes were kept, unless no record had any
    // field.
    if(biggest != 0){
	associatedObject.getRulesObject().setNumFields(biggest);
    }

    }

}

/**
 * Reads viewCount rows from startRecord through the SQL connection into the row and column-header
 * lists; associatedObject changes only when the code is 0, and the code is returned to the caller.
 */
public int readSQLFile(DPSqlConnectionInfo sqlConnectionInfo){
    short startRecord = associatedObject.getDisplayOptionsObject().getStartRecord();
    short nRecords = associatedObject.getDisplayOptionsObject().getViewCount();

    ArrayList thisList = new ArrayList();
    ArrayList columnHeaders = new ArrayList();
    int errorCode = DataPrepRequestHelper.
	readSQLData(sqlConnectionInfo, startRecord, nRecords, columnHeaders, thisList);
    if(errorCode == 0){
	setUpDataRecords(thisList);
	setUpSQLColumnHeaders(columnHeaders);
    }


return errorCode;
}

/**
 * Makes the attribute list at least as long as the column list, new entries getting
 * setDropWhite(true), and sets the field count to the column count in either branch, so extra
 * entries survive when there are fewer columns. Example: two entries and four columns add two
 * entries and set the count to 4. Always returns true.
 */
public boolean setUpSQLColumnHeaders(ArrayList sqlColumnHeaders){
    RulesObject rO = associatedObject.getRulesObject();
    LinkedList list = rO.getFieldAttributeInfoList();

    if(sqlColumnHeaders.size() >= list.size()){
	for(int i = list.size(); i < sqlColumnHeaders.size(); i++){
	    FieldAttributeInfo fieldInfo = new FieldAttributeInfo();
	    fieldInfo.setDropWhite(true);
	    list.add(fieldInfo);
	}
	rO.setNumFields((short)sqlColumnHeaders.size());
    }else{
	rO.setNumFields((short)sqlColumnHeaders.size());
    }


    /* list may already be populated with a set of fieldAttributeInfo objects based on what rulesobject is */
    /* give each field without a name the text of its column header */

    for(int i = 0; i < sqlColumnHeaders.size(); i++){
	FieldAttributeInfo fieldInfo = (FieldAttributeInfo)list.get(i);

	// Null and empty names both count as unnamed; a field that already has a name keeps it.
	if( (fieldInfo.getName() == null) || ((fieldInfo.getName() != null) &&(fieldInfo.getName().length() == 0))){
	    fieldInfo.setName((String)sqlColumnHeaders.get(i));
	}


    }

return true;

}

    /**
     * Unlike readDataFile, the window is not enlarged for header rows, and kept lines are numbered
     * 1, 2, 3 in display order rather than by record number. Example: start 1 with a header at 2
     * shows rows 1 and 3 labelled 1 and 2.
     */
    public boolean setUpDataRecords(ArrayList thisList){
	short startRecord = associatedObject.getDisplayOptionsObject().getStartRecord();
	short nRecords = associatedObject.getDisplayOptionsObject().getViewCount();
	short headerRecordNumber =
	    associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getHeaderRecordNumber();
	short dataLoadRecordNumber =
	    associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDataLoadRecordNumber();
	short dimBuildRecordNumber =
	    associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber();
    
	ArrayList recordList = new ArrayList();

	textArea.setText("");

	for(short i = 0; i < thisList.size(); i++){
	    int recNumber = startRecord+i;

	    if( (recNumber != headerRecordNumber) && (recNumber != dataLoadRecordNumber)
		&& (recNumber != dimBuildRecordNumber)){
		textArea.append(""+(recordList.size() + 1)+"\t");
		textArea.append((String)thisList.get(i));
		textArea.append("\n");
		recordList.add(new DPRecord((String)thisList.get(i), new ArrayList()));
	    }
	}

    textArea.setCaretPosition(0);
    associatedObject.setDataRecordList(recordList);
    // The full row list, headers included, is kept for setupSQLHeaderRecords.
    sqlRowList = thisList;

    return true;
}



/**
 * Takes header rows from sqlRowList, so setUpDataRecords must have run; then applies the same
 * delimiter, rules and header parsing steps as readHeaderRecords.
 */
public void setupSQLHeaderRecords(String server){
    if(associatedObject.getRulesObject() == null){
	return;
    }

    ArrayList rList = new ArrayList();
    ArrayList recordList = sqlRowList;
    /* If a header record number is within the display range, wrap the record */
    /* in a DPRecord that DataPrepRequestHelper can work with */

    short startRecord = associatedObject.getDisplayOptionsObject().getStartRecord();
    short headerRecordNumber =
	associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getHeaderRecordNumber();
    short dataLoadRecordNumber =
	associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDataLoadRecordNumber();
    short dimBuildRecordNumber =
	associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber();

    if(headerRecordNumber != 0){
	// A header is picked up only when its number is strictly above startRecord and within the rows
	// read; its row index is the number minus startRecord, e.g. header 3 with start 1 is row 2. A
	// header numbered exactly startRecord is not picked up.
	if((headerRecordNumber  > startRecord) && (headerRecordNumber < (startRecord + recordList.size()))){
	    DPRecord hdr = new DPRecord();
	    hdr.setRecord((String)recordList.get(headerRecordNumber - startRecord));
	    associatedObject.setHeaderHdrRecord(hdr);
	}
    }

    if(dataLoadRecordNumber != 0) {
	if((dataLoadRecordNumber  > startRecord) && (dataLoadRecordNumber < (startRecord + recordList.size()))){
	    DPRecord hdr = new DPRecord();
	    hdr.setRecord((String)recordList.get(dataLoadRecordNumber - startRecord));
	    associatedObject.setDataLoadHdrRecord(hdr);
	    rList.add(associatedObject.getDataLoadHdrRecord());
	}
    }

    if(dimBuildRecordNumber != 0) {
	if((dimBuildRecordNumber  > startRecord) && (dimBuildRecordNumber < (startRecord + recordList.size()))){
	    DPRecord hdr = new DPRecord();
	    hdr.setRecord((String)recordList.get(dimBuildRecordNumber - startRecord));
	    associatedObject.setDimBuildHdrRecord(hdr);
	    rList.add(associatedObject.getDimBuildHdrRecord());
	}
    }



    DataPrepRequestHelper.requestApplyDelimiter(rList, associatedObject, server);
    DataPrepRequestHelper.requestApplyRules(rList,
	associatedObject.getRulesObject().getRuleInfoList(), associatedObject, server);
    initHdrFieldAttributeList();
    if(associatedObject.getDataLoadHdrRecord() != null){
	parseDataLoadHdrRecord();
    }
    if(associatedObject.getDimBuildHdrRecord() != null){
	DataPrepRequestHelper.requestParseDBHeader(associatedObject, server);
    }
}



    /*--------------------------LOW LEVEL METHODS--------------------------*/



  public void getDataFileInfo(StringBuffer server, StringBuffer app, StringBuffer db, StringBuffer file){

    // Results are appended to the caller's buffers, so they should arrive empty. All three
    // location values null gives empty server, app and db with the file name used as it is; server
    // null alone builds a path under the client directory of the EAS_HOME system property;
    // otherwise values pass through, with the extension added when all four are set.
    DPEInfo dpeInfoObject =
	associatedObject.getRulesObject().getDPEInfoObject();

    String Server = dpeInfoObject.getDataFileServer();
    String App = dpeInfoObject.getDataFileApp();
    String Db = dpeInfoObject.getDataFileDb();
    String File = dpeInfoObject.getDataFile();
    String FileType = getFileType(dpeInfoObject.getDataFileType());

    /*--------FILE TYPE--------*/
    /*remeber to attach the correct extension onto the file name */
    if( (Server != null) && (App != null) && (Db != null) && (File != null)){
	/* not standalone (local) data file location ... */
	File = File + "." + FileType;
    }

	/*--------SERVER, APPLICATION, DATABASE--------*/
    if( (Server == null) && (App == null) && (Db == null)){
	/* standalone (local) data file location ... */
	Server = "";
	App = "";
	Db = "";

	/* File is used as it is, either absolute or relative path */
    }else if( (Server == null)){
	/* relative path below EAS_HOME/client */
	String PS = System.getProperty("file.separator");
	// Example: app Sample, db Basic, file data and type code 256 with a '/' separator give
	// <EAS_HOME>/client/Sample/Basic/data.xls, with app and db returned empty.
	String ES = System.getProperty("EAS_HOME");
	String Client = ES + PS + "client";
	String F0 = Client + PS + App;
	if(Db != null){
	    F0 = F0 + PS + Db;
	}
	String F1 = F0 + PS + File;
	App = Db = "";
	File = F1 + "." + FileType;
    }

    server.append(Server);
    app.append(App);
    db.append(Db);
    file.append(File);
}

    /**
     * Maps a data file type code to a file extension; any code not listed falls back to txt.
     */
    public String getFileType(int fileCode){
	String ft = "txt";
	switch(fileCode){
	    case 2048 : 
		ft = "txt";
		break;
	    case 256 : 
		ft = "xls";
		break;
	    case 1024 : 
		ft = "wk3";
		break;
	    case 32768 : 
		ft = "wk4";
		break;
	    case 512 : 
		ft = "wk1";
		break;
	}
	return ft;
    }
}
