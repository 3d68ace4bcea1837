#!/bin/sh
# Makes what the JVM needs to reach StubWebServer (the stand-in for the app's web hosts):
#   OUTDIR/server.p12      PKCS12 key store: a self-signed certificate for the host names below (password changeit)
#   OUTDIR/server.cer      that certificate
#   OUTDIR/truststore.p12  PKCS12 trust store holding only that certificate (password changeit)
#   OUTDIR/hosts           hosts file mapping every host name below to 127.0.0.1 (for -Djdk.net.hosts.file)
# Usage: sh make-certs.sh OUTDIR [EXTRA_HOST...]   (extra names, e.g. price sources, join the hosts file and the
# certificate; every name the JVM must reach has to be listed, since a hosts file has no wildcards). The certificate
# also holds *.cardapp.example, *.cardart.example and *.example; the JDK's own TLS accepts all three, but Conscrypt
# (Robolectric's default TLS provider) refuses a wildcard right under a top-level name, so *.example is no help there. The JVM then runs with -Djdk.net.hosts.file=OUTDIR/hosts -Djavax.net.ssl.trustStore=OUTDIR/truststore.p12
# -Djavax.net.ssl.trustStorePassword=changeit. Only the JDK's keytool is used.
set -e
[ -n "$1" ] || { echo "usage: $0 OUTDIR [EXTRA_HOST...]" >&2; exit 2; }
OUT=$1; shift
HOSTS="image.cardapp.example images.cardapp.example images.cardart.example mnews.cardapp.example www.cardapp.example
    prices.cardapp.example shop.cardapp.example tradepost.cardapp.example history.cardapp.example $*"
KEYTOOL=keytool
[ -n "$JAVA_HOME" ] && [ -x "$JAVA_HOME/bin/keytool" ] && KEYTOOL="$JAVA_HOME/bin/keytool"

mkdir -p "$OUT"
rm -f "$OUT/server.p12" "$OUT/server.cer" "$OUT/truststore.p12" "$OUT/hosts"

SAN="dns:*.example,dns:*.cardapp.example,dns:*.cardart.example"
echo "127.0.0.1 localhost" > "$OUT/hosts"
for h in $HOSTS; do
    SAN="$SAN,dns:$h"
    echo "127.0.0.1 $h" >> "$OUT/hosts"
done

"$KEYTOOL" -genkeypair -alias stubweb -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=stubweb.example" -ext "SAN=$SAN" \
    -storetype PKCS12 -keystore "$OUT/server.p12" -storepass changeit -keypass changeit
"$KEYTOOL" -exportcert -rfc -alias stubweb -keystore "$OUT/server.p12" -storetype PKCS12 -storepass changeit \
    -file "$OUT/server.cer"
"$KEYTOOL" -importcert -noprompt -alias stubweb -file "$OUT/server.cer" \
    -storetype PKCS12 -keystore "$OUT/truststore.p12" -storepass changeit
