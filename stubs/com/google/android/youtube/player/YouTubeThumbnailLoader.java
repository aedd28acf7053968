// Stand-in for the YouTube Android Player API's thumbnail loader (a jar never put on a registry):
// setVideo shows a plain placeholder colour in the view and reports the video as loaded.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

public class YouTubeThumbnailLoader {

    public interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason reason);
    }

    public enum ErrorReason {
        NETWORK_ERROR, INTERNAL_ERROR, UNKNOWN
    }

    private final YouTubeThumbnailView view;
    private OnThumbnailLoadedListener listener;
    private boolean released;

    YouTubeThumbnailLoader(YouTubeThumbnailView view) {
        this.view = view;
    }

    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
        this.listener = listener;
    }

    // The thumbnail "arrives" later on the main thread, so a listener set just after this call hears it.
    public void setVideo(String videoId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (released) {
                return;
            }
            view.setImageDrawable(new ColorDrawable(Color.DKGRAY));
            if (listener != null) {
                listener.onThumbnailLoaded(view, videoId);
            }
        });
    }

    public void release() {
        released = true;
        listener = null;
    }
}
