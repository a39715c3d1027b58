package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galtevel.playersub.R;
import com.galtevel.playersub.model.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical, scrollable list of the settings items. position is the last focused row. A focused
 * row shows iconId[2] and the focused colour; when focus moves to a side panel the row keeps the
 * selected colour until clearSelection (position -1).
 */
public class SettingsMenuView extends ScrollView implements Focusable {
    public int position = 0;
    private LinearLayout list;
    private List<Menu> menus = new ArrayList<>();
    private MenuListener listener;

    public SettingsMenuView(Context context) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Builds one row per menu; the focus stays where it is (focusFirst is not used). */
    public void setMenus(List<Menu> menus, boolean focusFirst) {
        this.menus = menus;
        list.removeAllViews();
        for (int i = 0; i < menus.size(); i++) {
            final int index = i;
            View row = LayoutInflater.from(getContext()).inflate(R.layout.view_settings_menu, list, false);
            row.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        position = index;
                        updateRows(2);
                        if (listener != null) {
                            listener.onFocusChange(index);
                        }
                    } else {
                        updateRows(1);
                    }
                }
            });
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    position = index;
                    if (listener != null) {
                        listener.onItemClick(index);
                    }
                }
            });
            list.addView(row);
        }
        updateRows(0);
    }

    /** Row "position" gets state (0 normal, 1 selected, 2 focused); the others are normal. */
    private void updateRows(int state) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            Menu menu = menus.get(i);
            int s = i == position ? state : 0;
            ((ImageView) row.findViewById(R.id.settings_item_img)).setImageResource(menu.iconId[s == 2 ? 2 : 0]);
            TextView tv = row.findViewById(R.id.settings_item_tv);
            tv.setText(menu.title);
            tv.setTextColor(ContextCompat.getColor(getContext(), s == 2 ? R.color.menu_focused_color
                    : s == 1 ? R.color.menu_selected_color : R.color.white));
        }
    }

    /** Unmarks every row; the next getFocus starts at the first row. */
    public void clearSelection() {
        position = -1;
        updateRows(0);
    }

    @Override
    public void getFocus() {
        if (list.getChildCount() > 0) {
            list.getChildAt(Math.max(0, Math.min(position, list.getChildCount() - 1))).requestFocus();
        }
    }

    public void setMenuListener(MenuListener listener) {
        this.listener = listener;
    }

    public interface MenuListener {
        void onItemClick(int position);

        void onFocusChange(int position);
    }
}
