// Stand-in for ExoPlayer's RenderersFactory: tells the player the track type of each renderer it has (nothing renders here).
package com.google.android.exoplayer2;

public interface RenderersFactory {
    int[] getRendererTypes();
}
