#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar (and target/aar-test), puts their
# classes on the class path, and has aapt merge the resources and write R for the app and the two
# support libraries that carry resources. Run by Maven at generate-sources with the build folder and
# framework-res.apk.
set -euo pipefail
src="$(cd "$(dirname "$0")" && pwd)/src/main"
cd "$1"

unpack() { # $1 folder of AARs, $2 class folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "../$(basename "$aar")")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$j" ] && (j="$(pwd)/$j"; cd "$2" && jar xf "$j")
    done
  done
  rm -rf "$2/META-INF"
}

unpack aar classes
# The test scope's own AARs (Robolectric's androidx.test parts); the compile ones are already in classes
for aar in aar/*.aar; do rm -f "aar-test/$(basename "$aar")"; done
unpack aar-test test-classes

mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay \
  -M "$src"/AndroidManifest.xml -S "$src"/res \
  -S aar/appcompat-v7/res -S aar/cardview-v7/res \
  -I "$2" -J generated-sources/r -F resources.ap_ -A "$src"/assets \
  --extra-packages android.support.v7.appcompat:android.support.v7.cardview
