#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar: their classes go to target/classes
# (androidx.test:monitor's to target/test-classes, for Robolectric), their resources go with
# the app's to aapt, which writes every R class and the resource apk that Robolectric reads.
set -e
target="$1"; framework_res="$2"
cd "$target/aar"
res_args=(); packages=()
for aar in *.aar; do
  name="${aar%.aar}"
  rm -rf "$name"; mkdir "$name"; unzip -q -o "$aar" -d "$name"
  out="$target/classes"; [ "$name" = androidx.test.monitor ] && out="$target/test-classes"
  mkdir -p "$out"
  for jar in "$name"/classes.jar "$name"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -q -o "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }
  done
  if [ -d "$name/res" ] && [ -n "$(ls -A "$name/res")" ]; then
    res_args+=(-S "$target/aar/$name/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$name/AndroidManifest.xml" | head -1)")
  fi
done
cd "$OLDPWD"
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I "$framework_res" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  ${extra:+--extra-packages "$extra"}
# The Manifest class of the app's own permission is committed source: keep that one.
(cd "$target/generated-sources/r" && find . -name Manifest.java) | while read -r f; do
  [ ! -f "src/main/java/$f" ] || rm "$target/generated-sources/r/$f"
done
