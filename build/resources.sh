#!/bin/bash
# Build step run by Maven in generate-sources: unpacks the .aar libraries (classes into
# target/classes or target/test-classes), then Debian's aapt makes R for the app and every
# library package, and the resource package Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/gen-res $T/generated-sources/r
mkdir -p $T/aar $T/gen-res/values $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
resdirs=()
libres=()
packages=()
unpack() { # $1 = list of aar paths, $2 = class output dir
    [[ -s $1 ]] || return 0
    { tr ":" "\n" <"$1"; echo; } | while read -r aar; do
        [[ -n $aar ]] || continue
        d=$T/aar/$(basename "$aar" .aar)
        mkdir -p "$d"
        unzip -q -o "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [[ -f $jar ]] && unzip -qq -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null
        done
        echo "$d"
    done
}
mapfile -t main_aars < <(unpack $T/aars-main.txt $T/classes)
mapfile -t test_aars < <(unpack $T/aars-test.txt $T/test-classes)
for d in "${main_aars[@]}"; do
    if [[ -d $d/res ]] && [[ -n $(ls -A "$d/res") ]]; then
        # aapt1 rejects two aapt2-only forms in library values
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
            -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
        resdirs+=(-S "$d/res")
        libres+=("$d/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
# every id used in the res dirs, declared once, so forward @id/ references resolve
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    grep -rhoE '(^|[^:])@\+?id/[A-Za-z0-9_]+' src/main/res "${libres[@]}" \
        | sed -E 's#.*id/##' | sort -u | sed 's#.*#    <item type="id" name="&"/>#'
    echo '</resources>'
} >$T/gen-res/values/ids.xml
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    -S src/main/res -S $T/gen-res "${resdirs[@]}" --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/resources.apk
cat >$T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.sollalor.pifu
PROPS
