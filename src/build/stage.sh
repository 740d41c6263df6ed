#!/usr/bin/env bash
# Links src/main/java into $2 (and src/test/java into $2-test), less the files that
# src/build/left-out.txt keeps out of the build (one path under src/main/java a line).
set -euo pipefail
base=$1; out=$2
rm -rf "$out" "$out-test"; mkdir -p "$out" "$out-test"
cp -rs "$base/src/main/java/." "$out/"
[ -d "$base/src/test/java" ] && cp -rs "$base/src/test/java/." "$out-test/"
list=$base/src/build/left-out.txt
[ -f "$list" ] || exit 0
while read -r path; do
  [[ -z $path || $path == \#* ]] && continue
  rm -f "$out/$path"
done < "$list"
