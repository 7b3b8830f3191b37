SELECT database_name FROM snowflake.information_schema.databases
WHERE database_name NOT IN ('SNOWFLAKE', 'SNOWFLAKE_SAMPLE_DATA')
ORDER BY database_name
