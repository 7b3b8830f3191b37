package evriro.gsqlparser.util;

/**
 * Stand-in for the outside SQL parser library's collection helpers: the member this program calls.
 */
public class CollectionUtil {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
