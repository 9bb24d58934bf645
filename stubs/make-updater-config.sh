#!/bin/sh
# Stands in for the publisher's packaging step: makes config/key.jks (24 random bytes, kept when it
# is already there so that files encrypted with it stay readable) and config/updater.config, the
# settings of stubs/update-server.properties encrypted with DESede/ECB/PKCS5Padding keyed by the
# first 24 bytes of config/key.jks, which is what com.fenmeto.util.Decrypter reads.
# Run from anywhere: sh stubs/make-updater-config.sh
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
key="$root/config/key.jks"
if [ ! -f "$key" ]; then
	head -c 24 /dev/urandom > "$key"
fi
hex=$(head -c 24 "$key" | od -An -tx1 | tr -d ' \n')
grep -v '^#' "$root/stubs/update-server.properties" \
	| openssl enc -des-ede3 -nosalt -K "$hex" -out "$root/config/updater.config"
