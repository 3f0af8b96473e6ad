#!/bin/bash
# Stand-in for the OLAP server's client libraries (see README.md, "Stand-ins").
# Builds every *.c here into one library, libessserver.so, that keeps the in-memory server,
# and the five libraries that the Java code loads (esscorejni, jmaxl, maxljni, outlinejni,
# dataprepjni) as shells linked to it, so that all five share the one server state.
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
out="${1:-$here/../../target/native}"
mkdir -p "$out"
jdk="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
srcs=("$here"/*.c)
[ -e "${srcs[0]}" ] || { echo "no native sources"; exit 0; }
gcc -shared -fPIC -O1 -g -Wall -Wno-unused -I"$jdk/include" -I"$jdk/include/linux" -I"$here" \
    -o "$out/libessserver.so" "${srcs[@]}" -lpthread
for lib in esscorejni jmaxl maxljni outlinejni dataprepjni; do
  echo "/* shell of lib$lib: its natives live in libessserver.so */" > "$out/$lib-shell.c"
  gcc -shared -fPIC -o "$out/lib$lib.so" "$out/$lib-shell.c" -L"$out" -Wl,--no-as-needed -lessserver -Wl,-rpath,'$ORIGIN'
done
