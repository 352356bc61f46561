#!/usr/bin/env bash
# Starts the backend stand-in (stubs/backend/server.py) on 127.0.0.1:80, runs the given command, stops it.
# The JVM reaches it through stubs/hosts (-Djdk.net.hosts.file, set in pom.xml). Port 80 needs root.
set -u
cd "$(dirname "$0")/.."
mkdir -p target
python3 stubs/backend/server.py > target/backend.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 50); do
  python3 -c 'import socket; socket.create_connection(("127.0.0.1", 80), 1)' 2>/dev/null && break
  kill -0 $server 2>/dev/null || { cat target/backend.log; exit 1; }
  sleep 0.2
done
"$@"
