SELECT s.name AS schema_name, y.name AS name, 'synonym' AS type,
       'CREATE SYNONYM ' + QUOTENAME(s.name) + '.' + QUOTENAME(y.name) + ' FOR ' + y.base_object_name AS source_code
FROM sys.synonyms y
JOIN sys.schemas s ON s.schema_id = y.schema_id
WHERE 1 = 1 %where_condition(s.name)
