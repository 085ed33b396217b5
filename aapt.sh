#!/bin/sh
# Makes R.java for the project's packages and for each library with resources, and the resource apk
# with the test config that Robolectric reads. Run by Maven after the AARs are unpacked.
set -e
cd "$(dirname "$0")"
target="$PWD/target"
manifest="$PWD/src/main/AndroidManifest.xml"
res="-S src/main/res" packages="com.alteto.mobilepay"
for dir in "$target"/aar-x/*; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res="$res -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --extra-packages "$packages" -M "$manifest" $res \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONFIG
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=com.alteto.android.widget
CONFIG
