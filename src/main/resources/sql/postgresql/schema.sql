SELECT t.table_schema AS schema_name, t.table_name, t.table_type, c.column_name, c.data_type
FROM information_schema.tables t
JOIN information_schema.columns c
  ON c.table_catalog = t.table_catalog AND c.table_schema = t.table_schema AND c.table_name = t.table_name
WHERE t.table_catalog = '%s'
  AND t.table_schema NOT IN ('pg_catalog', 'information_schema')
  AND t.table_schema NOT LIKE 'pg\_toast%'
  AND t.table_schema NOT LIKE 'pg\_temp\_%' %where_condition
ORDER BY t.table_schema, t.table_name, c.ordinal_position
