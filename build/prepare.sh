#!/usr/bin/env bash
# Build step: unpacks the AARs that Maven copied to target/aar-files, puts their classes on the class path
# (target/classes; androidx.test's on target/test-classes), makes R with aapt (build/aapt.sh) and compiles the
# libraries' R classes apart from the app's. Usage: build/prepare.sh TARGET [framework-res.apk]
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$1
mkdir -p "$t/aars" "$t/classes" "$t/test-classes"
for f in "$t"/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  d=$t/aars/$n
  [ -f "$d/.done" ] && continue
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$f" -d "$d"
  dest=$t/classes
  [[ $n == androidx.test.* ]] && dest=$t/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$dest"
  done
  touch "$d/.done"
done
stamp=$t/aapt.stamp
if [ ! -f "$stamp" ] || [ -n "$(find "$root/src/main/res" "$root/src/main/AndroidManifest.xml" -newer "$stamp" | head -1)" ]; then
  bash "$root/build/aapt.sh" "$t/aapt" "${2:-/usr/share/android-framework-res/framework-res.apk}"
  cp "$t/aapt/resources.ap_" "$t/resources.ap_"
  app=bralalix/bavanpatidarsamaj/R.java
  rm -rf "$t/generated-sources/r" && mkdir -p "$t/generated-sources/r/bralalix/bavanpatidarsamaj"
  mv "$t/aapt/gen/$app" "$t/generated-sources/r/$app"
  find "$t/aapt/gen" -name R.java > "$t/aapt/sources.txt"
  javac -J-Xmx4g -nowarn -encoding UTF-8 -d "$t/classes" @"$t/aapt/sources.txt"
  touch "$stamp"
fi
