#!/bin/bash
# The start: builds the app, then runs it under Robolectric from its launcher, with the stand-in
# server, taking steps from standard input (see README).
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt \
    -Dmdep.includeScope=test < /dev/null || exit 1
exec java -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/hosts \
    --add-opens=java.base/java.io=ALL-UNNAMED \
    -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.elrador.weiyingji.Start
