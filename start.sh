#!/bin/bash
# Starts the program: MariaDB started and the database loaded if it isn't yet, then the main board.
set -e
cd "$(dirname "$0")"
mariadb -uroot --socket=/tmp/dcs-mariadb/mysqld.sock -e 'use galrirel' 2>/dev/null || bash .ci/db
mvn -q -B -ntp compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec java -DPROP_FILENAME=src/main/resources/Props_DB1.txt -Dmail.smtp.port=3025 -cp "target/classes:$(cat target/classpath.txt)" ie.galrirel.MainBoard
