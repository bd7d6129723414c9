#!/usr/bin/env bash
# Build step (Maven's generate-sources): unpacks each AAR that Maven copied, puts its classes on the
# class path, makes R with Debian's aapt, and makes the SDK server stand-in's certificate, trust
# store and hosts file (nothing secret is committed).
set -euo pipefail
target=$1
framework=$2
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
res=()
packages=()
for aar in "$target"/aar-files/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir"
    python3 -m zipfile -e "$aar" "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then python3 -m zipfile -e "$jar" "$target/classes"; fi
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -n "$package" ]; then packages+=("$package"); fi
done
aapt package -f -m -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" -I "$framework" -F "$target/resources.ap_"

stub="$target/stub-server"
mkdir -p "$stub"
if [ ! -f "$stub/trust.p12" ]; then
    keytool -genkeypair -alias sdk -keyalg RSA -keysize 2048 -validity 3650 -dname CN=h5.service.example \
        -ext SAN=dns:promote.service.example,dns:h5.service.example \
        -keystore "$stub/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
    keytool -exportcert -alias sdk -keystore "$stub/server.p12" -storepass changeit -file "$stub/sdk.cer"
    keytool -importcert -noprompt -alias sdk -file "$stub/sdk.cer" -keystore "$stub/trust.p12" \
        -storetype PKCS12 -storepass changeit
fi
echo "127.0.0.1 localhost promote.service.example h5.service.example" > "$stub/hosts"
