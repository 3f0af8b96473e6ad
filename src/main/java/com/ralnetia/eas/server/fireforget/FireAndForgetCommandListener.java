/*
 * Handles fire-and-forget commands: each handler reads raw request parameters, consults the
 * registry work-status DAO, the servlet's work scheduler or temp result files, and stores its
 * reply under the request-scope attribute "theResult". Status queries return XML from the DAO, or
 * a FafStatus error XML when the username is missing or data access fails. Removing an item drops
 * its scheduler status entry and its "<workID>.txt" temp file. Retrieving a result streams a
 * generated status XML file plus that temp file when it exists. resultFile is the shared step that
 * maps a work id to its temp file.
 */
package com.ralnetia.eas.server.fireforget;

import com.ralnetia.eas.ralnetia.server.EssSession;
import com.ralnetia.eas.framework.server.application.AbstractCommandListener;
import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.FafStatus;
import com.ralnetia.eas.server.AppManServlet;
import com.ralnetia.eas.server.MessageException;
import com.ralnetia.eas.server.dao.RegistryDAOFactory;
import com.ralnetia.eas.utils.FileUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FireAndForgetCommandListener extends AbstractCommandListener {
	public static final String C_SERVER_TYPE =  "com.ralnetia.eas.ralnetia.server.EssSession";
	public static final String C_DEST_SERVER_NAME = "DestServerName";
	public static final String C_DEST_APP_NAME = "DestAppName";
	public static final String C_USERNAME = "Username";
	public static final String C_WORK_ID = "WorkID";

	public void fafGetStatus(CommandEvent request) {
		ServiceContext service = request.getServiceContext();
		String userName = (String)request.getRawParameter("username");
                String result = null;
		// A missing username stops here with an error XML as the result, before any data access is
		// tried.
		if(userName == null) {
			storeService.set(service, DefaultScopeType.REQUEST_SCOPE, "theResult", returnError("The username provided was null"));
			return;
		}
		try {
		RegistryDAOFactory daoFactory = RegistryDAOFactory.createFactory();
                result = daoFactory.createWorkStatusDAO().displayWorkStatus(userName);
		} catch(Exception e) {
			System.out.println("fafGetStatus: "+e.toString());
                        result = returnError("ERROR with data access");
		}
		storeService.set(service, DefaultScopeType.REQUEST_SCOPE, "theResult", result);
	}

	public void fafGetAllStatus(CommandEvent request) {
		ServiceContext service = request.getServiceContext();
		String result = null;
		try {
			RegistryDAOFactory daoFactory = RegistryDAOFactory.createFactory();
	                result = daoFactory.createWorkStatusDAO().displayAllWorkStatus();
		} catch(Exception e) {
			System.out.println("fafGetAllStatus: "+e.toString());
                        result = returnError("ERROR with data access");
		}
		storeService.set(service, DefaultScopeType.REQUEST_SCOPE, "theResult", result);
	}

	public void fafRemoveItem(CommandEvent request) {
		ServiceContext service = request.getServiceContext();
		// remove status
		String workID = (String)request.getRawParameter("workID");

		// The scheduler's status entry is dropped first; the temp result file is then deleted only
		// when resultFile maps the id to a file that exists.
		AppManServlet.getWorkScheduler().removeStatusItem(workID);


		//check if other file exists... if so remove it
		File otherFile = resultFile(workID);

		if(otherFile != null && otherFile.exists()) {
			otherFile.delete();
		}

		// Create message list of CommandStatus and return it
		ArrayList list = new ArrayList();
		try {
			RalnetiaMessageList emList = new RalnetiaMessageList();
			// The reply is a one-entry list with an Info status of code 0, whether or not a file
			// was deleted; if the export throws, the error is only logged and no result is stored.
			list.add(new CommandStatus("", "Info", 0));

			storeService.set(service, DefaultScopeType.REQUEST_SCOPE, "theResult", emList.exportXml(list));

		} catch (MessageException e) {
            e.printStackTrace();

        } catch(Exception e) {
            System.err.println("Unable to export XML:RalnetiaMessageList " + e.getMessage());
        }
	}

    // Returns the result file of the given work item, or null if the id does not name a plain file
    private static File resultFile(String workID) {
        // Example: workID " 42 " gives "42.txt", whose File name equals itself, so the temp file
        // is returned; "a/42" gives "a/42.txt", whose name part is "42.txt", so null is returned.
        String name = workID.trim() + ".txt";
        if (!new File(name).getName().equals(name)) {
            return null;
        }
        return FileUtilities.createNamedTempFile(name);
    }

    // Wraps the message in the FafStatus error XML
    public String returnError(String message) {
            FafStatus status = new FafStatus();
            return status.errorXML(message);
    }

	public void fafRetrieveFileResult(CommandEvent request) {
		ServiceContext service = request.getServiceContext();
		RalnetiaMessageList xmlHeader = null;
		ByteArrayOutputStream returnFile = null;
		String workID = (String)request.getRawParameter("workID");
		xmlHeader = new RalnetiaMessageList();
		ArrayList xmlStatusList = new ArrayList();
		File otherFile = resultFile(workID);
		try {

			File[] files = null;
			// When the result file exists the status says Info, code 0, and the bundle holds the
			// status XML then the result file; otherwise it says Error, code 1, and holds only the
			// status XML.
			if(otherFile != null && otherFile.exists()) {
			xmlStatusList.add(new CommandStatus("", "Info", 0));
			files =
  	new File[] {FileUtilities.messageToXmlFile(xmlHeader.exportXml(xmlStatusList).toString()),otherFile};
			} else {
                          xmlStatusList.add(new CommandStatus("", "Error", 1));
                        files =
                        new File[] {FileUtilities.messageToXmlFile(xmlHeader.exportXml(xmlStatusList).toString())};
                        }
		// The files are packed into one byte stream before the loop below deletes the generated
		// status file from disk.
		returnFile = FileUtilities.filesToByteStream(files);
		// the result file itself stays; only the generated status file is removed
		for (int x = 0; x < files.length; x++) {
		    // compareTo compares abstract path names, so only the entry equal to the result file
		    // is kept; when resultFile returned null every entry is generated and is deleted.
		    if (otherFile == null || files[x].compareTo(otherFile) != 0)
		    files[x].delete();
		}
         	storeService.set(service, DefaultScopeType.REQUEST_SCOPE, "theResult", returnFile);
         	return;
		} catch (IOException ie) {
			System.err.println("File error retrieving file result for Background Process:"
			                                         + workID + "  "
			                                         + ie.getMessage());
			ie.printStackTrace();
			return;
		} catch (Exception e) {

			    System.err.println("Unable to export XML:RalnetiaMessageList "
				                                         + e.getMessage());
			    return;


		}

	}

    /**
     * Builds a new EssSession given the original's attributes and connects it, returning the
     * connected session, or null when connecting throws.
     */
    public static EssSession sessionCopy( EssSession original) {
        EssSession session = new EssSession();
        session.setAttributes(original.getAttributes());
        try {
          session.connect();
          return session;
        }catch(Exception e) {
         System.out.println("Unable to clone session: "+e.toString());
         return null;
         }

    }
}
