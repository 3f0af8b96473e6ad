package com.ralnetia.eas.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 *  A class for compressing and decompressing data.
 */
public class Compression
{
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Instance variables
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /** Length of compressed data */
    private int compressedLength = 0;


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Decompress (raw deflate) data
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     *  Decompress the given input stream of data and return the decompressed data as a string.
     *
     *  @param zipedStream The stream of compressed data
     *
     *  @return The decompressed data, or an empty string if an error occurs
     */
    public String inflate(InputStream zipedStream)
    {
        // Every byte of the stream is buffered in memory before inflating, because the byte-array
        // overload needs the whole compressed input at once.
        ByteArrayOutputStream baos = null;

        try
        {
            int len = 0, size = 4096;
            byte[] buffer = null;

            baos = new ByteArrayOutputStream();
            buffer = new byte[size];

            while ((len = zipedStream.read(buffer)) != -1) baos.write(buffer, 0, len);

            // The stream is read to its end but never closed here; closing it stays with the
            // caller.
            return inflate(baos.toByteArray());
        }
        catch(Exception e)
        {
            // Read and inflate failures are printed and swallowed, so a caller cannot tell a
            // failure from data that inflates to an empty string.
            System.err.println("Unable to uncompress data: " + e.toString());
        }
        finally
        {
            baos = null;
        }

        return "";
    }

    /**
     * This method will decompress (unzip) the data read from the given input stream and write it
     * to an output file.
     *
     * @param outputFile The file to write the decompressed file contents to.
     * @param zipedStream An input stream from which to read compressed data.
     *
     * @return The decompressed file.
     *
     * @throws Exception Thrown if an error occurs during decompression.
    */
    public static File inflateToFile(File outputFile, InputStream zipedStream) throws Exception
    {
        FileOutputStream  fos = null;
        ByteArrayOutputStream baos = null;

        try
        {
            int len = 0, size = 4096;
            byte[] buffer = null;

            fos = new FileOutputStream(outputFile);
            baos = new ByteArrayOutputStream();
            buffer = new byte[size];
            // Passing true selects raw deflate with no zlib header or checksum, matching the
            // Deflater(9, true) used by the deflate methods; zlib-wrapped input will fail.
            Inflater decompresser = new Inflater(true);

			//read all of the compressed data from the stream, then inflate it
			//and write the decompressed data to the output file.
            while ((len = zipedStream.read(buffer)) != -1) baos.write(buffer, 0, len);
            baos.close();
            decompresser.setInput(baos.toByteArray());

            // A zero count stops the loop even if the inflater is not finished, so truncated input
            // or input that needs a dictionary ends quietly with a partial file instead of an
            // error.
            while (!decompresser.finished())
            {
                int count = decompresser.inflate(buffer);
                if (count < 1) break;
                fos.write(buffer, 0, count);
            }

            fos.flush();
            // The output stream is closed only on success; if an exception is thrown first, the
            // file handle stays open until it is garbage collected.
            fos.close();

            return outputFile;
        }
        catch(Exception e)
        {
            // Only the message is kept; the original exception type and stack trace are lost.
            throw new Exception(e.getMessage());
        }
        finally
        {
            fos = null;
            baos = null;
        }
    }

    /**
     * <p>This method will decompress (unzip) the data read from the given input stream and write
     * it to a new temporary file.</p>
     *
     * @param zipedStream An input stream from which to read compressed data.
     *
     * @return The decompressed file.
     *
     * @throws Exception Thrown if an error occurs during decompression.
    */
    public static File inflateToFile(InputStream zipedStream) throws Exception
    {
        // The decompressed data goes to a new temporary file; deleting it is left to the caller.
        return inflateToFile(FileUtilities.createTempFile(), zipedStream);
    }

    /**
     *  Decompress the given data and return the decompressed data as a string.
     *
     *  @param data The data to decompress
     *
     *  @return The decompressed data, or an empty string if an error occurs
     */
    public String inflate(byte[] data)
    {
        Inflater decompresser = null;
        ByteArrayOutputStream baos = null;

        try
        {
            int count = 4096;
            decompresser = new Inflater(true);
            decompresser.setInput(data);
            baos = new ByteArrayOutputStream();
            data = new byte[count];

            while (true)
            {
                if (decompresser.finished()) break;
                else
                {
                    // Stopping on a zero count guards against an endless loop when the inflater
                    // needs more input or a dictionary; in that case whatever was inflated so far
                    // is returned as if complete.
                    if ((count = decompresser.inflate(data)) < 1) break;
                    else baos.write(data, 0, count);
                }
            }

            // The result is decoded as UTF-8, the same encoding deflate(String) uses to encode, so
            // a round trip gives back the original text.
            return baos.toString("UTF8");
        }
        catch(Exception e)
        {
            System.err.println("Unable to uncompress data: " + e.toString());
        }
        finally
        {
            decompresser = null;
            baos = null;
        }

        return "";
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Compress (raw deflate) data
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Compress the given string of data.
     *
     * @param data The text to compress
     *
     * @return The compressed binary data.
     */
    public byte[] deflate(String data)
    {
        byte[] output = null;
        Deflater compresser = null;

        try
        {
            byte[] outputBuffer = data.getBytes("UTF8");
            // Level 9 gives the best compression, and true gives raw deflate with no zlib wrapper,
            // so the data must be read back with Inflater(true).
            compresser = new Deflater(9, true);
            compresser.setInput(outputBuffer);
            compresser.finish();

            // Deflate is called until the deflater is finished, so output that does not shrink,
            // such as short or random text, is kept whole.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            while (!compresser.finished()) bos.write(chunk, 0, compresser.deflate(chunk));
            output = bos.toByteArray();
            // The returned array holds exactly compressedLength valid bytes, and
            // deflateToStream(String) relies on this field.
            compressedLength = output.length;

            compresser.end();
        }
        catch(Exception e)
        {
            System.err.println("Unable to compress data: " + e.toString());
        }
        finally
        {
            compresser = null;
        }

        return output;
    }

    /**
     *  Compress the given string of data.
     *
     *  @param data A string to compress.
     *
     *  @return The compressed binary data.
     */
    public ByteArrayOutputStream deflateToStream(String data)
    {
        ByteArrayOutputStream baos = null;

        try
        {
            // This reads the compressedLength set by that deflate call, so concurrent calls on the
            // same instance can mix up lengths. If deflate fails it returns null, the write
            // throws, and null is returned.
            byte[] output = deflate(data);

            baos = new ByteArrayOutputStream();
            baos.write(output, 0, compressedLength);
        }
        catch(Exception e)
        {
            System.err.println("Unable to compress data: " + e.toString());
            baos = null;
        }

        return baos;
    }

    /**
     *  Compress the contents of the given file and return the compressed data.
     *
     *  @param inputFile The file to read.
     *
     *  @return A ByteArrayOutputStream of the compressed file. Returns null if an error occurs.
     */
    public static ByteArrayOutputStream deflateToStream(File inputFile)
    {
        ByteArrayOutputStream baos = null;
        FileInputStream fis = null;
        BufferedReader reader = null;

        try
        {
            char[] cbuf = null;
            Deflater compresser = null;
            byte[] obuf;
            int numChars, mux, numBytes;

            fis = new FileInputStream(inputFile.getPath());
            // This parse throws NumberFormatException for files longer than Integer.MAX_VALUE,
            // before the explicit size check below can run, so the catch prints that exception
            // instead of the size message.
            numChars = Integer.parseInt(String.valueOf(inputFile.length()));
            mux = (int) inputFile.length();

            if (inputFile.length() > Integer.MAX_VALUE)
                throw new Exception("File is too large to be read. Cannot compress file.");
            else numChars = mux;

            // The buffer is sized in bytes but filled with characters. With multi-byte text fewer
            // characters are read, and only the characters actually read are compressed.
            cbuf = new char[numChars];

            reader = new BufferedReader(new FileReader(inputFile));
            // Reading repeats until the buffer is full or the file ends, counting the characters
            // read.
            int numRead = 0, count;
            while (numRead < numChars && (count = reader.read(cbuf, numRead, numChars - numRead)) != -1) numRead += count;

            compresser = new Deflater(9, true);
            obuf = new byte[4096];

            // The file is decoded and re-encoded with the platform default charset, so a file in
            // that charset is sent byte for byte, and the server writes it back with inflateToFile.
            compresser.setInput(new String(cbuf, 0, numRead).getBytes());
            compresser.finish();
            numBytes = 0;
            baos = new ByteArrayOutputStream();

            while ((numBytes = compresser.deflate(obuf)) != 0) baos.write(obuf, 0, numBytes);

            compresser.end();
            baos.close();
        }
        catch(Exception e)
        {
            // The readers are closed in the finally block below, which releases the file handles.
            System.err.println("Unable to compress data: " + e.toString());

            baos = null;
        }
        finally
        {
            try { if (reader != null) reader.close(); } catch (Exception e) { }
            try { if (fis != null) fis.close(); } catch (Exception e) { }
            fis = null;
            reader = null;
        }

        return baos;
    }
}
