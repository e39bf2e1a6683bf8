/*
 * Stand-in for the maker's client library (not the real one): a BFILE locator, naming a directory
 * of this machine and a file in it, read on demand.
 */
package oracle.sql;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.sql.SQLException;

public class BFILE extends Datum {

    public BFILE(String dirAlias, String name) {
        this.dirAlias = dirAlias;
        this.name = name;
    }

    public String getDirAlias() {
        return dirAlias;
    }

    public String getName() {
        return name;
    }

    public InputStream getBinaryStream() throws SQLException {
        try {
            return new FileInputStream(Paths.get(dirAlias, name).toFile());
        } catch (IOException e) {
            throw new SQLException("cannot read BFILE " + dirAlias + "/" + name + ": " + e.getMessage(), e);
        }
    }

    private final String dirAlias;
    private final String name;
}
