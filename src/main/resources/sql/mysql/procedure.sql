SELECT r.routine_schema AS schema_name, r.routine_name AS name, LOWER(r.routine_type) AS type,
       CONCAT('CREATE ', r.routine_type, ' `', r.routine_name, '`(',
              COALESCE((SELECT GROUP_CONCAT(CONCAT_WS(' ', p.parameter_mode, p.parameter_name, p.dtd_identifier)
                                            ORDER BY p.ordinal_position SEPARATOR ', ')
                        FROM information_schema.parameters p
                        WHERE p.specific_schema = r.routine_schema AND p.specific_name = r.specific_name
                          AND p.ordinal_position > 0), ''),
              ')', IF(r.routine_type = 'FUNCTION', CONCAT(' RETURNS ', r.dtd_identifier), ''), ' ',
              r.routine_definition) AS source_code
FROM information_schema.routines r
WHERE r.routine_schema = ?
ORDER BY r.routine_name
