#!/usr/bin/env bash
# Links src/main/java into $2, less the files that src/build/staged-out.txt still keeps out of
# the build (lines "area path"); the areas named in $STAGE_AREAS (space separated) are let in.
set -euo pipefail
base=$1; out=$2
rm -rf "$out"; mkdir -p "$out"
cp -rs "$base/src/main/java/." "$out/"
list=$base/src/build/staged-out.txt
[ -f "$list" ] || exit 0
while read -r area path; do
  [[ -z $area || $area == \#* || " ${STAGE_AREAS:-} " == *" $area "* ]] && continue
  rm -f "$out/$path"
done < "$list"
# STAGE_TRACKED_ONLY=1 also leaves out source files git does not track yet
if [ -n "${STAGE_TRACKED_ONLY:-}" ]; then
  (cd "$base/src/main/java" && git ls-files --others --exclude-standard .) | while read -r path; do rm -f "$out/$path"; done
fi
