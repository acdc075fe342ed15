#!/bin/bash
# Unpacks each AAR that Maven copied to $1/aar-files into $1/aar/<name>/ and merges its classes.jar
# into $1/classes, the libs module's jar. aapt v1 can't read the <id name="x"/> shorthand: it is
# rewritten as <item type="id" name="x"/> in the unpacked copies.
set -e
target="$1"
mkdir -p "$target/aar" "$target/classes"
for f in "$target"/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  dir="$target/aar/$name"
  [ -d "$dir" ] && [ "$dir" -nt "$f" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$f" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'; done
  if [ -d "$dir/res/values" ]; then
    sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$dir"/res/values*/*.xml
  fi
done
