#!/usr/bin/env bash
# Developer check: compiles the whole of src/main/java (not just the pom's compile.scope) without stopping
# at the first failure, and writes the errors to $B/kt-errors.txt (Kotlin) and $B/java-errors.txt (Java).
# Usage: tools/errors.sh [build-dir]   (default target-check; use a dir of your own when several people work at once)
# While Kotlin fails, kotlinc writes no classes, so javac also reports the Kotlin classes as missing.
set -uo pipefail
cd "$(dirname "$0")/.."
B=$(realpath -m "${1:-target-check}")
mvn -B -o compile -Dbuild.dir="$B" '-Dcompile.scope=**/*.java,**/*.kt' -Dcheck.failonerror=false > "$B.log" 2>&1
grep -q 'android-res' "$B.log" || { echo "build failed before compiling: $B.log"; grep ERROR "$B.log" | head; exit 1; }
sed -n 's/^\[INFO\]      \[java\] //p' "$B.log" > "$B/kt-errors.txt"
sed -n 's/^\[[A-Z]*\]     \[javac\] //p' "$B.log" > "$B/java-errors.txt"
echo "kotlin errors: $(grep -c ': error: ' "$B/kt-errors.txt")  java errors: $(grep -c ': error: ' "$B/java-errors.txt")"
echo "by file: grep -o '^[^:]*src/main/java/[^:]*' $B/kt-errors.txt $B/java-errors.txt | sort | uniq -c | sort -rn"
