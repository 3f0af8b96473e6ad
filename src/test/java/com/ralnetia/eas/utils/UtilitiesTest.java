/*
 * Checks three groups of utilities. Encryption must round-trip strings and bytes and throw on
 * input it did not produce. PropertyManager must keep one shared Properties object per folder and
 * file, reread the disk only when asked, and report failure when saving a set it never loaded.
 * FileUtilities must pack files into one zip stream and unpack them in the same order under their
 * names.
 */
package com.ralnetia.eas.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * The rules that the settings, passwords and binary messages rest on.
 */
class UtilitiesTest {

    @Test
    void encryptedValuesComeBackAndPlainTextIsRefused() throws Exception {
        Encryption e = new Encryption();
        String stored = e.encrypt("secret");
        assertNotEquals("secret", stored);
        assertEquals("secret", e.decrypt(stored));
        byte[] data = { 1, 2, 3 };
        assertArrayEquals(data, e.decrypt(e.encrypt(data)));
        // callers keep a value that does not decrypt as plain text
        assertThrows(Exception.class, () -> e.decrypt("password"));
        // Both an arbitrary word and a longer encoded-looking string must throw, so the rejection
        // cannot rest only on the text's format.
        assertThrows(Exception.class, () -> e.decrypt("cGFzc3dvcmRwYXNzd29yZHBhc3N3b3Jk"));
    }

    @Test
    void propertySetsAreSharedSavedAndNeverNull() throws Exception {
        // The file sits under EAS_HOME/eas/server and is deleted first, so the set starts empty.
        File file = new File(System.getProperty("EAS_HOME"), "eas/server/testset.properties");
        file.delete();
        try {
            Properties set = PropertyManager.getPropertySet("server", "testset.properties");
            assertTrue(set.isEmpty());
            // With false, the call hands back the cached instance itself rather than a reloaded
            // copy.
            assertSame(set, PropertyManager.getPropertySet("server", "testset.properties", false));
            set.setProperty("key", "one");
            assertTrue(PropertyManager.savePropertySet("server", "testset.properties"));
            assertTrue(Files.readString(file.toPath()).contains("key=one"));

            Files.writeString(file.toPath(), "key=two\n");
            // The file now says two, but without the reload flag the cached value one is still
            // returned; only true rereads the disk.
            assertEquals("one", PropertyManager.getPropertySet("server", "testset.properties").getProperty("key"));
            assertEquals("two", PropertyManager.getPropertySet("server", "testset.properties", true).getProperty("key"));
            // Saving a set that was never loaded returns false instead of writing anything.
            assertFalse(PropertyManager.savePropertySet("server", "never-read.properties"));
        } finally {
            file.delete();
        }
    }

    @Test
    void filesTravelAsOneZipStreamAndComeBackInOrder() throws Exception {
        File xml = FileUtilities.messageToXmlFile("<RalnetiaXmlDocument/>");
        File report = FileUtilities.stringToFile("report text", "zipreport.txt");
        File[] received = FileUtilities.zipArrayToFiles(new ByteArrayInputStream(
            FileUtilities.filesToByteStream(new File[] { xml, report }).toByteArray()));
        assertEquals(2, received.length);
        // The message XML comes back first and the report second, matching the order in which they
        // were packed.
        assertTrue(received[0].getName().endsWith("easmsgs.xml"));
        assertEquals("<RalnetiaXmlDocument/>", FileUtilities.readFile(received[0]));
        assertEquals("zipreport.txt", received[1].getName());
        assertEquals("report text", FileUtilities.readFile(received[1]));
        // For the same name, createNamedTempFile gives the path stringToFile wrote to, but it does
        // not create the file itself.
        assertEquals(report, FileUtilities.createNamedTempFile("zipreport.txt"));
        assertFalse(FileUtilities.createNamedTempFile("not-written.txt").exists());
        // Both backslash and slash count as separators, so the last segment after either is
        // returned.
        assertEquals("c.txt", FileUtilities.extractFileNameFromPath("C:\\a\\b/c.txt"));
        xml.delete();
        report.delete();
        for (File f : received)
            f.delete();
    }
}
