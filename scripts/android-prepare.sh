#!/usr/bin/env bash
# Maven puts no AAR on a class path and has no Android resource step, so this script, run by the
# build in generate-sources, does both: it unpacks the libraries' AARs (classes.jar and libs/*.jar)
# into the class folders, and runs Debian's aapt over the app's and the libraries' res to make
# the R classes and the resources apk that Robolectric is given.
set -euo pipefail
target=${1:-target}
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
stage=$target/aar-res

# Nothing to redo when the resources apk is newer than everything it is made from.
if [ -f "$target/resources.apk" ] && [ -z "$(find pom.xml src/main/AndroidManifest.xml src/main/res \
    -newer "$target/resources.apk" -print -quit)" ]; then
  exit 0
fi
rm -rf "$stage" "$gen"
mkdir -p "$stage" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

unpack() { # aar, class folder
  local tmp
  tmp=$(mktemp -d)
  unzip -q -o "$1" -d "$tmp"
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' \
      2> >(grep -v 'excluded filename not matched' >&2)
  done
  if [ "$2" = "$target/classes" ] && [ -d "$tmp/res" ] && [ -f "$tmp/R.txt" ]; then
    local name
    name=$(basename "$1" .aar)
    mkdir -p "$stage/$name"
    cp -r "$tmp/res" "$stage/$name/res"
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" > "$stage/$name/package"
  fi
  rm -rf "$tmp"
}

for aar in "$target"/aar/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aar/test/*.aar; do
  [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

# aapt v1 knows neither the short form <id name="x"/> nor android:lStar (API 31).
find "$stage" -name '*.xml' -print0 | xargs -0 sed -i -E \
  -e 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' \
  -e '/android:lStar/d' -e 's# android:lStar="[^"]*"##g'

# No manifest merger runs here: what the manifest removes from the libraries' is left out.
sed '/tools:node="remove"/d' src/main/AndroidManifest.xml > "$target/AndroidManifest.xml"

res_args=(-S src/main/res)
packages=()
for dir in "$stage"/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(cat "$dir/package")
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$target/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
  --extra-packages "$extra" -J "$gen" -F "$target/resources.apk"

# Put lStar's framework id back into ColorStateListItem, where the library code reads it.
python3 - $(find "$gen" -name R.java) <<'EOF'
import re, sys
for path in sys.argv[1:]:
    src = open(path).read()
    m = re.search(r'public static final int\[\] ColorStateListItem\s*=\s*\{\s*([^}]*)\};', src)
    if not m or '0x01010647' in m.group(1):
        continue
    ids = [x.strip() for x in m.group(1).split(',') if x.strip()]
    names = re.findall(r'public static final int ColorStateListItem_(\w+)\s*=\s*(\d+);', src)
    attrs = sorted([(int(ids[int(i)], 16), n) for n, i in names] + [(0x01010647, 'android_lStar')])
    src = src.replace(m.group(0), 'public static final int[] ColorStateListItem={\n        '
                      + ', '.join('0x%08x' % a for a, _ in attrs) + '\n    };')
    src = re.sub(r'\s*public static final int ColorStateListItem_\w+\s*=\s*\d+;', '', src)
    decl = ''.join('\n    public static final int ColorStateListItem_%s=%d;' % (n, i)
                   for i, (_, n) in enumerate(attrs))
    src = src.replace('public static final int[] ColorStateListItem={', decl.lstrip('\n') + '\n    public static final int[] ColorStateListItem={', 1)
    open(path, 'w').write(src)
EOF

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$(pwd)/$target/AndroidManifest.xml
android_resource_apk=$(pwd)/$target/resources.apk
android_custom_package=com.gallerio.app
EOF
