#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied to
# target/aars (classes into target/classes, resources into target/aar-res), then links the app's
# resources with theirs through Debian's aapt into R.java and target/resources.ap_, and writes the
# test_config.properties through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=target
framework=/usr/share/android-framework-res/framework-res.apk

if [ ! -f $t/aar-res.done ]; then
    rm -rf $t/aar $t/aar-res $t/aar-package
    mkdir -p $t/aar $t/aar-res $t/aar-package $t/classes
    for a in $t/aars/*.aar; do
        n=$(basename "$a" .aar)
        d=$t/aar/$n
        unzip -qo "$a" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
        if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            cp -r "$d/res" "$t/aar-res/$n"
            sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1 > "$t/aar-package/$n"
        fi
    done
    # aapt 1 rejects three forms these libraries use; rewrite the copies.
    find $t/aar-res -path '*/values*/*.xml' -exec perl -0pi -e \
        's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g; s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="$1"/g' {} +
    find $t/aar-res -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    touch $t/aar-res.done
fi

res_args=()
packages=()
for d in $t/aar-res/*; do
    res_args+=(-S "$d")
    packages+=("$(cat "$t/aar-package/$(basename "$d")")")
done
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)

rm -rf $t/generated-sources/r
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${asset_args[@]}" \
    -I $framework -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_

mkdir -p $t/classes/com/android/tools
cat > $t/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$root/$t/resources.ap_
android_custom_package=me.alraria.qinlauncher2
PROPS
