#!/usr/bin/env bash
# Run by the pom (generate-sources): puts each unpacked AAR's classes on the class path
# (target/classes) and makes R and the resource APK with Debian's aapt in one run.
set -euo pipefail
target=$1
cd "$(dirname "$0")"
mkdir -p "$target/classes" "$target/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for a in "$target"/aar/*.aar; do
  d=${a%.aar}/
  [ -d "$d" ] || unzip -qo "$a" -d "$d"

  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$target/classes"
  done
  [ -d "$d"res ] && res+=(-S "$d"res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
  [ -n "$p" ] && [ -d "$d"res ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.apk"
