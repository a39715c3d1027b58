/*
 * Shows one root menu entry as an icon and a title whose look follows an integer state. The state
 * indexes the icon array taken from Menu and picks the text color: 1 for selected, 2 for focused
 * and any other value for white. setData and setState each store their input and then redraw
 * through updateView.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playersub.R;
import com.galtevel.playersub.model.Menu;

public class RootMenuItem extends FrameLayout {
    /**
     * Indexed by state, so it needs an entry for every state value passed to setState; for
     * example, states 0 to 2 need three entries.
     */
    private int[] iconIds = null;
    private String title = null;
    private int state = 0;
    @BindView(R.id.root_menu_item_tv)
    protected TextView tvMenu;
    @BindView(R.id.root_menu_item_img)
    protected ImageView imMenu;

    public RootMenuItem(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.root_menu_item, this);
        ButterKnife.bind(this);
    }

    private void updateView() {
        // Nothing is drawn before setData supplies icons, so a setState call made earlier only
        // takes effect at the next setData.
        if (iconIds != null) {
            tvMenu.setText(title);
            imMenu.setImageResource(iconIds[state]);
            if (state == 1) {
                tvMenu.setTextColor(ContextCompat.getColor(getContext(),R.color.menu_selected_color));
            } else if (state == 2) {
                tvMenu.setTextColor(ContextCompat.getColor(getContext(),R.color.menu_focused_color));
            } else{
                tvMenu.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
            }
        }
    }

    public void setData(Menu menu) {
        iconIds = menu.iconId;
        title = menu.title;
        updateView();
    }

    public void setParent(MenuView parent) {
    }

    public void setState(int state) {
        this.state = state;
        updateView();
    }
}
