SELECT t.table_schema AS schema_name, t.table_name AS table_name, t.table_type AS table_type,
       c.column_name AS column_name, c.data_type AS data_type
FROM information_schema.tables t
JOIN information_schema.columns c ON c.table_schema = t.table_schema AND c.table_name = t.table_name
WHERE t.table_schema <> 'INFORMATION_SCHEMA' %where_condition(t.table_schema)
ORDER BY t.table_schema, t.table_name, c.ordinal_position
