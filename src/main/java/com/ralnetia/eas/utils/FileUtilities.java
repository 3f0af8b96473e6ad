package com.ralnetia.eas.utils;

import java.awt.Desktop;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * File helpers of the client and the server: temporary files, whole-file reads and writes, and
 * the zip form in which a binary message carries its files (one entry a file, named by the
 * file's name; a directory's files are named by their path under it).
 */
public class FileUtilities
{
    /** Name ending of the file that holds a message's XML. */
    private static final String MESSAGE_FILE = "easmsgs.xml";

    private FileUtilities()
    {
    }

    private static File tempDirectory()
    {
        return new File(System.getProperty("java.io.tmpdir"));
    }

    /**
     * A new, empty temporary file.
     */
    public static File createTempFile()
    {
        return createTempFile(null);
    }

    /**
     * A new, empty temporary file whose name ends with the given extension.
     */
    public static File createTempFile(String extension)
    {
        try {
            // A null suffix gives the default ".tmp"; createTempFile("xml") gives a name like
            // eas123.xml.
            return File.createTempFile("eas", extension == null ? null : "." + extension);
        } catch (IOException e) {
            throw new RuntimeException("Unable to create a temporary file: " + e.getMessage(), e);
        }
    }

    /**
     * The file of exactly this name in the temporary directory; it is not created, so a later
     * call with the same name finds what was written there.
     */
    public static File createNamedTempFile(String name)
    {
        return new File(tempDirectory(), name);
    }

    /**
     * A new, empty temporary directory.
     */
    public static File createTempDirectory()
    {
        try {
            return Files.createTempDirectory("eas").toFile();
        } catch (IOException e) {
            throw new RuntimeException("Unable to create a temporary directory: " + e.getMessage(), e);
        }
    }

    public static File allocateTempDirectory()
    {
        return createTempDirectory();
    }

    /**
     * Copies the file into a new temporary directory under its own name.
     * @return the copy, or null when it cannot be made
     */
    public static File copyToTempFile(File file)
    {
        try {
            File copy = new File(createTempDirectory(), file.getName());
            copyFile(file, copy);
            return copy;
        } catch (RuntimeException | IOException e) {
            // The failure goes to standard output, and the caller sees only null.
            System.out.println("Unable to copy " + file + ": " + e.getMessage());
            return null;
        }
    }

    public static boolean copyFile(File from, File to) throws IOException
    {
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return true;
    }

    /**
     * Moves the file, also across file systems, replacing the target.
     */
    public static boolean renameFile(File from, File to) throws IOException
    {
        Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return true;
    }

    public static boolean exists(String path)
    {
        return path != null && new File(path).exists();
    }

    /**
     * The last element of a path written with either separator.
     */
    public static String extractFileNameFromPath(String path)
    {
        // Either separator counts: "a/b\\c.txt" gives "c.txt"; with no separator the index is -1
        // and the whole string comes back; a trailing separator gives "".
        int sep = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(sep + 1);
    }

    /**
     * The file's text, or an empty string when it cannot be read.
     */
    public static String readFile(File file)
    {
        try {
            // Bytes are decoded with the platform default charset; any IOException, a missing file
            // among them, gives "".
            return new String(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return "";
        }
    }

    public static ByteArrayOutputStream fileToByteArray(File file) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Files.copy(file.toPath(), out);
        return out;
    }

    /**
     * Writes the text to the temporary file of the given name (see createNamedTempFile).
     */
    public static File stringToFile(String text, String name) throws IOException
    {
        File file = createNamedTempFile(name);
        // Encoded with the platform default charset, replacing any file of that name.
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /**
     * Writes a message's XML to a new temporary file whose name ends with easmsgs.xml.
     */
    public static File messageToXmlFile(String xml) throws IOException
    {
        // The suffix is appended with no dot, giving names like eas123easmsgs.xml.
        File file = File.createTempFile("eas", MESSAGE_FILE);
        Files.write(file.toPath(), xml.getBytes());
        return file;
    }

    public static void openFile(File file) throws IOException
    {
        Desktop.getDesktop().open(file);
    }

    /**
     * Zips the files, in their order, into a stream.
     */
    public static ByteArrayOutputStream filesToByteStream(File[] files) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        addEntriesToZipStream(zip, files);
        // Closing writes the zip's central directory, so out is complete only after this line.
        zip.close();
        return out;
    }

    /**
     * Adds one entry a file; a directory adds the files under it, named by their path in it.
     */
    public static void addEntriesToZipStream(ZipOutputStream zip, File[] files) throws IOException
    {
        for (int i = 0; i < files.length; i++) {
            // A directory contributes its contents without its own name; two entries of equal name
            // make ZipOutputStream throw a ZipException.
            if (files[i].isDirectory())
                addDirectory(zip, files[i], "");
            else
                addEntry(zip, files[i], files[i].getName());
        }
    }

    private static void addDirectory(ZipOutputStream zip, File dir, String prefix) throws IOException
    {
        File[] children = dir.listFiles();
        // listFiles returns null for an unreadable directory, which then adds nothing; empty
        // directories add no entry either.
        if (children == null)
            return;
        for (int i = 0; i < children.length; i++) {
            if (children[i].isDirectory())
                addDirectory(zip, children[i], prefix + children[i].getName() + "/");
            else
                addEntry(zip, children[i], prefix + children[i].getName());
        }
    }

    private static void addEntry(ZipOutputStream zip, File file, String name) throws IOException
    {
        zip.putNextEntry(new ZipEntry(name));
        Files.copy(file.toPath(), zip);
        zip.closeEntry();
    }

    /**
     * Unzips the stream into a new temporary directory, one file an entry, by the entries' own
     * names without their folders.
     * @return the files in the order of the entries
     */
    public static File[] zipArrayToFiles(InputStream input) throws IOException
    {
        ArrayList files = unzip(input, createTempDirectory(), false);
        return (File[]) files.toArray(new File[files.size()]);
    }

    /**
     * Unzips the stream into a new temporary directory, keeping the entries' folders.
     * @return the directory
     */
    public static File zipArrayToEntries(InputStream input) throws IOException
    {
        File dir = createTempDirectory();
        unzip(input, dir, true);
        return dir;
    }

    private static ArrayList unzip(InputStream input, File dir, boolean keepFolders) throws IOException
    {
        ArrayList files = new ArrayList();
        ZipInputStream zip = new ZipInputStream(input);
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            if (entry.isDirectory())
                continue;
            // Without folders, "x/a.txt" and "y/a.txt" both become a.txt; the later one overwrites
            // the earlier and the list holds that file twice.
            String name = keepFolders ? entry.getName() : extractFileNameFromPath(entry.getName());
            File file = new File(dir, name);
            // An entry resolving outside dir, such as "../a.txt", stops the unzip with an
            // IOException; files already written stay.
            if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator))
                throw new IOException("Zip entry outside the directory: " + entry.getName());
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                // The zip stream ends at the current entry's end, so only this entry's bytes are
                // copied.
                zip.transferTo(out);
            } finally {
                out.close();
            }
            files.add(file);
        }
        return files;
    }
}
