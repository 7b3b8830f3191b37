package evriro.gsqlparser.sqlenv;

/**
 * Stand-in for the outside SQL parser library's object kinds: the one this program names.
 */
public enum ESQLDataObjectType {
    dotCatalog
}
