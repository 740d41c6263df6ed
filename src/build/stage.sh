#!/usr/bin/env bash
# Links src/main/java into $2 (and src/test/java into $2-test), less the files that
# src/build/staged-out.txt still keeps out of the build (lines "area path"); the areas named in
# $STAGE_AREAS (space separated) are let in. A new file (one git does not track yet) goes with the
# areas of the files kept out in its folder (and below), or, for a source in a new folder, in its
# parent folder (a test goes by its own folder alone).
set -euo pipefail
base=$1; out=$2
list=$base/src/build/staged-out.txt
rm -rf "$out" "$out-test"; mkdir -p "$out" "$out-test"
cp -rs "$base/src/main/java/." "$out/"
[ -d "$base/src/test/java" ] && cp -rs "$base/src/test/java/." "$out-test/"
[ -f "$list" ] || exit 0
staged() { [[ " ${STAGE_AREAS:-} " == *" $1 "* ]]; }
while read -r area path; do
  [[ -z $area || $area == \#* ]] && continue
  staged "$area" || rm -f "$out/$path"
done < "$list"
# areas kept out, by folder: the areas of the kept-out files in a folder and below it
declare -A held
while read -r area path; do
  [[ -z $area || $area == \#* ]] && continue
  staged "$area" && continue
  dir=$(dirname "$path")
  while [ "$dir" != "." ]; do held[$dir]="${held[$dir]:-} $area"; dir=$(dirname "$dir"); done
done < "$list"
keep_out() {  # $1 = folder (relative to the source root) of a new file
  local dir=$1 parent
  parent=$(dirname "$dir")
  [ -n "${held[$dir]:-}" ] && return 0
  [ -n "$(git -C "$base" ls-files -- "src/main/java/$dir" | head -1)" ] && return 1
  [ "$parent" != "." ] && [ -n "${held[$parent]:-}" ]
}
git -C "$base" ls-files --others --exclude-standard -- src/main/java src/test/java | while read -r file; do
  case $file in
    src/main/java/*) rel=${file#src/main/java/}; keep_out "$(dirname "$rel")" && held_out=1 || held_out= ; dest=$out ;;
    src/test/java/*) rel=${file#src/test/java/}; [ -n "${held[$(dirname "$rel")]:-}" ] && held_out=1 || held_out= ; dest=$out-test ;;
  esac
  if [ -n "${STAGE_TRACKED_ONLY:-}" ] || [ -n "$held_out" ]; then rm -f "$dest/$rel"; fi
done
