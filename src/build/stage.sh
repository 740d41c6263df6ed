#!/usr/bin/env bash
# Links src/main/java into $2 (and src/test/java into $2-test), less the files that
# src/build/staged-out.txt still keeps out of the build (lines "area path"); the areas named in
# $STAGE_AREAS (space separated) are let in. A new file (one the first commit did not have) is left out
# too when most of the first-commit files of its folder (and below) are.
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
# a folder is held when most of the first-commit files in it (and below) are still kept out
first=$(mktemp)
git -C "$base" ls-tree -r --name-only "$(git -C "$base" rev-list --max-parents=0 HEAD | tail -1)" -- src/main/java > "$first"
declare -A total held
while read -r path; do
  dir=$(dirname "${path#src/main/java/}")
  while [ "$dir" != "." ]; do total[$dir]=$(( ${total[$dir]:-0} + 1 )); dir=$(dirname "$dir"); done
done < "$first"
while read -r area path; do
  [[ -z $area || $area == \#* ]] && continue
  staged "$area" && continue
  dir=$(dirname "$path")
  while [ "$dir" != "." ]; do held[$dir]=$(( ${held[$dir]:-0} + 1 )); dir=$(dirname "$dir"); done
done < "$list"
(cd "$base" && find src/main/java src/test/java -type f 2>/dev/null) | grep -vxFf "$first" | while read -r file; do
  case $file in
    src/main/java/*) rel=${file#src/main/java/}; dest=$out ;;
    src/test/java/*) rel=${file#src/test/java/}; dest=$out-test ;;
  esac
  dir=$(dirname "$rel")
  if [ $(( ${held[$dir]:-0} * 2 )) -gt "${total[$dir]:-0}" ]; then rm -f "$dest/$rel"; fi
done
rm -f "$first"
