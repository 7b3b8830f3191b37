SELECT db_link AS name, host, owner, username AS user_name FROM all_db_links
