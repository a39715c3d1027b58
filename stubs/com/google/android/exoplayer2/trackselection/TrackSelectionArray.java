// Stand-in for ExoPlayer's TrackSelectionArray: the group selected for each renderer.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
    public final int length;
    private final int[] selectedGroups;

    public TrackSelectionArray(int[] selectedGroups) {
        this.selectedGroups = selectedGroups;
        this.length = selectedGroups.length;
    }

    // -1 when the renderer is disabled
    public int get(int rendererIndex) {
        return selectedGroups[rendererIndex];
    }
}
