#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class paths, and
# links the app's and the libraries' resources with Debian's aapt: R.java for every package, and
# the resource package and test_config.properties that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/classes" "$T/test-aar-classes" "$T/generated-sources/r" \
  "$T/test-classes/com/android/tools"

res_args=() packages=()
for scope in main test; do
  dest="$T/classes"; [ "$scope" = test ] && dest="$T/test-aar-classes"
  for aar in "$T/aar/$scope"/*.aar; do
    dir="$T/aar-unpacked/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*' > /dev/null 2>&1
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

# aapt 1 reads older resource XML than these AARs were built for: patch the unpacked copies.
find "$T/aar-unpacked" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
  -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
find "$T/aar-unpacked" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' \
  -exec sed -i -e 's#"@id/#"@+id/#g' {} +

rm -f "$T/resources.ap_"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" -S src/main/res "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" 2>&1 | grep -v 'nothing matches overlay' || true
[ -f "$T/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.brarorex.projectbanksia
PROPS
