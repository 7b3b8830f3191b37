package evriro.dbadapter.util;

import evriro.sqlflow.ingester.library.tools.FileUtils;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Reads the catalog SQL that ships under sql/CATEGORY/ on the class path.
 */
public class SQLFileUtil {

    /**
     * The text of sql/category/file; a missing file is an IllegalArgumentException.
     */
    public static String readSqlContent(String category, String file) {
        String path = "sql/" + category + "/" + file;
        try {
            String sql = FileUtils.readJsonFile(SQLFileUtil.class.getClassLoader().getResourceAsStream(path));
            if (sql == null) {
                throw new IllegalArgumentException(path + " not found");
            }
            return sql;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
