#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, resources for aapt), compiles the
# app's resources with aapt into R classes and a resources apk, and writes Robolectric's
# test_config.properties. Run by Maven in generate-sources; $1 is the framework-res.apk to link.
set -euo pipefail
cd "$(dirname "$0")/.."
framework="$1"
target=target
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/test-config/com/android/tools"

packages=()
resdirs=()
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  for jar in "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 reads neither <id name="x"/> nor a format on a framework attr in a declare-styleable.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    resdirs+=(-S "$dir/res")
  fi
done

# Every package of the project's code that reads an R, directly or through an import.
while IFS= read -r pkg; do packages+=("$pkg"); done < <(
  { grep -rhoE 'import [a-z0-9_.]+\.R;' src/main/java stubs 2>/dev/null || true
    grep -rlE '\bR\.[a-z]+\.' src/main/java stubs 2>/dev/null | xargs -r grep -h -m1 '^package ' || true
  } | sed -E -e 's/import (.*)\.R;/\1/' -e 's/package ([^;]*);.*/\1/' | sort -u)

app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
extra=$(printf '%s\n' "${packages[@]}" | grep -vx "$app" | sort -u | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$extra"

abs=$(pwd)
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$abs/src/main/AndroidManifest.xml
android_resource_apk=$abs/$target/resources.ap_
android_merged_assets=$abs/src/main/assets
android_custom_package=$app
PROPS
