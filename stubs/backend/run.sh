#!/usr/bin/env bash
# Starts the stand-in for the game's server (Backend.java), runs the command it is given (the
# tests or the app's start), then stops the stand-in. Its settings are here; its key store and
# the trust store that the app's JVM is given are made anew in target/backend.
cd "$(dirname "$0")/../.." || exit 1
dir=target/backend
mkdir -p "$dir"
mvn -B -q dependency:copy -Dartifact=com.google.code.gson:gson:2.8.5 -DoutputDirectory="$dir" || exit 1
rm -f "$dir"/*.p12 "$dir"/backend.cer
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 30 -dname CN=games.example \
    -ext SAN=dns:games.example,dns:game-backend.example,dns:games-api.example,dns:play.google.com \
    -keystore "$dir/keystore.p12" -storetype PKCS12 -storepass changeit -noprompt 2>/dev/null || exit 1
keytool -exportcert -alias backend -keystore "$dir/keystore.p12" -storepass changeit -file "$dir/backend.cer" 2>/dev/null
keytool -importcert -alias backend -file "$dir/backend.cer" -keystore "$dir/truststore.p12" -storetype PKCS12 \
    -storepass changeit -noprompt 2>/dev/null || exit 1
java -cp "$dir/gson-2.8.5.jar" -Dauth.key=prm-app-key -Dadmin.user=admin -Dadmin.password=admin123 \
    -Dstore.version=1.0 -Dnotice="Results are declared at each market's close time." \
    -Dticker="Welcome! Deposits are credited after confirmation." \
    -Dkeystore="$dir/keystore.p12" -Dkeystore.password=changeit stubs/backend/Backend.java > "$dir/backend.log" 2>&1 &
pid=$!
for _ in $(seq 150); do
    (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break
    kill -0 $pid 2>/dev/null || { cat "$dir/backend.log"; exit 1; }
    sleep 0.2
done
"$@"
status=$?
kill $pid
wait $pid 2>/dev/null
exit $status
