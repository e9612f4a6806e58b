#!/usr/bin/env bash
# Android build steps run by exec-maven-plugin in generate-sources:
#  1. unzip each AAR's classes.jar (+ libs/*.jar) into target/classes
#     (androidx.test AARs from Robolectric into target/test-classes)
#  2. aapt: R.java for the app and every AAR package, and target/resources.ap_
#  3. target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASEDIR=${1:?basedir}
TARGET=${2:?target dir}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_RES="$BASEDIR/src/main/res"
AAR_MAIN="$TARGET/aar/main"
AAR_TEST="$TARGET/aar/test"
GEN="$TARGET/generated-sources/r"
APK="$TARGET/resources.ap_"
STAMP="$TARGET/aar/aapt.stamp"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

unpack_aars() { # $1 = dir of .aar files, $2 = destination classes dir
  local src=$1 dest=$2 aar dir jar
  [ -d "$src" ] || return 0
  for aar in "$src"/*.aar; do
    [ -f "$aar" ] || continue
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    fi
    if [ ! "$dir/.extracted" -nt "$aar" ] || [ ! -d "$dest" ]; then
      mkdir -p "$dest"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        # exit code 11 = the META-INF exclusion matched nothing
        if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$dest" || [ $? = 11 ]; fi
      done
      touch "$dir/.extracted"
    fi
  done
}
unpack_aars "$AAR_MAIN" "$TARGET/classes"
unpack_aars "$AAR_TEST" "$TARGET/test-classes"

# Library res dirs, highest priority first: design overrides appcompat, which overrides the rest.
lib_res=() extra=() ordered=()
for p in com.android.support.design- com.android.support.appcompat-v7-; do for d in "$AAR_MAIN"/$p*/; do if [ -d "$d" ]; then ordered+=("${d%/}"); fi; done; done
for d in "$AAR_MAIN"/*/; do
  d=${d%/}; case " ${ordered[*]} " in *" $d "*) ;; *) ordered+=("$d");; esac
done
for d in "${ordered[@]}"; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then lib_res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && extra+=("$pkg")
  fi
done
extra_csv=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)

cmd=("$AAPT" package -f -m --auto-add-overlay
     -M "$MANIFEST"
     -I "$FRAMEWORK_RES"
     -S "$APP_RES" "${lib_res[@]}"
     --extra-packages "$extra_csv"
     -J "$GEN"
     -F "$APK")
if [ -f "$STAMP" ] && [ -f "$APK" ] && [ -d "$GEN" ] \
   && [ "$(cat "$STAMP")" = "${cmd[*]}" ] \
   && [ -z "$(find "$MANIFEST" "$APP_RES" -newer "$STAMP" -print -quit 2>/dev/null)" ]; then
  echo "aapt: resources up to date"
else
  rm -rf "$GEN"; mkdir -p "$GEN"
  echo "+ ${cmd[*]}"
  "${cmd[@]}"
  # the app keeps its own Manifest.java: aapt's copy stays out of the compile
  rm -f "$GEN"/com/dorvivo/hizir/hizirasist/Manifest.java
  printf '%s' "${cmd[*]}" > "$STAMP"
fi

PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
CFG="$TARGET/test-classes/com/android/tools/test_config.properties"
mkdir -p "$(dirname "$CFG")"
cat > "$CFG" <<CFGEOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$PKG
CFGEOF
