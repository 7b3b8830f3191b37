/*
 * Name and version strings identifying the exporter.
 */
package evriro.dbadapter.constant;

/**
 * sqlflow-exporter system constant
 */
public interface SystemConstant {

    String name = "sqlflow-exporter";

    String version = "v1.3.2";

}
