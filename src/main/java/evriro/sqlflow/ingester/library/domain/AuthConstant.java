/*
 * A single-value enum that DataSource holds as its authentication setting.
 */
package evriro.sqlflow.ingester.library.domain;

/**
 * How a data source signs in when it does not give an account and password.
 */
public enum AuthConstant {
    WINDOWSUSER
}
