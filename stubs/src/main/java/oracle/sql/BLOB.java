/*
 * Stand-in for the maker's client library (not the real one): a BLOB locator. The bytes live in
 * this object, which the stand-in server keeps in its rows; every copy of a locator is a reference
 * to the same object, so what a caller writes through one is what the server reads. Positions
 * count from 1.
 */
package oracle.sql;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class BLOB extends Datum {

    public BLOB(byte[] content) {
        this.data = content.clone();
        this.length = content.length;
    }

    public synchronized long length() {
        return length;
    }

    /**
     * Up to len bytes from pos; fewer when the BLOB ends first.
     */
    public synchronized byte[] getBytes(long pos, int len) {
        int from = (int) Math.min(Math.max(pos - 1, 0), length);
        return Arrays.copyOfRange(data, from, (int) Math.min((long) from + len, length));
    }

    /**
     * Writes bytes at pos, growing the BLOB as needed (a gap is zero-filled), and returns the
     * count written.
     */
    public synchronized int setBytes(long pos, byte[] bytes) {
        int from = (int) (pos - 1);
        int end = from + bytes.length;
        if (end > data.length) {
            data = Arrays.copyOf(data, Math.max(end, data.length * 2));
        }
        if (from > length) {
            Arrays.fill(data, length, from, (byte) 0);
        }
        System.arraycopy(bytes, 0, data, from, bytes.length);
        length = Math.max(length, end);
        return bytes.length;
    }

    public synchronized void truncate(long len) {
        length = (int) Math.min(len, length);
    }

    public InputStream getBinaryStream() {
        return new ByteArrayInputStream(getBytes(1, (int) length()));
    }

    /**
     * A stream that writes at pos and onwards.
     */
    public OutputStream setBinaryStream(final long pos) {
        return new OutputStream() {
            private long next = pos;

            public void write(int b) {
                write(new byte[] { (byte) b }, 0, 1);
            }

            public void write(byte[] b, int off, int len) {
                next += setBytes(next, Arrays.copyOfRange(b, off, off + len));
            }
        };
    }

    private byte[] data;
    private int length;
}
