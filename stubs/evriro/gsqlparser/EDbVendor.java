package evriro.gsqlparser;

/**
 * Stand-in for the outside SQL parser library's vendor enum: the constants this program names.
 */
public enum EDbVendor {
    dbvmysql, dbvoracle, dbvdb2, dbvpostgresql, dbvazuresql, dbvmssql, dbvsnowflake, dbvcouchbase,
    dbvdax, dbvgreenplum, dbvhive, dbvimpala, dbvinformix, dbvmdx, dbvnetezza, dbvopenedge,
    dbvredshift, dbvsybase, dbvteradata, dbvvertica, dbvhana
}
