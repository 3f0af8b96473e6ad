/*
 * Gives static access to objects kept on the server by sending named commands through
 * EssCommandManager, with their parameters in a Properties bag. Listing sends "EssGetFiles" and
 * copies the parsed XML object list into an array. Saving deflates the text and sends it with
 * "EssSaveFile". Reading sends "EssReadFile" and takes the file text from the binary reply. The
 * shorter overloads call the fuller ones, filling in a null type, a null user or a shared flag,
 * and failures come back as an empty array, false or null instead of exceptions.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.net.BinaryMessage;
import com.ralnetia.eas.net.xml.EASObject;
import com.ralnetia.eas.net.xml.EASObjectsXML;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.utils.Compression;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class RalnetiaEasObjectList {

	// constants
	public static final String PARTITION = "partition";

	public static final String MAXLSCRPITS = "maxl";

	// Check an object of the given name exists
	public static EASObject doesObjectExists(String objectName, String objectType, boolean isShared) {

		EASObject objects[] = getObjects(objectType, isShared);

		for (int i = 0; i < objects.length; i++) {
			EASObject object = objects[i];

			// The server reply is checked again here: the shared flag must match exactly, while
			// type and name compare without case, so "Sales" finds "SALES"; the first match wins,
			// and null means no match or a failed listing.
			if ((isShared == object.isShared()) && object.getType().equalsIgnoreCase(objectType)
					&& object.getName().equalsIgnoreCase(objectName)) {
				return object;
			}
		}

		return null;
	}

	// get all objects
	public static EASObject[] getObjects() {

		// The null type goes through getObjects(String), which asks for shared objects, so this
		// lists shared objects of every type.
		return RalnetiaEasObjectList.getObjects(null);
	}

	// get all objects based on is shared
	public static EASObject[] getObjects(boolean isShared) {

		return RalnetiaEasObjectList.getObjects(null, isShared);
	}

	// get all obects of a type
	public static EASObject[] getObjects(String objectType) {

		// A type-only query always asks for shared objects.
		return RalnetiaEasObjectList.getObjects(objectType, true);
	}

	// get all objects of a type base on shared
	public static EASObject[] getObjects(String objectType, boolean isShared) {
		Properties props = new Properties();
		EASObjectsXML xml = new EASObjectsXML();

		try {
			// A null type leaves "ObjectType" unset so the server is not asked to filter by type;
			// an unshared query omits "shared" rather than sending a false value.
			if (objectType != null) {
				props.setProperty("ObjectType", objectType);
			}

			if (isShared) {
				props.setProperty("shared", "shared");
			}

			String xmlMsg = EssCommandManager.sendCommandGetString("EssGetFiles", props);
			xml.importXml(xmlMsg);

			List objectList = xml.getObjectList();

			if (objectList != null) {
				EASObject objects[] = new EASObject[objectList.size()];

				// The counter starts at -1 and is incremented before each store, so the first
				// object lands at index 0 and the array is filled exactly to objectList.size().
				int objectCounter = -1;

				for (Iterator it = objectList.iterator(); it.hasNext();) {
					objectCounter++;
					objects[objectCounter] = (EASObject) it.next();
				}

				return objects;
			}
		} catch (Exception e) {
			// Any failure in the command or the XML import gives an empty array, as does a null
			// object list at the end, so callers can loop without a null check.
			return new EASObject[0];
		} finally {
			props = null;
			xml = null;
		}

		return new EASObject[0];
	}

	// user local save
	public static boolean saveObject(String objectName, String objectType, String data) {
		return saveObject(objectName, objectType, false, data);
	}

	// use local save shared or not
	public static boolean saveObject(String objectName, String objectType, boolean isShared, String data) {
		return saveObject(objectName, objectType, null, isShared, data);
	}

	// use username, share or not
	public static boolean saveObject(String objectName, String objectType, String user, boolean isShared, String data) {
		Compression compress = new Compression();
		Properties props = new Properties();

		try {
			// A null data throws here, which the catch turns into a false return.
			if (!data.endsWith("\n")) {
				data += "\n";
			}

			ByteArrayOutputStream outputByteArray = compress.deflateToStream(data);

			RalnetiaMessageList msgs = new RalnetiaMessageList();

			props.setProperty("ObjectType", objectType);
			props.setProperty("objectname", objectName);

			if (isShared) {
				props.setProperty("shared", "shared");
			}

			if (user != null) {
				props.setProperty("username", user);
			}

			// The deflated bytes travel as the binary payload of the command, apart from the
			// properties.
			String msg = EssCommandManager.sendCommandGetString("EssSaveFile", props, outputByteArray.toByteArray());

			msgs.importXml(msg);

			ArrayList alMsgs = msgs.getList();

			// Only the first message's status decides; an empty or missing reply counts as
			// success, and on failure every message is shown under "RalnetiaEASObjectSave".
			if ((alMsgs == null) || (alMsgs.size() == 0) || (((RalnetiaMessage) alMsgs.get(0)).getStatus() == 0)) {
				return true;
			} else {
				DisplayMessages.displayMessages(alMsgs, "", "RalnetiaEASObjectSave", false);
				return false;
			}
		} catch (Exception e) {
			return false;
		} finally {
			compress = null;
			props = null;
		}
	}

	// use local read
	public static String getObject(String objectName, String objectType, boolean isShared) {
		return getObject(objectName, objectType, null, isShared);
	}

	// use username read
	public static String getObject(String objectName, String objectType, String username, boolean isShared) {
		Properties props = new Properties();
		BinaryMessage msg = null;
		String program_text = null;

		try {
			props.setProperty("objectname", objectName);
			props.setProperty("ObjectType", objectType);

			if (isShared) {
				props.setProperty("shared", "shared");
			}

			if (username != null) {
				props.setProperty("username", username);
			}

			msg = EssCommandManager.sendCommand("EssReadFile", props);

			String xml = msg.getXmlMessages();
			RalnetiaMessageList reply_msgs = new RalnetiaMessageList();
			reply_msgs.importXml(xml);

			ArrayList msgs = reply_msgs.getList();

			// Unlike saving, an empty reply counts as a failure here, and the method returns null
			// after showing the message.
			if ((msgs == null) || (msgs.size() == 0) || (((RalnetiaMessage) msgs.get(0)).getStatus() != 0)) {
				DisplayMessages.displayMessage("Reading file " + objectName + " failed...", "", "");
			} else {
				program_text = msg.getFileAsString(objectName);
			}
		} catch (Exception e) {
			// no need to do anything here
		} finally {
			// Runs whether reading succeeded or not, after any text has already been copied into
			// program_text.
			if (msg != null) {
				msg.deleteMessageFiles();
			}

			msg = null;
			props = null;
		}

		return program_text;
	}
}
