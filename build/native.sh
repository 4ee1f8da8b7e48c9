#!/usr/bin/env bash
# Builds the project's JNI libraries for this machine into target/native (found by the tests
# through java.library.path): brinorix_yuv from src/main/cpp over Debian's libyuv, and the
# stand-in brinorix_yuv_opengl from stubs/. Run by Maven in generate-sources; $1 is the JDK home.
set -euo pipefail
cd "$(dirname "$0")/.."
jdk="$1"
out=target/native
mkdir -p "$out"
inc=(-I"$jdk/include" -I"$jdk/include/linux")
gcc -shared -fPIC -O2 "${inc[@]}" -o "$out/libbrinorix_yuv.so" src/main/cpp/brinorix_yuv.c -lyuv
gcc -shared -fPIC -O2 "${inc[@]}" -o "$out/libbrinorix_yuv_opengl.so" stubs/native_open_gl/brinorix_yuv_opengl.c
