#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the support library aars' classes on the class
# path, makes R and the resource table with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
target=$PWD/target
rm -rf "$target/aar" "$target/generated-r"
mkdir -p "$target/aar" "$target/generated-r" "$target/classes" "$target/test-classes/com/android/tools"
resources=() packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/$name
    unzip -qo "$aar" -d "$dir"
    # androidx.test comes with Robolectric and belongs to the tests alone
    case $name in androidx.test*) out=$target/test-classes ;; *) out=$target/classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
    done
    if [ "$out" = "$target/classes" ] && [ -d "$dir/res" ]; then
        resources+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${resources[@]}" \
    -J "$target/generated-r" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
javac -nowarn -d "$target/classes" $(find "$target/generated-r" -name '*.java')
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.app.prm
PROPERTIES
