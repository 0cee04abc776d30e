#!/bin/bash
# Run by exec-maven-plugin in generate-sources. Unpacks each AAR that maven-dependency-plugin copied
# to target/aar, puts its classes.jar into target/classes (so it is on the compile and test class
# path), and compiles the app's and the AARs' resources with aapt into target/resources.ap_ plus
# R.java for the app and for every library package (read by com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/target"
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $fw ]; then   # Debian packages; we run as root
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
mkdir -p classes generated-sources/r
res=() pkgs=()
for aar in aar/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; unzip -q "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes; fi
  # androidx AARs (brought by taptargetview, firebase-common) repeat the support library's resources
  # in forms aapt rejects as duplicates: compile only their R classes
  if [ -d "$d/res" ] && [[ $d != aar/androidx.* ]]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"); fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I $fw \
  -S ../src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J generated-sources/r -F resources.ap_
