SELECT TRIM(DatabaseName) AS schema_name, TRIM(TableName) AS name,
       CASE TableKind WHEN 'V' THEN 'view' ELSE 'procedure' END AS type, RequestText AS source_code
FROM DBC.TablesV
WHERE DatabaseName = ? AND TableKind IN ('V', 'P')
ORDER BY TableName
