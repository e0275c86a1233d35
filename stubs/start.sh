#!/usr/bin/env bash
# Stand-in update site: builds the loader and the stand-in client, makes the site in a temporary folder
# (config and checksums computed from the files), serves it on 127.0.0.1 with python3's http.server and
# starts the loader against it. OFFER=17 also offers the built loader jar as version 17, and the loader
# then runs from a copy of target/loader.jar so that the update can replace it. PORT sets the port.
set -eu
cd "$(dirname "$0")/.."
mvn -B -q -DskipTests package
site=$(mktemp -d)
port=${PORT:-8765}
# built once, so that its checksum stays the same from one start to the next
client=target/stand-in/client.jar
if [ ! -f "$client" ] || [ stubs/StandInClient.java -nt "$client" ]; then
    mkdir -p target/stand-in/classes
    javac --release 8 -d target/stand-in/classes stubs/StandInClient.java
    jar cf "$client" -C target/stand-in/classes .
fi
cp "$client" "$site/client.jar"
sum() { sha1sum "$1" | cut -d' ' -f1; }
{
    echo "client.jar=client.jar"
    echo "client.checksum=$(sum "$site/client.jar")"
    echo "client.class=StandInClient"
} > "$site/config-sha1"
jar=target/loader.jar
if [ -n "${OFFER:-}" ]; then
    cp target/loader.jar "$site/loader.jar"
    printf 'loader.jar=loader.jar\nv=%s\nc=%s\n' "$OFFER" "$(sum "$site/loader.jar")" >> "$site/config-sha1"
    mkdir "$site/run"
    cp target/loader.jar "$site/run/loader.jar"
    jar="$site/run/loader.jar"
fi
echo "update site: $site on http://127.0.0.1:$port"
python3 -m http.server --bind 127.0.0.1 --directory "$site" "$port" >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
sleep 1
java -Dloader.sources="http://127.0.0.1:$port" -jar "$jar"
