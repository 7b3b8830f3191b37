/*
 * Looks up a DbStrategy by database type string. A static map, filled once when the class loads,
 * holds one shared strategy instance per key. Callers get the singleton through getInstance, call
 * getDbStrategy with a type string, then call getDbConnect on the result to obtain a Connector
 * that opens the connection.
 */
package evriro.dbadapter.connect.strategy;

import evriro.dbadapter.connect.strategy.impl.AzureSQLStrategy;
import evriro.dbadapter.connect.strategy.impl.Db2Strategy;
import evriro.dbadapter.connect.strategy.impl.GreenplumStrategy;
import evriro.dbadapter.connect.strategy.impl.HiveStrategy;
import evriro.dbadapter.connect.strategy.impl.ImpalaStrategy;
import evriro.dbadapter.connect.strategy.impl.MysqlV5Strategy;
import evriro.dbadapter.connect.strategy.impl.MysqlV8Strategy;
import evriro.dbadapter.connect.strategy.impl.NetezzaStrategy;
import evriro.dbadapter.connect.strategy.impl.OracleStrategy;
import evriro.dbadapter.connect.strategy.impl.PostgreSQLStrategy;
import evriro.dbadapter.connect.strategy.impl.RedshiftStrategy;
import evriro.dbadapter.connect.strategy.impl.SnowflakeStrategy;
import evriro.dbadapter.connect.strategy.impl.SqlServerStrategy;
import evriro.dbadapter.connect.strategy.impl.TeradataStrategy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DbStrategyFactory {

    /**
     * Concurrent map shared by all callers; the factory instance itself holds no state.
     */
    private static final Map<String, DbStrategy> strategyMap = new ConcurrentHashMap<>();

    static {
        // Keys are matched exactly and case-sensitively, so MySQL must be requested as "mySQLV5"
        // or "mySQLV8".
        strategyMap.put("mySQLV5", new MysqlV5Strategy());
        strategyMap.put("mySQLV8", new MysqlV8Strategy());
        strategyMap.put("oracle", new OracleStrategy());
        strategyMap.put("mssql", new SqlServerStrategy());
        strategyMap.put("postgresql", new PostgreSQLStrategy());
        strategyMap.put("snowflake", new SnowflakeStrategy());
        strategyMap.put("db2", new Db2Strategy());
        strategyMap.put("netezza", new NetezzaStrategy());
        strategyMap.put("teradata", new TeradataStrategy());
        strategyMap.put("azuresql", new AzureSQLStrategy());
        strategyMap.put("greenplum", new GreenplumStrategy());
        strategyMap.put("redshift", new RedshiftStrategy());
        strategyMap.put("hive", new HiveStrategy());
        strategyMap.put("impala", new ImpalaStrategy());
    }

    private DbStrategyFactory() {}

    /**
     * Holder idiom: the instance is created when LazyHolder is first loaded, which happens on the
     * first call here.
     */
    public static DbStrategyFactory getInstance() {
        return LazyHolder.factory;
    }

    /**
     * Returns null for any type not registered above, for example "mysql" or "Oracle".
     */
    public DbStrategy getDbStrategy(String dbType) {
        return strategyMap.get(dbType);
    }

    private static class LazyHolder {
        private static final DbStrategyFactory factory = new DbStrategyFactory();
    }

}
