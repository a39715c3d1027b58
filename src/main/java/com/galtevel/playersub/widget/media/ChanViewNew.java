/*
 * Shows a list of model items as numbered rows and keeps its own selected index, which drives both
 * the row highlight and the listener callbacks. Touch clicks, D-pad keys and focus changes lead
 * into select, which bounds-checks, stores the index, scrolls the row into view, repaints and
 * reports onItemSelect. Clicks and long presses, from touch or from the centre/Enter key, are
 * reported by row index through OnActionListener, while left and right go out as onPrevious and
 * onNext. Replacing the items resets the selection to none (-1).
 */
package com.galtevel.playersub.widget.media;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevel.playersub.R;
import com.galtevel.playersub.model.Cat;
import com.galtevel.playersub.model.CatSeries;
import com.galtevel.playersub.model.Chan;
import com.galtevel.playersub.model.ChanContainer;
import com.galtevel.playersub.model.VodChan;
import com.galtevel.playersub.widget.Focusable;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of channels, categories or search rows: number, name, type mark and, with
 * setShowIcon(true), favourite and lock marks read from the items' flags. The selected row is
 * kept here (not in ListView's own selection, which touch mode drops): it is highlighted with
 * item_chan_shape while the list has focus and with the selected colour otherwise.
 */
public class ChanViewNew extends ListView implements Focusable {
    /**
     * The caller's list itself, not a copy; the adapter reads it on every redraw, so a change to
     * it shows after refresh.
     */
    private List<?> items = new ArrayList<>();
    private boolean showIcon;
    /**
     * Index of the highlighted row, or -1 for none.
     */
    private int selected = -1;
    /**
     * Set only by a first centre/Enter press seen here, so a key-up whose press began elsewhere,
     * or one that follows a long press, does not count as a click.
     */
    private boolean keyDown;
    private OnActionListener listener;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are recycled: every field below is set on each call, so a reused row carries
            // nothing over from its earlier position.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_chan_row, parent, false);
            }
            Object item = items.get(position);
            // search rows name their type; the other lists hold one kind of item
            String type = item instanceof ChanContainer ? ((ChanContainer) item).getType() : null;
            // Plain items are wrapped so one code path reads title, favourite and lock; anything
            // that is not a ChanContainer, Chan or VodChan is cast to Cat.
            ChanContainer row = item instanceof ChanContainer ? (ChanContainer) item
                    : item instanceof Chan ? new ChanContainer((Chan) item)
                    : item instanceof VodChan ? new ChanContainer((VodChan) item) : new ChanContainer((Cat) item);
            String title = row.getTitle();
            boolean fav = row.isFavorite(), lock = row.isLock();
            TextView tvNum = view.findViewById(R.id.menu_row_num);
            TextView tvName = view.findViewById(R.id.menu_row_name);
            TextView tvType = view.findViewById(R.id.menu_row_type);
            // Numbers are 1-based: position 0 shows as 1.
            tvNum.setText(String.valueOf(position + 1));
            tvName.setText(title);
            tvType.setVisibility(type == null ? GONE : VISIBLE);
            if (type != null) {
                // Any type other than chan or movie is labelled as a category.
                tvType.setText("chan".equals(type) ? R.string.menu_type_chan
                        : "movie".equals(type) ? R.string.menu_type_movie : R.string.menu_type_cat);
            }
            ((ImageView) view.findViewById(R.id.menu_row_fav)).setVisibility(showIcon && fav ? VISIBLE : GONE);
            ((ImageView) view.findViewById(R.id.menu_row_lock)).setVisibility(showIcon && lock ? VISIBLE : GONE);
            // Three looks: the selected row with focus gets the focused colour and the
            // item_chan_shape background, the selected row without focus gets the selected colour
            // and no background, and every other row gets white text.
            int color = R.color.white;
            if (position == selected) {
                color = hasFocus() ? R.color.menu_focused_color : R.color.menu_selected_color;
            }
            // Passing 0 removes any background a recycled row still had.
            view.setBackgroundResource(position == selected && hasFocus() ? R.drawable.item_chan_shape : 0);
            tvNum.setTextColor(ContextCompat.getColor(getContext(), color));
            tvName.setTextColor(ContextCompat.getColor(getContext(), color));
            return view;
        }
    };

    public ChanViewNew(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundResource(R.color.menu_panel_bg);
        // The ListView's own selector is made invisible because the highlight is drawn per row in
        // getView.
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setFocusableInTouchMode(true);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // changed is taken before selected is updated, so a tap on the row already
                // selected does not report onItemSelect again; selected is set before requestFocus
                // so that, if focus arrives now, onFocusChanged scrolls to the tapped row instead
                // of selecting row 0.
                boolean changed = position != selected;
                selected = position;
                requestFocus();
                if (changed) select(position);
                if (listener != null) listener.onItemClick(position);
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) listener.onItemLongClick(position);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        refresh();
    }

    public void setChannels(List<Chan> chans) {
        setItems(chans);
    }

    public void setData(List<ChanContainer> containers) {
        setItems(containers);
    }

    public void setVodChan(List<Cat> cats) {
        setItems(cats);
    }

    public void setCatSeries(List<CatSeries> series) {
        setItems(series);
    }

    /** Rows of any model type the adapter knows (ChannelMenuView passes VodChans). */
    void setItems(List<?> list) {
        // A null list becomes an empty one, so getCount and the key handlers never see null.
        items = list == null ? new ArrayList<>() : list;
        // The old index may not exist in the new list.
        selected = -1;
        refresh();
    }

    public void setOnAction(OnActionListener listener) {
        this.listener = listener;
    }

    /** Focuses the list and selects position (reported through onItemSelect). */
    public void setPosition(int position) {
        // Out-of-range positions are ignored and leave the current selection as it was.
        if (position < 0 || position >= items.size()) return;
        // Set before requestFocus, as in the click handler: onFocusChanged then only scrolls to
        // this row, and select below reports it once.
        selected = position;
        if (isShown()) { // a hidden menu must not take the keys
            requestFocus();
        }
        select(position);
    }

    public int getSelection() {
        return selected;
    }

    public void clearSelection() {
        selected = -1;
        refresh();
    }

    @Override
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getFocus() {
        requestFocus();
        // onFocusChanged already selects row 0 when focus is gained; this covers a list that
        // already had focus, where no focus change fires.
        if (selected < 0) select(0);
    }

    /** Selects a row without taking focus, and reports it. */
    void select(int position) {
        if (position < 0 || position >= items.size()) return;
        selected = position;
        scrollTo(position);
        if (listener != null) listener.onItemSelect(position);
    }

    // Keeps the row where it is when visible, else brings it to the top or the bottom edge.
    private void scrollTo(int position) {
        // The first visible row's height stands in for every row; with no rows laid out it is 0.
        int rowHeight = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
        View row = getChildAt(position - getFirstVisiblePosition());
        // A visible row keeps its top; a row above the visible ones goes to 0 and one below to the
        // view's height, which the clamp turns into the bottom edge. Example: view 500 px, rows 50
        // px, row below the screen: y = 500, clamped to 450, so the row sits last on screen.
        int y = row != null ? row.getTop() : position < getFirstVisiblePosition() ? 0 : getHeight();
        setSelectionFromTop(position, Math.max(0, Math.min(y, getHeight() - rowHeight)));
        // Repaints so the highlight moves with the selection.
        refresh();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Gaining focus with nothing selected selects and reports row 0; with a selection it only
        // scrolls to it; losing focus repaints so the selected row falls back from the focused
        // look to the selected colour.
        if (gainFocus && selected < 0) {
            select(0);
        } else if (gainFocus) {
            scrollTo(selected);
        } else {
            refresh();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // At row 0, or with no selection, up leaves the list: focus moves to the next view
                // above if there is one, and the key is left unhandled otherwise.
                if (selected > 0) {
                    select(selected - 1);
                    return true;
                }
                View up = focusSearch(FOCUS_UP);
                return up != null && up.requestFocus(FOCUS_UP);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down is always consumed, so focus never leaves downward; at the last row it does
                // nothing. With no selection (-1) and at least one row it selects row 0.
                if (selected < items.size() - 1) select(selected + 1);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left and right never move focus or selection; they are only passed to the
                // listener.
                if (listener != null) listener.onPrevious();
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (listener != null) listener.onNext();
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Only the first press starts tracking, which lets the framework call
                // onKeyLongPress while the key is held; repeats are consumed without effect.
                if (event.getRepeatCount() == 0) {
                    keyDown = true;
                    event.startTracking();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && selected >= 0) {
            // Clearing keyDown stops the coming key-up from also reporting a click.
            keyDown = false;
            if (listener != null) listener.onItemLongClick(selected);
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            // A click needs a press seen by this view, an event that was not cancelled, no long
            // press fired during the hold, and a selected row.
            if (keyDown && !event.isCanceled() && (event.getFlags() & KeyEvent.FLAG_CANCELED_LONG_PRESS) == 0
                    && selected >= 0 && listener != null) {
                listener.onItemClick(selected);
            }
            keyDown = false;
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Callbacks by row index: onItemSelect on each select, onItemClick and onItemLongClick for
     * touch and centre/Enter, onPrevious and onNext for left and right.
     */
    public interface OnActionListener {
        void onItemSelect(int position);

        void onPrevious();

        void onItemClick(int position);

        void onNext();

        void onItemLongClick(int position);
    }
}
