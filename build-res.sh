#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class path
# and makes R for the app and every AAR with Debian's aapt. $1: framework-res.apk.
set -e
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r
RES=""
PKGS=""
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  mkdir -p $T/aar/$n
  (cd $T/aar/$n && jar xf ../../../"$f")
  if [ -f $T/aar/$n/classes.jar ]; then
    (cd $T/classes && jar xf ../aar/$n/classes.jar && rm -rf META-INF)
  fi
  if [ -d $T/aar/$n/res ]; then
    for x in $T/aar/$n/res/values*/*.xml; do
      [ -f "$x" ] && sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' "$x"
    done
    RES="$RES -S $T/aar/$n/res"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$n/AndroidManifest.xml | head -1)
  [ -n "$p" ] && PKGS="$PKGS:$p"
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res $RES -A src/main/assets \
  --extra-packages "${PKGS#:}" -I "$1" -F $T/resources.ap_
