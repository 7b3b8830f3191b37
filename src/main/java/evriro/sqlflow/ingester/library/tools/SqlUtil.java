/*
 * Two static helpers with no shared state. splitStr parses qualified names taken from options, and
 * transListToSqlString renders values as a literal list.
 */
package evriro.sqlflow.ingester.library.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the names and lists that go into catalog SQL.
 */
public class SqlUtil {

    /**
     * Splits a qualified name such as db.schema into its parts at the dots that stand outside
     * quotes ("", `` or []), and drops those quotes: "my.db".sales gives [my.db, sales]. Null or
     * blank text gives null.
     */
    public static String[] splitStr(String str) {
        if (StrUtil.isBlank(str)) {
            return null;
        }
        List<String> parts = new ArrayList<>();
        StringBuilder part = new StringBuilder();
        // Dots inside a quoted run are kept as text, so [a.b].c gives [a.b, c]. An unclosed quote
        // takes the rest of the text into the last part.
        char close = 0;
        for (char c : str.trim().toCharArray()) {
            if (close != 0) {
                if (c == close) {
                    close = 0;
                } else {
                    part.append(c);
                }
            } else if (c == '"' || c == '`') {
                close = c;
            } else if (c == '[') {
                close = ']';
            } else if (c == '.') {
                // Each dot ends a part even when that part is empty, so a. gives [a, empty] and
                // a..b gives three parts.
                parts.add(part.toString());
                part.setLength(0);
            } else {
                part.append(c);
            }
        }
        parts.add(part.toString());
        return parts.toArray(new String[0]);
    }

    /**
     * Gives an SQL list of string literals, ('a','b'), with single quotes doubled inside each.
     */
    public static String transListToSqlString(String[] values) {
        // Expects a non-null array. An empty one gives (), and the values o'k and null give
        // ('o''k',NULL), with the null left unquoted.
        StringBuilder sql = new StringBuilder("(");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sql.append(",");
            }
            sql.append(values[i] == null ? "NULL" : "'" + values[i].replace("'", "''") + "'");
        }
        return sql.append(")").toString();
    }
}
