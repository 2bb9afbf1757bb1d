#!/usr/bin/env bash
# Unpacks every AAR (its classes into the build's class folder), then links src/main/res with the
# resources of every AAR against Debian's framework-res.apk: R.java for the app and for each
# library package, and the resource APK that Robolectric loads.
# Usage: android.sh <aar files> <aar dir> <classes dir> <R source dir> <resource apk>
set -euo pipefail
files=$1; aars=$2; classes=$3; rdir=$4; apk=$5
mkdir -p "$classes" "$rdir"
for aar in "$files"/*.aar; do
  name=$(basename "$aar" .aar)
  if [ ! -d "$aars/$name" ] || [ "$aar" -nt "$aars/$name" ]; then
    rm -rf "$aars/$name"; mkdir -p "$aars/$name"
    unzip -q -o "$aar" -d "$aars/$name"
    if [ -f "$aars/$name/classes.jar" ]; then
      unzip -q -o "$aars/$name/classes.jar" -x 'META-INF/MANIFEST.MF' -d "$classes"
    fi
  fi
done
args=(-S src/main/res)
packages=()
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] || continue
  args+=(-S "$dir/res")
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$rdir" -M src/main/AndroidManifest.xml "${args[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -F "$apk"
