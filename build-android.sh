#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources): unpacks the support-library and SDK AARs onto the class
# paths, makes R and target/resources.ap_ with Debian's aapt, and compiles the photo-filter
# stand-in's native part into target/native/libNativeImageProcessor.so.
# Usage: bash build-android.sh <java.home>
set -euo pipefail
java_home=$1
out=target
rm -rf "$out/aar-x" "$out/generated-sources/r"
mkdir -p "$out/aar-x" "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/native"

unpack() { # <folder of .aar files> <class folder>
    for aar in "$1"/*.aar; do
        [ -f "$aar" ] || continue
        dir="$out/aar-x/$(basename "$aar" .aar)"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then # exit code 11: nothing but META-INF in the jar
                unzip -qo "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]
            fi
        done
    done
}
unpack "$out/aar" "$out/classes"
unpack "$out/aar-test" "$out/test-classes"

find "$out/aar-x" -depth -type d -empty -delete
res_args=()
packages=()
for dir in "$out"/aar-x/*/; do
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"

gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    stubs/com/zomato/photofilters/imageprocessors/NativeImageProcessor.c -o "$out/native/libNativeImageProcessor.so"
