#!/usr/bin/env bash
# Backend stand-in: makes the TLS and name files for its cloud host names, <company>.pos.example
# (on 127.0.0.1) and push.pos.example (on 127.0.0.2), for every company of data.json plus the extra
# company codes given.
#   OUTDIR/kds.p12         key store of the backend (--keystore, password changeit)
#   OUTDIR/truststore.p12  trust store for the app's JVM (-Djavax.net.ssl.trustStore, password changeit)
#   OUTDIR/hosts           host names for the app's JVM (-Djdk.net.hosts.file)
# Usage: stubs/backend/certs.sh OUTDIR [company ...]
set -eu
out=${1:?usage: certs.sh OUTDIR [company ...]}
shift
here=$(cd "$(dirname "$0")" && pwd)
companies="$(sed -n 's/.*"CompanyCode": *"\([^"]*\)".*/\1/p' "$here/data.json") $*"

mkdir -p "$out"
rm -f "$out/kds.p12" "$out/truststore.p12" "$out/kds.crt"
san="dns:localhost,dns:push.pos.example,ip:127.0.0.1,ip:127.0.0.2"
{
  echo "127.0.0.1 localhost"
  echo "127.0.0.2 push.pos.example"
} > "$out/hosts"
for company in $companies; do
  san="$san,dns:$company.pos.example"
  echo "127.0.0.1 $company.pos.example" >> "$out/hosts"
done

keytool -genkeypair -alias kds -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
  -ext "SAN=$san" -keystore "$out/kds.p12" -storetype PKCS12 -storepass changeit -noprompt
keytool -exportcert -alias kds -keystore "$out/kds.p12" -storepass changeit -rfc -file "$out/kds.crt"
keytool -importcert -alias kds -file "$out/kds.crt" -keystore "$out/truststore.p12" -storetype PKCS12 \
  -storepass changeit -noprompt
