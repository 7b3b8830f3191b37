SELECT s.name AS schema_name, o.name AS name,
       CASE o.type WHEN 'V' THEN 'view' WHEN 'P' THEN 'procedure' ELSE 'function' END AS type,
       m.definition AS source_code
FROM sys.sql_modules m
JOIN sys.objects o ON o.object_id = m.object_id
JOIN sys.schemas s ON s.schema_id = o.schema_id
WHERE o.type IN ('V', 'P', 'FN', 'IF', 'TF') AND o.is_ms_shipped = 0 %where_condition(s.name)
ORDER BY s.name, o.name
