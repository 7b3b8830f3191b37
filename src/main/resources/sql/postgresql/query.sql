SELECT v.table_schema AS schema_name, v.table_name AS name, 'view' AS type,
       'CREATE VIEW ' || quote_ident(v.table_schema) || '.' || quote_ident(v.table_name) || ' AS ' || pg_get_viewdef(c.oid) AS source_code
FROM information_schema.views v
JOIN pg_catalog.pg_namespace vn ON vn.nspname = v.table_schema
JOIN pg_catalog.pg_class c ON c.relnamespace = vn.oid AND c.relname = v.table_name
WHERE v.table_catalog = '%s'
  AND v.table_schema NOT IN ('pg_catalog', 'information_schema') %where_condition1
UNION ALL
SELECT n.nspname AS schema_name, p.proname AS name, lower(r.routine_type) AS type,
       pg_get_functiondef(p.oid) AS source_code
FROM information_schema.routines r
JOIN pg_catalog.pg_proc p ON r.specific_name = p.proname || '_' || p.oid
JOIN pg_catalog.pg_namespace n ON n.oid = p.pronamespace
WHERE NOT EXISTS (SELECT 1 FROM pg_catalog.pg_aggregate a WHERE a.aggfnoid = p.oid)
  AND n.nspname NOT IN ('pg_catalog', 'information_schema') %where_condition2
ORDER BY 1, 2
