SELECT owner AS schema_name, view_name AS name, 'view' AS type,
       DBMS_METADATA.GET_DDL('VIEW', view_name, owner) AS source_code
FROM all_views
WHERE owner NOT IN (SELECT username FROM all_users WHERE oracle_maintained = 'Y') %where_condition(owner)
ORDER BY owner, view_name
