/*
 * Server-side command handlers for data-prep rules objects. Each public method takes a
 * CommandEvent, reads its raw string parameters and hands the real work to a new RulesObjectLogic.
 * It then stores an XML or binary reply under the request-scope key "theResult" through the
 * inherited storeService. When a server name is given, a session comes from SessionManager, keyed
 * by the EssSession class name and that server; several handlers instead work on an uploaded file
 * or with no session and pass null on. Session errors are cleared before each logic call and read
 * back through PrimitivesHelper.getErrors on failure, so the reply carries either those errors or
 * one Info status with code 0.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.dataprep.DPEInfo;
import com.ralnetia.eas.ralnetia.defs.DefaultRulesObject;
import com.ralnetia.eas.ralnetia.defs.RulesObject;
import com.ralnetia.eas.ralnetia.net.RalnetiaBinaryMessage;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPAssociatedObject;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPRecord;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPSqlConnectionInfo;
import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.BinaryMessage;
import com.ralnetia.eas.net.xml.ApplyFieldAttributes;
import com.ralnetia.eas.net.xml.ApplyRules;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.DataPrepObject;
import com.ralnetia.eas.net.xml.DataPrepRulesObject;
import com.ralnetia.eas.net.xml.DataRecordList;
import com.ralnetia.eas.net.xml.RalnetiaDataSourceList;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.RalnetiaNameList;
import com.ralnetia.eas.net.xml.RalnetiaString;
import com.ralnetia.eas.net.xml.ParseDBHeader;
import com.ralnetia.eas.net.xml.SQLDataList;
import com.ralnetia.eas.server.AppManCommandListener;
import com.ralnetia.eas.server.MessageException;
import com.ralnetia.eas.server.SessionManager;
import com.ralnetia.eas.utils.Compression;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Every handler returns a boolean to the command framework and leaves its payload in "theResult".
 * Some handlers return false on a caught exception and others still return true, so a true return
 * does not prove that a reply was stored.
 */
public class RulesObjectCommandListener extends AppManCommandListener  {
  /**
   * Lists the rules objects in one application and database. An empty list is not an error by
   * itself: it is answered with the session errors, or with one blank Info status if there are
   * none.
   */
  public boolean getList(CommandEvent event) {
    ServiceContext context = event.getServiceContext();
    String serverName = (String)event.getRawParameter("servername");
    String appName = (String)event.getRawParameter("appname");
    String dbName = (String)event.getRawParameter("dbname");
    List result = null;
    try{
      // The session type is named by its fully qualified class name, the same literal every
      // handler in this class passes to getSession.
      EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                     serverName,storeService, context);
      RulesObjectLogic logic = new RulesObjectLogic();
      // Errors are cleared before the logic call, so getErrors below returns only what this
      // request recorded.
      PrimitivesHelper.clearErrors(session);
      result = logic.getList(session, appName, dbName);
      ArrayList statusList;
      // Example: an empty result with two recorded errors exports those two; an empty result with
      // none exports one blank Info status; a result of three names exports one Info status
      // labelled "getList".
      if (result.size() == 0) {
        statusList =(ArrayList) PrimitivesHelper.getErrors(session);
        if (statusList.size()== 0){
          statusList = new ArrayList();
          statusList.add(new CommandStatus("","Info", 0));
        }
      }else {
        statusList = new ArrayList();
        statusList.add(new CommandStatus("getList","Info", 0));
      }
      RalnetiaNameList nameList = new RalnetiaNameList();
      // exportXml combines the name list and the status list into one reply document.
      storeService.set(context, DefaultScopeType.REQUEST_SCOPE,
                        "theResult", nameList.exportXml(result,statusList));
      return(true);
      }
      catch (MessageException e) {
        System.err.println("Caught message exception: "
                              + e.toString());
      return(false);
      }
      catch (Exception e) {
        System.err.println("Unable to get list of rule objects "
                            + e.getMessage());
      return(false);
      }
  }
  /**
   * Copies a rules object between two servers that may differ, using one session per side. Only
   * the source session's errors are cleared beforehand and read on failure, so the reply reports
   * what srcSession recorded.
   */
  public boolean copy(CommandEvent event) {
    ServiceContext context = event.getServiceContext();
    String destServerName = (String)event.getRawParameter("destservername");
    String destAppName = (String)event.getRawParameter("destappname");
    String destDbName = (String)event.getRawParameter("destdbname");
    String destObjectName = (String)event.getRawParameter("destobjectname");
    String srcServerName = (String)event.getRawParameter("srcservername");
    String srcAppName = (String)event.getRawParameter("srcappname");
    String srcDbName = (String)event.getRawParameter("srcdbname");
    String srcObjectName = (String)event.getRawParameter("srcobjectname");
    RalnetiaMessageList messageList = new RalnetiaMessageList();
    ArrayList statusList = new ArrayList();
    try{
      EssSession srcSession = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                     srcServerName,storeService, context);
      EssSession destSession = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                     destServerName,storeService, context);
      PrimitivesHelper.clearErrors(srcSession);
      RulesObjectLogic logic = new RulesObjectLogic();
      // The logic call takes the destination arguments first and the source arguments second;
      // swapping them reverses the direction of the copy.
      if(!logic.copy(destSession, destAppName,destDbName,destObjectName,
                srcSession,srcAppName,srcDbName,srcObjectName))
        statusList = (ArrayList) PrimitivesHelper.getErrors(srcSession);
      else{
        CommandStatus status= new CommandStatus("","Info", 0);
        statusList = new ArrayList();
        statusList.add(status);
      }
      storeService.set(context, DefaultScopeType.REQUEST_SCOPE,
                       "theResult", messageList.exportXml(statusList));
    }
    catch(Exception e){e.printStackTrace();
                       return(false);}
     return(true);
    }

  /**
   * Deletes one named rules object. A false result from the logic layer becomes the session's
   * error list, and a true result becomes one blank Info status.
   */
  public boolean delete(CommandEvent event) {
    ServiceContext context = event.getServiceContext();
    String serverName = (String)event.getRawParameter("servername");
    String appName = (String)event.getRawParameter("appname");
    String dbName = (String)event.getRawParameter("dbname");
    String objectName = (String)event.getRawParameter("objectname");
    RalnetiaMessageList messageList = new RalnetiaMessageList();
    ArrayList statusList = new ArrayList();
    try{
      EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                     serverName,storeService, context);
      PrimitivesHelper.clearErrors(session);
      RulesObjectLogic logic = new RulesObjectLogic();
      if(!logic.delete(session, appName,dbName,objectName))
        statusList = (ArrayList) PrimitivesHelper.getErrors(session);
      else{
        CommandStatus status= new CommandStatus("","Info", 0);
        statusList = new ArrayList();
        statusList.add(status);
      }
      storeService.set(context, DefaultScopeType.REQUEST_SCOPE,
                       "theResult", messageList.exportXml(statusList));
    }
    catch(Exception e){e.printStackTrace();
                       return(false);}
     return(true);
    }
  /**
   * Renames a rules object on one server. RulesObjectLogic.rename takes the new name before the
   * old one.
   */
  public boolean rename(CommandEvent event) {
    ServiceContext context = event.getServiceContext();
    String serverName = (String)event.getRawParameter("servername");
    String appName = (String)event.getRawParameter("appname");
    String dbName = (String)event.getRawParameter("dbname");
    String newObjectName = (String)event.getRawParameter("newobjectname");
    String oldObjectName = (String)event.getRawParameter("oldobjectname");
    RalnetiaMessageList messageList = new RalnetiaMessageList();
    ArrayList statusList = new ArrayList();
    try{
      EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                     serverName,storeService, context);
      PrimitivesHelper.clearErrors(session);
      RulesObjectLogic logic = new RulesObjectLogic();
      if(!logic.rename(session, appName,dbName,newObjectName,oldObjectName)) {
        statusList = (ArrayList) PrimitivesHelper.getErrors(session);
      }
      else{
        CommandStatus status= new CommandStatus("","Info", 0);
        statusList = new ArrayList();
        statusList.add(status);
      }
      storeService.set(context, DefaultScopeType.REQUEST_SCOPE,
                       "theResult", messageList.exportXml(statusList));
    }
    catch(Exception e){e.printStackTrace();
                       return(false);}
     return(true);
    }
  /**
   * Locks a rules object. Unlike unlock, the logic call returns an int: 0 means success, and any
   * other value sends the session errors back.
   */
  public boolean lock(CommandEvent event) {
    ServiceContext context = event.getServiceContext();
    String serverName = (String)event.getRawParameter("servername");
    String appName = (String)event.getRawParameter("appname");
    String dbName = (String)event.getRawParameter("dbname");
    String objectName = (String)event.getRawParameter("objectname");
    RalnetiaMessageList messageList = new RalnetiaMessageList();
    ArrayList statusList = new ArrayList();
    try{
      EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                     serverName,storeService, context);
      PrimitivesHelper.clearErrors(session);
      RulesObjectLogic logic = new RulesObjectLogic();
      if(logic.lock(session, appName,dbName,objectName)!= 0) {
        statusList = (ArrayList) PrimitivesHelper.getErrors(session);
      }
      else{
        CommandStatus status= new CommandStatus("","Info", 0);
        statusList = new ArrayList();
        statusList.add(status);
      }
      storeService.set(context, DefaultScopeType.REQUEST_SCOPE,
                       "theResult", messageList.exportXml(statusList));
    }
    catch(Exception e){e.printStackTrace();}
     return(true);
    }
  /**
   * Releases an object lock; this logic method reports success as a boolean, not as an int code.
   */
  public boolean unlock(CommandEvent event) {
    ServiceContext context = event.getServiceContext();
    String serverName = (String)event.getRawParameter("servername");
    String appName = (String)event.getRawParameter("appname");
    String dbName = (String)event.getRawParameter("dbname");
    String objectName = (String)event.getRawParameter("objectname");
    RalnetiaMessageList messageList = new RalnetiaMessageList();
    ArrayList statusList = new ArrayList();
    try{
      EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                     serverName,storeService, context);
      PrimitivesHelper.clearErrors(session);
      RulesObjectLogic logic = new RulesObjectLogic();
      if(!logic.unlock(session, appName,dbName,objectName)) {
        statusList = (ArrayList) PrimitivesHelper.getErrors(session);
      }
      else{
        CommandStatus status= new CommandStatus("","Info", 0);
        statusList = new ArrayList();
        statusList.add(status);
      }
      storeService.set(context, DefaultScopeType.REQUEST_SCOPE,
                       "theResult", messageList.exportXml(statusList));
    }
    catch(Exception e){e.printStackTrace();
                       return(false);}
     return(true);
    }
  /**
   * Reads a rules object and replies with its XML plus statuses. With a server name it reads by
   * application, database and object name; without one it reads the file uploaded earlier into the
   * session. A "lock" parameter of "true" asks the logic layer to lock the object while reading
   * it.
   */
  public boolean readRulesObject(CommandEvent event) {
    ServiceContext context = event.getServiceContext();
    EssSession session = null;
    String serverName = (String)event.getRawParameter("servername");
    String appName = (String)event.getRawParameter("appname");
    String dbName = (String)event.getRawParameter("dbname");
    String objectName = (String)event.getRawParameter("objectname");
    String lockParam = (String)event.getRawParameter("lock");
    boolean lock = false;
    // The comparison is case-sensitive, so "TRUE" or "True" reads without a lock.
    if(lockParam.equals("true"))
      lock = true;


    RalnetiaMessageList messageList = new RalnetiaMessageList();
    ArrayList statusList = new ArrayList();
    File uploadedFile = null;
    try{
      if((serverName == null) || (serverName.length()==0))
      {
        // no server: read the rules object from the uploaded file
        uploadedFile = getFileObject(event);
        // The uploaded file's path is used as the object name, and session stays null and is
        // passed on as null.
        objectName = uploadedFile.getPath();
      }
      else
      {
        session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                     serverName,storeService, context);
      }
      PrimitivesHelper.clearErrors(session);
      RulesObjectLogic lObj = new RulesObjectLogic();
      // lReturnObj is an output argument that readRulesObject fills in place.
      RulesObject lReturnObj = new RulesObject();
      if(!lObj.readRulesObject(session, appName,dbName,objectName, lock,lReturnObj))
      {
        statusList = (ArrayList) PrimitivesHelper.getErrors(session);
        // On failure the object reference is set to null and exported together with the session
        // errors.
        lReturnObj = null;
      }
      else{
        statusList = new ArrayList();
        statusList.add(new CommandStatus("","Info", 0));

        // An associated server or data-file server of "localhost", in any letter case, is
        // rewritten to this request's server name; for example "LocalHost" read through server
        // "srv1" becomes "srv1". Null or empty entries are left alone. On the upload path
        // serverName is null or empty, and that value is what replaces "localhost".
        DPEInfo lDPE = lReturnObj.getDPEInfoObject();
        if(lDPE.getAssociatedServer() != null && lDPE.getAssociatedServer().length() != 0 &&
           lDPE.getAssociatedServer().equalsIgnoreCase("localhost"))
        {
          lDPE.setAssociatedServer(serverName);
        }
        if(lDPE.getDataFileServer() != null && lDPE.getDataFileServer().length() != 0 &&
           lDPE.getDataFileServer().equalsIgnoreCase("localhost"))
        {
          lDPE.setDataFileServer(serverName);
        }

      }
      // The reply is built on both paths, so a failed read still exports the status list, with a
      // null object.
      DataPrepRulesObject lDPRO = new DataPrepRulesObject();
      storeService.set(context, DefaultScopeType.REQUEST_SCOPE,
                       "theResult", lDPRO.exportXml(lReturnObj,statusList));
    }
    catch(Exception e){e.printStackTrace();}
     return(true);
    }

  /**
   * Reads data records from a data file, either on the server or from the uploaded file. It passes
   * RecordViewCount, StartRecord and File_type through to RulesObjectLogic.readDataFile and
   * replies with a DataRecordList.
   */
  public boolean readDataFile(CommandEvent event) {
    ServiceContext context = event.getServiceContext();
    String serverName = (String)event.getRawParameter("servername");
    EssSession session = null;
    String appName = (String)event.getRawParameter("appname");
    String dbName = (String)event.getRawParameter("dbname");
    String objectName = (String)event.getRawParameter("objectname");
    // These three parameters are parsed before the try block. A missing or non-numeric value, or a
    // count outside the short range -32768..32767 such as "40000", throws NumberFormatException
    // out of this method instead of being caught below.
    short recordViewCount = Short.parseShort((String)event.getRawParameter("RecordViewCount"));
    short startRecord = Short.parseShort((String)event.getRawParameter("StartRecord"));
    int fileType = Integer.parseInt((String)event.getRawParameter("File_type"));

    ArrayList statusList = new ArrayList();
    File uploadedFile = null;
    try{
      if((serverName == null) || (serverName.length() == 0))
      {
        uploadedFile = getFileObject(event);
        // The uploaded file's path replaces objectName, as in readRulesObject.
        objectName = uploadedFile.getPath();
      }
      else
      {
        session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                     serverName,storeService, context);
      }
      PrimitivesHelper.clearErrors(session);
      RulesObjectLogic lObject = new RulesObjectLogic();

      // recordViewCount comes before startRecord in this call.
      ArrayList records = lObject.readDataFile(session,appName,dbName,
                                                           objectName, recordViewCount,startRecord,fileType);
      // An empty record list is always answered with the session errors, which can be an empty
      // list if nothing was recorded.
      if(records.size() == 0)
        statusList = (ArrayList) PrimitivesHelper.getErrors(session);
      else{
        statusList = new ArrayList();
        statusList.add(new CommandStatus("","Info", 0));
      }
      DataRecordList recordList = new DataRecordList();
      // toString() stores the reply as a String, whereas most other handlers store the exportXml
      // result directly.
      String strResult = recordList.exportXml(records,statusList).toString();
      storeService.set(context, DefaultScopeType.REQUEST_SCOPE,
                       "theResult", strResult);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
     return(true);
    }


  /**
   * Reads a header record from a data file and returns it as a string wrapped in RalnetiaString
   * XML. The choice of source and the numeric parsing follow readDataFile.
   */
  public boolean readHeaderRecord(CommandEvent event) {
    ServiceContext context = event.getServiceContext();
    String serverName = (String)event.getRawParameter("servername");
    EssSession session = null;
    String appName = (String)event.getRawParameter("appname");
    String dbName = (String)event.getRawParameter("dbname");
    String objectName = (String)event.getRawParameter("objectname");
    short recordViewCount = Short.parseShort((String)event.getRawParameter("RecordViewCount"));
    short startRecord = Short.parseShort((String)event.getRawParameter("StartRecord"));

    ArrayList statusList = new ArrayList();
    File uploadedFile = null;
    try{
      if((serverName == null) || (serverName.length() == 0))
      {
        uploadedFile = getFileObject(event);
        objectName = uploadedFile.getPath();
      }
      else
      {
        session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                     serverName,storeService, context);
      }
      PrimitivesHelper.clearErrors(session);
      RulesObjectLogic lObject = new RulesObjectLogic();
      String lHeaderRecord =  lObject.readHeaderRecord(session,appName,dbName,
                                                           objectName, recordViewCount,startRecord);
      // An empty header string counts as failure and pulls the session errors into the reply.
      if(lHeaderRecord.length() == 0)
        statusList = (ArrayList) PrimitivesHelper.getErrors(session);
      else{
        statusList = new ArrayList();
        statusList.add(new CommandStatus("","Info", 0));
      }
      RalnetiaString ralnetiaStr = new RalnetiaString();
      storeService.set(context, DefaultScopeType.REQUEST_SCOPE,
                       "theResult", ralnetiaStr.exportXml(lHeaderRecord,statusList));
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
     return(true);
    }
  /**
   * Follows the same flow as readHeaderRecord; only the logic method, readDLHeaderRecord, differs.
   */
  public boolean readDLHeaderRecord(CommandEvent event) {
    ServiceContext context = event.getServiceContext();
    String serverName = (String)event.getRawParameter("servername");
    EssSession session = null;
    String appName = (String)event.getRawParameter("appname");
    String dbName = (String)event.getRawParameter("dbname");
    String objectName = (String)event.getRawParameter("objectname");
    short recordViewCount = Short.parseShort((String)event.getRawParameter("RecordViewCount"));
    short startRecord = Short.parseShort((String)event.getRawParameter("StartRecord"));

    ArrayList statusList = new ArrayList();
    File uploadedFile = null;
    try{
      if((serverName == null) || (serverName.length() == 0))
      {
        uploadedFile = getFileObject(event);
        objectName = uploadedFile.getPath();
      }
      else
      {
        session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                     serverName,storeService, context);
      }
      PrimitivesHelper.clearErrors(session);
      RulesObjectLogic lObject = new RulesObjectLogic();
      String lHeaderRecord =  lObject.readDLHeaderRecord(session,appName,dbName,
                                                           objectName, recordViewCount,startRecord);
      if(lHeaderRecord.length() == 0)
        statusList = (ArrayList) PrimitivesHelper.getErrors(session);
      else{
        statusList = new ArrayList();
        statusList.add(new CommandStatus("","Info", 0));
      }
      RalnetiaString ralnetiaStr = new RalnetiaString();
      storeService.set(context, DefaultScopeType.REQUEST_SCOPE,
                       "theResult", ralnetiaStr.exportXml(lHeaderRecord,statusList));
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
     return(true);
    }
  /**
   * Follows the same flow as readHeaderRecord again; only the logic method, readDBHeaderRecord,
   * differs.
   */
  public boolean readDBHeaderRecord(CommandEvent event) {
    ServiceContext context = event.getServiceContext();
    String serverName = (String)event.getRawParameter("servername");
    EssSession session = null;
    String appName = (String)event.getRawParameter("appname");
    String dbName = (String)event.getRawParameter("dbname");
    String objectName = (String)event.getRawParameter("objectname");
    short recordViewCount = Short.parseShort((String)event.getRawParameter("RecordViewCount"));
    short startRecord = Short.parseShort((String)event.getRawParameter("StartRecord"));

    ArrayList statusList = new ArrayList();
    File uploadedFile = null;
    try{
      if((serverName == null) || (serverName.length() == 0))
      {
        uploadedFile = getFileObject(event);
        objectName = uploadedFile.getPath();
      }
      else
      {
        session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                     serverName,storeService, context);
      }
      PrimitivesHelper.clearErrors(session);
      RulesObjectLogic lObject = new RulesObjectLogic();
      String lHeaderRecord =  lObject.readDBHeaderRecord(session,appName,dbName,
                                                           objectName, recordViewCount,startRecord);
      if(lHeaderRecord.length() == 0)
        statusList = (ArrayList) PrimitivesHelper.getErrors(session);
      else{
        statusList = new ArrayList();
        statusList.add(new CommandStatus("","Info", 0));
      }
      RalnetiaString ralnetiaStr = new RalnetiaString();
      storeService.set(context, DefaultScopeType.REQUEST_SCOPE,
                       "theResult", ralnetiaStr.exportXml(lHeaderRecord,statusList));
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
     return(true);
   }


  /**
   * Applies a delimiter or fixed column width to the records sent in the applyDelimiter_XML
   * payload. After the logic call it exports the same record list object with the statuses.
   */
  public boolean applyDelimiter(CommandEvent event)
  {
    ServiceContext context = event.getServiceContext();
    EssSession session = null;
    String serverName = (String)event.getRawParameter("servername");
    String delimiterType = (String)event.getRawParameter("delimiterType");
    String delimiter = (String)event.getRawParameter("delimiter");
    // fixedColWidth is parsed outside the try block, so a missing or non-integer value throws out
    // of the method instead of yielding false.
    int fixedWidth = (new Integer((String)event.getRawParameter("fixedColWidth"))).intValue();
    String applyXml = (String)event.getRawParameter("applyDelimiter_XML");

    ArrayList statusList = new ArrayList();

    // Defaults are delimiter type 1 when delimiterType is absent or empty, and the character with
    // code 0 when no delimiter is given. Only the first character of delimiter is used, so ",;"
    // yields ','.
    short delimiterTypeValue = 1;
    char delimiterChar = 0;
    if(delimiter != null && delimiter.length() != 0)
      delimiterChar = delimiter.charAt(0);

    try
    {
      if(delimiterType != null && delimiterType.length()!=0)
        delimiterTypeValue = Short.parseShort(delimiterType);

      // With no server name the empty branch leaves session null, and null is then passed to
      // clearErrors and to applyDelimiter.
      if((serverName == null) || (serverName.length()==0))
      {
      }
      else
      {
        session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                     serverName,storeService, context);
      }

      PrimitivesHelper.clearErrors(session);
      ApplyRules applyRules = new ApplyRules();
      applyRules.importXml(applyXml);

      // A nonzero return means failure and brings in the session errors; 0 gives one Info status.
      if(0 != (new RulesObjectLogic()).applyDelimiter(session,delimiterTypeValue,delimiterChar,fixedWidth,
               applyRules.getDPRecordList()))
      {
        statusList =  (ArrayList) PrimitivesHelper.getErrors(session);
      }
      else
      {
        statusList = new ArrayList();
        statusList.add(new CommandStatus("","Info", 0));
      }

      // An empty ArrayList is passed in the rule-list position of exportXml, next to the record
      // list and statuses.
      String strResult = (applyRules.exportXml(new ArrayList(), applyRules.getDPRecordList(),statusList)).toString();

      storeService.set(context, DefaultScopeType.REQUEST_SCOPE,
                       "theResult", strResult);

    }
    catch(Exception e)
    {
      e.printStackTrace();
      return(false);
    }
    return(true);
  }

  /**
   * Imports rule definitions and records from applyRules_XML into one ApplyRules object and runs
   * the rules over the records in the logic layer. It then exports the same rule and record lists
   * with the resulting statuses.
   */
  public boolean applyRules(CommandEvent event)
  {

    ServiceContext context = event.getServiceContext();
    EssSession session = null;
    String serverName = (String)event.getRawParameter("servername");
    String applyXml = (String)event.getRawParameter("applyRules_XML");

    ArrayList statusList = new ArrayList();

    try
    {
      if((serverName == null) || (serverName.length()==0))
      {
      }
      else
      {
        session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",serverName,storeService, context);
      }

      PrimitivesHelper.clearErrors(session);
      ApplyRules applyRules = new ApplyRules();
      // importXml must run before the getters below, which return the lists this import filled.
      applyRules.importXml(applyXml);

      if(0 != (new RulesObjectLogic()).applyRules(session, applyRules.getRuleInfoList(),
                                  applyRules.getDPRecordList()))
      {
        statusList = (ArrayList) PrimitivesHelper.getErrors(session);
      }
      else
      {
        statusList = new ArrayList();
        statusList.add(new CommandStatus("","Info", 0));
      }

      storeService.set(context, DefaultScopeType.REQUEST_SCOPE,
                       "theResult", applyRules.exportXml(applyRules.getRuleInfoList(),
                                                    applyRules.getDPRecordList(),statusList));

    }
    catch(Exception e)
    {
      e.printStackTrace();
      return(false);
    }

    return(true);
  }

  /**
   * Has the same shape as applyRules, but uses field-attribute entries from
   * applyFieldAttributes_XML in place of rules.
   */
  public boolean applyFieldAttributes(CommandEvent event)
  {

    ServiceContext context = event.getServiceContext();
    EssSession session = null;
    String serverName = (String)event.getRawParameter("servername");
    String applyXml = (String)event.getRawParameter("applyFieldAttributes_XML");

    ArrayList statusList = new ArrayList();

    try
    {
      if((serverName == null) || (serverName.length()==0))
      {
      }
      else
      {
        session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",serverName,storeService, context);
      }

      PrimitivesHelper.clearErrors(session);
      ApplyFieldAttributes fieldAttributes = new ApplyFieldAttributes();
      fieldAttributes.importXml(applyXml);

      if(0 != (new RulesObjectLogic()).applyFieldAttributes(session, fieldAttributes.getFieldAttributeInfoList(),
                                  fieldAttributes.getDPRecordList()))
      {
        statusList = (ArrayList) PrimitivesHelper.getErrors(session);
      }
      else
      {
        statusList = new ArrayList();
        statusList.add(new CommandStatus("","Info", 0));
      }

      storeService.set(context, DefaultScopeType.REQUEST_SCOPE,
                       "theResult", fieldAttributes.exportXml(fieldAttributes.getFieldAttributeInfoList(),
                                                    fieldAttributes.getDPRecordList(),statusList));

    }
    catch(Exception e)
    {
      e.printStackTrace();
      return(false);
    }

    return(true);
  }

  /**
   * Parses the fields of one header record into field-information entries, which the logic call
   * adds to fldInfoList. Those entries are exported together with the imported records.
   */
  public boolean parseDBHeader(CommandEvent event)
  {
    ServiceContext context = event.getServiceContext();
    EssSession session = null;
    String serverName = (String)event.getRawParameter("servername");
    String headerXml = (String)event.getRawParameter("parseDBHeader_XML");

    ArrayList statusList = new ArrayList();

    try
    {
      if((serverName == null) || (serverName.length()==0))
      {
      }
      else
      {
        session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",serverName,storeService, context);
      }

      PrimitivesHelper.clearErrors(session);
      ParseDBHeader parseHeader = new ParseDBHeader();
      parseHeader.importXml(headerXml);

      // dpList can be null after import; the check below treats that like a wrong record count.
      ArrayList dpList = parseHeader.getDPRecordList();
      LinkedList fldInfoList = new LinkedList();
      // exactly one header record is expected
      if(dpList == null || dpList.size() != 1)
      {
        // Zero records, several records or a null list all produce one Error status with code -1
        // and skip the logic call, so fldInfoList is exported empty. For example, two records give
        // this error instead of the first one being parsed.
        statusList = new ArrayList();
        statusList.add(new CommandStatus("ERROR NO DIMBUILD HEADER RECORD","Error", -1 ));
      }
      else
      {
        // Only the field list of the single record is handed over; fldInfoList is the output
        // argument.
        if(0 != (new RulesObjectLogic()).parseDBHeader(session, fldInfoList,
                        ((DPRecord)(dpList.get(0))).getFieldList()))
        {
          statusList = (ArrayList) PrimitivesHelper.getErrors(session);
        }
        else
        {
          statusList = new ArrayList();
          statusList.add(new CommandStatus("","Info", 0));
        }
      }

      storeService.set(context, DefaultScopeType.REQUEST_SCOPE,
                       "theResult", parseHeader.exportXml(fldInfoList,
                                                  parseHeader.getDPRecordList(),statusList));

    }
    catch(Exception e)
    {
      e.printStackTrace();
      return(false);
    }

    return(true);
  }

  /**
   * Verifies a rules object against an application and database on a named server. Without a
   * server name it returns false at once and stores no reply.
   */
  public boolean verify(CommandEvent event) {
    ServiceContext context = event.getServiceContext();
    String serverName = (String)event.getRawParameter("servername");
    String appName = (String)event.getRawParameter("appname");
    String dbName = (String)event.getRawParameter("dbname");
    String verifyXml = (String)event.getRawParameter("verify_XML");

    RalnetiaMessageList messageList = new RalnetiaMessageList();
    ArrayList statusList = new ArrayList();
    try
    {
    if(serverName != null && serverName.length()!=0 )
    {
        EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                               serverName,storeService, context);
      DataPrepObject dataPrepObject = new DataPrepObject();
      // A DefaultRulesObject wrapped in a DPAssociatedObject is attached before importXml runs,
      // and verify then reads it back through getAssociatedObject.
      DPAssociatedObject associatedObject = new DPAssociatedObject(new DefaultRulesObject());
      dataPrepObject.setAssociatedObject( associatedObject);
      dataPrepObject.importXml(verifyXml);

      PrimitivesHelper.clearErrors(session);
      RulesObjectLogic fObj = new RulesObjectLogic();
      // verify receives statusList itself, so it can add entries. Only a return of 0 appends the
      // extra Info status, and a successful reply can therefore hold both the logic layer's
      // entries and that Info.
      if(0== fObj.verify(session, appName, dbName,
                         dataPrepObject.getAssociatedObject(),statusList))
        statusList.add( new CommandStatus("","Info", 0));
      // null is passed as the first argument of exportXml, next to the status list.
      String strResult = dataPrepObject.exportXml(null,statusList).toString();
      storeService.set(context, DefaultScopeType.REQUEST_SCOPE,
                     "theResult", strResult);
    }
    else
      return false;
    }catch(Exception e){e.printStackTrace();
                       return(false);}
    return(true);
  }

  /**
   * Saves rules-object XML taken from save_XML. With a server, it locks the target object, has the
   * logic layer write the object to a temporary file, then puts that file to the server under
   * objectName. Without a server, nothing is locked or put, and the saved file itself goes back in
   * a binary message.
   */
  public boolean saveRulesObject(CommandEvent event) {
    ServiceContext context = event.getServiceContext();
    String serverName = (String)event.getRawParameter("servername");
    String appName = (String)event.getRawParameter("appname");
    String dbName = (String)event.getRawParameter("dbname");
    String objectName = (String)event.getRawParameter("objectname");
    String requestFileName = (String)event.getRawParameter("FileName");
    String saveXml = (String)event.getRawParameter("save_XML");

    RalnetiaMessageList messageList = new RalnetiaMessageList();
    EssSession session = null;
    ArrayList statusList = new ArrayList();
    boolean locked = false;
    RulesObjectLogic lObject = new RulesObjectLogic();
    try
    {
      PrimitivesHelper.clearErrors(session);

      if(serverName == null || serverName.length()==0 )
      {}
      else
      {
        session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                      serverName,storeService, context);
        // A lock result of 0 means the object is locked. Otherwise the session errors are scanned
        // for the one status code that still lets the save go ahead, and any other failure stops
        // the save here.
        if(lObject.lock(session, appName, dbName, objectName) != 0)
        {
          statusList = (ArrayList) PrimitivesHelper.getErrors(session);

          int size = statusList.size();
          for(int i = 0; i<size; i++)
          {
            // status 1053014 does not prevent the save
            if(((CommandStatus)statusList.get(i)).getStatus() == 1053014)
            {
              locked = true;
              // Clearing both the local list and the session errors keeps that lock status out of
              // the later save reply.
              statusList.clear();
              PrimitivesHelper.clearErrors(session);
              break;
            }
          }
        }
        else
          locked = true;
        // When locking failed, the lock errors go back in a DataPrepRulesObject reply with a null
        // object, and nothing is saved.
        if(!locked)
        {
          DataPrepRulesObject lockResult = new DataPrepRulesObject();
          storeService.set(context, DefaultScopeType.REQUEST_SCOPE,
                        "theResult", lockResult.exportXml(null, statusList));
          return(true);
        }
      }

      // The same fileName is written by saveRulesObject and then read by either the put or the
      // binary reply, so all three steps must use this one value.
      String fileName = ObjectHelper.generateTmpFileName() ;
      DataPrepRulesObject rulesXml = new DataPrepRulesObject();
      rulesXml.importXml(saveXml);

      PrimitivesHelper.clearErrors(session);

      // The rules object comes from the imported save_XML; objectName is not used until the put
      // below.
      if(!lObject.saveRulesObject(session, appName, dbName,
                                        fileName,
                                        rulesXml.getRulesObject()))
      {
        statusList = (ArrayList) PrimitivesHelper.getErrors(session);
      }
      else
      {
        statusList = new ArrayList();
        statusList.add(new CommandStatus("","Info", 0));
        // session is non-null only when a server name was given and the lock step above succeeded,
        // so this branch matches that path.
        if(session != null)
        {
          PrimitivesHelper.clearErrors(session);
          // put is given the temporary fileName and the target objectName, with false as its last
          // argument. A failed put replaces the Info status with the session errors.
          if(!RulesObjectPrimitives.put(
                  session, appName,dbName,objectName,fileName, false))
          {
            statusList = (ArrayList) PrimitivesHelper.getErrors(session);
          }
          DataPrepRulesObject putResult = new DataPrepRulesObject();
          storeService.set(context, DefaultScopeType.REQUEST_SCOPE,
                        "theResult", putResult.exportXml(null, statusList));
        }
        else
        {
          // if Binary request, then create the object and send it back...
          BinaryMessage binaryMessage = new RalnetiaBinaryMessage();
          // The file at fileName is attached to the binary message together with the statuses.
          File[] args =  {new File(fileName)};
          storeService.set(context, DefaultScopeType.REQUEST_SCOPE,
                    "theResult",
                      binaryMessage.exportMessage(statusList, args) );
        }
      }

    }
    catch(Exception e)
    {
      // Exceptions are printed, and the method still returns true.
      e.printStackTrace();
    }

    return(true);
  }

  /**
   * Lists data sources. A server session is used when a server name is given; otherwise null goes
   * to the logic layer. Status handling matches getList, with "getDSNList" as the success label.
   */
  public boolean getDSNList(CommandEvent event) {
    ServiceContext context = event.getServiceContext();
    String serverName = (String)event.getRawParameter("servername");
    List result = null;
    try{
      EssSession session = null;
      if((serverName != null) && (serverName.length() !=0) )
      {
        session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                     serverName,storeService, context);
      }

      RulesObjectLogic logic = new RulesObjectLogic();
      PrimitivesHelper.clearErrors(session);
      // An empty list is answered with the session errors or, if there are none, a blank Info
      // status.
      result = logic.getDSNList(session);
      ArrayList statusList;
      if (result.size() == 0) {
        statusList =(ArrayList) PrimitivesHelper.getErrors(session);
        if (statusList.size()== 0){
          statusList = new ArrayList();
          statusList.add(new CommandStatus("","Info", 0));
        }
      }
      else {
        statusList = new ArrayList();
        statusList.add(new CommandStatus("getDSNList","Info", 0));
      }
      RalnetiaDataSourceList dataSourceList = new RalnetiaDataSourceList();
      storeService.set(context, DefaultScopeType.REQUEST_SCOPE,
                        "theResult", dataSourceList.exportXml(result,statusList));
      return(true);
      }
      catch (MessageException e) {
        System.err.println("Caught message exception: "
                              + e.toString());
      return(false);
      }
      catch (Exception e) {
        System.err.println("Unable to get list of data sources "
                            + e.getMessage());
      return(false);
      }
  }

  /**
   * Reads records through an SQL connection described by the request. The server, application,
   * database, query parts, dictionary, data-source name and map, and user credentials are copied
   * into a DPSqlConnectionInfo. The logic layer fills recordList and fieldList for the SQLDataList
   * reply.
   */
  public boolean readSQLRecords(CommandEvent event) {
    ServiceContext context = event.getServiceContext();
    String sqlServerName = (String)event.getRawParameter("sqlServerName");
    String sqlAppName = (String)event.getRawParameter("sqlAppName");
    String sqlDbName = (String)event.getRawParameter("sqlDbName");
    String select = (String)event.getRawParameter("select");
    String where = (String)event.getRawParameter("where");
    String from = (String)event.getRawParameter("from");
    String dataSourceName = (String)event.getRawParameter("dataSourceName");
    String userName = (String)event.getRawParameter("username");
    String password = (String)event.getRawParameter("password");
    String dictionary = (String)event.getRawParameter("dictionary");

    // These values are parsed before the try block, so a bad value throws out of the method
    // instead of returning false.
    short recordViewCount = Short.parseShort((String)event.getRawParameter("RecordViewCount"));
    short startRecord = Short.parseShort((String)event.getRawParameter("StartRecord"));

    short sqlMap = 0;
    String serverName = (String)event.getRawParameter("servername");
    String appName = (String)event.getRawParameter("appname");
    String dbName = (String)event.getRawParameter("dbname");

    String sqlMapParam = (String)event.getRawParameter("sqlMap");

    // sqlMap stays 0 when the parameter is missing or empty; otherwise it must parse as a short,
    // and that parse also sits outside the try.
    if((sqlMapParam != null) && (sqlMapParam.length() != 0))
      sqlMap = Short.parseShort(sqlMapParam);

    RalnetiaMessageList messageList = new RalnetiaMessageList();
    EssSession session = null;
    ArrayList statusList = new ArrayList();
    try{
      if((serverName != null) && (serverName.length() !=0) )
      {
        session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                     serverName,storeService, context);
      }
      PrimitivesHelper.clearErrors(session);
      // Each request parameter is copied into the connection info as read, so an absent parameter
      // is set as null.
      DPSqlConnectionInfo connectionInfo= new DPSqlConnectionInfo();
      connectionInfo.setSqlServer(sqlServerName);
      connectionInfo.setSqlApplication(sqlAppName);
      connectionInfo.setSqlDatabase(sqlDbName);
      connectionInfo.setSqlFrom(from);
      connectionInfo.setSqlSelect(select);
      connectionInfo.setSqlWhere(where);
      connectionInfo.setSqlDictionary(dictionary);
      connectionInfo.setSqlDataSourceName(dataSourceName);
      connectionInfo.setSqlDataSourceMap(sqlMap);
      connectionInfo.setUserName(userName);
      connectionInfo.setPassword(password);
      RulesObjectLogic logic = new RulesObjectLogic();
      ArrayList fieldList = new ArrayList();
      ArrayList recordList = new ArrayList();
      PrimitivesHelper.clearErrors(session);
      // The argument order here is startRecord then recordViewCount, the reverse of the order
      // readDataFile passes them.
      if(0 != logic.readSQLRecords(session, connectionInfo,
                                            startRecord,recordViewCount,recordList, fieldList))
        statusList = (ArrayList) PrimitivesHelper.getErrors(session);
      else{
          statusList = new ArrayList();
          statusList.add(new CommandStatus("readSQLRecords","Info", 0));
      }
      // The reply is exported on both paths, with whatever recordList and fieldList hold after the
      // call.
      SQLDataList sqlDataList = new SQLDataList();
          storeService.set(context, DefaultScopeType.REQUEST_SCOPE,
                        "theResult", sqlDataList.exportXml(recordList,fieldList,statusList));

    }
    catch (MessageException e) {
        System.err.println("Caught message exception: "
                              + e.toString());
      return(false);
    }
    catch (Exception e) {
        System.err.println("Unable to get list of data sources "
                            + e.getMessage());
      return(false);
    }
    return(true);
  }


 /**
  * Takes the compressed bytes stored under "upload" in session scope and removes that entry, so
  * each upload serves one call. It then inflates the bytes into a file through
  * Compression.inflateToFile. Any exception from the inflate makes it return null.
  */
 private File getFileObject(CommandEvent event)
  {
    byte[] bytes =null;
    ByteArrayInputStream input = null;
    File file = null;
    bytes = (byte[])storeService.get(event.getServiceContext(), DefaultScopeType.SESSION_SCOPE, "upload");
    // bytes must be non-null here, because ByteArrayInputStream throws NullPointerException when
    // no upload was stored.
    input = new ByteArrayInputStream(bytes);
    storeService.remove(event.getServiceContext(), DefaultScopeType.SESSION_SCOPE, "upload");
    try
    {
      file = Compression.inflateToFile(input);
    }
    catch(Exception e)
    {
      file = null;
    }

    return file;
  }



}
