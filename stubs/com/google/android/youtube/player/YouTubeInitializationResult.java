// Stand-in for the YouTube Android Player API's initialisation result (a jar never put on a registry);
// the app only names the type.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
