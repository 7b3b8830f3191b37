/*
 * Builds a configured data source for a given vendor from a stored DataSource record, and returns
 * null for any vendor not listed. Each branch follows the same path. It constructs the vendor
 * subclass from host, port, account, password and sometimes the database. It then copies the
 * optional extraction and exclusion filters, which arrive as comma-separated strings and are split
 * into arrays. Last it sets the vendor version, authentication and ER-diagram flag. The
 * PostgreSQL, Greenplum and Redshift branches write a default database back into the caller's
 * DataSource. Only Greenplum and Snowflake copy query-history settings.
 */
package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;
import evriro.gsqlparser.util.SQLUtil;
import evriro.sqlflow.ingester.library.domain.DataSource;

import java.util.Objects;

import org.springframework.util.StringUtils;

public class TSQLDataSourceFactory {
	/**
	 * The chosen branch depends only on vendor, not on source.getDbVendor(), though every branch
	 * reads source.getDbVendor().getVersion(). A new, unconnected instance is returned on each
	 * call.
	 */
	public static TSQLDataSource createSQLDataSource(EDbVendor vendor, DataSource source)
	{
		if (vendor == EDbVendor.dbvoracle)
		{
			TOracleSQLDataSource pOracle = new TOracleSQLDataSource(source.getHostname(),source.getPort(),source.getAccount(),source.getPassword(), source.getDatabase());
            // Filters are only set when the string is non-empty, so an absent setting leaves the
            // data source's own default filter in place.
            if (!SQLUtil.isEmpty(source.getExtractedDbsSchemas())){
                // The pattern also removes whitespace around each comma. For example "sales ,
                // hr,dw" gives ["sales","hr","dw"]. Leading and trailing whitespace of the whole
                // string is kept, so " sales " stays " sales". String.split drops trailing empty
                // items, so "a,b," gives ["a","b"].
                pOracle.setExtractedDbsSchemas(source.getExtractedDbsSchemas().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExcludedDbsSchemas())){
                pOracle.setExcludedDbsSchemas(source.getExcludedDbsSchemas().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExtractedStoredProcedures())){
                pOracle.setExtractedStoredProcedures(source.getExtractedStoredProcedures().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExtractedViews())){
                pOracle.setExtractedViews(source.getExtractedViews().split("\\s*,\\s*"));
            }
			// The same three settings close every branch, after the filters.
			pOracle.setVersion(source.getDbVendor().getVersion());
			pOracle.setAuthentication(source.getAuthentication());
            pOracle.setShowERDiagram(source.getShowERDiagram());
			return pOracle;
		}else if (vendor == EDbVendor.dbvmssql)
		{
			// The SQL Server constructor takes no database argument, so source.getDatabase() is
			// not passed here.
			TMssqlSQLDataSource pMssql = new TMssqlSQLDataSource(source.getHostname(),source.getPort(),source.getAccount(),source.getPassword());
            // For SQL Server, all four filters are skipped when the record has no database, even
            // if filter strings are present.
            if (source.getDatabase() != null){
                if (!SQLUtil.isEmpty(source.getExtractedDbsSchemas())){
                    pMssql.setExtractedDbsSchemas(source.getExtractedDbsSchemas().split("\\s*,\\s*"));
                }
                if (!SQLUtil.isEmpty(source.getExcludedDbsSchemas())){
                    pMssql.setExcludedDbsSchemas(source.getExcludedDbsSchemas().split("\\s*,\\s*"));
                }
                if (!SQLUtil.isEmpty(source.getExtractedStoredProcedures())){
                    pMssql.setExtractedStoredProcedures(source.getExtractedStoredProcedures().split("\\s*,\\s*"));
                }
                if (!SQLUtil.isEmpty(source.getExtractedViews())){
                    pMssql.setExtractedViews(source.getExtractedViews().split("\\s*,\\s*"));
                }
            }
			pMssql.setVersion(source.getDbVendor().getVersion());
			pMssql.setAuthentication(source.getAuthentication());
            pMssql.setShowERDiagram(source.getShowERDiagram());
			return pMssql;
		}else if (vendor == EDbVendor.dbvazuresql)
		{
			// Azure SQL passes the database to the constructor and, like SQL Server, copies
			// filters only when that database is non-null.
			TAzureSQLDataSource pAzureSql = new TAzureSQLDataSource(source.getHostname(),source.getPort(),source.getAccount(),source.getPassword(),source.getDatabase());
            if (source.getDatabase() != null){
                if (!SQLUtil.isEmpty(source.getExtractedDbsSchemas())){
                    pAzureSql.setExtractedDbsSchemas(source.getExtractedDbsSchemas().split("\\s*,\\s*"));
                }
                if (!SQLUtil.isEmpty(source.getExcludedDbsSchemas())){
                    pAzureSql.setExcludedDbsSchemas(source.getExcludedDbsSchemas().split("\\s*,\\s*"));
                }
                if (!SQLUtil.isEmpty(source.getExtractedStoredProcedures())){
                    pAzureSql.setExtractedStoredProcedures(source.getExtractedStoredProcedures().split("\\s*,\\s*"));
                }
                if (!SQLUtil.isEmpty(source.getExtractedViews())){
                    pAzureSql.setExtractedViews(source.getExtractedViews().split("\\s*,\\s*"));
                }
            }
			pAzureSql.setVersion(source.getDbVendor().getVersion());
			pAzureSql.setAuthentication(source.getAuthentication());
            pAzureSql.setShowERDiagram(source.getShowERDiagram());
			return pAzureSql;
		}else if (vendor == EDbVendor.dbvpostgresql)
		{
			// Spring's StringUtils.isEmpty treats both null and "" as empty. In either case the
			// source record itself is changed, so later reads of source.getDatabase() by the
			// caller return "postgres".
			if(StringUtils.isEmpty(source.getDatabase())){
				source.setDatabase("postgres"); //pick default database postgres of postgresql
			}
			// The database passed here is the possibly defaulted value set just above.
			TPostgreSQLDataSource pPostgreSQL = new TPostgreSQLDataSource(source.getHostname(),source.getPort(),source.getAccount(),source.getPassword(),source.getDatabase());
            if (!SQLUtil.isEmpty(source.getExtractedDbsSchemas())){
                pPostgreSQL.setExtractedDbsSchemas(source.getExtractedDbsSchemas().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExcludedDbsSchemas())){
                pPostgreSQL.setExcludedDbsSchemas(source.getExcludedDbsSchemas().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExtractedStoredProcedures())){
                pPostgreSQL.setExtractedStoredProcedures(source.getExtractedStoredProcedures().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExtractedViews())){
                pPostgreSQL.setExtractedViews(source.getExtractedViews().split("\\s*,\\s*"));
            }
			pPostgreSQL.setVersion(source.getDbVendor().getVersion());
			pPostgreSQL.setAuthentication(source.getAuthentication());
            pPostgreSQL.setShowERDiagram(source.getShowERDiagram());
			return pPostgreSQL;
		}else if (vendor == EDbVendor.dbvgreenplum)
		{
			// Greenplum uses the same "postgres" default as PostgreSQL and writes it into the
			// source the same way.
			if (StringUtils.isEmpty(source.getDatabase()))
			{
				source.setDatabase("postgres");
			}
			TGreenplumSQLDataSource pGreenplum = new TGreenplumSQLDataSource(source.getHostname(),source.getPort(),source.getAccount(),source.getPassword(),source.getDatabase());
            if (!SQLUtil.isEmpty(source.getExtractedDbsSchemas())){
                pGreenplum.setExtractedDbsSchemas(source.getExtractedDbsSchemas().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExcludedDbsSchemas())){
                pGreenplum.setExcludedDbsSchemas(source.getExcludedDbsSchemas().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExtractedStoredProcedures())){
                pGreenplum.setExtractedStoredProcedures(source.getExtractedStoredProcedures().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExtractedViews())){
                pGreenplum.setExtractedViews(source.getExtractedViews().split("\\s*,\\s*"));
            }

            // The query-history options are applied only when present, so the data source keeps
            // its own defaults for any that the record leaves unset.
            if (!SQLUtil.isEmpty(source.getQueryHistorySqlType())) {
                pGreenplum.setQueryHistorySqlType(source.getQueryHistorySqlType());
            }

            // Null checks are used here because these values are objects, not strings. A stored
            // false or 0 is still copied, and only null is skipped.
            if (Objects.nonNull(source.getEnableQueryHistory())) {
                pGreenplum.setEnableQueryHistory(source.getEnableQueryHistory());
            }

            if (Objects.nonNull(source.getMin())) {
                pGreenplum.setMin(source.getMin());
            }

            // Unlike the other filter fields, the excluded history list is passed as the raw
            // string, without splitting on commas.
            if (!SQLUtil.isEmpty(source.getExcludedHistoryDbsSchemas())) {
                pGreenplum.setExcludedHistoryDbsSchemas(source.getExcludedHistoryDbsSchemas());
            }
			pGreenplum.setVersion(source.getDbVendor().getVersion());
			pGreenplum.setAuthentication(source.getAuthentication());
            pGreenplum.setShowERDiagram(source.getShowERDiagram());
			return pGreenplum;
		}else if (vendor == EDbVendor.dbvredshift)
		{
			// Redshift also defaults to the "postgres" database and mutates the source record when
			// none is given.
			if (StringUtils.isEmpty(source.getDatabase()))
			{
				source.setDatabase("postgres");
			}
			TRedshiftSQLDataSource redshift = new TRedshiftSQLDataSource(source.getHostname(),source.getPort(),source.getAccount(),source.getPassword(),source.getDatabase());
            if (!SQLUtil.isEmpty(source.getExtractedDbsSchemas())){
                redshift.setExtractedDbsSchemas(source.getExtractedDbsSchemas().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExcludedDbsSchemas())){
                redshift.setExcludedDbsSchemas(source.getExcludedDbsSchemas().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExtractedStoredProcedures())){
                redshift.setExtractedStoredProcedures(source.getExtractedStoredProcedures().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExtractedViews())){
                redshift.setExtractedViews(source.getExtractedViews().split("\\s*,\\s*"));
            }
			redshift.setVersion(source.getDbVendor().getVersion());
			redshift.setAuthentication(source.getAuthentication());
            redshift.setShowERDiagram(source.getShowERDiagram());
			return redshift;
		}else if (vendor == EDbVendor.dbvmysql)
		{
			// The MySQL constructor takes no database argument, and the source database is not
			// used in this branch.
			TMysqlSQLDataSource pMysql = new TMysqlSQLDataSource(source.getHostname(),source.getPort(),source.getAccount(),source.getPassword());
            if (!SQLUtil.isEmpty(source.getExtractedDbsSchemas())){
                pMysql.setExtractedDbsSchemas(source.getExtractedDbsSchemas().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExcludedDbsSchemas())){
                pMysql.setExcludedDbsSchemas(source.getExcludedDbsSchemas().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExtractedStoredProcedures())){
                pMysql.setExtractedStoredProcedures(source.getExtractedStoredProcedures().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExtractedViews())){
                pMysql.setExtractedViews(source.getExtractedViews().split("\\s*,\\s*"));
            }
			pMysql.setVersion(source.getDbVendor().getVersion());
			pMysql.setAuthentication(source.getAuthentication());
            pMysql.setShowERDiagram(source.getShowERDiagram());
			return pMysql;
		}else if (vendor == EDbVendor.dbvnetezza)
		{
			// Netezza passes the database through as given, with no default, so a null or empty
			// value reaches the constructor unchanged.
			TNetezzaSQLDataSource pNetezza = new TNetezzaSQLDataSource(source.getHostname(),source.getPort(),source.getAccount(),source.getPassword(),source.getDatabase());
            if (!SQLUtil.isEmpty(source.getExtractedDbsSchemas())){
                pNetezza.setExtractedDbsSchemas(source.getExtractedDbsSchemas().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExcludedDbsSchemas())){
                pNetezza.setExcludedDbsSchemas(source.getExcludedDbsSchemas().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExtractedStoredProcedures())){
                pNetezza.setExtractedStoredProcedures(source.getExtractedStoredProcedures().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExtractedViews())){
                pNetezza.setExtractedViews(source.getExtractedViews().split("\\s*,\\s*"));
            }
			pNetezza.setVersion(source.getDbVendor().getVersion());
			pNetezza.setAuthentication(source.getAuthentication());
            pNetezza.setShowERDiagram(source.getShowERDiagram());
			return pNetezza;
		}else if (vendor == EDbVendor.dbvsnowflake)
		{
			// Snowflake receives the same optional query-history block as Greenplum, plus role and
			// duplicate-history settings.
			TSnowflakeSQLDataSource pSnowFlake = new TSnowflakeSQLDataSource(source.getHostname(),source.getPort(),source.getAccount(),source.getPassword());
            if (!SQLUtil.isEmpty(source.getExtractedDbsSchemas())){
                pSnowFlake.setExtractedDbsSchemas(source.getExtractedDbsSchemas().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExcludedDbsSchemas())){
                pSnowFlake.setExcludedDbsSchemas(source.getExcludedDbsSchemas().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExtractedStoredProcedures())){
                pSnowFlake.setExtractedStoredProcedures(source.getExtractedStoredProcedures().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExtractedViews())){
                pSnowFlake.setExtractedViews(source.getExtractedViews().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(source.getQueryHistorySqlType())) {
                pSnowFlake.setQueryHistorySqlType(source.getQueryHistorySqlType());
            }

            if (Objects.nonNull(source.getEnableQueryHistory())) {
                pSnowFlake.setEnableQueryHistory(source.getEnableQueryHistory());
            }

            if (Objects.nonNull(source.getMin())) {
                pSnowFlake.setMin(source.getMin());
            }

            if (!SQLUtil.isEmpty(source.getExcludedHistoryDbsSchemas())) {
                pSnowFlake.setExcludedHistoryDbsSchemas(source.getExcludedHistoryDbsSchemas());
            }
            
            // Default role and duplicate-history are copied without any null check, so a null in
            // the record overwrites whatever the data source held.
            pSnowFlake.setDefaultRole(source.getDefaultRole());
            pSnowFlake.setDuplicateQueryHistory(source.getDuplicateQueryHistory());
			pSnowFlake.setVersion(source.getDbVendor().getVersion());
			pSnowFlake.setAuthentication(source.getAuthentication());
            pSnowFlake.setShowERDiagram(source.getShowERDiagram());
			return pSnowFlake;
		}else if (vendor == EDbVendor.dbvteradata)
		{
			// From Teradata onward, some vendors receive the same filter strings through setters
			// with different names.
			TTeradataSQLDataSource pTeradata = new TTeradataSQLDataSource(source.getHostname(),source.getPort(),source.getAccount(),source.getPassword(), source.getDatabase());
            if (!SQLUtil.isEmpty(source.getExtractedDbsSchemas())){
                // For Teradata, the "DbsSchemas" filter strings are treated as database lists
                // rather than schema lists.
                pTeradata.setExtractedDatabases(source.getExtractedDbsSchemas().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExcludedDbsSchemas())){
                pTeradata.setExcludedDatabases(source.getExcludedDbsSchemas().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExtractedStoredProcedures())){
                pTeradata.setExtractedStoredProcedures(source.getExtractedStoredProcedures().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExtractedViews())){
                pTeradata.setExtractedViews(source.getExtractedViews().split("\\s*,\\s*"));
            }
			pTeradata.setVersion(source.getDbVendor().getVersion());
			pTeradata.setAuthentication(source.getAuthentication());
            pTeradata.setShowERDiagram(source.getShowERDiagram());
			return pTeradata;
		}else if (vendor == EDbVendor.dbvdb2)
		{
			// DB2 passes the database to the constructor.
			TDB2SQLDataSource pDB2 = new TDB2SQLDataSource(source.getHostname(),source.getPort(),source.getAccount(),source.getPassword(),source.getDatabase());
            if (!SQLUtil.isEmpty(source.getExtractedDbsSchemas())){
                // For DB2, the same filter strings are applied as schema lists.
                pDB2.setExtractedSchemas(source.getExtractedDbsSchemas().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExcludedDbsSchemas())){
                pDB2.setExcludedSchemas(source.getExcludedDbsSchemas().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExtractedStoredProcedures())){
                pDB2.setExtractedStoredProcedures(source.getExtractedStoredProcedures().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExtractedViews())){
                pDB2.setExtractedViews(source.getExtractedViews().split("\\s*,\\s*"));
            }
			pDB2.setVersion(source.getDbVendor().getVersion());
			pDB2.setAuthentication(source.getAuthentication());
            pDB2.setShowERDiagram(source.getShowERDiagram());
			return pDB2;
		}else if (vendor == EDbVendor.dbvhive)
		{
			// For Hive, the THiveMetadataDataSource type is built rather than a plain SQL data
			// source, and its filters apply to databases.
			THiveMetadataDataSource pHiveMetadata = new THiveMetadataDataSource(source.getHostname(),source.getPort(),source.getAccount(),source.getPassword(), source.getDatabase());
            if (!SQLUtil.isEmpty(source.getExtractedDbsSchemas())){
                pHiveMetadata.setExtractedDatabases(source.getExtractedDbsSchemas().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExcludedDbsSchemas())){
                pHiveMetadata.setExcludedDatabases(source.getExcludedDbsSchemas().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExtractedStoredProcedures())){
                pHiveMetadata.setExtractedStoredProcedures(source.getExtractedStoredProcedures().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExtractedViews())){
                pHiveMetadata.setExtractedViews(source.getExtractedViews().split("\\s*,\\s*"));
            }
			pHiveMetadata.setVersion(source.getDbVendor().getVersion());
			pHiveMetadata.setAuthentication(source.getAuthentication());
            pHiveMetadata.setShowERDiagram(source.getShowERDiagram());
			return pHiveMetadata;
		}else if (vendor == EDbVendor.dbvimpala)
		{
            // Impala uses the five-argument constructor, so a null database is passed through
            // rather than falling back to "default".
            TImpalaSQLDataSource pImpalaMetadata = new TImpalaSQLDataSource(source.getHostname(),source.getPort(),source.getAccount(),source.getPassword(), source.getDatabase());
            if (!SQLUtil.isEmpty(source.getExtractedDbsSchemas())){
                pImpalaMetadata.setExtractedDatabases(source.getExtractedDbsSchemas().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExcludedDbsSchemas())){
                pImpalaMetadata.setExcludedDatabases(source.getExcludedDbsSchemas().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExtractedStoredProcedures())){
                pImpalaMetadata.setExtractedStoredProcedures(source.getExtractedStoredProcedures().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(source.getExtractedViews())){
                pImpalaMetadata.setExtractedViews(source.getExtractedViews().split("\\s*,\\s*"));
            }
			// Version comes from the record's vendor object, not from the vendor argument used to
			// pick this branch.
			pImpalaMetadata.setVersion(source.getDbVendor().getVersion());
			pImpalaMetadata.setAuthentication(source.getAuthentication());
            pImpalaMetadata.setShowERDiagram(source.getShowERDiagram());
			return pImpalaMetadata;
		}
		else{
			// Any vendor not matched above yields null, so callers must check the result before
			// use.
			return null;
		}
	}
}
