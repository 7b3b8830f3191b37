SELECT CAST(NULL AS VARCHAR(128)) AS schema_name, TRIM(t.TableName) AS table_name,
       CASE t.TableKind WHEN 'V' THEN 'VIEW' ELSE 'TABLE' END AS table_type,
       TRIM(c.ColumnName) AS column_name, TRIM(c.ColumnType) AS data_type
FROM DBC.TablesV t
JOIN DBC.ColumnsV c ON c.DatabaseName = t.DatabaseName AND c.TableName = t.TableName
WHERE t.DatabaseName = ? AND t.TableKind IN ('T', 'O', 'V')
ORDER BY t.TableName, c.ColumnId
