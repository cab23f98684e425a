#!/usr/bin/env bash
# Does what the Android Gradle plugin would do before compiling: puts the AARs' classes on the
# class path, makes the R classes and the resource APK with Debian's aapt, builds the stand-in
# for the native library, and tells Robolectric where the manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/native $T/test-classes/com/android/tools

# 1. Each AAR once: its classes.jar and libs/*.jar into target/classes, its res/ and manifest kept.
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -o -q "$aar" -d "$dir" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -o -q "$jar" -d $T/classes
  done
  rm -f $T/classes/module-info.class
  # Debian's framework-res is API 29: resources kept for API 30 and later name attributes it lacks.
  # Layouts stay: Glance draws through its layout-v31/v33 ones, which use only API 29 attributes.
  find "$dir/res" -maxdepth 1 -type d -regex '.*-v3[0-9]' ! -name 'layout*' -exec rm -rf {} + 2>/dev/null || true
  # Debian's aapt 1 knows ids only as <item type="id">, and android:lStar (API 31) not at all.
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr name="android:lStar"[[:space:]]*/>##g' {} + 2>/dev/null || true
  touch "$dir/.done"
done

# 2. R classes for the app and every library, and the resource APK that Robolectric loads.
res_args=(-S src/main/res)
packages=()
for dir in $T/aar-x/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $T/app.ap_

# 3. The native library's stand-in (stubs/libmg).
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -o $T/native/libmg.so stubs/libmg/mg.c

# 4. Robolectric finds the manifest and resources through this file on the test class path.
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.my.mg
EOF
