#!/usr/bin/env bash
# Run by Maven in generate-sources: unzips the AARs that maven-dependency-plugin listed (runtime
# list, test list), puts their classes into target/classes (test-only ones into target/test-classes),
# compiles the resources with Debian's aapt into R and target/resources.ap_, and tells Robolectric
# where the package and manifest are.
set -euo pipefail
runtime_list=$1
test_list=$2
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
aars=$target/aars
rm -rf "$aars" "$target/generated-sources/r"
mkdir -p "$aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

# unpack LIST CLASSES_DIR: numbered folders, since two AARs may share a file name
n=0
res_args=()
packages=()
unpack() {
  local list=$1 classes=$2
  [ -s "$list" ] || return 0
  local aar
  for aar in $(tr ':' ' ' < "$list"); do
    n=$((n + 1))
    local dir=$aars/$n
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"; done
    if [ "$classes" = "$target/classes" ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      if [ -f "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
      fi
    fi
  done
}

unpack "$runtime_list" "$target/classes"
# The test list repeats the runtime AARs; the others in it are test-only.
tr ':' '\n' < "$test_list" | grep -vxF -f <(tr ':' '\n' < "$runtime_list") | paste -sd: > "$aars/test-only.txt" || true
unpack "$aars/test-only.txt" "$target/test-classes"

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
PROPS
