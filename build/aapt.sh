#!/usr/bin/env bash
# Links src/main/res with the unpacked AARs' resources (target/aars, made by build/prepare.sh) through Debian's aapt.
# Usage: build/aapt.sh OUT [framework-res.apk]  -> OUT/gen (R.java of the app and of every library), OUT/resources.ap_
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$1
fw=${2:-/usr/share/android-framework-res/framework-res.apk}
res=() pkgs=()
for d in "$root"/target/aars/*/; do
  n=$(basename "$d")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
  # the old support library's attributes clash with AndroidX's: its packages get R classes, not its res/
  [[ $n == com.android.support.* ]] && continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
rm -rf "$out/gen" && mkdir -p "$out/gen"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
  -I "$fw" -J "$out/gen" -F "$out/resources.ap_" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
