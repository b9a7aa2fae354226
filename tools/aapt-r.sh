#!/usr/bin/env bash
# Android resources for the app module, with Debian's aapt (v1).
# usage: aapt-r.sh APP_DIR OUT_DIR LIBS_TARGET_DIR FRAMEWORK_RES
#   APP_DIR          the project root (src/main/AndroidManifest.xml, src/main/res, src/main/assets;
#                    stubs/src/main/res: the resources of the stand-ins, linked after the app's)
#   OUT_DIR          the app module's target folder
#   LIBS_TARGET_DIR  ../libs/target: aar/<groupId>.<artifactId>/ (unpacked AARs) and aar-order.txt
#   FRAMEWORK_RES    resource table to link against (-I): /usr/share/android-framework-res/framework-res.apk
#                    (API 29) or an android-all jar (it holds resources.arsc; aapt v1 reads the API 34 one)
# writes
#   OUT_DIR/generated-sources/aapt/**/R.java  R of the app package and of every library package
#                                                    that has an R.txt (aapt --extra-packages), one id set
#   OUT_DIR/aapt/resources.ap_                resources.arsc + compiled XML + AndroidManifest.xml:
#                                                    what Robolectric's default (binary) mode loads
#   OUT_DIR/test-classes/com/android/tools/test_config.properties   tells Robolectric where
set -euo pipefail
app=$(cd "$1" && pwd); mkdir -p "$2"; out=$(cd "$2" && pwd); libs=$(cd "$3" && pwd); fw=$4
gen=$out/generated-sources/aapt
work=$out/aapt
apk=$work/resources.ap_
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "framework resources not found: $fw" >&2; exit 1; }
rm -rf "$gen" "$work"; mkdir -p "$gen" "$work/res"

# API level and public android: attributes of the framework we link against
fw_sdk=$(aapt dump badging "$fw" 2>/dev/null | sed -n "s/^sdkVersion:'\([0-9]*\)'.*/\1/p")
aapt dump resources "$fw" | sed -n 's/.*spec resource 0x0101[0-9a-f]* android:attr\/\([^:]*\):.*/\1/p' \
  | sort -u > "$work/fw-attrs.txt"
: > "$work/dropped-attrs.txt"

# aapt v1 can't read some forms that AAR res/ folders (made by aapt2) contain. Each library's res/
# is copied to target/aapt/res/<groupId>.<artifactId>/ and rewritten there:
fix_res() { # $1 = copied res folder
  local r=$1 d q
  # 1. folders for API levels above the framework's (values-v31, color-v31, values-v34...): their
  #    android: attributes and @android: colors are unknown to it. The unqualified ones are used.
  for d in "$r"/*-v[0-9]*; do
    [ -d "$d" ] || continue
    q=${d##*-v}
    if [[ $q =~ ^[0-9]+$ ]] && [ "$q" -gt "$fw_sdk" ]; then rm -rf "$d"; fi
  done
  # 2. <id name="x"/> (aapt2 shorthand)                 -> <item type="id" name="x"/>
  #    <attr format="..." name="android:x"/> in a styleable -> <attr name="android:x"/>
  #    <dimen name="d">30%</dimen> (a fraction as dimen)  -> <item type="dimen" format="fraction">
  find "$r" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
    -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="\([^"]*\)">\([-0-9.]*%p\{0,1\}\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  # 3. a layout may name an id before the element that declares it with @+id (aapt2 allows it)
  find "$r" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
  # 4. <macro name="m">value</macro> (aapt2 only; material 1.7+): replace @macro/m by its value
  if grep -rqs '<macro ' "$r"; then
    grep -rhs '<macro name=' "$r" \
      | sed -n 's#.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*#s|@macro/\1\\b|\2|g#p' > "$work/macros.sed"
    find "$r" -name '*.xml' -exec sed -i -f "$work/macros.sed" -e '/<macro name=/d' {} +
  fi
  # 5. android: attributes the framework lacks, named in unqualified values (core 1.7+ declares
  #    <attr name="android:lStar"/> in styleable ColorStateListItem): drop the line, note the name
  local a
  for a in $(grep -rhoE '<(attr|item) name="android:[A-Za-z0-9_]+"' "$r" --include='*.xml' 2>/dev/null \
             | sed 's/.*android:\([A-Za-z0-9_]*\)"/\1/' | sort -u | comm -23 - "$work/fw-attrs.txt"); do
    echo "$a" >> "$work/dropped-attrs.txt"
    find "$r" -path '*/values*' -name '*.xml' -exec sed -i \
      -e "/<attr name=\"android:$a\"[[:space:]]*\/>/d" \
      -e "/<item name=\"android:$a\">.*<\/item>/d" {} +
  done
}

# Library res/ folders in Maven's resolution order (a library before its dependencies; with several
# -S, aapt v1 lets the first folder win); packages of libraries with an R.txt (their code reads R).
res_args=(); pkgs=()
if [ -d "$app/stubs/src/main/res" ]; then res_args+=(-S "$app/stubs/src/main/res"); fi
while read -r g a _; do
  d=$libs/aar/$g.$a
  [ -d "$d" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$work/res/$g.$a"; fix_res "$work/res/$g.$a"
    res_args+=(-S "$work/res/$g.$a")
  fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    # keeps its R under src/main/java (fixed id, res/values/public.xml)
    case "$pkg" in androidx.lifecycle.runtime) pkg= ;; esac
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done < <(sed -n 's/^ *\([^: ]*\):\([^: ]*\):aar:.*/\1 \2/p' "$libs/aar-order.txt")

assets=(); [ -d "$app/src/main/assets" ] && assets=(-A "$app/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")

aapt package -f -m --auto-add-overlay \
  -M "$app/src/main/AndroidManifest.xml" \
  -S "$app/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$fw" \
  -J "$gen" --extra-packages "$extra" \
  -F "$apk"

# For each dropped android:X that a styleable also has as its own attr X (lStar), library code still
# reads R.styleable.S_android_X: give it the index of S_X (core reads android:lStar only on API 31+,
# else lStar; with the v31 colors gone both name the same value).
for a in $(sort -u "$work/dropped-attrs.txt"); do
  for f in $(grep -rlE "int [A-Za-z0-9_]+_$a = [0-9]+;" "$gen" || true); do
    sed -i -E "s#^(\s*public static (final )?int ([A-Za-z0-9_]+)_$a = ([0-9]+);)#\1\n        public static final int \3_android_$a = \4;#" "$f"
  done
done

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$app/src/main/AndroidManifest.xml" | head -n1)
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$app/src/main/AndroidManifest.xml
android_merged_resources=$app/src/main/res
android_merged_assets=$app/src/main/assets
android_resource_apk=$apk
android_custom_package=$app_pkg
PROPS
echo "aapt: linked against API $fw_sdk; $(( ${#res_args[@]} / 2 )) library res folders; R for $app_pkg + ${#pkgs[@]} library packages; dropped android attrs: $(sort -u "$work/dropped-attrs.txt" | tr '\n' ' ')"
