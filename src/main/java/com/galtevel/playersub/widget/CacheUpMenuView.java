/*
 * A FrameLayout menu panel that combines a title, a refresh button, a search box, a search result
 * list, a channel list and an EPG cache view. Its child views are injected through the @BindView
 * fields. dispatchKeyEvent moves focus between these children on D-pad key-down events. It
 * consumes a key when it redirects focus and otherwise defers to the default dispatch. Click
 * handlers forward to a MenuListener registered through setLeftMenuViewClick. The views must be
 * bound before any setter or key event arrives, because every path dereferences them without null
 * checks.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtevel.playersub.R;
import com.galtevel.playersub.util.DataHelper;
import com.galtevel.playersub.util.LogUtil;
import com.galtevel.playersub.model.Cat;
import com.galtevel.playersub.model.Chan;
import com.galtevel.playersub.model.Epg;
import com.galtevel.playersub.widget.media.SearchChanView;

import java.util.List;

public class CacheUpMenuView extends FrameLayout {

    @BindView(R.id.title_layout)
    TextView titleLayout;
    @BindView(R.id.refresh_epg)
    TextView refreshEpg;
    @BindView(R.id.search_layout)
    SearchChanView searchLayout;
    @BindView(R.id.search_channels)
    ChannelView searchView;
    @BindView(R.id.chan_list)
    ChannelView channelsView;
    @BindView(R.id.cache_item)
    LiveCacheView liveCacheView;

    /**
     * Stays null until setLeftMenuViewClick is called, and clicks are silently dropped while it is
     * null.
     */
    private MenuListener listener;

    public CacheUpMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void handleKeyEvent(KeyEvent event) {
    }

    public void setLeftMenuViewClick(MenuListener menuListener) {
        listener = menuListener;
    }

    /**
     * Replaces the list only; unlike setChans it leaves the title, position and focus unchanged.
     */
    public void setChan(List<Chan> chans) {
        channelsView.setChan(chans);
    }

    public void setLiveCacheViewData(List<List<Epg>> epgData) {
        liveCacheView.setEPGData(epgData);
    }

    /**
     * A null or empty list is ignored, so the previous title and channels stay on screen.
     * Otherwise the title comes from the first channel's category, and the list resets to position
     * 0 and takes focus.
     */
    public void setChans(List<Chan> chans) {
        if (chans != null && chans.size() > 0) {
            setTitle(chans.get(0));
            channelsView.setChan(chans);
            channelsView.setPosition(0);
            channelsView.getCircleFocus();
        }
    }

    private void setTitle(Chan chan) {
        // The category is dereferenced without a check, so catId must resolve through DataHelper.
        Cat category = DataHelper.getCat(chan.catId);
        titleLayout.setText(category.categoryName);
    }

    /**
     * onBack is fired by both the title and the back icon; onRefresh is fired by the refresh
     * button.
     */
    public interface MenuListener {
        void onBack();

        void onRefresh();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        handleKeyEvent(event);
        // Only key-down is intercepted, so key-up events always reach the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                LogUtil.log("current leftMenuView left" + searchLayout.getSearchLayout().isFocused());
                // Leaving the search field closes search and moves focus to refresh, or else to
                // the title. The key is consumed even when neither of those is visible.
                if (searchLayout.getSearchLayout().isFocused()) {
                    hideSearch();
                    if (refreshEpg.getVisibility() == VISIBLE) {
                        // Focusable is set first because requestFocus fails on a non-focusable
                        // view.
                        refreshEpg.setFocusable(true);
                        refreshEpg.requestFocus();
                        return true;
                    } else if (titleLayout.getVisibility() == VISIBLE) {
                        titleLayout.setFocusable(true);
                        titleLayout.requestFocus();
                        return true;
                    }
                    return true;
                } else if (refreshEpg.isFocused()) {
                    titleLayout.setFocusable(true);
                    titleLayout.requestFocus();
                    return true;
                } else if (liveCacheView.hasFocus()) {
                    // Any value at or below 0, including a negative one, hands focus back to the
                    // channel list. For example, 0 goes to channelsView, while 2 triggers
                    // moveFocusLeft and then still falls through to the default dispatch.
                    int rvId = liveCacheView.getRvFocusedPos();
                    LogUtil.log("current epg rv id:" + rvId);
                    if (rvId <= 0) {
                        channelsView.getCircleFocus();
                        return true;
                    } else {
                        liveCacheView.moveFocusLeft();
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                LogUtil.log("current leftMenuView left" + titleLayout.isFocused());
                // From the title, focus goes to refresh if it is visible, or else to the search
                // field if that is visible; the key is consumed either way.
                if (titleLayout.isFocused()) {
                    if (refreshEpg.getVisibility() == VISIBLE) {
                        refreshEpg.setFocusable(true);
                        refreshEpg.requestFocus();
                    } else if (searchLayout.getVisibility() == VISIBLE) {
                        searchLayout.getSearchLayout().setFocusable(true);
                        searchLayout.getSearchLayout().requestFocus();
                    }
                    return true;
                } else if (refreshEpg.isFocused()) {
                    // Unlike the title branch, this one does not check the search field's
                    // visibility before focusing it.
                    searchLayout.getSearchLayout().setFocusable(true);
                    searchLayout.getSearchLayout().requestFocus();
                    return true;
                } else if (channelsView.hasFocus()) {
                    liveCacheView.getFocus();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Down is left to the default handling
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (searchView.hasFocus()) {
                    // Up is redirected only at the top result (position 0); from any other row it
                    // scrolls through the list normally.
                    if (searchView.getPosition() == 0) {
                        searchLayout.getSearchLayout().setFocusable(true);
                        searchLayout.getSearchLayout().requestFocus();
                        return true;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back closes visible search results and returns focus to the query field instead
                // of leaving the menu.
                if (searchView.getVisibility() == VISIBLE) {
                    hideSearch();
                    searchLayout.getSearchLayout().setFocusable(true);
                    searchLayout.getSearchLayout().requestFocus();
                    return true;
                }
            }
        }
        // Every case not consumed above, including Down and other keys, reaches FrameLayout's own
        // dispatch.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Hides the result list and clears the query text, but the list's contents are left as they
     * are.
     */
    private void hideSearch() {
        searchView.setVisibility(GONE);
        searchLayout.setContent("");
    }

    @OnClick(R.id.title_layout)
    public void onClickBack() {
        if (listener != null) {
            listener.onBack();
        }
    }
    @OnClick(R.id.back_icon)
    public void onClickBackIcon() {
        if (listener != null) {
            listener.onBack();
        }
    }

    @OnClick(R.id.refresh_epg)
    public void onClickRefresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
    /**
     * These getters expose the bound children so callers can fill search results, channels and EPG
     * data directly.
     */
    public ChannelView getChannelsView() {
        return channelsView;
    }

    public ChannelView getSearchView() {
        return searchView;
    }

    public SearchChanView getSearchLayout() {
        return searchLayout;
    }

    public LiveCacheView getLiveCacheView() {
        return liveCacheView;
    }

}
