package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultAliasTableFileObject;
import com.ralnetia.eas.ralnetia.defs.DefaultOutlineFileObject;
import com.ralnetia.eas.ralnetia.defs.DefinedGeneration;
import com.ralnetia.eas.ralnetia.defs.DefinedLevel;
import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.defs.outline.AttributeDateFormat;
import com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs;
import com.ralnetia.eas.ralnetia.defs.outline.AttributeType;
import com.ralnetia.eas.ralnetia.defs.outline.BucketingType;
import com.ralnetia.eas.ralnetia.defs.outline.CallError;
import com.ralnetia.eas.ralnetia.defs.outline.Consolidation;
import com.ralnetia.eas.ralnetia.defs.outline.CopyMemberStatus;
import com.ralnetia.eas.ralnetia.defs.outline.CurrencyConversion;
import com.ralnetia.eas.ralnetia.defs.outline.DefaultMember;
import com.ralnetia.eas.ralnetia.defs.outline.DimensionCategory;
import com.ralnetia.eas.ralnetia.defs.outline.DimensionStorageType;
import com.ralnetia.eas.ralnetia.defs.outline.DynamicTimeSeries;
import com.ralnetia.eas.ralnetia.defs.outline.EditorCommands;
import com.ralnetia.eas.ralnetia.defs.outline.FindRequest;
import com.ralnetia.eas.ralnetia.defs.outline.Formula;
import com.ralnetia.eas.ralnetia.defs.outline.Identifier;
import com.ralnetia.eas.ralnetia.defs.outline.LongNameConstructor;
import com.ralnetia.eas.ralnetia.defs.outline.LongNameDelimiter;
import com.ralnetia.eas.ralnetia.defs.outline.LongNameSource;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAlias;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAttribute;
import com.ralnetia.eas.ralnetia.defs.outline.MemberPath;
import com.ralnetia.eas.ralnetia.defs.outline.MemberRequest;
import com.ralnetia.eas.ralnetia.defs.outline.MemberRequestResult;
import com.ralnetia.eas.ralnetia.defs.outline.RestructureOption;
import com.ralnetia.eas.ralnetia.defs.outline.SaveAsFileStatus;
import com.ralnetia.eas.ralnetia.defs.outline.Settings;
import com.ralnetia.eas.ralnetia.defs.outline.Share;
import com.ralnetia.eas.ralnetia.defs.outline.TimeBalance;
import com.ralnetia.eas.ralnetia.defs.outline.TimeBalanceSkip;
import com.ralnetia.eas.ralnetia.defs.outline.VerifyError;
import com.ralnetia.eas.ralnetia.net.RalnetiaBinaryMessageToken;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.BinaryMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.utils.Compression;
import com.ralnetia.eas.utils.FileUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * The Tranport class is used for transferring information between outline and
 * host. It wraps the Ralnetia communication with host and converts returned
 * information into arrays or objects. This is a generic class used during an
 * Ralnetia session. There is no need to create an instance of this class.
 */
public final class Transport
{

    /** The resource bundle for localized strings. */
    static final private ResourceBundle transportMessages = ResourceUtilities.getBundle(Transport.class,
            Locale.getDefault());

    private static final String OUTLINE_MESSAGE = "OutlineMessage";
    private static final String AUTO_CONFIG_GENERIC = "AutoConfigureGeneric";
    private static final String CASE_SENSITIVE_DUPLICATE_NAME = "CaseSensitiveDuplicateName";
    private static final String CASE_SENSITIVE_GENERIC = "CaseSensitiveGeneric";
    private static final String CREATE_MEMBER_DUPLICATE_NAME = "CreateMemberDuplicateName";
    private static final String CREATE_MEMBER_GENERIC = "CreateMemberGeneric";
    private static final String CREATE_ALIAS_TABLE_NAME = "CreateAliasTableName";
    private static final String CREATE_ALIAS_MAX_TABLES = "CreateAliasMaximumTables";
    private static final String CREATE_ALIAS_DUPLICATE = "CreateAliasDuplicateName";
    private static final String CREATE_ALIAS_GENERIC = "CreateAliasGeneric";
    private static final String DELETE_MEMBER_GENERIC = "DeleteMemberGeneric";
    private static final String DELETE_MEMBER_NO_TIME_DIM = "DeleteMemberTimeDim";
    private static final String RENAME_MEMBER_GENERIC = "RenameMemberGeneric";
    private static final String RENAME_MEMBER_DUPLICATE = "RenameMemberDuplicate";
    private static final String RENAME_MEMBER_BAD_NAME = "RenameMemberBadName";
    private static final String MOVE_MEMBER_GENERIC = "MoveMemberGeneric";
    private static final String MOVE_MEMBER_BAD = "MoveMemberBad";
    private static final String COPY_MEMBER_GENERIC = "CopyMemberGeneric";
    private static final String COPY_MEMBER_BAD = "CopyMemberBad";
    private static final String COPY_MEMBER_CONTINUE = "CopyMemberContinue";
    private static final String RESTRUCTURE_GENERIC = "RestructureGeneric";
    private static final String RESTRUCTURE_INVALID_MEMBER_NAME = "RestructureInvalidMemberName";
    private static final String ALIAS_TABLE_EXISTS = "AliasTableExists";
    private static final String DTS_GENERIC = "DynamicTimeSeriesEnable";
    private static final String DTS_DUPLICATE_GEN = "DynamicTimeSeriesDuplicate";

    private static final CallError[] emptyErrors = new CallError[0];

    /**
     *
     * Populates common ralnetia call parameters.
     *
     * @param properties properties to hold the parameters.
     * @param database ralnetia database from which to extract the parameters.
     *
     * @throws NullPointerException if ralnetia database argument is null.
     */
    private static void populateStandardParameters(Properties properties, Database database) throws NullPointerException
    {
        // A null database, application or server throws NullPointerException here, before any
        // property is set.
        properties.setProperty("servername", database.getApplication().getServer().getName());
        properties.setProperty("appname", database.getApplication().getName());
        properties.setProperty("dbname", database.getName());
    }

    /**
     * Checks if a given Ralnetia outline is currently checked out (writable).
     *
     * @param database a reference to an Ralnetia database from which to get the
     *            outline.
     *
     * @return true if outline is currently checked out, false otherwise.
     *
     * @throws Exception if an error is encountered.
     */
    public static boolean isOutlineLocked(Database database) throws Exception
    {
        Properties properties = new Properties();
        Transport.populateStandardParameters(properties, database);
        String xmlString = EssCommandManager.sendCommandGetString("OutlineEditGetLockedState", properties);

        GenericXmlObject xmlObject = new GenericXmlObject();

        xmlObject.importXml(xmlString);

        // An empty or missing answer is treated as locked, so callers fail toward not editing.
        Boolean[] locked = (Boolean[]) xmlObject.getDataForClass(Boolean.class);
        if (locked == null || locked.length <= 0)
        {
            return true;
        }

        return locked[0];
    }

    /**
     * Checks out (opens) an Ralnetia outline for editing.
     *
     * @param database a reference to an Ralnetia database from which to open the
     *            outline.
     *
     * @return returns the identifier of the outline or null if the operation
     *         failed.
     */
    public static Identifier openOutline(Database database)
    {
        Identifier id = null;

        try
        {
            Properties properties = new Properties();

            // A database with a missing server or application chain fails early with null rather
            // than sending a partial request.
            try
            {
                Transport.populateStandardParameters(properties, database);
            }
            catch (NullPointerException npe)
            {
                npe.printStackTrace(System.out);
                return null;
            }

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditOpen", properties);

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            Object[] objects;

            objects = xmlObject.getData();

            // Only the first object in the reply counts, and only when it is an Identifier;
            // otherwise null is returned.
            if (objects != null && objects.length > 0)
            {
                if (objects[0] instanceof Identifier)
                {
                    id = (Identifier) objects[0];
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
        }

        return id;
    }

    /**
     * Thoroughly analyzes an outline for possible errors.
     *
     * @param representation outline identifier and object where outline is
     *            stored.
     *
     * @return returns a list of outline verification errors.
     */
    public static VerifyError[] verifyOutline(Representation representation)
    {
        VerifyError[] array;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditVerify", properties);

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            array = (VerifyError[]) xmlObject.getDataForClass(VerifyError.class);
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            array = new VerifyError[0];
        }

        return array;
    }

    /**
     * Writes outline changes.
     *
     * @param representation identifier and object representing an outline
     *            instance.
     *
     * @return true if changes were written successfully, false otherwise.
     */
    public static boolean writeOutline(Representation representation)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditWrite", properties);

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            retval = true;
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Restructures the outline as defined in the supplied RestructureOption
     * argument.
     *
     * @param representation outline identifier and object where outline is
     *            stored.
     * @param option restructure options (if null, then all data is retained).
     *
     * @return true if the restructure was successful, false otherwise.
     */
    public static boolean restructureOutline(Representation representation, RestructureOption option)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            // A null option means keep all data.
            if (option == null)
            {
                option = RestructureOption.ALL_DATA;
            }

            properties.setProperty("restructure", Transport.exportObjectToXML(option));

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditRestructure", properties);

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            CallError[] errorArray;

            errorArray = (CallError[]) xmlObject.getDataForClass(CallError.class);

            // getDataForClass is expected to return an empty array rather than null here; a null
            // would throw and be reported as failure by the catch.
            if (errorArray.length != 0)
            {
                String restructureKey = RESTRUCTURE_GENERIC;

                // Only the first error decides which localized message is shown; any other errors
                // are ignored.
                if (errorArray[0].getCodeAsLong().equals(CallError.INVALID_MEMBER_NAME))
                {
                    restructureKey = RESTRUCTURE_INVALID_MEMBER_NAME;
                }

                // The message key maps to a localized string in transportMessages; this text takes
                // no arguments.
                StandardMessages.showFormattedMessage(transportMessages, OUTLINE_MESSAGE, restructureKey, new Object[]
                { }, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);

                retval = false;
            }
            else
            {
                retval = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Closes (checks in) an outline instance.
     *
     * @param id outline identifier.
     *
     * @return true if the outline is closed successfully, false otherwise.
     */
    public static boolean closeOutline(Identifier id)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            // Unlike other calls, close sends only the server name and the identifier, not the
            // application or database.
            properties.setProperty("servername", id.getServerID());

            GenericXmlObject importObject = new GenericXmlObject();

            importObject.add(id);
            properties.setProperty("identifier", importObject.exportXmlAsString());

            EssCommandManager.sendCommandGetString("OutlineEditClose", properties);

            retval = true;
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Saves the local changes to the Ralnetia server.
     *
     * @param representation identifier and object that represents an outline
     *            instance.
     *
     * @return true if the save was successful, false otherwise.
     */
    public static boolean saveOutline(Representation representation)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            EssCommandManager.sendCommandGetString("OutlineEditSave", properties);

            retval = true;
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Saves this outline to a file object.
     *
     * @param representation outline identifier and object where outline is
     *            stored.
     * @param fileobj the file to save the outline to.
     *
     * @return true if the save was successful, false otherwise.
     */
    public static boolean saveOutlineAs(Representation representation, DefaultOutlineFileObject fileobj)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();
            // The target location is taken from the file object's owner, not from the
            // representation, so the parameters name the destination database.
            Database db = fileobj.getOwnerAsDatabase();

            Transport.populateStandardParameters(properties, db);

            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("saveasserver", fileobj.getOwnerServer().getName());
            properties.setProperty("saveasapplication", db.getApplication().getName());
            properties.setProperty("saveasdatabase", db.getName());

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditSaveAsObject", properties);
            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            CallError[] errorArray;

            errorArray = (CallError[]) xmlObject.getDataForClass(CallError.class);

            if (errorArray.length != 0)
            {
                retval = false;
            }
            else
            {
                retval = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Opens Save As stream/cursor.
     *
     * @param representation outline identifier and object.
     *
     * @return save as file status or null if operation fails.
     */
    public static SaveAsFileStatus saveOutlineAsFileBegin(Representation representation)
    {
        SaveAsFileStatus retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());

            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditSaveAsFileBegin", properties);
            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            CallError[] errorArray;
            SaveAsFileStatus[] statusArray;

            errorArray = (CallError[]) xmlObject.getDataForClass(CallError.class);
            statusArray = (SaveAsFileStatus[]) xmlObject.getDataForClass(SaveAsFileStatus.class);

            // An error takes precedence over any status that may also have been returned.
            if (errorArray.length != 0)
            {
                retval = null;
            }
            else if (statusArray.length != 0)
            {
                retval = statusArray[0];
            }
            else
            {
                retval = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = null;
        }

        return retval;
    }

    /**
     * Downloads the next portion of the Save As file and writes it to the given
     * stream.
     *
     * @param representation outline identifier and object.
     * @param status status position and status of the current operation.
     * @param buffer where to place the retrieved file data.
     *
     * @return null if operation failed, otherwise a status from the retrieval.
     */
    public static SaveAsFileStatus saveOutlineAsFileContinue(Representation representation, SaveAsFileStatus status, FileOutputStream buffer)
    {
        SaveAsFileStatus retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());

            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            properties.setProperty("saveasstatus", Transport.exportObjectToXML(status));

            BinaryMessage reply = EssCommandManager.sendCommand("OutlineEditSaveAsFileContinue", properties);
            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(reply.getXmlMessages());

            CallError[] errorArray;
            SaveAsFileStatus[] statusArray;
            RalnetiaBinaryMessageToken[] tokenArray;

            errorArray = (CallError[]) xmlObject.getDataForClass(CallError.class);
            statusArray = (SaveAsFileStatus[]) xmlObject.getDataForClass(SaveAsFileStatus.class);
            tokenArray = (RalnetiaBinaryMessageToken[]) xmlObject.getDataForClass(RalnetiaBinaryMessageToken.class);

            // Message files are removed on the error path as well, so no temporary files are left
            // behind.
            if (errorArray.length != 0)
            {
                reply.deleteMessageFiles();
                return null;
            }

            String tokenFileName = null;

            for (int i = 0; i < tokenArray.length; i++)
            {
                // File type 1 marks the token that carries the data chunk; other token types are
                // skipped.
                if (tokenArray[i].getFileType() == 1)
                {
                    tokenFileName = tokenArray[i].getFileName();
                    break;
                }
            }

            if (tokenFileName != null)
            {
                File inFile = reply.getFile(tokenFileName);
                if (inFile != null)
                {
                    FileInputStream fin = new FileInputStream(inFile);
                    // The buffer is sized to available(), which for a local file is normally the
                    // whole file. A size of 0 makes read return 0 and stops the loop, so an empty
                    // chunk writes nothing.
                    byte[] temp = new byte[fin.available()];
                    int count;

                    while ((count = fin.read(temp)) > 0)
                    {
                        buffer.write(temp, 0, count);
                    }

                    fin.close();
                }
            }

            // Runs only on success; if an exception is thrown above, the reply's message files are
            // not deleted here.
            reply.deleteMessageFiles();

            if (statusArray.length != 0)
            {
                retval = statusArray[0];
            }
            else
            {
                retval = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = null;
        }

        return retval;
    }

    /**
     * Closes Save As stream/cursor. The outcome of closing the operation is
     * ignored.
     *
     * @param representation outline identifier and object.
     * @param status position and status of the current operation.
     */
    public static void saveOutlineAsFileEnd(Representation representation, SaveAsFileStatus status)
    {
        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());

            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            properties.setProperty("saveasstatus", Transport.exportObjectToXML(status));

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditSaveAsFileEnd", properties);
            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            CallError[] errorArray;

            errorArray = (CallError[]) xmlObject.getDataForClass(CallError.class);

            // Errors from closing the stream are deliberately ignored, as the method comment says.
            if (errorArray.length != 0)
            {
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
        }
    }

    /**
     * Requests the list of aliases for an array of members.
     *
     * @param representation outline identifier and object.
     * @param members members for which aliases need be returned.
     *
     * @return array of request results.
     */
    public static MemberRequestResult[] getMemberAliasesBlock(Representation representation, Member[] members)
    {
        MemberRequestResult[] array;
        try
        {

            MemberRequest request = new MemberRequest(members);

            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            properties.setProperty("blockmemberrequest", Transport.exportObjectToXML(request));

            String xmlString = new String();
            // Editable outlines use the OutlineEdit command family and read-only ones the
            // OutlineView family; both take the same parameters.
            if (representation.getEditable())
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineEditGetMemberAliasesBlock", properties);
            }
            else
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineViewGetMemberAliasesBlock", properties);
            }

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            array = (MemberRequestResult[]) xmlObject.getDataForClass(MemberRequestResult.class);
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            array = new MemberRequestResult[0];
        }

        return array;
    }

    /**
     * Checks the loaded state of the cube database associated with this outline.
     *
     * @param representation outline identifier and object.
     *
     * @return true if there is data loaded into the cube database, otherwise
     *         false.
     */
    public static boolean getDataLoaded(Representation representation)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());

            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            String xmlString = new String();

            xmlString = EssCommandManager.sendCommandGetString("OutlineEditGetDataLoaded", properties);

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            Boolean[] loaded = (Boolean[]) xmlObject.getDataForClass(Boolean.class);

            // A missing answer, or any exception, reports data as loaded, the more cautious result
            // for operations that could lose data.
            if (loaded != null && loaded.length > 0)
            {
                retval = loaded[0].booleanValue();
            }
            else
            {
                retval = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            retval = true;
        }

        return retval;
    }

    /**
     * Requests current user changeable settings for an outline.
     *
     * @param representation outline identifier and object.
     */
    public static void getSettings(Representation representation)
    {
        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            String xmlString = new String();

            if (representation.getEditable())
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineEditGetSettings", properties);
            }
            else
            {

                xmlString = EssCommandManager.sendCommandGetString("OutlineViewGetSettings", properties);
            }

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            // Setup the result for the property in the representation.
            Object[] objectArray = xmlObject.getData();

            if (objectArray != null && objectArray.length > 0 && objectArray[0] instanceof Settings)
            {
                representation.setSettings(new UISettings((Settings) objectArray[0]));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
        }
    }

    /**
     * Requests the settings for attribute dimensions in an outline.
     *
     * @param representation outline identifier and object.
     */
    public static void getAttributeSpecs(Representation representation)
    {
        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            String xmlString = new String();

            if (representation.getEditable())
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineEditGetAttributeSpecs", properties);
            }
            else
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineViewGetAttributeSpecs", properties);
            }

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            AttributeSpecs[] attrbArray = (AttributeSpecs[]) xmlObject.getDataForClass(AttributeSpecs.class);

            if (attrbArray.length > 0)
                representation.setAttributeSpecs(new UIAttributeSpecs(attrbArray[0]));
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
        }
    }

    /**
     * Changes the name of the specified alias table.
     *
     * @param representation outline identifier and object.
     * @param oldName former name of the alias table.
     * @param newName new name of the alias table.
     *
     * @return true if the operation is successful, otherwise false.
     */
    public static boolean renameAliasTable(Representation representation, String oldName, String newName)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            properties.setProperty("currentname", oldName);
            properties.setProperty("newname", newName);

            String xmlString = new String();

            xmlString = EssCommandManager.sendCommandGetString("OutlineEditRenameAliasTable", properties);

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);
            // The negation turns "messages were displayed" into failure. An empty message list
            // also counts as displayed, see pushMessagesForDisplay.
            retval = !pushMessagesForDisplay(xmlObject, representation, "OutlineEditRenameAliasTable");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Creates an alias table of the specified name.
     *
     * @param representation outline identifier and object.
     * @param name name of the alias table.
     *
     * @return true if the alias table was created, otherwise false.
     */
    public static boolean createAliasTable(Representation representation, String name)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            properties.setProperty("newname", name);

            String xmlString = new String();

            xmlString = EssCommandManager.sendCommandGetString("OutlineEditCreateAliasTable", properties);

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            CallError[] errorArray;

            errorArray = (CallError[]) xmlObject.getDataForClass(CallError.class);

            if (errorArray.length != 0)
            {
                String createAliasKey = CREATE_ALIAS_GENERIC;

                if (errorArray[0].getCodeAsLong().equals(CallError.ALIAS_TABLE_NAME))
                {
                    createAliasKey = CREATE_ALIAS_TABLE_NAME;
                }
                else if (errorArray[0].getCodeAsLong().equals(CallError.ALIAS_TABLE_MAX))
                {
                    createAliasKey = CREATE_ALIAS_MAX_TABLES;
                }
                else if (errorArray[0].getCodeAsLong().equals(CallError.ALIAS_TABLE_EXISTS))
                {
                    createAliasKey = CREATE_ALIAS_DUPLICATE;
                }

                StandardMessages.showFormattedMessage(transportMessages, OUTLINE_MESSAGE, createAliasKey, new Object[]
                { name }, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);

                retval = false;
            }
            else
            {
                retval = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Deletes a specific alias table from the outline.
     *
     * @param representation outline identifier and object.
     * @param aliasTable alias table to delete.
     *
     * @return true if the alias table was deleted, otherwise false.
     */
    public static boolean deleteAliasTable(Representation representation, AliasTable aliasTable)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            properties.setProperty("target", aliasTable.getName());

            String xmlString = new String();

            xmlString = EssCommandManager.sendCommandGetString("OutlineEditDeleteAliasTable", properties);

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);
            retval = !pushMessagesForDisplay(xmlObject, representation, "OutlineEditDeleteAliasTable");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Deletes all alias tables from the outline.
     *
     * @param representation outline identifier and object.
     *
     * @return true if the alias tables were deleted, otherwise false.
     */
    public static boolean deleteAllAliasTables(Representation representation)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            String xmlString = new String();

            xmlString = EssCommandManager.sendCommandGetString("OutlineEditDeleteAllAliasTables", properties);

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);
            retval = !pushMessagesForDisplay(xmlObject, representation, "OutlineEditDeleteAllAliasTables");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Clears a single alias table.
     *
     * @param representation outline identifier and object.
     * @param aliasTable alias table to clear.
     *
     * @return true if the alias table was cleared, otherwise false.
     */
    public static boolean clearAliasTable(Representation representation, AliasTable aliasTable)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            properties.setProperty("target", aliasTable.getName());

            String xmlString = new String();

            // The command name comes from EditorCommands here, while the display label passed
            // below is a literal string.
            xmlString = EssCommandManager.sendCommandGetString(EditorCommands.CLEAR_ALIAS_TABLE.toString(), properties);

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);
            retval = !pushMessagesForDisplay(xmlObject, representation, "OutlineEditClearAliasTable");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Clears all alias tables.
     *
     * @param representation outline identifier and object.
     *
     * @return true if the alias tables were cleared, otherwise false.
     */
    public static boolean clearAllAliasTables(Representation representation)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            String xmlString = new String();

            xmlString = EssCommandManager.sendCommandGetString("OutlineEditClearAllAliasTables", properties);

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);
            retval = !pushMessagesForDisplay(xmlObject, representation, "OutlineEditClearAllAliasTables");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Copies an alias table into another one.
     *
     * @param representation outline identifier and object.
     * @param target alias table to copy into.
     * @param source alias table to copy from.
     * @param merge specifies whether to merge the source into the target.
     *
     * @return true if the alias tables were copied, otherwise false.
     */
    public static boolean copyAliasTable(Representation representation, AliasTable target, AliasTable source, boolean merge)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            properties.setProperty("target", target.getName());
            properties.setProperty("source", source.getName());
            // Boolean flags go over the wire as the strings "true" or "false".
            properties.setProperty("merge", (new Boolean(merge)).toString());

            String xmlString = new String();

            xmlString = EssCommandManager.sendCommandGetString("OutlineEditCopyAliasTable", properties);

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);
            retval = !pushMessagesForDisplay(xmlObject, representation, "OutlineEditCopyAliasTable");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Sets the dimension bucketing type to the specified value.
     *
     * @param representation outline identifier and object.
     * @param bType the dimension bucketing setting object.
     *
     * @return true if the operation is successful, otherwise false.
     */
    public static boolean updateBucketingType(Representation representation, BucketingType bType)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());

            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("objectvalue", Transport.exportObjectToXML(bType));

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditUpdateBucketingType",
                    properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);
            retval = !pushMessagesForDisplay(xmlObject, representation, "OutlineEditUpdateBucketingType");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Defines the False member name in a boolean dimension.
     *
     * @param representation outline identifier and object.
     * @param name name for the False member in a boolean dimension.
     *
     * @return true if the operation is successful, otherwise false.
     */
    public static boolean updateBooleanFalseMemberName(Representation representation, String name)
    {
        return updateStringProperty(representation, "OutlineEditUpdateBooleanNameFalse", name);
    }

    /**
     * Defines the True member name in a boolean dimension.
     *
     * @param representation outline identifier and object.
     * @param name name for the True member in a boolean dimension.
     *
     * @return true if the operation is successful, otherwise false.
     */
    public static boolean updateBooleanTrueMemberName(Representation representation, String name)
    {
        return updateStringProperty(representation, "OutlineEditUpdateBooleanNameTrue", name);
    }

    /**
     * Sets the case sensitivity on the outline.
     *
     * @param representation outline identifier and object.
     * @param isCaseSensitive case sensitivity setting.
     *
     * @return true if the operation is successful, otherwise false.
     */
    public static boolean updateCaseSensitivity(Representation representation, boolean isCaseSensitive)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());

            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("casesensitivity", (new Boolean(isCaseSensitive)).toString());

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditUpdateCaseSensitivity",
                    properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);

            CallError[] errorArray;

            errorArray = (CallError[]) xmlObject.getDataForClass(CallError.class);

            if (errorArray.length != 0)
            {
                String caseSensitiveKey = CASE_SENSITIVE_GENERIC;

                if (errorArray[0].getCodeAsLong().equals(CallError.DUPLICATE_NAME))
                {
                    caseSensitiveKey = CASE_SENSITIVE_DUPLICATE_NAME;
                }

                StandardMessages.showFormattedMessage(transportMessages, OUTLINE_MESSAGE, caseSensitiveKey, new Object[]
                { new Boolean(isCaseSensitive) }, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);

                retval = false;
            }
            else
            {
                retval = true;
            }
        }
        catch (Exception e)
        {
            // Unlike most methods here, exceptions are shown to the user instead of only being
            // printed.
            StandardMessages.showExceptionMessage(transportMessages, OUTLINE_MESSAGE, null, null, e, JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);

            retval = false;
        }

        return retval;
    }

    /**
     * Sets the Automatic Configuration Mode for the outline.
     *
     * @param representation outline identifier and object.
     * @param isAutoConfigure automatic configuration mode setting.
     *
     * @return true if the operation is successful, otherwise false.
     */
    public static boolean updateAutoConfigure(Representation representation, boolean isAutoConfigure)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());

            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("autoconfigure", (new Boolean(isAutoConfigure)).toString());

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditUpdateAutoConfigure",
                    properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);

            CallError[] errorArray;
            errorArray = (CallError[]) xmlObject.getDataForClass(CallError.class);

            if (errorArray.length != 0)
            {
                // The auto-configure failure uses a single generic message, whatever the error
                // code.
                StandardMessages.showFormattedMessage(transportMessages, OUTLINE_MESSAGE, AUTO_CONFIG_GENERIC, new Object[]
                { new Boolean(isAutoConfigure) }, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);

                retval = false;
            }
            else
            {
                retval = true;
            }
        }
        catch (Exception e)
        {
            StandardMessages.showExceptionMessage(transportMessages, OUTLINE_MESSAGE, null, null, e, JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);

            retval = false;
        }

        return retval;
    }

    /**
     * Sets the date format for the outline.
     *
     * @param representation outline identifier and object.
     * @param attribDateFormat specific format to use.
     *
     * @return true if the operation is successful, otherwise false.
     */
    public static boolean updateDateMemberFormat(Representation representation, AttributeDateFormat attribDateFormat)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            properties.setProperty("objectvalue", Transport.exportObjectToXML(attribDateFormat));

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditUpdateDateFormat",
                    properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);
            retval = !pushMessagesForDisplay(xmlObject, representation, "OutlineEditUpdateDateFormat");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            retval = false;
        }

        return retval;
    }

    /**
     * Defines the data source for calculating long names.
     *
     * @param representation outline identifier and object.
     * @param lnSource long name source object.
     *
     * @return true if the operation is successful, otherwise false.
     */
    public static boolean updateLongNameSource(Representation representation, LongNameSource lnSource)
    {
        boolean retval;
        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());

            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("objectvalue", Transport.exportObjectToXML(lnSource));

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditUpdateLongnameSource",
                    properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);
            retval = !pushMessagesForDisplay(xmlObject, representation, "OutlineEditUpdateLongnameSource");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            retval = false;
        }

        return retval;
    }

    /**
     * Defines the long name delimiter characters.
     *
     * @param representation outline identifier and object.
     * @param lnDelimiter long name delimiter object.
     *
     * @return true if the operation is successful, otherwise false.
     */
    public static boolean updateLongNameDelimiter(Representation representation, LongNameDelimiter lnDelimiter)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            properties.setProperty("objectvalue", Transport.exportObjectToXML(lnDelimiter));

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditUpdateLongnameDelimiter",
                    properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);
            retval = !pushMessagesForDisplay(xmlObject, representation, "OutlineEditUpdateLongnameDelimiter");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            retval = false;
        }

        return retval;
    }

    /**
     * Defines the layout for a long name.
     *
     * @param rep outline identifier and object.
     * @param lnConstructor long name constructor object.
     *
     * @return true if the operation is successful, otherwise false.
     */
    public static boolean updateLongNameConstructor(Representation rep, LongNameConstructor lnConstructor)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, rep.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(rep.getIdentifier()));
            properties.setProperty("objectvalue", Transport.exportObjectToXML(lnConstructor));

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditUpdateLongnameConstructor",
                    properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);
            retval = !pushMessagesForDisplay(xmlObject, rep, "OutlineEditUpdateLongnameConstructor");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            retval = false;
        }

        return retval;
    }

    /**
     * Changes the default name of an automatically generated sum member.
     *
     * @param representation outline identifier and object.
     * @param name new name for an automatically generated sum member.
     *
     * @return true if the operation is successful, otherwise false.
     */
    public static boolean updateSumMemberName(Representation representation, String name)
    {
        return updateStringProperty(representation, "OutlineEditUpdateSumMemberName", name);
    }

    /**
     * Changes the default name of an automatically generated average member.
     *
     * @param representation outline identifier and object.
     * @param name new name for an automatically generated average member.
     *
     * @return true if the operation is successful, otherwise false.
     */
    public static boolean updateAverageMemberName(Representation representation, String name)
    {
        return updateStringProperty(representation, "OutlineEditUpdateAverageMemberName", name);
    }

    /**
     * Changes the default name of an automatically generated minimum member.
     *
     * @param representation outline identifier and object.
     * @param name new name for an automatically generated minimum member.
     *
     * @return true if the operation is successful, otherwise false.
     */
    public static boolean updateMinimumMemberName(Representation representation, String name)
    {
        return updateStringProperty(representation, "OutlineEditUpdateMinimumMemberName", name);
    }

    /**
     * Changes the default name of an automatically generated maximum member.
     *
     * @param representation outline identifier and object.
     * @param name new name for an automatically generated maximum member.
     *
     * @return true if the operation is successful, otherwise false.
     */
    public static boolean updateMaximumMemberName(Representation representation, String name)
    {
        return updateStringProperty(representation, "OutlineEditUpdateMaximumMemberName", name);
    }

    /**
     * Changes the default name of an automatically generated count member.
     *
     * @param representation outline identifier and object.
     * @param name new name for an automatically generated count member.
     *
     * @return true if the operation is successful, otherwise false.
     */
    public static boolean updateCountMemberName(Representation representation, String name)
    {
        return updateStringProperty(representation, "OutlineEditUpdateCountMemberName", name);
    }

    /**
     * Changes the default name of a calculation dimension name.
     *
     * @param rep outline identifier and object.
     * @param name new calculation dimension name.
     *
     * @return true if the operation is successful, otherwise false.
     */
    public static boolean updateCalculationDimensionName(Representation rep, String name)
    {
        return updateStringProperty(rep, "OutlineEditUpdateCalculationDimensionName", name);
    }

    /**
     * Updates the formula of a member.
     *
     * @param representation outline identifier and object.
     * @param member member to update.
     * @param formula formula to use.
     *
     * @return true if the operation is successful, otherwise false.
     */
    public static boolean updateMemberFormula(Representation representation, Member member, Formula formula)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());

            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", Integer.toString(member.getHandle()));
            properties.setProperty("objectvalue", Transport.exportObjectToXML(formula));

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditUpdateMemberFormula",
                    properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);
            retval = !pushMessagesForDisplay(xmlObject, representation, "OutlineEditUpdateMemberFormula");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            retval = false;
        }

        return retval;
    }

    /**
     * Gets an array of dimension objects for an outline.
     *
     * @param representation outline identifier and object.
     *
     * @return array of member objects.
     */
    public static Member[] getDimensions(Representation representation)
    {
        Member[] array;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            String xmlString = new String();

            if (representation.getEditable())
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineEditGetDimensions", properties);
            }
            else
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineViewGetDimensions", properties);
            }

            Hashtable classTable = new Hashtable();
            // Maps server DefaultMember entries to UIMember on import, so the results can be cast
            // to UIMember[].
            classTable.put(DefaultMember.class.getName(), UIMember.class);

            GenericXmlObject xmlObject = new GenericXmlObject(classTable);

            xmlObject.importXml(xmlString);

            UIMember[] dims = (UIMember[]) xmlObject.getDataForClass(UIMember.class);

            // Each member needs its representation so that later calls made through it target the
            // same outline.
            for (int i = 0; i < dims.length; i++)
            {
                dims[i].setRepresentation(representation);
            }

            array = dims;

            // Messages are displayed, but the result does not affect the returned members.
            Transport.pushMessagesForDisplay(xmlObject, representation, "OutlineEditGetDimensions");
        }
        catch (Exception e)
        {
            array = new Member[0];
        }

        return array;
    }

    /**
     * Gets array of top level members for a dimension member.
     *
     * @param representation outline identifier and object.
     * @param dimensionName name of top level dimension.
     * @param rootMember root member.
     *
     * @return array of child members.
     */
    public static Member[] getChildren(Representation representation, String dimensionName, Member rootMember)
    {

        Member[] array;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            properties.setProperty("dimensionname", dimensionName);
            properties.setProperty("parentname", rootMember.getName());
            properties.setProperty("parenthandle", (new Integer(rootMember.getHandle())).toString());

            String xmlString = new String();

            if (representation.getEditable())
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineEditGetChildren", properties);
            }
            else
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineViewGetChildren", properties);
            }

            Hashtable classTable = new Hashtable();
            classTable.put(DefaultMember.class.getName(), UIMember.class);

            GenericXmlObject xmlObject = new GenericXmlObject(classTable);

            xmlObject.importXml(xmlString);

            UIMember[] children = (UIMember[]) xmlObject.getDataForClass(UIMember.class);

            for (int i = 0; i < children.length; i++)
            {
                children[i].setRepresentation(representation);
            }

            array = children;

            Transport.pushMessagesForDisplay(xmlObject, representation, "OutlineEditGetChildren");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            array = new Member[0];
        }

        return array;
    }

    /**
     * Gets the child count for a given dimension member.
     *
     * @param representation outline identifier and object.
     * @param member child count will apply to this member.
     *
     * @return child count for the member.
     */
    public static long getMemberChildCount(Representation representation, Member member)
    {
        // -1 means no count was available, either after an error or on an empty reply.
        long retVal = -1;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", (new Integer(member.getHandle())).toString());

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditGetMemberChildCount",
                    properties);

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            Long[] longs = (Long[]) xmlObject.getDataForClass(Long.class);

            if (longs.length > 0)
            {
                retVal = longs[0].longValue();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
        }

        return retVal;
    }

    /**
     * Gets array of ancestors for a dimension member.
     *
     * @param representation outline identifier and object.
     * @param dimensionMember dimension whose ancestors have to be found.
     *
     * @return array of ancestor members.
     */
    public static Member[] getMemberAncestors(Representation representation, Member dimensionMember)
    {
        Member[] array;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            properties.setProperty("membername", dimensionMember.getName());
            properties.setProperty("memberhandle", (new Integer(dimensionMember.getHandle())).toString());

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditGetMemberAncestors",
                    properties);

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            Member[] ancestors;

            ancestors = (Member[]) xmlObject.getDataForClass(Member.class);

            for (int i = 0; i < ancestors.length; i++)
            {
                // Wraps the plain members as UIMember bound to this representation, replacing each
                // array slot in place.
                ancestors[i] = new UIMember(ancestors[i], representation);
            }

            array = ancestors;
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            array = new Member[0];
        }

        return array;
    }

    /**
     * Gets the level of a dimension member.
     *
     * @param representation outline identifier and object.
     * @param member level will correspond to this member.
     *
     * @return short value for the level of the member or -1 on error.
     */
    public static short getMemberLevel(Representation representation, Member member)
    {
        // -1 marks an error or a missing level in the reply.
        short retVal = -1;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", (new Integer(member.getHandle())).toString());

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditGetMemberLevel", properties);

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            Short[] levelArray = (Short[]) xmlObject.getDataForClass(Short.class);

            if (levelArray.length > 0)
            {
                retVal = levelArray[0].shortValue();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
        }

        return retVal;
    }

    /**
     * Gets the formula for a dimension member.
     *
     * @param representation outline identifier and object.
     * @param member dimension member to get the formula.
     *
     * @return text of the formula.
     */
    public static String getMemberFormula(Representation representation, Member member)
    {
        // A null return means an error or no formula was returned.
        String retVal = null;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", (new Integer(member.getHandle()).toString()));

            String xmlString = new String();

            if (representation.getEditable())
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineEditGetMemberFormula", properties);
            }
            else
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineViewGetMemberFormula", properties);
            }

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            Formula[] formulaArray = (Formula[]) xmlObject.getDataForClass(Formula.class);

            if (formulaArray.length > 0)
            {
                retVal = formulaArray[0].getFormula();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
        }

        return retVal;
    }

    /**
     * Gets the formula for an array of dimension members.
     *
     * @param representation outline identifier and object.
     * @param memberArray array of dimension members to get the formula.
     *
     * @return array of member request results.
     */
    public static MemberRequestResult[] getMemberFormulaBlock(Representation representation, Member[] memberArray)
    {
        MemberRequestResult[] array;

        try
        {
            MemberRequest request = new MemberRequest(memberArray);

            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            properties.setProperty("blockmemberrequest", Transport.exportObjectToXML(request));

            String xmlString = new String();

            if (representation.getEditable())
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineEditGetMemberFormulaBlock", properties);
            }
            else
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineViewGetMemberFormulaBlock",
                        properties);
            }

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            array = (MemberRequestResult[]) xmlObject.getDataForClass(MemberRequestResult.class);
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            array = new MemberRequestResult[0];
        }

        return array;
    }

    /**
     * Gets an array of alias strings for a dimension member.
     *
     * @param representation outline identifier and object.
     * @param member dimension member to get its aliases.
     *
     * @return array of aliases.
     */
    public static MemberAlias[] getMemberAliases(Representation representation, Member member)
    {
        MemberAlias[] aliases;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", (new Integer(member.getHandle()).toString()));

            String xmlString = new String();

            if (representation.getEditable())
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineEditGetMemberAliases", properties);
            }
            else
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineViewGetMemberAliases", properties);
            }

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            aliases = (MemberAlias[]) xmlObject.getDataForClass(MemberAlias.class);
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            aliases = new MemberAlias[0];
        }

        return aliases;
    }

    /**
     * Gets the aliases of the given members in one alias table. Only editable
     * outlines are queried.
     *
     * @param rep outline identifier and object.
     * @param tableToFilterFor alias table to read the aliases from.
     * @param dimensionM members whose aliases are requested.
     *
     * @return array of aliases.
     */
    public static MemberAlias[] getMemberAliases(Representation rep, AliasTable tableToFilterFor, Member[] dimensionM)
    {
        MemberAlias[] aliases;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, rep.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(rep.getIdentifier()));

            properties.setProperty("aliasTable", tableToFilterFor.getName());
            // Sent as the string "true" or "false".
            properties.setProperty("isdefaulttable", String.valueOf(tableToFilterFor.isDefaultTable()));
            GenericXmlObject xobj = new GenericXmlObject();
            // Only member names are sent, not handles, so matching on the server side is by name.
            String[] names = new String[dimensionM.length];
            for (int i = 0; i < dimensionM.length; i++)
            {
                names[i] = dimensionM[i].getName();
            }
            xobj.addAll(names);

            properties.setProperty("nameList", xobj.exportXmlAsString());
            String xmlString = new String();
            // Read-only outlines are not queried and always get an empty array.
            if (rep.getEditable())
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineEditGetMemberAliasesForTable",
                        properties);
                GenericXmlObject xmlObject = new GenericXmlObject();

                xmlObject.importXml(xmlString);
                aliases = (MemberAlias[]) xmlObject.getDataForClass(MemberAlias.class);
            }
            else
            {
                aliases = new MemberAlias[0];
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            aliases = new MemberAlias[0];
        }

        return aliases;
    }

    /**
     * Gets an array of attributes for a dimension member.
     *
     * @param representation outline identifier and object.
     * @param member dimension member to get its attributes.
     *
     * @return array of attributes.
     */
    public static MemberAttribute[] getMemberAttributes(Representation representation, Member member)
    {
        MemberAttribute[] attributes;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", (new Integer(member.getHandle()).toString()));

            String xmlString = new String();

            if (representation.getEditable())
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineEditGetMemberAttributes", properties);
            }
            else
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineViewGetMemberAttributes",
                        properties);
            }

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            attributes = (MemberAttribute[]) xmlObject.getDataForClass(MemberAttribute.class);
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            attributes = new MemberAttribute[0];
        }

        return attributes;
    }

    /**
     * Gets an array of dimension member attributes for a block of members.
     *
     * @param representation outline identifier and object.
     * @param memberArray array of dimension members to get their attributes.
     *
     * @return array of member request results.
     */
    public static MemberRequestResult[] getMemberAttributesBlock(Representation representation, Member[] memberArray)
    {
        MemberRequestResult[] returnArray;

        try
        {
            MemberRequest request = new MemberRequest(memberArray);

            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            properties.setProperty("blockmemberrequest", exportObjectToXML(request));

            String xmlString = new String();

            if (representation.getEditable())
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineEditGetMemberAttributesBlock",
                        properties);
            }
            else
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineViewGetMemberAttributesBlock",
                        properties);
            }

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            returnArray = (MemberRequestResult[]) xmlObject.getDataForClass(MemberRequestResult.class);
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            returnArray = new MemberRequestResult[0];
        }

        return returnArray;
    }

    /**
     * Associates an attribute dimension with a base dimension.
     *
     * @param representation outline identifier and object.
     * @param baseMember base member.
     * @param attrMember attribute member.
     *
     * @return true if operation succeeded, otherwise false.
     */
    public static boolean assignAttributeDimension(Representation representation, Member baseMember, Member attrMember)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("basedim", baseMember.getName());
            properties.setProperty("basehandle", Integer.toString(baseMember.getHandle()));

            properties.setProperty("attrdim", attrMember.getName());
            properties.setProperty("attrhandle", Integer.toString(attrMember.getHandle()));

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditAssignAttributeDimension", properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);

            CallError[] errorArray;

            errorArray = (CallError[]) xmlObject.getDataForClass(CallError.class);

            if (errorArray.length != 0)
            {
                retval = false;
            }
            else
            {
                retval = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Removes an attribute dimension association.
     *
     * @param representation outline identifier and object.
     * @param baseMember base member.
     * @param attrMember attribute member.
     *
     * @return true if operation succeeded, otherwise false.
     */
    public static boolean unassignAttributeDimension(Representation representation, Member baseMember, Member attrMember)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("basedim", baseMember.getName());
            properties.setProperty("basehandle", Integer.toString(baseMember.getHandle()));

            properties.setProperty("attrdim", attrMember.getName());
            properties.setProperty("attrhandle", Integer.toString(attrMember.getHandle()));

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditUnassignAttributeDimension", properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);

            CallError[] errorArray;

            errorArray = (CallError[]) xmlObject.getDataForClass(CallError.class);

            if (errorArray.length != 0)
            {
                retval = false;
            }
            else
            {
                retval = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Associates an attribute member with a base member.
     *
     * @param representation outline identifier and object.
     * @param baseMember base member.
     * @param attrMemberName attribute member name.
     *
     * @return true if operation succeeded, otherwise false.
     */
    public static boolean assignAttributeMember(Representation representation, Member baseMember, String attrMemberName)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("basemember", baseMember.getName());
            properties.setProperty("basehandle", Integer.toString(baseMember.getHandle()));

            properties.setProperty("attrmember", attrMemberName);

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditAssignAttributeMember",
                    properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);

            CallError[] errorArray;

            errorArray = (CallError[]) xmlObject.getDataForClass(CallError.class);

            if (errorArray.length != 0)
            {
                retval = false;
            }
            else
            {
                retval = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Removes an attribute member association.
     *
     * @param representation outline identifier and object.
     * @param baseMember base member.
     * @param attrMemberName attribute member.
     *
     * @return true if operation succeeded, otherwise false.
     */
    public static boolean unassignAttributeMember(Representation representation, Member baseMember, String attrMemberName)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("basemember", baseMember.getName());
            properties.setProperty("basehandle", Integer.toString(baseMember.getHandle()));

            properties.setProperty("attrmember", attrMemberName);

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditUnassignAttributeMember",
                    properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);

            CallError[] errorArray;

            errorArray = (CallError[]) xmlObject.getDataForClass(CallError.class);

            if (errorArray.length != 0)
            {
                retval = false;
            }
            else
            {
                retval = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Retrieves user defined attributes for a dimension member.
     *
     * @param representation outline identifier and object.
     * @param member dimension member to get its UDAs (user defined attribute)
     *            strings.
     *
     * @return array of UDAs.
     */
    public static String[] getUDAs(Representation representation, Member member)
    {
        String[] udaArray;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", (new Integer(member.getHandle()).toString()));

            String xmlString = new String();

            if (representation.getEditable())
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineEditGetMemberUDAS", properties);
            }
            else
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineViewGetMemberUDAs", properties);
            }

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            udaArray = (String[]) xmlObject.getDataForClass(String.class);
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            udaArray = new String[0];
        }

        return udaArray;
    }

    /**
     * Retrieves user defined attributes for a block of dimension members.
     *
     * @param representation outline identifier and object.
     * @param memberArray array of dimension members to get their UDAs (user
     *            defined attribute) strings.
     *
     * @return array of member request results.
     */
    public static MemberRequestResult[] getUDASBlock(Representation representation, Member[] memberArray)
    {
        MemberRequestResult[] array;

        try
        {
            MemberRequest request = new MemberRequest(memberArray);

            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            properties.setProperty("blockmemberrequest", Transport.exportObjectToXML(request));

            String xmlString = new String();

            if (representation.getEditable())
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineEditGetMemberUDASBlock",
                        properties);
            }
            else
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineViewGetMemberUDASBlock",
                        properties);
            }

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            array = (MemberRequestResult[]) xmlObject.getDataForClass(MemberRequestResult.class);
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            array = new MemberRequestResult[0];
        }

        return array;
    }

    /**
     * Sets a user defined attribute on a dimension member.
     *
     * @param representation outline identifier and object.
     * @param member dimension member.
     * @param newUDA user defined attribute.
     *
     * @return true if operation succeeded, otherwise false.
     */
    public static boolean setUDA(Representation representation, Member member, String newUDA)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", Integer.toString(member.getHandle()));

            properties.setProperty("udavalue", newUDA);

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditSetMemberUDA", properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);

            CallError[] errorArray;

            errorArray = (CallError[]) xmlObject.getDataForClass(CallError.class);

            if (errorArray.length != 0)
            {
                retval = false;
            }
            else
            {
                retval = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Deletes a user defined attribute from a dimension member.
     *
     * @param representation outline identifier and object.
     * @param member dimension member.
     * @param newUDA an UDA choice to be deleted.
     *
     * @return true if operation succeeded, otherwise false.
     */
    public static boolean deleteUDA(Representation representation, Member member, String newUDA)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", Integer.toString(member.getHandle()));

            properties.setProperty("udavalue", newUDA);

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditDeleteMemberUDA", properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);

            CallError[] errorArray;

            errorArray = (CallError[]) xmlObject.getDataForClass(CallError.class);

            if (errorArray.length != 0)
            {
                retval = false;
            }
            else
            {
                retval = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Gets the dimension's User Defined Attribute (UDA) values.
     *
     * @param representation outline identifier and object.
     * @param member dimension member.
     *
     * @return array of UDA values or an empty array on error.
     */
    public static String[] getDimensionUDAS(Representation representation, Member member)
    {
        String[] udaValues;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", (new Integer(member.getHandle()).toString()));

            String xmlString = new String();

            if (representation.getEditable())
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineEditGetDimensionUDAS", properties);
            }
            else
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineViewGetDimensionUDAs",
                        properties);
            }

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            udaValues = (String[]) xmlObject.getDataForClass(String.class);
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            udaValues = new String[0];
        }

        return udaValues;
    }

    /**
     * Creates a named generation in a dimension.
     *
     * @param representation outline identifier and object.
     * @param dimensionMember top level member of the dimension.
     * @param newName name of new generation.
     * @param sibling generation number.
     *
     * @return true if the generation has been created, otherwise false.
     */
    public static boolean createGeneration(Representation representation, String dimensionMember, String newName, short sibling)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            properties.setProperty("dimensionname", dimensionMember);
            properties.setProperty("generationname", newName);
            properties.setProperty("generationnumber", (new Short(sibling)).toString());

            String xmlString = new String();

            xmlString = EssCommandManager.sendCommandGetString("OutlineEditCreateGeneration", properties);

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);
            retval = !pushMessagesForDisplay(xmlObject, representation, "OutlineEditCreateGeneration");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Deletes a generation in a dimension.
     *
     * @param representation outline identifier and object.
     * @param dimensionMember top level member of the dimension.
     * @param sibling generation number to be deleted.
     *
     * @return true if the generation has been deleted, otherwise false.
     */
    public static boolean deleteGeneration(Representation representation, String dimensionMember, short sibling)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            properties.setProperty("dimensionname", dimensionMember);
            properties.setProperty("generationnumber", (new Short(sibling)).toString());

            String xmlString = new String();

            xmlString = EssCommandManager.sendCommandGetString("OutlineEditDeleteGeneration", properties);

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);
            retval = !pushMessagesForDisplay(xmlObject, representation, "OutlineEditDeleteGeneration");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Retrieves the defined generations for an outline.
     *
     * @param representation outline identifier and object.
     *
     * @return array of defined generation objects.
     */
    public static DefinedGeneration[] getGenerations(Representation representation)
    {
        DefinedGeneration[] array;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            String xmlString = new String();

            if (representation.getEditable())
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineEditGetGenerations", properties);
            }
            else
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineViewGetGenerations", properties);
            }

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);
            array = (DefinedGeneration[]) xmlObject.getDataForClass(DefinedGeneration.class);
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            array = new DefinedGeneration[0];
        }

        return array;
    }

    /**
     * Creates a named level in a dimension.
     *
     * @param representation outline identifier and object.
     * @param dimensionMember it is the top level member of the dimension.
     * @param newLevelName it is the new level name entered by the user.
     * @param sibLevelNumber level number.
     *
     * @return true if the level has been created, otherwise false.
     */
    public static boolean createLevel(Representation representation, String dimensionMember, String newLevelName, short sibLevelNumber)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            properties.setProperty("dimensionname", dimensionMember);
            properties.setProperty("levelname", newLevelName);
            properties.setProperty("levelnumber", (new Short(sibLevelNumber)).toString());

            String xmlString = new String();

            xmlString = EssCommandManager.sendCommandGetString("OutlineEditCreateLevel", properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);
            retval = !pushMessagesForDisplay(xmlObject, representation, "OutlineEditCreateLevel");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Deletes a level of an outline.
     *
     * @param representation outline identifier and object.
     * @param dimensionMember it is the top level member of the dimension.
     * @param sibLevelNumber level number.
     *
     * @return true if the level has been deleted, otherwise false.
     */
    public static boolean deleteLevel(Representation representation, String dimensionMember, short sibLevelNumber)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            properties.setProperty("dimensionname", dimensionMember);
            properties.setProperty("levelnumber", (new Short(sibLevelNumber)).toString());

            String xmlString = new String();

            xmlString = EssCommandManager.sendCommandGetString("OutlineEditDeleteLevel", properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);
            retval = !pushMessagesForDisplay(xmlObject, representation, "OutlineEditDeleteLevel");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Retrieves the defined levels for an outline.
     *
     * @param representation outline identifier and object.
     *
     * @return array of defined level objects.
     */
    public static DefinedLevel[] getLevels(Representation representation)
    {
        DefinedLevel[] array;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            String xmlString = new String();

            if (representation.getEditable())
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineEditGetLevels", properties);
            }
            else
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineViewGetLevels", properties);
            }

            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);
            array = (DefinedLevel[]) xmlObject.getDataForClass(DefinedLevel.class);
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            array = new DefinedLevel[0];
        }

        return array;
    }

    /**
     * This method is used to set dimension member alias.
     *
     * @param representation outline identifier and object.
     * @param member dimension member.
     * @param alias member alias whose table is used.
     * @param value alias value.
     *
     * @return false if an error has occurred, otherwise true.
     */
    public static boolean assignMemberAlias(Representation representation, Member member, MemberAlias alias, String value)
    {
        return Transport.assignMemberAlias(representation, member, alias.getTableName(), value);
    }

    /**
     * This method is used to set dimension member alias.
     *
     * @param representation outline identifier and object.
     * @param member dimension member.
     * @param table alias table name.
     * @param value alias value.
     *
     * @return false if an error has occurred, otherwise true.
     */

    public static boolean assignMemberAlias(Representation representation, Member member, String table, String value)
    {
        boolean retval = false;
        GenericXmlObject xo = new GenericXmlObject();
        // The String array read from the reply is never inspected; success means only that no
        // exception occurred.
        String[] errorString = new String[0];
        Properties properties = new Properties();
        try
        {
            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", Integer.toString(member.getHandle()));

            properties.setProperty("tablename", table);

            properties.setProperty("aliasvalue", value);
            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditAssignMemberAlias",
                    properties);
            xo.importXml(xmlString);
            errorString = (String[]) xo.getDataForClass(String.class);
            retval = true;
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            retval = false;
        }finally{
            // Clearing the properties in finally discards the request parameters whether or not
            // the call succeeded.
            properties.clear();
        }

        return retval;
    }

    /**
     * This method is used to set dimension member comment.
     *
     * @param representation outline identifier and object.
     * @param member dimension member.
     * @param comment member comment.
     *
     * @return false if an error has occurred, otherwise true.
     */
    public static boolean assignMemberComment(Representation representation, Member member, String comment)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", (new Integer(member.getHandle()).toString()));

            properties.setProperty("comment", comment);

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditAssignMemberComment",
                    properties);
            GenericXmlObject xo = new GenericXmlObject();
            xo.importXml(xmlString);

            String[] errorString;
            errorString = (String[]) xo.getDataForClass(String.class);

            retval = true;
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            retval = false;
        }

        return retval;
    }

    /**
     * Assigns dimension type and attribute type specified in "Dimension
     * Properties" dialog.
     *
     * @param representation outline identifier and object.
     * @param member dimension member.
     * @param dimState dimension category.
     * @param attrType attribute type.
     *
     * @return returns call error array.
     */
    public static CallError[] assignMemberDimensionType(Representation representation, Member member, DimensionCategory dimState,
            AttributeType attrType)
    {
        CallError[] errorArray;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", (new Integer(member.getHandle()).toString()));

            properties.setProperty("dimensioncategory", Transport.exportObjectToXML(dimState));
            properties.setProperty("attributetype", Transport.exportObjectToXML(attrType));

            String xmlString = EssCommandManager.sendCommandGetString(
                    "OutlineEditAssignMemberDimensionCategory", properties);
            GenericXmlObject xo = new GenericXmlObject();
            xo.importXml(xmlString);

            errorArray = (CallError[]) xo.getDataForClass(CallError.class);
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            // A shared empty array is returned on exception, so an exception is indistinguishable
            // from success by array length.
            errorArray = emptyErrors;
        }

        return errorArray;
    }

    /**
     * This method is used to set a flag of 2-pass calculation for a dimension
     * member.
     *
     * @param representation outline identifier and object.
     * @param member dimension member.
     * @param setting the new state for the dimension member's 2-pass flag.
     *
     * @return false if an error has occurred, otherwise true.
     */
    public static boolean assignMemberTwoPass(Representation representation, Member member, boolean setting)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", (new Integer(member.getHandle()).toString()));

            properties.setProperty("setting", (new Boolean(setting)).toString());

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditAssignMemberTwoPass",
                    properties);
            GenericXmlObject xo = new GenericXmlObject();
            xo.importXml(xmlString);

            String[] errorString;
            errorString = (String[]) xo.getDataForClass(String.class);

            retval = true;
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            retval = false;
        }

        return retval;
    }

    /**
     * This method is used to set the consolidation operator for a member.
     *
     * @param representation outline identifier and object.
     * @param member dimension member.
     * @param consolidation new consolidation operator.
     *
     * @return false if an error has occurred, otherwise true.
     */
    public static boolean assignMemberConsolidation(Representation representation, Member member, Consolidation consolidation)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();
            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", (new Integer(member.getHandle()).toString()));

            properties.setProperty("consolidation", Transport.exportObjectToXML(consolidation));

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditAssignMemberConsolidation",
                    properties);
            GenericXmlObject xo = new GenericXmlObject();
            xo.importXml(xmlString);

            String[] errorString;
            errorString = (String[]) xo.getDataForClass(String.class);

            retval = true;
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            retval = false;
        }

        return retval;
    }

    /**
     * This method is used to set dimension share option.
     *
     * @param representation outline identifier and object.
     * @param member dimension member.
     * @param share the new share option.
     *
     * @return false if an error has occurred, otherwise true.
     */
    public static boolean assignMemberShare(Representation representation, Member member, Share share)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", (new Integer(member.getHandle()).toString()));

            properties.setProperty("share", Transport.exportObjectToXML(share));

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditAssignMemberShare",
                    properties);
            GenericXmlObject xo = new GenericXmlObject();
            xo.importXml(xmlString);

            String[] errorString;
            errorString = (String[]) xo.getDataForClass(String.class);
            retval = true;
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            retval = false;
        }

        return retval;
    }

    /**
     * This method is used to set a storage type or access mode for a dimension
     * member.
     *
     * @param representation outline identifier and object.
     * @param member dimension member.
     * @param storage new dimension storage type or access mode.
     *
     * @return false if an error has occurred, otherwise true.
     */
    public static boolean assignMemberStorageType(Representation representation, Member member, DimensionStorageType storage)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", (new Integer(member.getHandle()).toString()));

            properties.setProperty("storagetype", Transport.exportObjectToXML(storage));

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditAssignDimensionStorageType",
                    properties);
            GenericXmlObject xo = new GenericXmlObject();
            xo.importXml(xmlString);

            String[] errorString;
            errorString = (String[]) xo.getDataForClass(String.class);
            retval = true;
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            retval = false;
        }

        return retval;
    }

    /**
     * This method is used to set a time balance (TBFirst, TBLast or TBAverage)
     * for a dimension member.
     *
     * @param representation outline identifier and object.
     * @param member dimension member.
     * @param timeBal new time balance.
     *
     * @return false if an error has occurred, otherwise true.
     */
    public static boolean assignMemberTimeBalance(Representation representation, Member member, TimeBalance timeBal)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", (new Integer(member.getHandle()).toString()));

            properties.setProperty("timebalance", Transport.exportObjectToXML(timeBal));

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditAssignMemberTimeBalance",
                    properties);
            GenericXmlObject xo = new GenericXmlObject();
            xo.importXml(xmlString);

            String[] errorString;
            errorString = (String[]) xo.getDataForClass(String.class);
            retval = true;
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            retval = false;
        }

        return retval;
    }

    /**
     * Assigns a new time balance skip setting (take missing values into account
     * or ignore them) for a dimension member.
     *
     * @param representation outline identifier and object.
     * @param member dimension member.
     * @param skip new time balance skip object.
     *
     * @return false if an error has occurred, otherwise true.
     */
    public static boolean assignMemberTimeBalanceSkip(Representation representation, Member member, TimeBalanceSkip skip)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", (new Integer(member.getHandle()).toString()));

            properties.setProperty("timebalanceskip", Transport.exportObjectToXML(skip));

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditAssignMemberTimeBalanceSkip",
                    properties);
            GenericXmlObject xo = new GenericXmlObject();
            xo.importXml(xmlString);

            String[] errorString;
            errorString = (String[]) xo.getDataForClass(String.class);

            retval = true;
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            retval = false;
        }

        return retval;
    }

    /**
     * This method is used to set a variance label flag for a label.
     *
     * @param representation outline identifier and object.
     * @param member dimension member.
     * @param setting new state for the variance label flag.
     *
     * @return false if an error has occurred, otherwise true.
     */
    public static boolean assignMemberVariance(Representation representation, Member member, boolean setting)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", (new Integer(member.getHandle()).toString()));

            properties.setProperty("setting", (new Boolean(setting)).toString());

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditAssignMemberVariance",
                    properties);
            GenericXmlObject xo = new GenericXmlObject();
            xo.importXml(xmlString);

            String[] errorString;
            errorString = (String[]) xo.getDataForClass(String.class);

            retval = true;
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            retval = false;
        }

        return retval;
    }

    /**
     * Assigns new data for member currency conversion.
     *
     * @param representation outline identifier and object.
     * @param member dimension member.
     * @param convertData data for the currency conversion.
     *
     * @return true if the operation was a success, false otherwise.
     */
    public static boolean assignMemberConversion(Representation representation, Member member, CurrencyConversion convertData)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", (new Integer(member.getHandle()).toString()));

            properties.setProperty("conversion", Transport.exportObjectToXML(convertData));

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditAssignMemberConversion",
                    properties);
            GenericXmlObject xo = new GenericXmlObject();
            xo.importXml(xmlString);

            String[] errorString;
            errorString = (String[]) xo.getDataForClass(String.class);
            retval = true;
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            retval = false;
        }

        return retval;
    }

    /**
     * This method is used to set the category type for a label.
     *
     * @param representation outline identifier and object.
     * @param member dimension member.
     * @param setting category name.
     *
     * @return true if the operation was a success, otherwise false.
     */
    public static boolean assignMemberCategory(Representation representation, Member member, String setting)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();
            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", (new Integer(member.getHandle()).toString()));
            properties.setProperty("setting", setting);

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditAssignMemberCategory",
                    properties);
            GenericXmlObject xo = new GenericXmlObject();
            xo.importXml(xmlString);

            String[] errorString;

            errorString = (String[]) xo.getDataForClass(String.class);
            retval = true;
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Assigns or removes dimension for Hybrid Analysis.
     *
     * @param representation outline identifier and object.
     * @param member dimension member to assign Hybrid Analysis to.
     * @param assign true if Hybrid Analysis should be assigned, false if it
     *            should be unassigned.
     *
     * @return true if the operation is successful, otherwise false.
     */
    public static boolean assignDimensionHybridAnalysis(Representation representation, Member member, boolean assign)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", (new Integer(member.getHandle()).toString()));

            properties.setProperty("setting", (new Boolean(assign)).toString());

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditAssignDimensionHA",
                    properties);
            GenericXmlObject xo = new GenericXmlObject();
            xo.importXml(xmlString);

            CallError[] errorArray;

            errorArray = (CallError[]) xo.getDataForClass(CallError.class);

            if (errorArray.length != 0)
            {
                retval = false;
            }
            else
            {
                retval = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            retval = false;
        }

        return retval;
    }

    /**
     * Generates a currency database based on a database sent in the parameters.
     *
     * @param representation outline identifier and object.
     * @param currencyServer currency server name.
     * @param currencyApplication currency application name.
     * @param currencyDatabase currency database name.
     *
     * @return false if an operation has failed, true if succeeded.
     */
    public static boolean generateCurrencyDatabase(Representation representation, String currencyServer, String currencyApplication,
            String currencyDatabase)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("currencyservername", currencyServer);
            properties.setProperty("currencyappname", currencyApplication);
            properties.setProperty("currencydbname", currencyDatabase);

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditGenerateCurrencyDB",
                    properties);
            GenericXmlObject xo = new GenericXmlObject();
            xo.importXml(xmlString);

            CallError[] errorArray;

            errorArray = (CallError[]) xo.getDataForClass(CallError.class);

            if (errorArray.length != 0)
            {
                retval = false;
            }
            else
            {
                retval = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            retval = false;
        }

        return retval;
    }

    /**
     * Verify if the formula can be applied to a certain member.
     *
     * @param representation outline identifier and object.
     * @param formulaObj formula objec.
     *
     * @return true if the formuna is fine or false if the formula is not valid.
     */
    public static boolean verifyMemberFormula(Representation representation, Formula formulaObj)
    {
        boolean retval;
        try
        {
            Properties properties = new Properties();
            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            // These overwrite the identical values already set by populateStandardParameters.
            properties.setProperty("appname", representation.getDatabase().getApplication().getName());
            properties.setProperty("dbname", representation.getDatabase().getName());
            properties.setProperty("objectvalue", Transport.exportObjectToXML(formulaObj));

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditVerifyFormula", properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);
            retval = !pushMessagesForDisplay(xmlObject, representation, "OutlineEditVerifyFormula");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            retval = false;
        }

        return retval;
    }

    /**
     * Creates a member under a given parent member, next to a given sibling.
     *
     * @param representation outline identifier and object.
     * @param parentMember parent member.
     * @param siblingMember sibling member.
     * @param newName name of new member.
     *
     * @return New member object or null if not created.
     */
    public static Member createMember(Representation representation, Member parentMember, Member siblingMember, String newName)
    {
        Member member;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            // Null parent or sibling members are simply omitted from the request, leaving
            // placement to the server.
            if (parentMember != null)
            {
                properties.setProperty("parentname", parentMember.getName());
                properties.setProperty("parenthandle", Integer.toString(parentMember.getHandle()));
            }

            if (siblingMember != null)
            {
                properties.setProperty("sibling", siblingMember.getName());
                properties.setProperty("siblingHandle", Integer.toString(siblingMember.getHandle()));
            }

            properties.setProperty("newname", newName);

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditCreateMember", properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);

            CallError[] errorArray;

            errorArray = (CallError[]) xmlObject.getDataForClass(CallError.class);

            if (errorArray.length != 0)
            {
                String createKey = CREATE_MEMBER_GENERIC;

                if (errorArray[0].getCodeAsLong().equals(CallError.CREATE_DUPLICATE_NAME))
                {
                    createKey = CREATE_MEMBER_DUPLICATE_NAME;
                }

                StandardMessages.showFormattedMessage(transportMessages, OUTLINE_MESSAGE, createKey, new Object[]
                { newName }, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                member = null;
            }
            else
            {
                // Success with no member in the reply returns null, the same result as a failure.
                Member[] newMemberArray = (Member[]) xmlObject.getDataForClass(Member.class);

                if (newMemberArray.length != 0)
                {
                    member = new UIMember(newMemberArray[0], representation);
                }
                else
                {
                    member = null;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            member = null;
        }

        return member;
    }

    /**
     * This method is used to delete a member.
     *
     * @param representation outline identifier and object.
     * @param member dimension member.
     *
     * @return true if a member has been deleted, otherwise false.
     */
    public static boolean deleteMember(Representation representation, Member member)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", (new Integer(member.getHandle())).toString());

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditDeleteMember", properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);

            CallError[] errorArray;

            errorArray = (CallError[]) xmlObject.getDataForClass(CallError.class);

            if (errorArray.length != 0)
            {
                String deleteKey = DELETE_MEMBER_GENERIC;

                if (errorArray[0].getCodeAsLong().equals(CallError.NO_TIME_DIM))
                {
                    deleteKey = DELETE_MEMBER_NO_TIME_DIM;
                }

                StandardMessages.showFormattedMessage(transportMessages, OUTLINE_MESSAGE, deleteKey,
                        new Object[]
                        { member.getName() }, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);

                retval = false;
            }
            else
            {
                retval = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            retval = false;
        }

        return retval;
    }

    /**
     * Renames a member to the specified name.
     *
     * @param representation outline identifier and object.
     * @param member member to rename.
     * @param newName member's new name.
     *
     * @return true if the operation is successful, otherwise false.
     */
    public static boolean renameMember(Representation representation, Member member, String newName)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", (new Integer(member.getHandle()).toString()));

            properties.setProperty("newname", newName);

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditRenameMember", properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);

            CallError[] errorArray;

            errorArray = (CallError[]) xmlObject.getDataForClass(CallError.class);

            if (errorArray.length != 0)
            {
                String renameKey = RENAME_MEMBER_GENERIC;

                if (errorArray[0].getCodeAsLong().equals(CallError.BAD_MEMBER_NAME))
                {
                    renameKey = RENAME_MEMBER_BAD_NAME;
                }
                else if (errorArray[0].getCodeAsLong().equals(CallError.RENAME_DUPLICATE_NAME))
                {
                    renameKey = RENAME_MEMBER_DUPLICATE;
                }

                StandardMessages.showFormattedMessage(transportMessages, OUTLINE_MESSAGE, renameKey, new Object[]
                { member.getName(), newName }, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                retval = false;
            }
            else
            {
                retval = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            retval = false;
        }

        return retval;
    }

    /**
     * Sorts the children of a given member.
     *
     * @param representation outline identifier and object.
     * @param member dimension member whose children should be sorted.
     * @param sortAscending specification of sort direction, true means
     *            ascending, false means descending.
     *
     * @return true if the operation is successful, otherwise false.
     */
    public static boolean sortChildrenFor(Representation representation, Member member, boolean sortAscending)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("membername", member.getName());
            properties.setProperty("memberhandle", Integer.toString(member.getHandle()));

            properties.setProperty("sortascending", (new Boolean(sortAscending)).toString());

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditSortChildren", properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);
            retval = !pushMessagesForDisplay(xmlObject, representation, "OutlineEditSortChildren");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            retval = false;
        }

        return retval;
    }

    /**
     * Retrieves an array of enabled Dynamic Time Series members for an outline.
     *
     * @param representation outline identifier and object.
     *
     * @return array of enabled Dynamic Time Series members.
     */
    public static DynamicTimeSeries[] getEnabledDTSMembers(Representation representation)
    {
        DynamicTimeSeries[] array;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            String xmlString = new String();

            if (representation.getEditable())
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineEditGetDTSMembers", properties);
            }
            else
            {
                xmlString = EssCommandManager.sendCommandGetString("OutlineViewGetEnabledDTSMembers",
                        properties);
            }

            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);
            array = (DynamicTimeSeries[]) xmlObject.getDataForClass(DynamicTimeSeries.class);
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            array = new DynamicTimeSeries[0];
        }

        return array;
    }

    /**
     * Enables or disables the specified Dynamic Time Series member.
     *
     * @param representation outline identifier and object.
     * @param memberName name of the time series member to enable or disable.
     * @param generation generation of the time series member to enable or
     *            disable.
     * @param enable specifies whether to enable or disable the time series member.
     *
     * @return true if the operation is successful, otherwise false.
     */
    public static boolean enableDTSMember(Representation representation, String memberName, short generation, boolean enable)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("dtsmember", memberName);
            properties.setProperty("dtsgeneration", Short.toString(generation));
            properties.setProperty("dtsenabled", (new Boolean(enable)).toString());

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditEnableDTSMember", properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);

            CallError[] errorArray;

            errorArray = (CallError[]) xmlObject.getDataForClass(CallError.class);

            if (errorArray.length != 0)
            {
                String enableKey = DTS_GENERIC;

                if (errorArray[0].getCodeAsLong().equals(CallError.DUPLICATE_GENLEVEL_NAME))
                {
                    enableKey = DTS_DUPLICATE_GEN;
                }

                StandardMessages.showFormattedMessage(transportMessages, OUTLINE_MESSAGE, enableKey, new Object[]
                { memberName }, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);

                retval = false;
            }
            else
            {
                retval = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            retval = false;
        }

        return retval;
    }

    /**
     * Delete a time series member alias.
     *
     * @param representation outline identifier and object.
     * @param memberName name of the time series member.
     * @param aliasTableName alias table for which to delete the time series
     *            member.
     *
     * @return true if the operation is successful, otherwise false.
     */
    public static boolean deleteDTSMemberAlias(Representation representation, String memberName, String aliasTableName)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("dtsmember", memberName);
            properties.setProperty("dtsaliastable", aliasTableName);
            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditDeleteDTSMemberAlias",
                    properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);
            retval = !pushMessagesForDisplay(xmlObject, representation, "OutlineEditDeleteDTSMemberAlias");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Sets the time series member alias in an alias table.
     *
     * @param representation outline identifier and object.
     * @param memberName name of the time series member.
     * @param aliasTableName alias table in which to set the time series member.
     * @param aliasName name of the time series member alias.
     *
     * @return true if the operation is successful, otherwise false.
     */
    public static boolean setDTSMemberAlias(Representation representation, String memberName, String aliasTableName, String aliasName)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("dtsmember", memberName);
            properties.setProperty("dtsaliastable", aliasTableName);

            properties.setProperty("dtsaliasname", aliasName);

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditSetDTSMemberAlias", properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);
            retval = !pushMessagesForDisplay(xmlObject, representation, "OutlineEditSetDTSMemberAlias");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * Changes generation of a given time series member.
     *
     * @param representation outline identifier and object.
     * @param memberName name of the time series member.
     * @param rep the new generation number for the time series member.
     *
     * @return true if the operation is successful, otherwise false.
     */
    public static boolean changeDTSGeneration(Representation representation, String memberName, short rep)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("dtsmember", memberName);
            properties.setProperty("dtsgeneration", Short.toString(rep));
            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditUpdateDTSMemberGen",
                    properties);

            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);
            retval = !pushMessagesForDisplay(xmlObject, representation, "OutlineEditUpdateDTSMemberGen");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            retval = false;
        }

        return retval;
    }

    /**
     * This function looks for specific characters in a member name.
     *
     *
     * @param representation outline identifier and object.
     * @param request - The object that stores the parameters - find what, match
     *            whole word, match case.
     * @param collection - A collection that receives the members that match
     *            the request.
     *
     * @return TRUE if no error occurred, otherwise FALSE
     */
    public static boolean findMembers(Representation representation, FindRequest request, Collection collection)
    {
        // The collection is cleared before sending, so after a failure it is left empty.
        collection.clear();

        try
        {
            Properties properties = new Properties();
            Transport.populateStandardParameters(properties, representation.getDatabase());

            String identifierXML = Transport.exportIdentifierToXML(representation.getIdentifier());
            String requestXML = Transport.exportObjectToXML(request);

            properties.setProperty("identifier", identifierXML);
            properties.setProperty("request", requestXML);

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditFindRequest", properties);

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            CallError[] errorArray;

            errorArray = (CallError[]) xmlObject.getDataForClass(CallError.class);
            Member[] memberArray;

            memberArray = (Member[]) xmlObject.getDataForClass(Member.class);

            for (int i = 0; i < memberArray.length; i += 1)
            {
                collection.add(new UIMember(memberArray[i], representation));
            }
            FindRequest[] fRequests = (FindRequest[]) xmlObject.getDataForClass(FindRequest.class);
            if (fRequests.length != 0)
            {
                // The request object is updated in place so that the next call resumes the search
                // from the last handle.
                request.setLastHandle(fRequests[0].getLastHandle());
                request.setMatchesFound(fRequests[0].getMatchesFound());
                request.setMembersProcessed(fRequests[0].getMembersProcessed());
            }

            // An error resets the last handle to 0, so a repeated call starts over instead of
            // resuming.
            if (errorArray.length != 0)
            {
                request.setLastHandle(0);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            return false;
        }

        return true;
    }

    /**
     *This method gets the information needed to resolve a member query.
     *
     * @param rep The outline information used to resolve the member query.
     * @param memberName name of the member query.
     * @param aliasTable alias table to search in, or null.
     * @param matchCase Whether the match on the query is case sensitive.
     * @param matchWord Whether the match on the query is for a whole word match.
     * @param results collection that receives the matching member paths.
     * @return whether the query was successful.
     *
     */
    public static boolean findMembersQuery(Representation rep, String memberName, String aliasTable, boolean matchCase, boolean matchWord, Collection results)
    {
        results.clear();
        GenericXmlObject xObj = new GenericXmlObject();

        try
        {
            Properties properties = new Properties();
            Transport.populateStandardParameters(properties, rep.getDatabase());

            properties.setProperty("identifier", Transport.exportIdentifierToXML(rep.getIdentifier()));
            properties.setProperty("membername", memberName);
            if(aliasTable != null)
            {
                properties.setProperty("aliasTable", aliasTable);
            }
            if(matchCase)
            {
                properties.setProperty("matchCase", "true");
            }
            if(matchWord)
            {
                properties.setProperty("matchWord", "true");
            }
            // Uses the view command even on editable outlines. matchCase and matchWord are sent
            // only when true, and omitted otherwise.
            xObj.importXml(EssCommandManager.sendCommandGetString("OutlineViewFindMember",properties));


            CallError[] error = (CallError[])xObj.getDataForClass(CallError.class);
            MemberPath[] paths = (MemberPath[])xObj.getDataForClass(MemberPath.class);
            for(int pathIdx = 0; pathIdx < paths.length; pathIdx++)
            {
                results.add(paths[pathIdx]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            return false;
        }

        // Success depends on messages only; an empty message list returns false even when paths
        // were found.
        return !pushMessagesForDisplay(xObj, rep, "OutlineViewFindMember");
    }

    /**
     * The Copy Member Begin method takes a target member and a source member and
     * tries to copy the source into the specified location in a dimension.
     *
     * @param representation outline identifier and object.
     * @param targetName target member.
     * @param sourceName source member.
     * @param sibling indicates that the source member is being copied as a sibling
     *            of the target.
     * @param copyMemberStatus object containing current status of the copy member
     *            operation and used for progress tracking.
     *
     * @return the copied member, or null if nothing was copied.
     */
    public static Member copyMemberBegin(Representation representation, Member targetName,
            Member sourceName, boolean sibling, CopyMemberStatus copyMemberStatus)
    {
        Member member;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            properties.setProperty("copymembertarget", targetName.getName());
            properties.setProperty("copymembertargethandle", (new Integer(targetName.getHandle())).toString());

            properties.setProperty("copymembersource", sourceName.getName());
            properties.setProperty("copymembersourcehandle", (new Integer(sourceName.getHandle())).toString());

            properties.setProperty("copymemberassibling", (new Boolean(sibling)).toString());

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditCopyMember", properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);

            CallError[] errorArray;

            errorArray = (CallError[]) xmlObject.getDataForClass(CallError.class);

            if (errorArray.length != 0)
            {

                String copyMbrKey = COPY_MEMBER_GENERIC;

                if (errorArray[0].getCodeAsLong().equals(CallError.BAD_MEMBER_MOVE))
                {
                    copyMbrKey = COPY_MEMBER_BAD;
                }

                StandardMessages.showFormattedMessage(transportMessages, OUTLINE_MESSAGE, copyMbrKey,
                        new Object[]
                        { sourceName.getName() }, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                member = null;
            }
            else
            {
                CopyMemberStatus[] statusArray;

                statusArray = (CopyMemberStatus[]) xmlObject.getDataForClass(CopyMemberStatus.class);

                // Progress is copied field by field into the caller's status object, which is then
                // passed to copyMemberContinue.
                if (statusArray.length != 0)
                {
                    copyMemberStatus.setCount(statusArray[0].getCount());
                    copyMemberStatus.setFinished(statusArray[0].getFinished());
                    copyMemberStatus.setLastSourceHandle(statusArray[0].getLastSourceHandle());
                    copyMemberStatus.setLastTargetHandle(statusArray[0].getLastTargetHandle());
                    copyMemberStatus.setFirstSourceHandle(statusArray[0].getFirstSourceHandle());
                    copyMemberStatus.setTotal(statusArray[0].getTotal());
                }

                Member[] memberArray;

                memberArray = (Member[]) xmlObject.getDataForClass(Member.class);

                if (memberArray.length != 0)
                {
                    Member newMember = memberArray[0];
                    member = new UIMember(newMember, representation);
                }
                else
                {
                    member = null;
                }
            }
        }
        catch (Exception e)
        {
            member = null;
        }

        return member;
    }

    /**
     * Continues the copying of a previously started copy member operation.
     *
     * @param rep outline identifier and object.
     * @param memberName member to continue copying.
     * @param copyMemberStatus object containing current status of the copy member
     *            operation and used for progress tracking.
     *
     * @return true if the operation was a success, otherwise false.
     */
    public static boolean copyMemberContinue(Representation rep, Member memberName,
            CopyMemberStatus copyMemberStatus)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, rep.getDatabase());

            String identifierXML = Transport.exportIdentifierToXML(rep.getIdentifier());
            // The status that copyMemberBegin or an earlier continue call filled in is sent back,
            // so the server resumes where the last batch stopped.
            String statusXML = Transport.exportObjectToXML(copyMemberStatus);

            properties.setProperty("identifier", identifierXML);
            properties.setProperty("copymemberstatus", statusXML);

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditCopyContinue", properties);

            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);

            CallError[] errorArray;

            errorArray = (CallError[]) xmlObject.getDataForClass(CallError.class);

            if (errorArray.length != 0)
            {
                StandardMessages.showFormattedMessage(transportMessages, OUTLINE_MESSAGE, COPY_MEMBER_CONTINUE, new Object[]
                { memberName.getName() }, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                retval = false;
            }
            else
            {
                CopyMemberStatus[] statusArray;

                statusArray = (CopyMemberStatus[]) xmlObject.getDataForClass(CopyMemberStatus.class);

                if (statusArray.length != 0)
                {
                    copyMemberStatus.setCount(statusArray[0].getCount());
                    copyMemberStatus.setFinished(statusArray[0].getFinished());
                    copyMemberStatus.setLastSourceHandle(statusArray[0].getLastSourceHandle());
                    copyMemberStatus.setLastTargetHandle(statusArray[0].getLastTargetHandle());
                    copyMemberStatus.setFirstSourceHandle(statusArray[0].getFirstSourceHandle());
                    copyMemberStatus.setTotal(statusArray[0].getTotal());
                }

                retval = true;
            }
        }
        catch (Exception e)
        {

            retval = false;
        }

        return retval;
    }

    /**
     * This function allows the moving of a member to a new location in the
     * hierarchy. The source member, along with all its descendant members, are
     * placed in the new origin specified in the parameter. A null target member
     * is sent as an empty target name.
     *
     * @param representation outline identifier and object.
     * @param targetMember target member to move.
     * @param sourceMember source member to move.
     * @param asSibling indicates that the source member is being moved as a
     *            sibling of the target.
     *
     * @return true if the operation was a success, otherwise false.
     */
    public static boolean moveMember(Representation representation, Member targetMember, Member sourceMember, boolean asSibling)
    {
        boolean retval;

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());
            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            // A null target is sent as an empty name with handle "0".
            properties.setProperty("movemembertarget", (targetMember != null) ? targetMember.getName() : "");
            properties.setProperty("movemembertargethandle", (targetMember != null) ? (Integer.toString(targetMember.getHandle())) : "0");
            properties.setProperty("movemembersource", sourceMember.getName());
            properties.setProperty("movemembersourcehandle", (Integer.toString(sourceMember.getHandle())));

            properties.setProperty("movememberassibling", (new Boolean(asSibling)).toString());

            String xmlString = EssCommandManager.sendCommandGetString("OutlineEditMoveMember", properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);

            CallError[] errorArray;

            errorArray = (CallError[]) xmlObject.getDataForClass(CallError.class);

            if (errorArray.length != 0)
            {
                String moveMbrKey = MOVE_MEMBER_GENERIC;

                if (errorArray[0].getCodeAsLong().equals(CallError.BAD_MEMBER_MOVE))
                {
                    moveMbrKey = MOVE_MEMBER_BAD;
                }

                StandardMessages.showFormattedMessage(transportMessages, OUTLINE_MESSAGE, moveMbrKey,
                        new Object[]
                        { sourceMember.getName() }, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);

                retval = false;
            }
            else
            {
                retval = true;
            }
        }
        catch (Exception e)
        {
            // Exceptions are swallowed without being printed or shown.
            retval = false;
        }

        return retval;
    }

    /**
     * This method is a generic wrapper for updating string properties. It will
     * construct the Ralnetia property string, send it to Ralnetia and then
     * interpret the reply.
     *
     * @param representation outline object and identifier.
     * @param propertyName name of the property to be updated.
     * @param propertyValue new property value.
     *
     * @return true if the operation is successful, otherwise false.
     */
    private static boolean updateStringProperty(Representation representation, String propertyName,
            String propertyValue)
    {
        boolean retval;
        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());

            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            // propertyName doubles as the command name and as the label for displayed messages.
            properties.setProperty("newvalue", propertyValue);

            String xmlString = EssCommandManager.sendCommandGetString(propertyName, properties);
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.importXml(xmlString);
            retval = !pushMessagesForDisplay(xmlObject, representation, propertyName);
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            retval = false;
        }

        return retval;
    }

    /**
     * Imports the specified alias file. If the alias table already exists, the
     * user is asked whether to overwrite it or to import under a new name.
     *
     * @param representation outline identifier and object.
     * @param source the alias file object to import.
     * @param aliasTableName when the import operation is successful, this buffer
     *            will hold the name of the imported table.
     *
     * @return true if the import was successful, otherwise false.
     */
    public static boolean importAliasTable(Representation representation, Object source, StringBuffer aliasTableName)
    {
        // Only a DefaultAliasTableFileObject or a File is sent. Any other non-null type leaves
        // xmlString empty, and the result depends on how an empty string imports.
        if (source == null)
        {
            return false;
        }

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());

            String xmlString = new String();

            String aliasFileName = "";
            ByteArrayOutputStream buffer = null;

            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));

            String destinationTable = "";
            String aliasTable = "";

            if (source instanceof DefaultAliasTableFileObject)
            {
                DefaultAliasTableFileObject aliasFile = (DefaultAliasTableFileObject) source;

                // Database ownership takes precedence and overrides the standard appname and
                // dbname. An application-owned file overrides only appname, so dbname keeps the
                // outline's own database.
                if (aliasFile.getOwnerAsDatabase() != null)
                {
                    String appName1 = aliasFile.getOwnerAsDatabase().getApplication().getName();
                    String dbName = aliasFile.getOwnerAsDatabase().getName();

                    properties.setProperty("appname", appName1);
                    properties.setProperty("dbname", dbName);
                }
                else if (aliasFile.getOwnerAsApplication() != null)
                {
                    properties.setProperty("appname", aliasFile.getOwnerAsApplication().getName());
                }

                properties.setProperty("fileName", aliasFile.getName());

                aliasFileName = aliasFile.getName();

                xmlString = EssCommandManager.sendCommandGetString("OutlineEditImportAliasTable", properties);
            }
            else if (source instanceof File)
            {
                // A local file is deflated and sent as the message payload; a server-side file
                // object is identified only by its owner and name.
                buffer = Compression.deflateToStream((File)source);
                xmlString = EssCommandManager.sendCommandGetString("OutlineEditImportAliasTable", properties,
                        buffer.toByteArray());
            }

            boolean overwritetable = false;

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            CallError[] errorArray = (CallError[]) xmlObject.getDataForClass(CallError.class);

            // Loops until the server stops reporting errors or the user gives up. The
            // overwritetable flag is never set to true inside the loop, so the exit always comes
            // from an empty error array or one of the return statements.
            while (!overwritetable && errorArray.length != 0)
            {
                String tablename = "";
                int answer = 0;

                // Any first error other than "alias table exists" ends the import at once, with no
                // message shown to the user.
                if (!errorArray[0].getCodeAsLong().equals(CallError.ALIAS_TABLE_EXISTS))
                {
                    return false;

                }
                else
                {
                    // The reply is expected to carry a second error holding the conflicting table
                    // name. With only one error entry, this index throws and the outer catch
                    // returns false.
                    Object[] parameters = errorArray[1].getExtraInformation();

                    if (errorArray[1].getCodeAsLong().equals(CallError.ALIAS_TABLE_NAME))
                    {
                        tablename = parameters[0].toString();
                    }

                    // The dialog answer drives the retry. Yes resends with overwrite set, No asks
                    // for a new table name and resends, and any other value cancels.
                    answer = StandardMessages.showFormattedMessage(transportMessages, OUTLINE_MESSAGE, ALIAS_TABLE_EXISTS, new Object[]
                    { tablename }, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

                    overwritetable = false;

                    if (answer == JOptionPane.YES_OPTION)
                    {
                        overwritetable = false;
                        // The overwrite flag stays in the shared properties, so a later retry in
                        // this loop sends it again unless it is reset, as the rename branch does.
                        properties.setProperty("overwrite", String.valueOf(true));
                        if (source instanceof DefaultAliasTableFileObject)
                            xmlString = EssCommandManager.sendCommandGetString("OutlineEditImportAliasTable", properties);
                        else if (source instanceof File)
                            xmlString = EssCommandManager.sendCommandGetString("OutlineEditImportAliasTable",
                                    properties, buffer.toByteArray());
                        xmlObject.importXml(xmlString);
                        errorArray = (CallError[]) xmlObject.getDataForClass(CallError.class);

                    }
                    else if (answer == JOptionPane.NO_OPTION)
                    {
                        overwritetable = false;
                        String changeTable = StandardMessages.showInputDialog(transportMessages, OUTLINE_MESSAGE, "EnterNewName", JOptionPane.PLAIN_MESSAGE);
                        // An empty or cancelled name aborts the import, so a blank table name is
                        // never sent.
                        if (changeTable == null || changeTable.length() == 0)
                            return false;
                        properties.setProperty("overwrite", String.valueOf(false));
                        properties.setProperty("tablename", changeTable);
                        if (source instanceof DefaultAliasTableFileObject)
                            xmlString = EssCommandManager.sendCommandGetString("OutlineEditImportAliasTable", properties);
                        else if (source instanceof File)
                            xmlString = EssCommandManager.sendCommandGetString("OutlineEditImportAliasTable",
                                    properties, buffer.toByteArray());
                        xmlObject.importXml(xmlString);
                        errorArray = (CallError[]) xmlObject.getDataForClass(CallError.class);
                    }
                    else
                    {
                        return false;
                    }

                }

            }

            // The first String in the reply is taken as the imported table's name; any later
            // strings are ignored.
            Object[] objectArray = xmlObject.getData();

            for (int i = 0; i < objectArray.length; i++)
            {
                if (objectArray[i] instanceof String)
                {
                    aliasTableName.append((String) objectArray[i]);
                    break;
                }
            }

            // On an import that ends without errors, the return value still depends on
            // pushMessagesForDisplay, so a reply with no messages reports false.
            return !pushMessagesForDisplay(xmlObject, representation, "OutlineEditImportAliasTable");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            return false;
        }
    }

    /**
     * Export a given alias file to a file object.
     *
     * @param representation outline identifier and object.
     * @param tableName name of the alias table to be exported.
     * @param sink file object.
     *
     * @return true if the export was successful, otherwise false.
     */
    public static boolean exportAliasTable(Representation representation, String tableName, Object sink)
    {
        if (sink == null)
        {
            return false;
        }

        try
        {
            Properties properties = new Properties();

            Transport.populateStandardParameters(properties, representation.getDatabase());

            String xmlString = new String();

            properties.setProperty("identifier", Transport.exportIdentifierToXML(representation.getIdentifier()));
            properties.setProperty("aliasTable", tableName);

            if (sink instanceof DefaultAliasTableFileObject)
            {
                DefaultAliasTableFileObject aliasFile = (DefaultAliasTableFileObject) sink;

                // The database branch runs second, so when both owners are set, its application
                // name replaces the one written just above.
                if (aliasFile.getOwnerAsApplication() != null)
                {
                    properties.setProperty("appname", aliasFile.getOwnerAsApplication().getName());
                }

                if (aliasFile.getOwnerAsDatabase() != null)
                {
                    properties.setProperty("appname", aliasFile.getOwnerAsDatabase().getApplication().getName());
                    properties.setProperty("dbname", aliasFile.getOwnerAsDatabase().getName());
                }

                properties.setProperty("fileName", aliasFile.getName());
            }
            else if (sink instanceof File)
            {
            }
            else
            {
                return false;
            }

            BinaryMessage reply = EssCommandManager.sendCommand("OutlineEditExportAliasTable", properties);

            // A null reply is treated as failure before any of its files are touched.
            if (reply == null)
            {
                return false;
            }
            else
            {
                xmlString = reply.getXmlMessages();
            }

            if (sink instanceof File)
            {
                File toFile = (File) sink;
                File[] ar = reply.getMessageFiles();

                for (int i = 0; i < ar.length; i++)
                {
                    // The message file named easmsgs.xml holds the XML reply, so the first other
                    // file is taken as the exported table data.
                    if (!ar[i].getName().endsWith("easmsgs.xml"))
                    {
                        FileUtilities.renameFile(ar[i], toFile);
                        break;
                    }
                }
            }
            // Message files are deleted only after the rename, so the exported file is moved out
            // first. A file that was not renamed is removed here.
            reply.deleteMessageFiles();

            GenericXmlObject xmlObject = new GenericXmlObject();

            xmlObject.importXml(xmlString);

            return !pushMessagesForDisplay(xmlObject, representation, "OutlineEditExportAliasTable");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);

            return false;
        }
    }

    /**
     * Exceptions propagate here, unlike in exportObjectToXML, so a bad identifier fails the whole
     * call.
     */
    private static String exportIdentifierToXML(Identifier id) throws Exception
    {
        GenericXmlObject xmlObject = new GenericXmlObject();
        xmlObject.add(id);
        return xmlObject.exportXmlAsString();
    }

    private static String exportObjectToXML(Object value) throws Exception
    {
        try
        {
            GenericXmlObject xmlObject = new GenericXmlObject();
            xmlObject.add(value);
            return xmlObject.exportXmlAsString();
        }
        catch (Exception e)
        {
            // A serialization failure becomes an empty string, which is still sent as the
            // parameter value.
            return "";
        }
    }

    //Checks whether there were any messages to be pushed for display
    private static boolean pushMessagesForDisplay(GenericXmlObject xmlObject, Representation representation, String methodName)
    {
        //Extract any messages received, so that they can be pushed for display
        Collection msgColl = xmlObject.getMessages();
        // Returns true both when messages were displayed and when the reply carried no messages at
        // all, so every caller that negates this result reports an empty, message-free reply as a
        // failure. It returns false only when the first message has status 0, and in that case
        // nothing is displayed even if later messages exist.
        if(msgColl.size() != 0)
        {
            Object[] msgArr = msgColl.toArray();
            // Only the first message decides; a status of 0 there suppresses display of the whole
            // batch.
            if(((RalnetiaMessage)msgArr[0]).getStatus() == 0)
            {
                return false; //nothing was displayed
            }
            DisplayMessages.displayMessages(msgArr, RalnetiaUtilities.constructDatabaseLabel(representation.getDatabase()), methodName, false);
        }
        return true;
    }

}
