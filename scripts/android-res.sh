#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes into target/classes,
# makes R.java for the app and each library with resources (Debian's aapt), the compiled
# resource package target/resources.ap_, and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
target=$root/target
framework=/usr/share/android-framework-res/framework-res.apk
manifest=$root/src/main/AndroidManifest.xml
mkdir -p "$target/classes/com/android/tools" "$target/generated-sources/r" "$target/aar-unpacked"

res_dirs=(-S "$root/src/main/res")
packages=(ir.quavizo.smscontrol)
for aar in "$target"/aar/*.aar; do
    dir=$target/aar-unpacked/$(basename "$aar" .aar)
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

for pkg in "${packages[@]}"; do
    out=$target/generated-sources/r/$(echo "$pkg" | tr . /)
    mkdir -p "$out" "$target/generated-sources/r/tmp"
    aapt package -f --auto-add-overlay -M "$manifest" "${res_dirs[@]}" -I "$framework" \
        --custom-package "$pkg" -J "$target/generated-sources/r/tmp"
    mv "$target/generated-sources/r/tmp/R.java" "$out/R.java"
done
rm -rf "$target/generated-sources/r/tmp"

aapt package -f --auto-add-overlay -M "$manifest" "${res_dirs[@]}" -I "$framework" \
    -F "$target/resources.ap_"

cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
android_custom_package=ir.quavizo.smscontrol
PROPS
