/*
 * Groups a series' episodes into seasons and shows them as a focusable row of season labels above
 * a grid of each episode's getSets text. setData builds seasons and seasonViews in step, in
 * numeric season order, and shows the season chosen by setSeason. Focusing another label calls
 * showSeason, which swaps the grid's list and recolours the labels. Key listeners on the labels
 * and the grid move focus left, right, down and back up explicitly. setPositions stores the chosen
 * episode in marked and pendingSelection until the grid is shown and focused.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevel.playersub.R;
import com.galtevel.playersub.model.VodChan;
import com.galtevel.playersub.model.VodChans;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Seasons of a series (the "rv" row on top) and the episodes of the shown season (the "gv" grid,
 * 6 columns). Focusing a season shows its episodes; clicking an episode reports it.
 */
public class VodSeriesView extends LinearLayout implements Focusable {
    /**
     * Treated as the grid's column count, so positions 0 to 5 form its first row.
     */
    private static final int COLUMNS = 6;
    private LinearLayout rv;
    private GridView gv;
    private List<TextView> seasonViews = new ArrayList<>();
    /**
     * Shares its index with seasonViews; each inner list is sorted by episode number.
     */
    private List<List<VodChan>> seasons = new ArrayList<>();
    /**
     * The very list held in seasons for the shown season, not a copy.
     */
    private List<VodChan> episodes = new ArrayList<>();
    /**
     * A season number, not an index; stays -1 until setSeason is called.
     */
    private int firstSeason = -1;
    /**
     * Index into seasons and seasonViews of the season whose episodes fill the grid.
     */
    private int current = 0;
    /**
     * Compared by reference when colouring, so it must be the same object that came from setData.
     */
    private VodChan marked;
    private int pendingSelection = -1;
    private OnSeriesAction action;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return episodes.size();
        }

        @Override
        public Object getItem(int position) {
            return episodes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            TextView tv = (TextView) view;
            if (tv == null) {
                tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setMinHeight(getResources().getDimensionPixelSize(R.dimen.menu_row_height));
            }
            VodChan chan = episodes.get(position);
            tv.setText(chan.getSets());
            // Colour is set on every bind because row views are reused for other episodes.
            tv.setTextColor(ContextCompat.getColor(getContext(), chan == marked ? R.color.menu_selected_color : R.color.white));
            return tv;
        }
    };

    public VodSeriesView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_series_width),
                ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundResource(R.color.menu_panel_bg);
        LayoutInflater.from(context).inflate(R.layout.view_vod_series, this);
        rv = findViewById(R.id.menu_series_seasons);
        gv = findViewById(R.id.menu_series_episodes);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (action != null) action.onSeriesSelected(episodes.get(position));
            }
        });
        // Up from the first grid row goes to the shown season.
        gv.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true stops the default focus search. A grid with no selection reports
                // -1, which also passes the first-row test.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP
                        && gv.getSelectedItemPosition() < COLUMNS && !seasonViews.isEmpty()) {
                    seasonViews.get(current).requestFocus();
                    return true;
                }
                return false;
            }
        });
    }

    /** The season (its number) to show first; call before setData. */
    public void setSeason(int season) {
        firstSeason = season;
    }

    /** Groups the episodes by season number, each season ordered by episode number. */
    public void setData(VodChans vodChans) {
        Map<Integer, List<VodChan>> groups = new TreeMap<>();
        for (VodChan chan : vodChans.channels) {
            // Series text that cannot be read counts as season 0, which sorts before season 1.
            int season = number(chan.getSeries());
            if (!groups.containsKey(season)) groups.put(season, new ArrayList<VodChan>());
            groups.get(season).add(chan);
        }
        rv.removeAllViews();
        seasonViews.clear();
        seasons.clear();
        // Falls back to the first season in ascending order when no key equals firstSeason.
        current = 0;
        for (Map.Entry<Integer, List<VodChan>> entry : groups.entrySet()) {
            // Collections.sort is stable, so episodes with equal numbers keep their input order;
            // sets "3", "1", "x" end up x, 1, 3.
            Collections.sort(entry.getValue(), new Comparator<VodChan>() {
                @Override
                public int compare(VodChan a, VodChan b) {
                    return Integer.compare(number(a.getSets()), number(b.getSets()));
                }
            });
            // seasons.size() before the add is the index this entry is about to take. For example,
            // firstSeason 2 with seasons 1, 2, 3 gives current 1.
            if (entry.getKey() == firstSeason) current = seasons.size();
            seasons.add(entry.getValue());
            seasonViews.add(addSeasonView(entry.getKey(), seasonViews.size()));
        }
        // With no channels both lists are empty and showSeason shows an empty grid.
        showSeason(current);
    }

    private TextView addSeasonView(int season, final int index) {
        TextView tv = new TextView(getContext());
        int padding = getResources().getDimensionPixelSize(R.dimen.menu_dialog_padding);
        tv.setPadding(padding, padding / 2, padding, padding / 2);
        tv.setText(getResources().getString(R.string.menu_season, season));
        tv.setFocusable(true);
        tv.setFocusableInTouchMode(true);
        tv.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus on the season already shown, or losing focus, only recolours the
                // labels.
                if (hasFocus && index != current) {
                    showSeason(index);
                } else {
                    colorSeasons();
                }
            }
        });
        tv.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && index > 0) {
                    return seasonViews.get(index - 1).requestFocus();
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && index < seasonViews.size() - 1) {
                    return seasonViews.get(index + 1).requestFocus();
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && !episodes.isEmpty()) {
                    return gv.requestFocus();
                }
                // The first label on left, the last label on right, down with an empty grid, and
                // any other key all fall through to default handling.
                return false;
            }
        });
        rv.addView(tv);
        return tv;
    }

    private void showSeason(int index) {
        current = index;
        // Guards the empty case, where index 0 would be out of range.
        episodes = seasons.isEmpty() ? new ArrayList<VodChan>() : seasons.get(index);
        adapter.notifyDataSetChanged();
        // This is -1 when the marked episode belongs to another season or nothing is marked, and
        // then the first episode is selected.
        int markedIndex = episodes.indexOf(marked);
        gv.setSelection(Math.max(markedIndex, 0));
        colorSeasons();
    }

    private void colorSeasons() {
        for (int i = 0; i < seasonViews.size(); i++) {
            TextView tv = seasonViews.get(i);
            // Focus wins over current. A focused label gets the focused colour and background, the
            // shown season the selected colour, and the rest white with no background.
            int color = tv.hasFocus() ? R.color.menu_focused_color : i == current ? R.color.menu_selected_color : R.color.white;
            tv.setTextColor(ContextCompat.getColor(getContext(), color));
            tv.setBackgroundResource(tv.hasFocus() ? R.drawable.item_chan_shape : 0);
        }
    }

    /** Marks and selects episode number set of the shown season. */
    public void setPositions(int set) {
        for (int i = 0; i < episodes.size(); i++) {
            if (number(episodes.get(i).getSets()) == set) {
                marked = episodes.get(i);
                pendingSelection = i;
                gv.setSelection(i);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    private static int number(String text) {
        try {
            // RuntimeException also covers null text, so null, blank or non-numeric input gives 0:
            // " 7 " is 7, "7a" is 0.
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public int getGvPosition() {
        return gv.getSelectedItemPosition();
    }

    /** Index of the focused season, -1 when no season has focus. */
    public int getRvFocusedPos() {
        for (int i = 0; i < seasonViews.size(); i++) {
            if (seasonViews.get(i).hasFocus()) return i;
        }
        return -1;
    }

    public void setAction(OnSeriesAction action) {
        this.action = action;
    }

    @Override
    public void getFocus() {
        if (!episodes.isEmpty()) {
            gv.requestFocus();
            // A selection set before the grid was attached may be lost: apply it on first focus.
            if (pendingSelection >= 0) gv.setSelection(pendingSelection);
            // Cleared after any grid focus, so the stored selection is applied only once.
            pendingSelection = -1;
        } else if (!seasonViews.isEmpty()) {
            // Without episodes, focus goes to the shown season's label; with no seasons, nothing
            // is focused.
            seasonViews.get(current).requestFocus();
        }
    }

    public interface OnSeriesAction {
        void onSeriesSelected(VodChan vodChan);
    }
}
