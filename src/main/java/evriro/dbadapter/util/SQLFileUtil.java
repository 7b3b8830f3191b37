/*
 * Builds a class-path resource path from a category and a file name and hands the stream to
 * FileUtils.readJsonFile, which returns null when the resource is absent; a read failure comes out
 * as an unchecked exception.
 */
package evriro.dbadapter.util;

import evriro.sqlflow.ingester.library.tools.FileUtils;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Reads the catalog SQL that ships under sql/CATEGORY/ on the class path.
 */
public class SQLFileUtil {

    /**
     * The text of sql/category/file, or null when the vendor has no such file.
     */
    public static String readSqlContent(String category, String file) {
        String path = "sql/" + category + "/" + file;
        try {
            return FileUtils.readJsonFile(SQLFileUtil.class.getClassLoader().getResourceAsStream(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
