#!/bin/bash
# Starts the app under Robolectric: build/start.sh [activity class] [key=value,key=value extras]
# With no activity, the launcher activity of the manifest is started.
set -euo pipefail
cd "$(dirname "$0")/.."
exec mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
    -Dstart.activity="${1:-}" -Dstart.extras="${2:-}" -Dstart.screenshot="$PWD/app/target/start-screenshot.png"
