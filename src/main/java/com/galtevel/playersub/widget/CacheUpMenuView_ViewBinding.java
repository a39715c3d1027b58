/*
 * Wires a CacheUpMenuView to its layout. It looks up each required child by id, stores the child
 * in the target's package-visible fields, and attaches debounced click listeners that call
 * onClickBack, onClickRefresh and onClickBackIcon. The clickable views are kept so that unbind can
 * detach their listeners afterwards. unbind nulls the target's fields and the listeners, and a
 * second call throws.
 */
package com.galtevel.playersub.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevel.playersub.R;
import com.galtevel.playersub.widget.media.SearchChanView;

public class CacheUpMenuView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as already cleared.
     */
    private CacheUpMenuView target;
    private View titleLayoutView;
    private View refreshEpgView;
    /**
     * back_icon has no field on the target, so it is held here only so its listener can be
     * removed.
     */
    private View backIconView;

    public CacheUpMenuView_ViewBinding(CacheUpMenuView target, View source) {
        this.target = target;

        View view;
        // The description string appears in the exception that findRequiredView throws when the id
        // is absent from source.
        view = Utils.findRequiredView(source, R.id.title_layout, "field 'titleLayout' and method 'onClickBack'");
        // castView checks that the found view is a TextView before it is assigned.
        target.titleLayout = Utils.castView(view, R.id.title_layout, "field 'titleLayout'", TextView.class);
        titleLayoutView = view;
        // DebouncingOnClickListener suppresses repeated clicks arriving in quick succession before
        // calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.refresh_epg, "field 'refreshEpg' and method 'onClickRefresh'");
        target.refreshEpg = Utils.castView(view, R.id.refresh_epg, "field 'refreshEpg'", TextView.class);
        refreshEpgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRefresh();
            }
        });
        // Views without click handlers are looked up and type-checked in one step.
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", SearchChanView.class);
        target.channelsView = Utils.findRequiredViewAsType(source, R.id.chan_list, "field 'channelsView'", ChannelView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_channels, "field 'searchView'", ChannelView.class);
        target.liveCacheView = Utils.findRequiredViewAsType(source, R.id.cache_item, "field 'liveCacheView'", LiveCacheView.class);

        view = Utils.findRequiredView(source, R.id.back_icon, "method 'onClickBackIcon'");
        backIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBackIcon();
            }
        });
    }

    @Override
    public void unbind() {
        CacheUpMenuView target = this.target;
        // A repeated unbind fails fast instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleLayout = null;
        target.refreshEpg = null;
        target.searchLayout = null;
        target.channelsView = null;
        target.searchView = null;
        target.liveCacheView = null;

        // Clearing the listeners drops the anonymous classes' references to target, so the views
        // no longer keep it reachable.
        titleLayoutView.setOnClickListener(null);
        titleLayoutView = null;
        refreshEpgView.setOnClickListener(null);
        refreshEpgView = null;
        backIconView.setOnClickListener(null);
        backIconView = null;
    }
}
