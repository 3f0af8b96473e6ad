package com.ralnetia.eas.ralnetia.DebugMessage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A pipe within the process: what any thread writes to the output stream is read back, in order,
 * from the input stream. Writers never block; a reader waits until bytes arrive.
 */
public class LoopedStreams {

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private int readPos = 0;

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
        public int read() {
            byte[] one = new byte[1];
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
        }

        public int read(byte[] b, int off, int len) {
            synchronized (buffer) {
                while (readPos >= buffer.size()) {
                    try {
                        buffer.wait();
                    } catch (InterruptedException e) {
                        return -1;
                    }
                }
                byte[] all = buffer.toByteArray();
                int n = Math.min(len, all.length - readPos);
                System.arraycopy(all, readPos, b, off, n);
                readPos += n;
                if (readPos == all.length) {
                    buffer.reset();
                    readPos = 0;
                }
                return n;
            }
        }

        public int available() {
            synchronized (buffer) {
                return buffer.size() - readPos;
            }
        }
    };

    public OutputStream getOutputStream() {
        return out;
    }

    public InputStream getInputStream() {
        return in;
    }
}
