#!/usr/bin/env bash
# Android resources + AAR classes for a plain-Maven build. Runs in generate-sources
# (exec-maven-plugin), after maven-dependency-plugin copied every AAR, direct and
# transitive, to target/aars-raw/<scope>/ (copy-dependencies, useSubDirectoryPerScope).
#  1. unzips each AAR to target/aars/<scope>/<name>/ and its classes.jar (+ libs/*.jar)
#     into target/classes (compile/runtime/provided scope) or target/test-classes (test),
#     which puts them on javac's and surefire's class path;
#  2. rewrites the few AAPT2-only constructs in AAR resources that aapt v1 rejects;
#  3. one aapt (v1) call writes R.java for the manifest package + own extra packages +
#     every AAR's package, and the binary resource table target/android/resources.ap_
#     (same call, so the ids match), plus merged assets in target/android/assets.
# Env: ANDROID_FRAMEWORK_RES (apk/jar with resources.arsc to link against),
#      ANDROID_FRAMEWORK_API (its API level: AAR res dirs -vN with N above it are dropped).
set -euo pipefail
BASEDIR=$1          # ${project.basedir}
OUT=$2              # ${project.build.directory}
OWN_EXTRA=${3:-}    # colon-separated own packages that also need an R class
CLASSES_ONLY=${4:-} # regex on AAR file names (no .aar) whose classes are taken but not their res
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MAX_API=${ANDROID_FRAMEWORK_API:-29}
AAPT=${AAPT:-aapt}

for tool in "$AAPT" unzip perl; do
  command -v "$tool" >/dev/null || { echo "gen-android-res: $tool not found (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "gen-android-res: $FRAMEWORK missing" >&2; exit 1; }

RAW=$OUT/aars-raw
AARS=$OUT/aars
GEN=$OUT/generated-sources/r
ANDROID=$OUT/android
rm -rf "$AARS" "$GEN" "$ANDROID"
mkdir -p "$AARS" "$GEN" "$ANDROID/assets" "$OUT/classes" "$OUT/test-classes"
if [ -d "$BASEDIR/src/main/assets" ]; then cp -r "$BASEDIR/src/main/assets/." "$ANDROID/assets/"; fi

res_args=(-S "$BASEDIR/src/main/res")
pkgs=()
IFS=: read -r -a own <<< "$OWN_EXTRA"
for p in "${own[@]}"; do if [ -n "$p" ]; then pkgs+=("$p"); fi; done

shopt -s nullglob
for aar in "$RAW"/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  d=$AARS/$scope/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -qq -o "$aar" -d "$d"
  dest=$OUT/classes
  if [ "$scope" = test ]; then dest=$OUT/test-classes; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then
      rc=0; unzip -qq -o "$j" -d "$dest" -x 'META-INF/*' >/dev/null 2>&1 || rc=$?
      if [ $rc -ne 0 ] && [ $rc -ne 11 ]; then echo "gen-android-res: unzip $j failed ($rc)" >&2; exit 1; fi
    fi
  done
  if [ "$scope" = test ]; then continue; fi   # androidx.test:monitor & co: classes only
  if [ -n "$CLASSES_ONLY" ] && [[ $(basename "$aar" .aar) =~ $CLASSES_ONLY ]]; then continue; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  if [ -d "$d/assets" ]; then cp -rn "$d/assets/." "$ANDROID/assets/"; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # res dirs for API levels above the framework's may name android: attrs it lacks
    # (core-splashscreen's values-v31 against API 29): drop them
    for q in "$d"/res/*-v[0-9]*; do
      v=$(sed -E 's/.*-v([0-9]+)(-.*)?$/\1/' <<< "$q")
      if [ "$v" -gt "$MAX_API" ]; then rm -rf "$q"; fi
    done
    # AAPT2-only value syntax that aapt v1 rejects:
    #  <id name="x"/>                              -> <item type="id" name="x"/>
    #  <attr format="float" name="android:alpha"/> -> <attr name="android:alpha"/>
    #  <dimen name="x">30%</dimen>                 -> <item name="x" type="dimen" format="fraction">30%</item>
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"( ?/>|></id>)#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
      {} +
    res_args+=(-S "$d/res")
  fi
done

# <macro> (AAPT2 only; material >= 1.9): inline each @macro/name, drop the definitions
if grep -rqs '<macro ' "$AARS"; then
  find "$AARS" -path '*/res/*' -name '*.xml' -print0 | xargs -0 perl -0777 -ne \
    'while (/<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/gs) { print "$1\t$2\n" }' > "$ANDROID/macros.tsv"
  find "$AARS" -path '*/res/*' -name '*.xml' -print0 | xargs -0 grep -lZ -e '@macro/' -e '<macro ' \
    | MACROS="$ANDROID/macros.tsv" xargs -0 -r perl -0777 -i -pe '
      BEGIN { local $/ = "\n"; open(my $f, "<", $ENV{MACROS}) or die; while (<$f>) { chomp; my ($k, $v) = split /\t/, $_, 2; $m{$k} = $v } }
      s/[ \t]*<macro\s+name="[^"]+"\s*>.*?<\/macro>\s*\n?//gs;
      for my $i (1..5) { s/\@macro\/([A-Za-z0-9_.]+)/exists $m{$1} ? $m{$1} : die "unknown macro $1"/ge }'
fi

# aapt v1 rejects forward references (@id/x before @+id/x, as in material's layouts):
# declare every id that any res file names, in a values file of lowest priority
dirs=(); for s in "${res_args[@]}"; do if [ "$s" != -S ]; then dirs+=("$s"); fi; done
mkdir -p "$ANDROID/ids/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  { grep -rhoE '@\+?id/[A-Za-z_][A-Za-z0-9_]*' "${dirs[@]}" || true; } \
    | sed -E 's#@\+?id/##' | LC_ALL=C sort -u \
    | sed -E 's#.*#    <item type="id" name="&"/>#'
  echo '</resources>'
} > "$ANDROID/ids/values/ids.xml"
res_args+=(-S "$ANDROID/ids")

extra=$(printf '%s\n' "${pkgs[@]}" | LC_ALL=C sort -u | paste -sd: -)

# -S: leftmost wins, so the app's res come first; --auto-add-overlay lets the later
# dirs add resources; -m -J: R.java; -F: binary resources (same table, same ids)
set -x
"$AAPT" package -f -m --auto-add-overlay --no-crunch \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  -A "$ANDROID/assets" \
  -J "$GEN" \
  -F "$ANDROID/resources.ap_" \
  --extra-packages "$extra"
