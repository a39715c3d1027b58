// Stand-in for ExoPlayer's DefaultTrackSelector: the selection state is MappingTrackSelector's; groups hold one track each, so the adaptive factory is not used.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends MappingTrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
