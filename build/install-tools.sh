#!/bin/bash
# Installs the Debian tools the build needs (aapt, the framework resources it compiles against, unzip).
set -euo pipefail
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null \
        || [[ ! -f /usr/share/android-framework-res/framework-res.apk ]]; then
    SUDO=; [[ $(id -u) == 0 ]] || SUDO=sudo
    $SUDO apt-get update
    $SUDO apt-get install -y aapt android-framework-res unzip
fi
