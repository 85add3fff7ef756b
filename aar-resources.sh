#!/usr/bin/env bash
# Run by Maven at generate-sources. Unpacks the AARs that maven-dependency-plugin copied to
# target/aars (their classes.jar into target/classes, test-only ones into target/test-classes),
# runs Debian's aapt over the app's res and each AAR's res to make R and target/resources.ap_,
# and writes the test_config.properties through which Robolectric finds the app. The view ids
# keep the values that the app's id class gives them, through a public.xml made from it.
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

public=$target/public-res/values
mkdir -p "$public"
{
    echo '<resources>'
    grep -oP 'int \K\w+ = \d+' src/main/java/com/telvatro/fastdialer/id.java |
        awk '{printf "<item type=\"id\" name=\"%s\" /><public type=\"id\" name=\"%s\" id=\"0x%08x\" />\n", $1, $1, $3}'
    echo '</resources>'
} > "$public/public.xml"

res_args=(-S src/main/res -S "$target/public-res")
packages=()
for aar in "$target"/aars/runtime/*.aar; do
    dir=$target/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$target"/aars/test/*.aar; do
    [ -f "$target/aars/runtime/$(basename "$aar")" ] && continue
    dir=$target/aar/test-$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    "${res_args[@]}" -A src/main/assets -J "$target/generated-sources/r" \
    --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.telvatro.fastdialer
EOF
