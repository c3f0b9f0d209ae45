#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aar, puts their
# classes where javac and the tests see them, and has aapt make R and the resource apk that
# Robolectric reads through com/android/tools/test_config.properties.
# Usage: android.sh PROJECT_DIR TARGET_DIR
set -euo pipefail
project=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
app_package=com.milatra.customenavigation.homebackrecentbutton

res_dirs=()
packages=()
for aar in "$target"/aar/main/*.aar "$target"/aar/test/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q "$aar" -d "$dir"
    case $aar in
        "$target"/aar/main/*) classes=$target/classes ;;
        *) classes=$target/test-classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'; fi
    done
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done

mkdir -p "$target/generated-sources/r" "$target/tmp" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$project/src/main/AndroidManifest.xml" \
    -S "$project/src/main/res" "${res_dirs[@]}" -I "$framework" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$project/src/main/AndroidManifest.xml
android_custom_package=$app_package
EOF
