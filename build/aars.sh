#!/bin/sh
# Takes each AAR in target/aars apart: its classes.jar into target/classes (on the compile and test
# class paths), its res/ to aapt, which makes R for the app and the libraries and the resource package.
set -e
target=$1
framework=$2
cd "$target"
mkdir -p aar classes generated-sources/r
res=""
packages=""
for a in aars/*.aar; do
  name=$(basename "$a" .aar)
  dir=aar/$name
  if [ ! -d "$dir" ] || [ "$a" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$a" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*' || [ $? -eq 11 ]; fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res="$res -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages:$pkg"
  fi
done
base=$(cd .. && pwd)
assets=""
[ -d "$base/src/main/assets" ] && assets="-A $base/src/main/assets"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
  $assets \
  -I "$framework" -J generated-sources/r -F resources.ap_ \
  --extra-packages "com.elveza.commondev$packages"
# the app's own Manifest class is committed (com.elveza.dd.Manifest)
rm -f generated-sources/r/com/elveza/dd/Manifest.java
