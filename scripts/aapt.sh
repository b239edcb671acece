#!/bin/bash
# Links the app's resources with Debian's aapt: unpacks the AARs that Maven copied to target/aars,
# puts their classes in target/classes, writes R for the app and each library, and tells
# Robolectric where the manifest and the resource package are.
set -euo pipefail
T=target A=target/aar G=target/generated-sources/r
rm -rf $A $G
mkdir -p $A $G $T/classes $T/test-classes/com/android/tools
res=() packages=()
for f in $T/aars/*.aar; do
  d=$A/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
  if [ -d "$d/res" ]; then
    # aapt v1 rejects these forms: <id name=.../> in values, format= on android: attrs, forward @id refs.
    find "$d/res" -name '*.xml' -exec sed -i -E \
      's/<id name="([^"]+)"\s*\/>/<item type="id" name="\1"\/>/g; s/(<attr name="android:[^"]+")\s+format="[^"]*"/\1/g; s/<attr format="[^"]*" (name="android:)/<attr \1/g; s/"@id\//"@+id\//g' {} +
    case "$d" in *material-*) res=(-S "$d/res" "${res[@]}") ;; *) res+=(-S "$d/res") ;; esac
  fi
  [ -s "$d/R.txt" ] && packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1) $d/R.txt")
done
rm -f $T/classes/module-info.class $T/classes/META-INF/*.{SF,RSA,DSA}
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $G -F $T/resources.ap_ --output-text-symbols $T
# A library's R holds the entries of its R.txt, with the ids that the app's link gave them.
for entry in "${packages[@]}"; do
  pkg=${entry% *} dir=$G/${pkg//.//}
  [ "$pkg" = com.belderel.nearhelp ] && continue
  mkdir -p "$dir" && touch "$dir/R.lst"
  awk 'NR==FNR { k[$2 " " $3] = $0; next } ($2 " " $3) in k { print k[$2 " " $3] }' $T/R.txt "${entry#* }" \
    | cat - "$dir/R.lst" | sort -u -k2,2 -k3,3 > "$dir/R.tmp"
  mv "$dir/R.tmp" "$dir/R.lst"
done
find $G -name R.lst | while read -r lst; do
  pkg=$(dirname "${lst#$G/}") && pkg=${pkg//\//.}
  awk -v p="$pkg" 'BEGIN { print "package " p ";\npublic final class R {" }
    $2 != c { if (c != "") print "}"; c = $2; print "public static final class " c " {" }
    { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); print "public static final " $1 " " $3 " = " v ";" }
    END { if (c != "") print "}"; print "}" }' "$lst" > "${lst%.lst}.java"
  rm "$lst"
done
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.belderel.nearhelp
EOF
