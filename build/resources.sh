#!/bin/bash
# Makes R for the app and for every library package, and the resource package Robolectric reads,
# with Debian's aapt against Debian's framework-res.apk; then points Robolectric at them through
# com/android/tools/test_config.properties on the test class path.
# $1: the project's root, $2: its build directory.
set -e
root="$1"; target="$2"
aars="$root/libs/target/aar"
gen="$target/generated-sources/r"
mkdir -p "$gen" "$target/test-classes/com/android/tools" "$root/src/main/assets"
args=(); packages=()
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$gen" \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
  -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.branobex.physicsapp
PROPS
