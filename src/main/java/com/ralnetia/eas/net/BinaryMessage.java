/*
 * Bundles a set of files into one byte stream and back, using FileUtilities for the zip and file
 * work. exportMessage turns message data into an XML file, puts it ahead of any extra files, and
 * packMessage streams the whole set; unpackMessage and importMessage do the reverse from an
 * InputStream. On success these replace the shared files array, which getFile, getFileAsString and
 * getXmlMessages then search by name suffix. I/O failures are printed rather than thrown, so
 * callers may get null, an empty array or an empty string instead. Files are deleted at
 * finalization unless setDeleteMessageFiles(false) was called.
 */
package com.ralnetia.eas.net;

import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.utils.FileUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BinaryMessage {
    /**
     * Starts empty so the lookups and deleteMessageFiles can loop over it before any message is
     * loaded; finalize sets it to null.
     */
    protected File[] files = new File[0];
    protected boolean deleteFiles = true;  // TRUE, delete files on destroy by default
    
    public BinaryMessage() {
    }

    public File[] getMessageFiles() {
        return files;

    }


    /**
     * On an IOException the held array is cleared and an empty array is returned.
     */
    public File[] unpackMessage(InputStream input) {
        try {
            files = FileUtilities.zipArrayToFiles(input);
        } catch (java.io.IOException ioe) {
            System.out.println("IO Error: Unable to write message contents to disk.\n");
            ioe.printStackTrace();
            // Replacing with an empty array means a failed unpack also drops this object's
            // references to the files of any earlier message.
            files = new File[0];
        }
        return files;

    }


    public String getFileAsString(String name) {
        int fileIndex = 0;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // find the file of interest
        for (fileIndex=0; fileIndex < files.length; fileIndex++) {
            // Matches by name suffix and keeps scanning, so when several names end with the given
            // text the last match wins; with no match the untouched empty stream gives an empty
            // string.
            if (files[fileIndex].getName().endsWith(name)) {
                try {
                    stream = FileUtilities.fileToByteArray(files[fileIndex]);
                } catch (java.io.IOException ioe) {
                    System.out.println("IO Error: Unable to read requested message file.\n");
                    ioe.printStackTrace();
                }
            }
        }

        // ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
        return stream.toString();
    }

    public File getFile(String name) {
        int fileIndex = 0;

        for (fileIndex=0; fileIndex < files.length; fileIndex++) {
            // Unlike getFileAsString, this returns the first file whose name ends with the given
            // text, or null if none does.
            if (files[fileIndex].getName().endsWith(name)) {
                return files[fileIndex];
            }
        }

        return null;
    }


    public ByteArrayOutputStream packMessage(File[] files) {
        // The given array becomes the held set even if streaming then fails, so a later
        // deleteMessageFiles or finalize acts on these caller files.
        this.files = files;

        try {
            return FileUtilities.filesToByteStream(this.files);
        } catch (java.io.IOException ioe) {
            System.out.println("Error: Unable to write files to byte stream.\n");
            ioe.printStackTrace();
        }

        return null;
    }


    public void deleteMessageFiles() {
        int fileIndex = 0;

        // delete every message file that still exists
        for (fileIndex=0; files != null && fileIndex < files.length; fileIndex++) {
            // The exists() check skips files already removed from disk.
            if (files[fileIndex].exists()) {
                files[fileIndex].delete();
            }
        }

        return;
    }
    
    /**
     * Sets whether the message files are deleted on destroy.
     * @param value  TRUE, files are deleted on destroy
     */
    public void setDeleteMessageFiles(boolean value) {
        deleteFiles = value;
        return;
    }


    // deletes file on object destroy
    public void finalize() throws Throwable {
        // deleteFiles defaults to true, so a collected message object removes its files from disk
        // unless this was turned off.
        if(deleteFiles)
            deleteMessageFiles();
        super.finalize();
        files = null;
        return;
    }
    

    public ByteArrayOutputStream exportMessage(ArrayList viewArray, File[] messageFiles) 
    {
        // Any exception from exportXml is printed and the empty XML string is packed instead.
        RalnetiaMessageList messageList = new RalnetiaMessageList();
        String xmlMessages = new String();

        try {
            xmlMessages = messageList.exportXml(viewArray).toString();

        } catch (Exception e) {
            System.out.println("Error: Unable to export xml message.\n");
            e.printStackTrace();
        }

        return exportMessage(xmlMessages, messageFiles);
    }


   	public ByteArrayOutputStream exportMessage(String xmlData, File[] messageFiles) 
        {
        	try {
   				// if files exist, add them
       			if(messageFiles != null) {
       				// The XML file is added first, then each caller file in order; for two caller
       				// files the packed set is the XML file, file 0 and file 1, length 3.
       				ArrayList fileArray = new ArrayList();
      			
					// get the xml messages file
					fileArray.add(FileUtilities.messageToXmlFile(xmlData));
						
					int fileIndex = 0;
					for (fileIndex=0; fileIndex < messageFiles.length; fileIndex++) {
						fileArray.add(messageFiles[fileIndex]);	
					}

					// now, pull out files to the file array
					files = new File[fileArray.size()];
					for (fileIndex=0; fileIndex < files.length; fileIndex++) {
						files[fileIndex] = (File)fileArray.get(fileIndex);	
					}
				} else {
	   					// get the xml messages file
						files = new File[1];
						// With null messageFiles only the XML file is packed.
						files[0] = FileUtilities.messageToXmlFile(xmlData);   				
       			}

				// packMessage stores files again and returns null on a stream failure; an
				// IOException while creating the XML file lands in the catch below and also yields
				// null.
				return packMessage(files);
       		} catch (java.io.IOException ioe) {
       			System.out.println("Error: Unable to read/write binary message files.\n");
       			ioe.printStackTrace();
       		}
	  		return null;
   	}
	
	
	public File[] importMessage(InputStream input) {
		return unpackMessage(input);
	}


	public String getXmlMessages() {
		int fileIndex = 0;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		// find the file of interest
		for (fileIndex=0; fileIndex < files.length; fileIndex++) {
			// Same last-match suffix search as getFileAsString, fixed to the suffix easmsgs.xml;
			// an empty string comes back when no file matches or the read fails.
			if (files[fileIndex].getName().endsWith("easmsgs.xml")) {
				try {
					stream = FileUtilities.fileToByteArray(files[fileIndex]);
				} catch (java.io.IOException ioe) {
					System.out.println("IO Error: Unable to read Ralnetia messages file.\n");
					ioe.printStackTrace();
				}
			}	
		}

		return stream.toString();
	}
}
