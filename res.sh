#!/bin/sh
# Run by Maven in process-resources: unpacks the AARs into target/classes, makes every R.java
# with aapt, and tells Robolectric where the linked resources and the manifest are.
set -e
T=$PWD/target
S=""
P=""
for a in "$T"/aar/*.aar; do
    d=$T/aar-x/$(basename "$a" .aar)
    rm -rf "$d" && mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/classes"; fi
    if [ -d "$d/res" ]; then
        # aapt 10 knows no <id name=.../> tag in values
        find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        S="$S -S $d/res"
        P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
    fi
done
mkdir -p "$T/generated-sources/r" "$T/classes/com/android/tools"
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -S src/main/res $S -J "$T/generated-sources/r" \
    --extra-packages "${P#:}" -F "$T/res.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$T/res.ap_" \
    "$PWD/src/main/AndroidManifest.xml" > "$T/classes/com/android/tools/test_config.properties"
