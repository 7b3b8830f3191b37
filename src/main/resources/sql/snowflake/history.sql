SELECT query_id, query_text, database_name, schema_name, query_type
FROM snowflake.account_usage.query_history
WHERE start_time >= DATEADD(minute, -1 * ?, CURRENT_TIMESTAMP())
ORDER BY start_time
