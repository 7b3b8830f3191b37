SELECT owner AS schema_name, object_name AS name, LOWER(object_type) AS type,
       DBMS_METADATA.GET_DDL(REPLACE(object_type, ' ', '_'), object_name, owner) AS source_code
FROM all_objects
WHERE object_type IN ('PROCEDURE', 'FUNCTION', 'PACKAGE', 'PACKAGE BODY', 'TRIGGER')
  AND owner NOT IN (SELECT username FROM all_users WHERE oracle_maintained = 'Y') %where_condition(owner)
ORDER BY owner, object_name
