#!/bin/sh
# Unpacks the AARs that Maven copied to $1/aar-files, puts their classes (and jars under libs/)
# on the class path ($1/classes), links the app's resources with theirs (R for the app, the
# one.library packages and each library package) and builds the JNI stand-in into $1/native.
set -e
out=$1
libres=""
packages="one.library.webview:one.library.share:one.library.dailog"
for f in "$out"/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  mkdir -p "$out/aar/$n"
  unzip -qo "$f" -d "$out/aar/$n"
  [ -f "$out/aar/$n/classes.jar" ] && unzip -qo "$out/aar/$n/classes.jar" -d "$out/classes" -x 'META-INF/*'
  for j in "$out/aar/$n"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out/classes" -x 'META-INF/*'; done
  if [ -d "$out/aar/$n/res" ] && [ -n "$(ls "$out/aar/$n/res")" ]; then
    # aapt reads <id name="x"/> only as <item type="id" name="x"/>.
    find "$out/aar/$n/res" -path '*values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"[ ]*/>|<item type="id" name="\1"/>|g' {} +
    libres="$libres -S $out/aar/$n/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/aar/$n/AndroidManifest.xml" | head -1)
    packages="$packages:$pkg"
  fi
done
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res $libres \
  --extra-packages "$packages" -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
mkdir -p "$out/native"
jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}
for c in stubs/native/*.c; do
  [ -f "$c" ] && gcc -shared -fPIC -I"$jh/include" -I"$jh/include/linux" -o "$out/native/lib$(basename "$c" .c).so" "$c"
done

# BuildConfig, as the Android build would generate it for the wxydev developer build.
cat > "$out/generated-sources/r/com/cynoria/android/BuildConfig.java" <<EOT
package com.cynoria.android;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.cynoria.android";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "wxydev";
  public static final int VERSION_CODE = 677500;
  public static final String VERSION_NAME = "5.6.0";
  public static final boolean IS_DEV = true;
  public static final String BUILD_TIME = "$(date -u '+%Y-%m-%d %H:%M:%S')";
}
EOT
true
