#!/usr/bin/env bash
# The start: runs the app in its host, Robolectric (stubs/android-host/java/com/bravaren/focus/bravirex/AppHost.java),
# with the commands of FILE, or of standard input when no FILE is given. README: "The start".
set -euo pipefail
cd "$(dirname "$0")"
script=${1:-}
if [ -z "$script" ]; then
  script=$(mktemp)
  cat > "$script"
fi
exec mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false -Dhost.script="$(realpath "$script")"
