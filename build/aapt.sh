#!/bin/bash
# One aapt (v1) call for the app and every AAR package: writes R.java for each of them under
# <out>/generated-sources/r, the resource apk <out>/resources.ap_ (assets included), and the
# test_config.properties that Robolectric's binary resource mode reads.
set -euo pipefail
root="$1"; libs="$2"; out="$3"
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res_args=(-S "$root/src/main/res")
packages="modules.kit.composition"
while read -r pkg dir; do
    res_args+=(-S "$dir")
    packages="$packages:$pkg"
done < "$libs/aar-res.txt"
asset_args=()
[ -d "$root/src/main/assets" ] && asset_args=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
    "${asset_args[@]}" -I "$framework" --extra-packages "$packages" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.calvinia.face.app.cn
PROPS
