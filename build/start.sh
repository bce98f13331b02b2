#!/usr/bin/env bash
# The start: the stand-in API server on 127.0.0.1 (a free port) as its own process, then the app
# from its launcher under Robolectric (StartApp), pointed at that server; a PNG of the screen it
# lands on is written under target/.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/classes:$(cat target/classpath.txt)" standin.ApiServer 0 > target/api-server.port &
server=$!
trap 'kill $server' EXIT
until [ -s target/api-server.port ]; do sleep 0.2; done
mvn -B -q surefire:test -Dtest=StartApp -Dapi.port="$(cat target/api-server.port)"
