#!/usr/bin/env bash
# Unpacks the AARs Maven resolved (target/aars.txt), puts their classes on the class path,
# makes R.java with Debian's aapt and writes the config Robolectric reads. $1: R.java folder.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
aars=$target/aars
rm -rf "$aars" && mkdir -p "$aars" "$target/classes" "$target/test-classes" "$1"
res=() packages=()
n=0
for aar in $(tr ':' ' ' < "$target/aars.txt"); do
  n=$((n + 1)); dir=$aars/$n
  unzip -qo "$aar" -d "$dir"
  # androidx.test monitor and espresso idling come with Robolectric: they belong to the tests.
  case "$aar" in */androidx/test/*) out=$target/test-classes ;; *) out=$target/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$1" -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ralnolin.klicktion
PROPS
