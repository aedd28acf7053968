#!/usr/bin/env bash
# The start: the app opened by its host (Robolectric) from the manifest's launcher, with the backend replacement
# (stubs/server) started by the host first.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
