#!/usr/bin/env bash
# Unpack the AARs copied by maven-dependency-plugin and run aapt.
#   $1 src/main (manifest, res, assets)  $2 target dir  $3 app package  $4 framework-res.apk
# main AARs: res/ + AndroidManifest.xml (package name) -> aapt; their classes come from module android-libs.
# test-only AARs: classes.jar -> target/test-aar-classes (surefire additionalClasspathElements).
set -euo pipefail
BASE=$1 OUT=$2 PKG=$3 FRAMEWORK=$4
EX=$OUT/aar-extracted TCLS=$OUT/test-aar-classes
rm -rf "$EX" "$TCLS" "$OUT/generated-sources/r" "$OUT/android"
mkdir -p "$EX" "$TCLS" "$OUT/generated-sources/r" "$OUT/android/assets"

res_args=() pkgs=()
for aar in "$OUT"/aar/main/*.aar; do
  n=$(basename "$aar" .aar)
  unzip -q -o "$aar" 'res/*' AndroidManifest.xml -d "$EX/$n" 2>/dev/null || unzip -q -o "$aar" AndroidManifest.xml -d "$EX/$n"
  p=$(grep -o 'package="[^"]*"' "$EX/$n/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
  [ -d "$EX/$n/res" ] || continue
  # AAR resources are written for aapt2; rewrite the aapt2-only forms that aapt (v1) rejects:
  #  <id name="x"/>  ->  <item type="id" name="x"/>;  format= on android: attrs inside a declare-styleable
  find "$EX/$n/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  #  forward references "@id/x" to an id declared later in the same layout -> "@+id/x"
  find "$EX/$n/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  res_args+=(-S "$EX/$n/res")
done
for aar in "$OUT"/aar/test/*.aar; do
  [ -f "$OUT/aar/main/$(basename "$aar")" ] && continue
  n=$(basename "$aar" .aar)
  unzip -q -o "$aar" classes.jar -d "$EX/$n"
  unzip -q -o "$EX/$n/classes.jar" -d "$TCLS" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$PKG" | paste -sd: -)
cp "$BASE/AndroidManifest.xml" "$OUT/android/AndroidManifest.xml"
if [ -d "$BASE/assets" ]; then cp -r "$BASE/assets/." "$OUT/android/assets/"; fi
# the fonts that CustomTextView asks for: Debian's Roboto (fonts-roboto-unhinted) under the names the code gives
mkdir -p "$OUT/android/assets/fonts"
for f in Roboto-Black Roboto-Bold; do cp /usr/share/fonts/truetype/roboto/unhinted/RobotoTTF/$f.ttf "$OUT/android/assets/fonts/"; done


aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$BASE/AndroidManifest.xml" \
  -S "$BASE/res" "${res_args[@]}" \
  -A "$OUT/android/assets" \
  -I "$FRAMEWORK" \
  --custom-package "$PKG" --extra-packages "$extra" \
  -J "$OUT/generated-sources/r" \
  -F "$OUT/android/resources.ap_"
