// Stand-in for ExoPlayer's PlayerControlView: only its visibility listener type (the app draws its own controller).
package com.google.android.exoplayer2.ui;

public final class PlayerControlView {

    private PlayerControlView() {
    }

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }
}
