// Stand-in for the YouTube Android Player API's YouTubeIntents (a jar never put on a registry):
// builds the vnd.youtube: play intent and asks the package manager whether anything handles it.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeIntents {

    private YouTubeIntents() {
    }

    public static boolean canResolvePlayVideoIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static Intent createPlayVideoIntent(Context context, String videoId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
    }
}
