/*
 * trim drops every character up to the space, so text made only of control characters counts as
 * blank.
 */
package evriro.sqlflow.ingester.library.tools;

/**
 * String helpers.
 */
public class StrUtil {

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
