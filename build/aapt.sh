#!/bin/bash
# Makes R, the packed resources and the "discover" database asset, and unpacks the AARs' classes.
# Called by Maven in generate-sources with the build folder as its argument.
set -e
T=$1
cd "$(dirname "$0")/.."
mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
for a in actionbarsherlock-4.4.0 library-2.4.1.1 monitor-1.8.0; do
  rm -rf $T/aar/$a && unzip -o -q $T/aar/$a.aar -d $T/aar/$a
done
unzip -o -q $T/aar/actionbarsherlock-4.4.0/classes.jar -d $T/classes
unzip -o -q $T/aar/library-2.4.1.1/classes.jar -d $T/classes
unzip -o -q $T/aar/monitor-1.8.0/classes.jar -d $T/test-classes
rm -rf $T/assets && mkdir -p $T/assets/databases
if [ -f src/main/sql/discover.sql ]; then sqlite3 $T/assets/databases/discover < src/main/sql/discover.sql; fi
aapt package -f -m --auto-add-overlay --extra-packages com.actionbarsherlock:com.viewpagerindicator \
  -M src/main/AndroidManifest.xml -S src/main/res -S $T/aar/actionbarsherlock-4.4.0/res -S $T/aar/library-2.4.1.1/res \
  -A $T/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
# the first commit holds its own Manifest.java
rm -f $T/generated-sources/r/com/CaldaTo/DiscoverCasa/Manifest.java
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.CaldaTo.DiscoverCasa
P
