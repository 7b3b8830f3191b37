/*
 * The two kinds of DDL statement: drop and create.
 */
package evriro.dbadapter.constant;

public enum  DDLOperator {
    drop,create
}
