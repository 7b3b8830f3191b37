package evriro.gsqlparser.util;

/**
 * Stand-in for the outside SQL parser library's SQL helpers: the member this program calls.
 */
public class SQLUtil {

    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
