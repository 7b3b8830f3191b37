SELECT ssid || '-' || ccnt AS query_id, query_text, db AS database_name, NULL AS schema_name,
       upper(substring(query_text from '^\s*(\w+)')) AS query_type
FROM public.queries_history
WHERE tsubmit >= now() - ? * interval '1 minute'
ORDER BY tsubmit
