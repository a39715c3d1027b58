// Stand-in for ExoPlayer's TrackSelectionView: lists one renderer's track groups; choosing a row selects that group at once.
package com.google.android.exoplayer2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

public class TrackSelectionView extends LinearLayout {

    public interface OnSelectComplete {
        void OnComplete();
    }

    private final DefaultTrackSelector trackSelector;
    private final int rendererIndex;
    private OnSelectComplete onSelectComplete;

    private TrackSelectionView(Context context, DefaultTrackSelector trackSelector, int rendererIndex) {
        super(context);
        setOrientation(VERTICAL);
        this.trackSelector = trackSelector;
        this.rendererIndex = rendererIndex;
        updateViews();
    }

    // trackName: the name of the track now playing, shown as the dialog's message
    public static Pair<AlertDialog, TrackSelectionView> getDialog(Activity activity, CharSequence title,
            DefaultTrackSelector trackSelector, int rendererIndex, String trackName) {
        TrackSelectionView view = new TrackSelectionView(activity, trackSelector, rendererIndex);
        // ExoPlayer's dialog adds OK and cancel buttons and applies the choice on OK; this one has
        // neither, since a row applies its group when clicked.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(trackName).setView(view).create();
        return Pair.create(dialog, view);
    }

    // groups hold one track each and the app hides the disable row: both leave the list as it is
    public void setShowDisableOption(boolean showDisableOption) {
    }

    public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
    }

    public void setSelecteComplete(OnSelectComplete onSelectComplete) {
        this.onSelectComplete = onSelectComplete;
    }

    private void updateViews() {
        removeAllViews();
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        if (info == null) {
            return;
        }
        int selected = trackSelector.getSelectedGroup(rendererIndex);
        DefaultTrackNameProvider names = new DefaultTrackNameProvider(getResources());
        TrackGroupArray groups = info.getTrackGroups(rendererIndex);
        // Rows list only the groups, each named by its first format; ExoPlayer's view also has a
        // default row.
        for (int i = 0; i < groups.length; i++) {
            addRow(names.getTrackName(groups.get(i).getFormat(0)), i, selected == i);
        }
    }

    private void addRow(String name, final int groupIndex, boolean checked) {
        CheckedTextView row = (CheckedTextView) LayoutInflater.from(getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, this, false);
        row.setText(name);
        row.setChecked(checked);
        row.setFocusable(true);
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trackSelector.setSelectionOverride(rendererIndex, groupIndex);
                updateViews();
                if (onSelectComplete != null) {
                    onSelectComplete.OnComplete();
                }
            }
        });
        addView(row);
    }
}
