SELECT c.owner AS schema_name, c.table_name AS table_name,
       CASE WHEN v.view_name IS NULL THEN 'TABLE' ELSE 'VIEW' END AS table_type,
       c.column_name AS column_name, c.data_type AS data_type
FROM all_tab_columns c
LEFT JOIN all_views v ON v.owner = c.owner AND v.view_name = c.table_name
WHERE c.owner NOT IN (SELECT username FROM all_users WHERE oracle_maintained = 'Y') %where_condition(c.owner)
ORDER BY c.owner, c.table_name, c.column_id
