// Stand-in for ExoPlayer's MappingTrackSelector: maps the player's track groups to its renderers and keeps the group chosen for each renderer.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

public class MappingTrackSelector {
    private MappedTrackInfo mappedTrackInfo;
    private int[] selectedGroups = new int[0];
    private Runnable invalidationListener;

    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return mappedTrackInfo;
    }

    // Called by the player once its tracks are known (null: gone); every renderer starts on its first group.
    public final void setMappedTrackInfo(MappedTrackInfo info, Runnable invalidationListener) {
        mappedTrackInfo = info;
        this.invalidationListener = invalidationListener;
        selectedGroups = new int[info == null ? 0 : info.getRendererCount()];
        for (int i = 0; i < selectedGroups.length; i++) {
            selectedGroups[i] = info.getTrackGroups(i).length > 0 ? 0 : -1;
        }
    }

    // -1 when the renderer is disabled
    public final int getSelectedGroup(int rendererIndex) {
        return selectedGroups[rendererIndex];
    }

    // groupIndex -1 disables the renderer; the player then reports the new selections
    public final void setSelectionOverride(int rendererIndex, int groupIndex) {
        selectedGroups[rendererIndex] = groupIndex;
        if (invalidationListener != null) {
            invalidationListener.run();
        }
    }

    public final TrackSelectionArray getSelections() {
        return new TrackSelectionArray(selectedGroups.clone());
    }

    public static final class MappedTrackInfo {
        public static final int RENDERER_SUPPORT_NO_TRACKS = 0;
        public static final int RENDERER_SUPPORT_UNSUPPORTED_TRACKS = 1;
        public static final int RENDERER_SUPPORT_PLAYABLE_TRACKS = 3;

        private final int[] rendererTypes;
        private final TrackGroupArray[] rendererTrackGroups;

        public MappedTrackInfo(int[] rendererTypes, TrackGroupArray[] rendererTrackGroups) {
            this.rendererTypes = rendererTypes;
            this.rendererTrackGroups = rendererTrackGroups;
        }

        public int getRendererCount() {
            return rendererTypes.length;
        }

        public int getRendererType(int rendererIndex) {
            return rendererTypes[rendererIndex];
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return rendererTrackGroups[rendererIndex];
        }

        // every track of the stand-in is playable: a type is supported once one of its renderers has a group
        public int getTrackTypeRendererSupport(int trackType) {
            int support = RENDERER_SUPPORT_NO_TRACKS;
            for (int i = 0; i < rendererTypes.length; i++) {
                if (rendererTypes[i] == trackType && rendererTrackGroups[i].length > 0) {
                    support = RENDERER_SUPPORT_PLAYABLE_TRACKS;
                }
            }
            return support;
        }

        public int getTypeSupport(int trackType) {
            return getTrackTypeRendererSupport(trackType);
        }
    }
}
