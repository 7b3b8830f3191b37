SELECT owner AS schema_name, synonym_name AS name, 'synonym' AS type,
       'CREATE SYNONYM ' || owner || '.' || synonym_name || ' FOR ' || table_owner || '.' || table_name
           || NVL2(db_link, '@' || db_link, '') AS source_code
FROM all_synonyms
WHERE owner <> 'PUBLIC' AND owner NOT IN (SELECT username FROM all_users WHERE oracle_maintained = 'Y') %where_condition(owner)
