SELECT c.SCHEMA AS schema_name, c.NAME AS table_name, c.TYPE AS table_type,
       c.ATTNAME AS column_name, c.FORMAT_TYPE AS data_type
FROM _V_RELATION_COLUMN c
WHERE c.TYPE IN ('TABLE', 'VIEW') AND c.OBJID > 200000 %where_condition(c.SCHEMA)
ORDER BY c.SCHEMA, c.NAME, c.ATTNUM
