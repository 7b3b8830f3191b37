SELECT v.table_schema AS schema_name, v.table_name AS name, 'view' AS type,
       CONCAT('CREATE VIEW `', v.table_name, '` AS ', v.view_definition) AS source_code
FROM information_schema.views v
WHERE v.table_schema = ?
ORDER BY v.table_name
