/*
 * Connects an output stream to an input stream through one shared byte buffer. Writes append to
 * the buffer under its lock and wake any waiting reader. Reads take the whole buffer into a
 * private chunk, which later reads use up before they wait again. Writers and the reader meet only
 * at the buffer's monitor, so neither end is tied to a particular thread.
 */
package com.ralnetia.eas.agent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A pipe whose output stream any thread may write to and whose input stream returns those
 * bytes in order. Unlike java.io's piped streams, it keeps working when the threads that wrote
 * to it have ended; a read waits until bytes arrive.
 */
public class LoopedStreams
{
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    private final OutputStream out = new OutputStream() {
        public void write(int b) {
            synchronized (buffer) {
                buffer.write(b);
                buffer.notifyAll();
            }
        }

        public void write(byte[] b, int off, int len) {
            synchronized (buffer) {
                buffer.write(b, off, len);
                buffer.notifyAll();
            }
        }
    };

    private final InputStream in = new InputStream() {
        private byte[] chunk = new byte[0];
        private int pos = 0;

        public int read() throws IOException {
            byte[] one = new byte[1];
            // Masking with 0xff turns a byte such as -1 into 255, so a data byte is never mistaken
            // for the end-of-stream value.
            return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
        }

        public int read(byte[] b, int off, int len) throws IOException {
            if (len == 0)
                return 0;
            if (pos == chunk.length) {
                synchronized (buffer) {
                    while (buffer.size() == 0) {
                        try {
                            buffer.wait();
                        } catch (InterruptedException e) {
                            throw new java.io.InterruptedIOException();
                        }
                    }
                    // Taking every buffered byte at once and then resetting lets writers keep
                    // appending to an empty buffer while the reader works through its copy.
                    chunk = buffer.toByteArray();
                    buffer.reset();
                }
                pos = 0;
            }
            // With a 10-byte chunk and len 4, successive reads return 4, 4, then 2, and only the
            // read after that waits for more bytes.
            int n = Math.min(len, chunk.length - pos);
            System.arraycopy(chunk, pos, b, off, n);
            pos += n;
            return n;
        }

        public int available() {
            synchronized (buffer) {
                return chunk.length - pos + buffer.size();
            }
        }
    };

    public LoopedStreams() throws IOException
    {
    }

    public OutputStream getOutputStream()
    {
        return out;
    }

    public InputStream getInputStream()
    {
        return in;
    }
}
