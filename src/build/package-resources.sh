#!/usr/bin/env bash
# Unpacks the AARs into target/classes; aapt makes R and target/wechatrestore.ap_ (for Robolectric).
set -euo pipefail
cd "$(dirname "$0")/../.."
mkdir -p target/aar-unpacked target/classes target/generated-sources/r
res=() packages=com.pribevel.wechatrestore.ui
for aar in target/aar/*.aar; do
    dir=target/aar-unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d target/classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
    -J target/generated-sources/r -F target/wechatrestore.ap_
