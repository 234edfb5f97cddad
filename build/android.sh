#!/usr/bin/env bash
# Run by the parent build (pom.xml) after it copied the AARs to target/aars:
# - unpacks each AAR's classes into target/aar/aar-classes.jar and its resources for aapt;
# - fetches the React Native libraries of build/npm.txt from npm and adds their Android parts;
# - makes com.lorrevo.R (with the same ids under the packages the code and the libraries import)
#   and the resource apk Robolectric reads (target/resources.ap_, named in test_config.properties);
# - builds the stand-in native libraries in stubs/native into target/native.
set -euo pipefail
T=target
rm -rf "$T/aar-x" "$T/aar-classes" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/aar-classes" "$T/aar" "$T/generated-sources/r" "$T/native" "$T/test-classes/com/android/tools"

res=() packages=(tw.com.velmedor.sdk com.zaldavel.react.selverel)
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "../../../$aar")
  if [ -f "$dir/classes.jar" ]; then (cd "$T/aar-classes" && jar xf "../aar-x/$name/classes.jar"); fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    python3 build/aar_res.py "$dir/res"
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# React Native libraries built from their npm packages (build/npm.txt, fetched here, never kept in
# the tree): their Android sources join the app's, their resources aapt's, their jars the classes.
rm -rf "$T/npm-x" "$T/generated-sources/npm"
mkdir -p "$T/npm" "$T/npm-x" "$T/generated-sources/npm"
while read -r spec; do
  [ -n "$spec" ] || continue
  name=${spec%@*}
  tgz="$(echo "${name#@}" | tr / -)-${spec##*@}.tgz"
  [ -f "$T/npm/$tgz" ] || (cd "$T/npm" && npm pack --prefer-offline --silent "$spec" >/dev/null)
  dir="$T/npm-x/${tgz%.tgz}"
  mkdir -p "$dir" && tar xzf "$T/npm/$tgz" -C "$dir"
  lib="$dir/package/android"
  cp -r "$lib/src/main/java/." "$T/generated-sources/npm/"
  for jar in "$lib"/libs/*.jar; do
    [ -e "$jar" ] && (cd "$T/aar-classes" && jar xf "../../$jar")
  done
  if [ -d "$lib/src/main/res" ]; then
    res+=(-S "$lib/src/main/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/src/main/AndroidManifest.xml" | head -1)")
  fi
done < build/npm.txt
rm -rf "$T/aar-classes/META-INF"
jar cf "$T/aar/aar-classes.jar" -C "$T/aar-classes" .

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${packages[@]}" | grep -vx com.lorrevo | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$T/resources.ap_" --extra-packages "$extra"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.lorrevo
PROPS

jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for c in stubs/native/*.c; do
  [ -e "$c" ] || continue
  gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o "$T/native/lib$(basename "$c" .c).so" "$c"
done
