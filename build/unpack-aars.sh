#!/bin/bash
# Unpacks every AAR that libs/pom.xml copied to target/aar: its classes.jar (and libs/*.jar) go into
# target/classes, so that Maven's reactor hands them to the app module; its res/ folder and its
# package name are listed in target/aar-res.txt for the aapt call of build/aapt.sh. A classes.jar
# that still names the old android.support classes is rewritten to AndroidX first (build/Jetify.java,
# with the class path given as the second argument), as Android's build does with jetifier.
set -euo pipefail
target="$1"
jetifier_cp="${2:-}"
out="$target/aar-unpacked"
rm -rf "$out"
mkdir -p "$out" "$target/classes"
: > "$target/aar-res.txt"
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -n "$jetifier_cp" ] && [ -f "$dir/classes.jar" ] && [ "$(unzip -p "$dir/classes.jar" | grep -ac 'android/support/' || true)" != 0 ]; then
        java -cp "$jetifier_cp" "$(dirname "$0")/Jetify.java" "$dir/classes.jar" "$dir/classes-androidx.jar"
        mv "$dir/classes-androidx.jar" "$dir/classes.jar"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 refuses <id name="x"/>: write it as <item type="id" name="x"/>.
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        echo "$pkg $dir/res" >> "$target/aar-res.txt"
    fi
done
