SELECT table_schema AS schema_name, table_name AS name, 'view' AS type, view_definition AS source_code
FROM information_schema.views
WHERE table_schema <> 'INFORMATION_SCHEMA' %where_condition(table_schema)
UNION ALL
SELECT procedure_schema, procedure_name, 'procedure',
       'CREATE PROCEDURE ' || procedure_name || argument_signature || ' RETURNS ' || data_type
           || ' LANGUAGE ' || procedure_language || ' AS $$' || procedure_definition || '$$'
FROM information_schema.procedures
WHERE 1 = 1 %where_condition(procedure_schema)
UNION ALL
SELECT function_schema, function_name, 'function',
       'CREATE FUNCTION ' || function_name || argument_signature || ' RETURNS ' || data_type
           || ' LANGUAGE ' || function_language || ' AS $$' || function_definition || '$$'
FROM information_schema.functions
WHERE 1 = 1 %where_condition(function_schema)
