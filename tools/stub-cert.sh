#!/bin/bash
# Makes the stub server's key pair (server.p12) and a trust store holding its certificate (truststore.p12)
# in the folder given, with the backend host names of stubs/hosts in its SAN. Run by the build; nothing is committed.
set -euo pipefail
D=${1:?output folder}; mkdir -p "$D"
[ -f "$D/truststore.p12" ] && exit 0
HOSTS=$(grep -v '^#' "$(dirname "$0")/../stubs/hosts" | tr -s ' \t' '\n' | grep -v '^127\.' | sed '/^$/d' | sed 's/^/dns:/' | paste -sd,)
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=app.example \
  -ext "san=$HOSTS,ip:127.0.0.1" -keystore "$D/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias stub -keystore "$D/server.p12" -storepass changeit -file "$D/stub.cer"
keytool -importcert -noprompt -alias stub -file "$D/stub.cer" -keystore "$D/truststore.p12" -storetype PKCS12 -storepass changeit
