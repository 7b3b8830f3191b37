/*
 * Exports database metadata as Sqlflow JSON, or merges several such JSON files into one. main
 * turns flag/value arguments into a DataSource. With -merge it combines the files and saves them
 * without contacting any database. Otherwise it looks the vendor up in dbvendor.json, checks the
 * required flags, exports and writes the result. The vendor's mainclass picks the path: a
 * SqlflowMetadataExporterInf subclass loaded by reflection, or a TSQLDataSource from
 * TSQLDataSourceFactory. The instance methods repeat that dispatch after filling in a missing
 * mainclass from dbvendor.json; they report failure as a code-500 Result or null rather than
 * printing and returning.
 */
package evriro.sqlflow.ingester.exporter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.TSQLDataSourceFactory;
import evriro.gsqlparser.EDbVendor;
import evriro.gsqlparser.dlineage.metadata.DBLink;
import evriro.gsqlparser.dlineage.metadata.Database;
import evriro.gsqlparser.dlineage.metadata.Query;
import evriro.gsqlparser.dlineage.metadata.Schema;
import evriro.gsqlparser.dlineage.metadata.Server;
import evriro.gsqlparser.dlineage.metadata.Sqlflow;
import evriro.sqlflow.ingester.library.domain.AuthConstant;
import evriro.sqlflow.ingester.library.domain.DataSource;
import evriro.sqlflow.ingester.library.domain.DbVendor;
import evriro.sqlflow.ingester.library.inf.SqlflowMetadataExporterInf;
import evriro.sqlflow.ingester.library.jdbc.ConnectionProperties;
import evriro.sqlflow.ingester.library.jdbc.JDBCExecutor;
import evriro.sqlflow.ingester.library.result.Result;
import evriro.sqlflow.ingester.library.tools.FileUtils;
import evriro.sqlflow.ingester.library.tools.StrUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.springframework.core.io.ClassPathResource;
import org.springframework.util.CollectionUtils;

/**
 * Command-line entry point and metadata exporter. The mainclass read from dbvendor.json decides
 * the path: a class under evriro.sqlflow.ingester.datasource is loaded by reflection, and
 * anything else goes through TSQLDataSourceFactory.
 */
public class SqlflowExporter extends SqlflowMetadataExporterInf {

  /**
   * Each handled failure prints a message to stdout and returns early. Merge mode wins over export
   * mode whenever -merge is present, so the connection flags are then ignored.
   */
  public static void main(String[] args) {

    if (args == null) {
      System.out.println("error args");
      return;
    }

    // savePath, dbVendor and mergeFiles stay null unless their flag appears, and later checks read
    // null as "flag not given".
    DataSource source = new DataSource();
    String savePath = null;
    String dbVendor = null; // dbvendor name or dbvendor name and version,such as oracle or oracle:12c
    String mergeFiles = null;

    // Stopping one short of the end guarantees args[i + 1] exists, so a flag given as the last
    // argument is ignored. i is not advanced past the value, so a value spelled like a flag is
    // also read as a flag.
    for (int i = 0; i < args.length - 1; i++) {
      String arg = args[i];

      if ("-host".equalsIgnoreCase(arg)) {
        source.setHostname(args[i + 1]);
      } else if ("-port".equalsIgnoreCase(arg)) {
        source.setPort(args[i + 1]);
      } else if ("-db".toLowerCase().equals(arg.toLowerCase())) {
        source.setDatabase(args[i + 1]);
      } else if ("-user".equalsIgnoreCase(arg)) {
        source.setAccount(args[i + 1]);
      } else if ("-pwd".equalsIgnoreCase(arg)) {
        source.setPassword(args[i + 1]);
      } else if ("-save".equalsIgnoreCase(arg)) {
        if (i < args.length - 1) {
          savePath = args[i + 1];
        }
      } else if ("-dbVendor".equalsIgnoreCase(arg)) {
        if (i < args.length - 1) {
          dbVendor = args[i + 1];
        }
      } else if ("-extractedDbsSchemas".equalsIgnoreCase(arg)) {
        if (i < args.length - 1) {
          source.setExtractedDbsSchemas(args[i + 1]);
        }
      } else if ("-extractedViews".equalsIgnoreCase(arg)) {
        if (i < args.length - 1) {
          source.setExtractedViews(args[i + 1]);
        }
      } else if ("-extractedStoredProcedures".equalsIgnoreCase(arg)) {
        if (i < args.length - 1) {
          source.setExtractedStoredProcedures(args[i + 1]);
        }
      } else if ("-excludedDbsSchemas".equalsIgnoreCase(arg)) {
        if (i < args.length - 1) {
          source.setExcludedDbsSchemas(args[i + 1]);
        }
      } else if ("-merge".equalsIgnoreCase(arg)) {
        if (i < args.length - 1) {
          mergeFiles = args[i + 1];

          if (mergeFiles != null) {
            mergeFiles = mergeFiles.trim();
          }
        }
      } else if ("-auth".equalsIgnoreCase(arg)) {
        if (i < args.length - 1) {
          try {
            // The value is upper-cased with Locale.ENGLISH before the enum lookup, so
            // "windowsuser" selects WINDOWSUSER; an unknown name ends the run.
            source.setAuthentication(AuthConstant.valueOf(args[i + 1].toUpperCase(Locale.ENGLISH)));
          } catch (Exception e) {
            System.out.println(args[i + 1] + " authentication does not exist!");
            return;
          }
        }

      }

    }

    if (Objects.nonNull(mergeFiles)) {

      // Commas with any surrounding whitespace separate entries: "a.json , b.json" gives
      // ["a.json", "b.json"].
      String[] files = mergeFiles.split("\\s*,\\s*");

      // A single entry is accepted only as a directory. A lone .json file, or anything that is not
      // a directory, fails with the same "at least two files" message.
      if (files.length <= 1) {
        if (files[0].endsWith(".json")) {
          System.out.println("There are at least two files to be merged");
          return;
        }

        File path = new File(files[0]);
        if (!path.isDirectory()) {
          System.out.println("There are at least two files to be merged");
          return;
        }

        // The directory's file names replace the single entry, and fewer than two still fail.
        List<String> allFileName = FileUtils.getAllFileName(files[0]);
        if (allFileName.size() <= 1) {
          System.out.println("There are at least two files to be merged");
          return;
        }

        files = allFileName.toArray(new String[allFileName.size()]);
      }

      // null means a file parsed to nothing; mergeJsonFiles has already printed which one.
      String content = mergeJsonFiles(files);
      if (Objects.isNull(content)) {
        return;
      }

      try {
        if (Objects.isNull(savePath)) {
          savePath = System.getProperty("java.class.path");
          // java -jar gives the jar file itself; the output then goes into the jar's folder.
          if (new File(savePath).isFile()) {
            savePath = new File(savePath).getAbsoluteFile().getParent();
          }
        }
        // A path not ending in ".json" is taken as a directory: "out" becomes
        // "out/metadata_merge.json". Without -save, java.class.path (a jar: its folder) is the base.
        if (!savePath.endsWith(".json")) {
          if (!savePath.endsWith("/")) {
            savePath = savePath + "/";
          }

          savePath = savePath + "metadata_merge.json";
        }
        // Any IOException from writing prints the stack trace and message and skips the success
        // line.
        FileUtils.SaveFile(savePath, content);
      } catch (IOException e) {
        e.printStackTrace();
        System.out.println("save err: " + e.getMessage());
        return;
      }

      System.out.println("merge metadata json success: " + savePath);
      return;
    }


    // Only export mode needs -dbVendor; this check is deliberately after the merge branch.
    if (Objects.isNull(dbVendor)) {
      System.out.println("-dbVendor not exits");
      return;
    }


    DbVendor vendor = null;

    try {
      String name = dbVendor;
      String version = "";
      // The part after the first colon is the version: "oracle:12c" gives name "oracle" and
      // version "12c". A colon at index 0 is not split, so the whole string stays the name.
      if (dbVendor.indexOf(":") > 0) {
        name = dbVendor.split(":")[0];
        version = dbVendor.split(":")[1];
      }
      // null here means no dbvendor.json entry matched both name and version exactly.
      vendor = getDbVender(name, version);
    } catch (IOException e) {
      e.printStackTrace();
      return;
    }

    if (Objects.isNull(vendor)) {
      System.out.println(dbVendor + " not support");
      return;
    }

    source.setDbVendor(vendor);

    if (Objects.isNull(source.getHostname())) {
      System.out.println("-host not exits");
      return;
    }

    if (Objects.isNull(source.getPort())) {
      System.out.println("-port not exits");
      return;
    }

    // The account may be left out only with WINDOWSUSER authentication; host and port are always
    // required.
    if (Objects.isNull(source.getAccount()) && source.getAuthentication() != AuthConstant.WINDOWSUSER) {
      System.out.println("-user not exits");
      return;
    }

    String content = null;

    // The mainclass prefix is the only switch between the two export paths, and it is the same
    // test used by connection, exporterMetadata and getConnectionProperties.
    if (source.getDbVendor().getMainclass().startsWith("evriro.sqlflow.ingester.datasource")) {

      SqlflowMetadataExporterInf exporter = null;

      try {
        // newInstance needs an accessible no-argument constructor. The cast fails for a class that
        // is not a SqlflowMetadataExporterInf; both cases end in "load class err".
        Class c = Class.forName(source.getDbVendor().getMainclass());
        exporter = (SqlflowMetadataExporterInf) c.newInstance();
      } catch (Exception e) {
        e.printStackTrace();
        System.out.println("load class err: " + e.getMessage());
        return;
      }

      Result<Sqlflow> sqlFlowResult = exporter.exporterMetadata(source);

      // 200 is the only code treated as success; any other code prints the exporter's own message.
      if (sqlFlowResult.getCode() != 200) {
        System.out.println(sqlFlowResult.getMsg());
        return;
      }

      if (sqlFlowResult.getData() != null) {
      }

      content = JSON.toJSONString(sqlFlowResult.getData(),
        SerializerFeature.PrettyFormat,
        SerializerFeature.WriteDateUseDateFormat);

    } else {
      // The vendor name from dbvendor.json must equal an EDbVendor constant name exactly for
      // valueOf to find it.
      TSQLDataSource exporter = TSQLDataSourceFactory.createSQLDataSource(EDbVendor.valueOf(source.getDbVendor().getName()), source);

      // A blank JSON string is the only failure signal checked on this path.
      content = exporter.exportJSON();
      if (StrUtil.isBlank(content)) {
        System.out.println("exporter metadata fail.");
        return;
      }

    }

    // Same save rules as the merge branch, except the default file name is metadata.json.
    try {
      if (Objects.isNull(savePath)) {
        savePath = System.getProperty("java.class.path");
        // java -jar gives the jar file itself; the output then goes into the jar's folder.
        if (new File(savePath).isFile()) {
          savePath = new File(savePath).getAbsoluteFile().getParent();
        }
      }

      if (!savePath.endsWith(".json")) {
        if (!savePath.endsWith("/")) {
          savePath = savePath + "/";
        }

        savePath = savePath + "metadata.json";
      }
      FileUtils.SaveFile(savePath, content);
    } catch (IOException e) {
      e.printStackTrace();
      System.out.println("save err: " + e.getMessage());
      return;
    }

    System.out.println("exporter metadata success: " + savePath);
  }

  /**
   * The first file is the base and the remaining files are folded into it in order. Returns
   * pretty-printed JSON, or null as soon as any file parses to null.
   */
  private static String mergeJsonFiles(String[] files) {

    Sqlflow master = JSON.parseObject(FileUtils.readJsonFile(files[0]), Sqlflow.class);
    if (Objects.isNull(master)) {
      System.out.println(files[0] + " is null! ");
      return null;
    }

    for (int i = 1; i < files.length; i++) {
      Sqlflow slave = JSON.parseObject(FileUtils.readJsonFile(files[i]), Sqlflow.class);
      if (Objects.isNull(slave)) {
        System.out.println(files[i] + " is null! ");
        return null;
      }

      // Servers match on both name and dbVendor. There is no break, so a slave server's contents
      // go into every master server that matches.
      if (!CollectionUtils.isEmpty(slave.getServers())) {
        for (Server slaveServer : slave.getServers()) {

          boolean bFind = false;
          for (Server masterServer : master.getServers()) {
            if (masterServer.getName().equals(slaveServer.getName()) &&
              masterServer.getDbVendor().equals(slaveServer.getDbVendor())) {
              bFind = true;

              if (!CollectionUtils.isEmpty(slaveServer.getDatabases())) {
                for (Database slaveDb : slaveServer.getDatabases()) {

                  boolean bFindDb = false;
                  // Databases inside a matched server match on name. Inside a matching database,
                  // schemas match on name and are combined by MegreData.megreSchema. An unmatched
                  // schema is added through appendSchema, which also receives the owning master
                  // server.
                  for (Database masterDb : masterServer.getDatabases()) {
                    if (masterDb.getName().equals(slaveDb.getName())) {
                      bFindDb = true;

                      if (!CollectionUtils.isEmpty(slaveDb.getSchemas())) {
                        for (Schema slaveSchema : slaveDb.getSchemas()) {

                          boolean bFindSchema = false;
                          for (Schema masterSchema : masterDb.getSchemas()) {

                            if (masterSchema.getName().equals(slaveSchema.getName())) {

                              bFindSchema = true;
                              // Every master schema with the same name receives the slave schema,
                              // not just the first one.
                              MegreData.megreSchema(slaveSchema, masterSchema);
                            }
                          }

                          if (!bFindSchema) {
                            masterDb.appendSchema(masterServer, slaveSchema);
                          }
                        }

                      }

                      // The database-level merge runs after its schemas have been handled.
                      MegreData.megreDatabase(slaveDb, masterDb);
                    }
                  }

                  // A slave database with no name match in this master server is added whole,
                  // schemas included.
                  if (!bFindDb) {
                    masterServer.appendDatabase(slaveDb);
                  }

                }
              }

              // Schemas attached directly to the server, outside any database, are merged by name
              // the same way.
              if (!CollectionUtils.isEmpty(slaveServer.getSchemas())) {
                for (Schema slaveSchema : slaveServer.getSchemas()) {

                  boolean bFindSchema = false;
                  for (Schema masterSchema : masterServer.getSchemas()) {
                    if (masterSchema.getName().equals(slaveSchema.getName())) {
                      bFindSchema = true;
                      MegreData.megreSchema(slaveSchema, masterSchema);
                    }
                  }
                  if (!bFindSchema) {
                    masterServer.appendSchema(slaveSchema);
                  }
                }
              }

              if (!CollectionUtils.isEmpty(slaveServer.getQueries())) {
                for (Query slaveQuerie : slaveServer.getQueries()) {

                  boolean bFindQuerie = false;

                  // The master list is created on demand so that the add below always has a list
                  // to append to.
                  if (Objects.isNull(masterServer.getQueries())) {
                    masterServer.setQueries(new ArrayList<>());
                  }

                  // A slave query is dropped only if one master query equals it on all six fields.
                  // With the same name but different source code, both queries are kept.
                  for (Query masterQuerie : masterServer.getQueries()) {
                    if (
                      masterQuerie.getName().equals(slaveQuerie.getName())
                      && masterQuerie.getDatabase().equals(slaveQuerie.getDatabase())
                      && masterQuerie.getSchema().equals(slaveQuerie.getSchema())
                      && masterQuerie.getType().equals(slaveQuerie.getType())
                      && masterQuerie.getSourceCode().equals(slaveQuerie.getSourceCode())
                      && masterQuerie.getGroupName().equals(slaveQuerie.getGroupName())
                    ) {
                      bFindQuerie = true;
                    }
                  }

                  if (!bFindQuerie) {
                    masterServer.getQueries().add(slaveQuerie);
                  }
                }
              }

              if (!CollectionUtils.isEmpty(slaveServer.getDbLinks())) {
                for (DBLink slavedbLink : slaveServer.getDbLinks()) {

                  boolean bFinddbLink = false;

                  if (Objects.isNull(masterServer.getDbLinks())) {
                    masterServer.setDbLinks(new ArrayList<>());
                  }

                  // DB links are deduplicated on name, host, owner and user name together; any
                  // difference keeps both links.
                  for (DBLink masterdbLink : masterServer.getDbLinks()) {
                    if (
                      masterdbLink.getName().equals(slavedbLink.getName())
                        && masterdbLink.getHost().equals(slavedbLink.getHost())
                        && masterdbLink.getOwner().equals(slavedbLink.getOwner())
                        && masterdbLink.getUserName().equals(slavedbLink.getUserName())
                    ) {
                      bFinddbLink = true;
                    }
                  }

                  if (!bFinddbLink) {
                    masterServer.getDbLinks().add(slavedbLink);
                  }
                }
              }

            }

          }
          // A server with no name and vendor match is appended whole, with all its databases,
          // schemas, queries and links.
          if (!bFind) {
            master.appendServer(slaveServer);
          }
        }

      }
    }
    return JSON.toJSONString(master,
      SerializerFeature.PrettyFormat,
      SerializerFeature.WriteDateUseDateFormat);
  }

  /**
   * Tests connectivity only and does not export. Success returns true; failures return code 500
   * with a message naming the cause where known.
   */
  public Result<Boolean> connection(DataSource source) {
    if (Objects.isNull(source.getDbVendor())) {
      return Result.error(500, "dbVendor is null!");
    }

    // A vendor given only by name and version is replaced by the matching dbvendor.json entry, so
    // the caller's DataSource ends up holding the resolved mainclass. An IOException during the
    // lookup is only printed.
    if (Objects.isNull(source.getDbVendor().getMainclass())) {
      try {
        DbVendor vendor = getDbVenderByClassLoader(source.getDbVendor().getName(), source.getDbVendor().getVersion());
        if (Objects.isNull(vendor)) {
          return Result.error(500, "dbVendor is not support!");
        }
        source.setDbVendor(vendor);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    if (source.getDbVendor().getMainclass().startsWith("evriro.sqlflow.ingester.datasource")) {
      ConnectionProperties properties = getConnectionProperties(source);

      try {
        // Building the JDBCExecutor is the connection attempt itself; the instance is kept in the
        // inherited executor field.
        executor = new JDBCExecutor(properties);
        System.out.println("connection suucess");
        return Result.success(true);
      } catch (ClassNotFoundException e) {
        System.out.println("connection ClassNotFoundException");
        e.printStackTrace();
        // ClassNotFoundException is reported as the configured JDBC driver class being absent from
        // the classpath.
        return Result.error(500, properties.getJDBC_DRIVER() + " not found");
      } catch (SQLException e) {
        System.out.println("connection SQLException");
        e.printStackTrace();
        return Result.error(500, " connection error");
      }

    } else {
      // Factory-built sources use their own testConnection, which reports only true or false, so
      // no detail reaches the error.
      TSQLDataSource exporter = TSQLDataSourceFactory.createSQLDataSource(EDbVendor.valueOf(source.getDbVendor().getName()), source);

      if (exporter.testConnection()) {
        System.out.println("connection suucess");
        return Result.success(true);
      } else {
        return Result.error(500, " connection error");
      }


    }
  }

  /**
   * Uses the same vendor resolution and dispatch as connection. It returns the delegate's Result
   * unchanged on the reflection path.
   */
  @Override
  public Result<Sqlflow> exporterMetadata(DataSource source) {

    if (Objects.isNull(source.getDbVendor())) {
      return Result.error(500, "dbVendor is null!");
    }

    if (Objects.isNull(source.getDbVendor().getMainclass())) {
      try {
        DbVendor vendor = getDbVenderByClassLoader(source.getDbVendor().getName(), source.getDbVendor().getVersion());
        if (Objects.isNull(vendor)) {
          return Result.error(500, "dbVendor is not support!");
        }
        source.setDbVendor(vendor);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    if (source.getDbVendor().getMainclass().startsWith("evriro.sqlflow.ingester.datasource")) {

      SqlflowMetadataExporterInf exporter = null;

      try {
        Class c = Class.forName(source.getDbVendor().getMainclass());
        exporter = (SqlflowMetadataExporterInf) c.newInstance();
        Result<Sqlflow> result = exporter.exporterMetadata(source);

        if (result.getCode() == 200 && result.getData() != null) {
        }
        return result;
      } catch (Exception e) {
        // Any exception, from loading the class or from the delegate's export, becomes a code-500
        // Result carrying the exception message.
        return Result.error(500, e.getMessage());
      }

    } else {

      TSQLDataSource exporter = TSQLDataSourceFactory.createSQLDataSource(EDbVendor.valueOf(source.getDbVendor().getName()), source);

      String json = exporter.exportJSON();
      if (StrUtil.isBlank(json)) {
        return Result.error(500, " export fail");
      }

      // The factory path yields JSON text, which is parsed back into Sqlflow so both paths return
      // the same type.
      Sqlflow metadata = JSON.parseObject(
        json,
        Sqlflow.class
      );

      return Result.success(metadata);

    }
  }

  /**
   * Only mainclass exporters under the datasource package supply properties, by delegating to a
   * reflectively created instance. Resolution failure or any exception yields null.
   */
  @Override
  public ConnectionProperties getConnectionProperties(DataSource source) {

    if (Objects.isNull(source.getDbVendor())) {
      return null;
    }

    if (Objects.isNull(source.getDbVendor().getMainclass())) {
      try {
        DbVendor vendor = getDbVenderByClassLoader(source.getDbVendor().getName(), source.getDbVendor().getVersion());
        if (Objects.isNull(vendor)) {
          return null;
        }
        source.setDbVendor(vendor);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    if (source.getDbVendor().getMainclass().startsWith("evriro.sqlflow.ingester.datasource")) {

      SqlflowMetadataExporterInf exporter = null;

      try {
        Class c = Class.forName(source.getDbVendor().getMainclass());
        exporter = (SqlflowMetadataExporterInf) c.newInstance();
        return exporter.getConnectionProperties(source);
      } catch (Exception e) {
        return null;
      }

    }

    // TSQLDataSource vendors have no ConnectionProperties, so they always get null.
    return null;

  }


  /**
   * Used by main. It reads dbvendor.json through Spring's ClassPathResource, while the instance
   * methods use the class loader's resource stream.
   */
  private static DbVendor getDbVender(String dbVendor, String dbVersion) throws IOException {
    ClassPathResource resource = new ClassPathResource("dbvendor.json");
    String json = FileUtils.readJsonFile(resource.getInputStream());
    JSONArray array = JSONArray.parseArray(json);
    for (int i = 0; i < array.size(); i++) {
      JSONObject obj = array.getJSONObject(i);

      String vendor = obj.getString("name");
      String version = obj.getString("version");

      // Blank versions on both sides become "", so "oracle" with no version matches only an entry
      // whose version is missing or blank, never one listing "12c".
      if (StrUtil.isBlank(dbVersion)) {
        dbVersion = "";
      }

      if (StrUtil.isBlank(version)) {
        version = "";
      }

      // Names compare case-sensitively, and the first matching entry in file order wins.
      if (vendor.equals(dbVendor) &&
        version.equals(dbVersion)) {


        return new DbVendor(vendor, version, obj.getString("mainclass"));
      }
    }

    return null;
  }

  /**
   * Same matching rules as getDbVender, but the file is located with SqlflowExporter's class
   * loader instead of ClassPathResource.
   */
  private static DbVendor getDbVenderByClassLoader(String dbVendor, String dbVersion) throws IOException {
    InputStream inputStream = SqlflowExporter.class.getClassLoader().getResourceAsStream("dbvendor.json");

    String json = FileUtils.readJsonFile(inputStream);
    JSONArray array = JSONArray.parseArray(json);
    for (int i = 0; i < array.size(); i++) {
      JSONObject obj = array.getJSONObject(i);

      String vendor = obj.getString("name");
      String version = obj.getString("version");

      if (StrUtil.isBlank(dbVersion)) {
        dbVersion = "";
      }

      if (StrUtil.isBlank(version)) {
        version = "";
      }

      if (vendor.equals(dbVendor) &&
        version.equals(dbVersion)) {


        // The mainclass may be null if the entry lacks it; callers then call startsWith on that
        // value.
        return new DbVendor(vendor, version, obj.getString("mainclass"));
      }
    }

    return null;
  }

}
