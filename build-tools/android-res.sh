#!/usr/bin/env bash
# Makes R.java (app, dtcommon and every AAR package) and the resource apk that Robolectric loads,
# and extracts the classes of each AAR onto the class path.
# usage: android-res.sh <basedir> <build-dir> [extra-packages a:b:c]
set -euo pipefail
BASE=$1; OUT=$2; EXTRA=${3:-}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
EXP=$OUT/aar-exploded; GEN=$OUT/generated-sources/r
rm -rf "$EXP" "$GEN"; mkdir -p "$EXP" "$GEN" "$OUT/classes" "$OUT/test-classes"
resdirs=(); pkgs=()
if command -v unzip >/dev/null; then x() { unzip -qo "$1" -d "$2"; }
else x() { (cd "$2" && jar xf "$1"); }; fi
explode() {  # $1 = aar, $2 = classes output dir; sets $d
  d=$EXP/$(basename "$1" .aar); mkdir -p "$d"; x "$1" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then x "$j" "$2"; fi; done
  rm -f "$2/META-INF/MANIFEST.MF"
}
for aar in "$OUT"/aar/*.aar; do
  explode "$aar" "$OUT/classes"
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      's#<id (name="[^"]*")\s*/>#<item type="id" \1/>#g; s#<id (name="[^"]*")>\s*</id>#<item type="id" \1/>#g' {} +
    resdirs+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
for aar in "$OUT"/aar-test/*.aar; do if [ -f "$aar" ]; then explode "$aar" "$OUT/test-classes"; fi; done
if [ -n "$EXTRA" ]; then IFS=: read -r -a more <<< "$EXTRA"; pkgs+=("${more[@]}"); fi
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); if [ -d "$BASE/src/main/assets" ]; then assets=(-A "$BASE/src/main/assets"); fi
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${resdirs[@]}" "${assets[@]}" \
  -J "$GEN" -F "$OUT/app-resources.apk" --extra-packages "$extra"
