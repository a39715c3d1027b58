/*
 * Builds a horizontal row of equally wide items from a list of menus and tracks which one is
 * current. Each item's focus and click callbacks update position, redraw every item's state
 * through updateStates, then notify the single OnMenuListener. Focus reports go out only when the
 * index actually changes. getFocus and resetMenu reuse the stored position.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galtevel.playersub.R;
import com.galtevel.playersub.d.AppLog;
import com.galtevel.playersub.model.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * Top row of the menu: one RootMenuItem per Menu. The focused item shows state 2, the current one
 * state 1 once focus has left the row, the others 0. Moving focus to another item reports
 * onFocusChange; position stays -1 until the first item gains focus.
 */
public class MenuView extends LinearLayout implements Focusable {
    /**
     * Parallel to the child views: index i here is child i and menu i, since setMenu clears both
     * and adds them together.
     */
    private List<RootMenuItem> items = new ArrayList<>();
    private int position = -1;
    private OnMenuListener listener;

    public MenuView(Context context) {
        this(context, null);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.color.menu_panel_bg);
    }

    public void setMenu(List<Menu> menus) {
        removeAllViews();
        items.clear();
        for (int i = 0; i < menus.size(); i++) {
            final int index = i;
            final RootMenuItem item = new RootMenuItem(getContext());
            item.setData(menus.get(i));
            item.setParent(this);
            item.setFocusable(true);
            item.setFocusableInTouchMode(true);
            item.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Computed before position is overwritten. If item 3 is current and
                        // regains focus, changed is false and nothing is reported, but states are
                        // still redrawn.
                        boolean changed = index != position;
                        position = index;
                        updateStates();
                        if (changed && listener != null) {
                            AppLog.debug("MenuView focus " + index);
                            listener.onFocusChange(index);
                        }
                    } else {
                        // On focus loss only this item is updated: 1 if it is still the current
                        // one, otherwise 0.
                        item.setState(index == position ? 1 : 0);
                    }
                }
            });
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    position = index;
                    updateStates();
                    if (listener != null) listener.onItemClick(index);
                }
            });
            items.add(item);
            // Width 0 with weight 1 splits the row evenly, so four menus get a quarter each.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private void updateStates() {
        for (int i = 0; i < items.size(); i++) {
            // The current item shows 2 while it holds focus and 1 otherwise; all others show 0.
            items.get(i).setState(i != position ? 0 : items.get(i).hasFocus() ? 2 : 1);
        }
    }

    public void setOnMenuListener(OnMenuListener listener) {
        this.listener = listener;
    }

    /** Rebuilds what hangs below the current item, as if it had just been focused. */
    public void resetMenu() {
        if (listener != null && position >= 0) {
            listener.onFocusChange(position);
        }
    }

    @Override
    public void getFocus() {
        if (!items.isEmpty()) {
            // With position -1, before any item has been focused, this focuses item 0.
            items.get(Math.max(position, 0)).requestFocus();
        }
    }

    public interface OnMenuListener {
        void onItemClick(int position);

        void onFocusChange(int position);
    }
}
