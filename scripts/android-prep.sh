#!/bin/bash
# Merge app + AAR resources with Debian's aapt (v1): R.java for every library package, the
# resources APK and Robolectric's test_config.properties. The app's own R.java is the committed
# one (res/values/public.xml pins its ids). Also puts the relay stand-in on the test source path.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
# Dagger skips classes it finds left over in target/classes, so every build starts clean
rm -rf "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/robo" "$T/aars-main" "$T/aars-test" "$T/generated-test-sources/stubs" "$T/generated-sources/dagger"
mkdir -p "$T/generated-test-sources/stubs/stubs" && cp stubs/*.java "$T/generated-test-sources/stubs/stubs/"
mkdir -p "$T/generated-sources/r" "$T/robo/aapt" "$T/robo/config/com/android/tools" "$T/robo/assets" "$T/classes" "$T/test-classes"
# unpack each AAR; its classes.jar (and libs/*.jar) go to target/classes or target/test-classes
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for aar in "$T"/aar/$kind/*.aar; do
    [ -f "$aar" ] || continue
    d="$T/aars-$kind/$(basename "$aar" .aar)"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$out" || [ $? = 11 ]; fi   # keep META-INF/*.kotlin_module; 11: empty jar
    done
  done
done
args=(-S src/main/res)
pkgs=()
for d in "$T"/aars-main/* "$T"/aars-test/*; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt (v1) does not know aapt2's <id name=".."/> tag in values files
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    # framework-res.apk from Debian is API 29: it lacks android:lStar (API 31), used by androidx.core
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<attr name="android:lStar"[[:space:]]*/>##g' {} +
    args+=(-S "$d/res")
  fi
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$p" ] && pkgs+=("$p")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/robo/assets/"
done
# The manifest for aapt and Robolectric: framework-res.apk is API 29, so aapt does not know
# android:dataExtractionRules (API 31) and it is left out; ui-test-manifest's activity is added, as
# Gradle's manifest merger does for tests
sed -e '/android:dataExtractionRules=/d' \
  -e 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" android:exported="true" />\n    </application>#' \
  src/main/AndroidManifest.xml > "$T/robo/aapt/AndroidManifest.xml"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$T/robo/aapt/AndroidManifest.xml" -I "$FW" "${args[@]}" \
  -J "$T/generated-sources/r" -F "$T/robo/resources.ap_" \
  --extra-packages "$extra"
rm "$T/generated-sources/r/com/galmevo/everus/R.java"
# androidx.core's compiled code refers to R.styleable.ColorStateListItem_android_lStar: alias it to app:lStar
find "$T/generated-sources/r" -name R.java -exec sed -i -E \
  's#^( *)public static int ColorStateListItem_lStar = ([0-9]+);#&\n\1public static int ColorStateListItem_android_lStar = \2;#' {} +
cat > "$T/robo/config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$T/robo/aapt/AndroidManifest.xml
android_merged_assets=$T/robo/assets
android_resource_apk=$T/robo/resources.ap_
android_custom_package=com.galmevo.everus
PROPS
echo "aapt: $(find "$T/generated-sources/r" -name R.java | wc -l) R.java files"
