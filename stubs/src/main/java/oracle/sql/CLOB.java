/*
 * Stand-in for the maker's client library (not the real one): a CLOB locator. As with BLOB, the
 * text lives in this object and every copy of the locator refers to it. Positions count from 1.
 */
package oracle.sql;

public class CLOB extends Datum {

    public synchronized long length() {
        return text.length();
    }

    /**
     * Up to len characters from pos; fewer when the CLOB ends first.
     */
    public synchronized String getSubString(long pos, int len) {
        int from = (int) Math.min(Math.max(pos - 1, 0), text.length());
        return text.substring(from, (int) Math.min((long) from + len, text.length()));
    }

    /**
     * Writes str at pos, over what stands there and past the end as needed.
     */
    public synchronized int setString(long pos, String str) {
        int from = (int) (pos - 1);
        while (text.length() < from) {
            text.append(' ');
        }
        text.replace(from, Math.min(from + str.length(), text.length()), str);
        return str.length();
    }

    public synchronized void truncate(long len) {
        text.setLength((int) Math.min(len, text.length()));
    }

    private final StringBuilder text = new StringBuilder();
}
