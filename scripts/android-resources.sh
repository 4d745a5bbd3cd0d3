#!/usr/bin/env bash
# Gathers the sources the build compiles (src/main/java and stubs/, less the pom's excluded.sources),
# unpacks the AARs' classes into target/classes and makes R and the resource package with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/src; mkdir -p $T/src $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
cp -r src/main/java/. stubs/. $T/src/ && rm -rf $T/src/server  # stubs/server is the backend stand-in, built with the tests
(cd $T/src && shopt -s globstar nullglob && for p in ${1:-}; do rm -rf $p; done)
S=""; pk=""
for a in $T/aar/*.aar; do
  d=$T/aar/$(basename "$a" .aar); mkdir -p "$d"; (cd "$d" && unzip -qo "../$(basename "$a")")
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo "$OLDPWD/$d/classes.jar" -x 'META-INF/*.MF')
  if [ -d $d/res ]; then S="$S -S $d/res"; pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"; fi
done
for a in $T/aar-classes/*.aar; do  # classes only (see the pom)
  (cd $T/classes && unzip -p "$OLDPWD/$a" classes.jar > /tmp/aar-classes.jar && unzip -qo /tmp/aar-classes.jar -x 'META-INF/*.MF')
done
own=com.ys.peaswalk:com.zm.module.walk:com.zm.sport_zy:com.zm.module.task:com.zm.module_common:com.zm.sdk.launcher:com.zm.libSettings
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  --extra-packages "$own$pk" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/app.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.sy.jyss
P
