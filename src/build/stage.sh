#!/usr/bin/env bash
# Links src/main/java into $2 (and src/test/java into $2-test), less the files that
# src/build/staged-out.txt keeps out of the build (lines "area path", paths under src/main/java);
# the areas named in $STAGE_AREAS (space separated) are let in.
set -euo pipefail
base=$1; out=$2
rm -rf "$out" "$out-test"; mkdir -p "$out" "$out-test"
cp -rs "$base/src/main/java/." "$out/"
[ -d "$base/src/test/java" ] && cp -rs "$base/src/test/java/." "$out-test/"
list=$base/src/build/staged-out.txt
[ -f "$list" ] || exit 0
while read -r area path; do
  [[ -z $area || $area == \#* || " ${STAGE_AREAS:-} " == *" $area "* ]] && continue
  rm -f "$out/$path"
done < "$list"
