/*
 * A horizontal menu strip for the player. A LeftMenuView sits first, and sub-panels are added to
 * its right when the left menu asks for them. Each panel is also kept in containers, in the same
 * order as the child views. Picks are turned into EventBus messages instead of being handled here:
 * ChanAndVodMessage for live or VOD playback, and RefashMessage, DecodeMessage or
 * ChangeVedioLayout for settings. Live and VOD state are cleared against each other on every
 * selection. dispatchKeyEvent moves focus between panels or trims them, navigation keys and
 * touches reschedule an 8-second auto-hide, and position records which panel show() refocuses.
 */
package com.galtevel.playersub.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import com.galtevel.playersub.R;
import com.galtevel.playersub.api.ApiClient;
import com.galtevel.playersub.d.AppConfig;
import com.galtevel.playersub.d.AppLog;
import com.galtevel.playersub.d.ChanStore;
import com.galtevel.playersub.d.DeviceUtils;
import com.galtevel.playersub.d.DisplayUtil;
import com.galtevel.playersub.d.HideTimer;
import com.galtevel.playersub.d.PrefsUtil;
import com.galtevel.playersub.model.Chan;
import com.galtevel.playersub.model.ChanAndVodMessage;
import com.galtevel.playersub.model.ChanContainer;
import com.galtevel.playersub.model.ChangeVedioLayout;
import com.galtevel.playersub.model.DecodeMessage;
import com.galtevel.playersub.model.MovieInfo;
import com.galtevel.playersub.model.RefashMessage;
import com.galtevel.playersub.model.VodChan;
import com.galtevel.playersub.model.VodChans;
import com.galtevel.playersub.widget.media.ChannelMenuView;
import com.galtevel.playersub.widget.media.LeftMenuView;
import com.galtevel.playersub.widget.media.OptionsData;
import com.galtevel.playersub.widget.media.VodMovieView;

import java.util.ArrayList;
import java.util.List;

public class SUBMenuView extends LinearLayout {
    /**
     * Live state. showVodSeries sets both fields to null and onChanSelected sets the VOD pair to
     * null, so a selection leaves only one side filled.
     */
    private Chan currentChannel;
    private List<Chan> channels;
    private List<VodChan> vodChannels;
    private VodChan currentVodChannel;

    /**
     * Panels from left to right, with leftMenu at index 0. Its indexes match the child indexes
     * because each add pairs addView with containers.add, and removeMenusAfter trims both from the
     * same point.
     */
    private List<com.galtevel.playersub.widget.Focusable> containers = new ArrayList<>();
    private LeftMenuView leftMenu;
    private HideTimer hideTimer = new HideTimer();
    /**
     * Index into containers that show() focuses when a child already has focus. It is -1 until
     * first set, and key handling and series picks then set it to 0 (leftMenu) or 1.
     */
    private int position = -1;
    /**
     * Error handler for the movie-info request. Its body is empty, so a failed request just leaves
     * movieView without new data.
     */
    Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
        }
    };

    /**
     * Handle of the pending movie-info request. Each load overwrites it, and removeMenusAfter
     * releases it with dispose() and clears it.
     */
    private Disposable subscription;

    public SUBMenuView(Context context) {
        this(context, null);
    }

    public SUBMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SUBMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Runs for every key event, key down and key up alike, before any dispatch. This means both
     * halves of a navigation key press reschedule the hide.
     */
    private void handleKeyEvent(KeyEvent event) {
        if (isNavigationKey(event.getKeyCode())) {
            scheduleHide();
        }
    }

    /**
     * Every live switch in this class goes through here. It stores the title as last_channel, then
     * posts type 0 with the channel and a null VOD slot.
     */
    private void saveAndPlayChannel(Chan chan) {
        PrefsUtil.putString("last_channel", chan.channelTitle);
        EventBus.getDefault().post(new ChanAndVodMessage(0, chan, null));
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        initMenus();
    }

    /**
     * Builds leftMenu at the menu_width dimension and full height, then wires three sets of
     * callbacks on it: live and VOD picks, settings sub-panels, and VOD sub-panels.
     */
    private void initMenus() {
        leftMenu = new LeftMenuView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.menu_width), ViewGroup.LayoutParams.MATCH_PARENT);
        leftMenu.setLayoutParams(params);
        containers.add(leftMenu);
        addView(leftMenu);
        leftMenu.setOnLeftMenuAction(new LeftMenuView.LeftMenuAction() {
            @Override
            public void onChanSelected(final Chan chan, List<Chan> channels) {
                // The strip hides first, then the picked channel and its list become current on
                // this view and on leftMenu.
                setVisibility(GONE);
                SUBMenuView.this.channels = channels;
                currentChannel = chan;
                leftMenu.setCurrentChannels(currentChannel, SUBMenuView.this.channels);

                //直播与点播同时只能一方存在
                currentVodChannel = null;
                vodChannels = null;
                leftMenu.setCurrentVodChan(currentVodChannel, vodChannels);

                saveAndPlayChannel(chan);
            }

            @Override
            public void onVodSelected(VodChan vodChan) {
                showVodSeries(vodChan);
            }
        });
        leftMenu.setAddMenuListener(new LeftMenuView.AddMenuListener() {
            @Override
            public void onClearMenu() {
                // leftMenu is added first and is never removed, so this index is 0 and every
                // sub-panel is removed.
                int childIndex = containers.indexOf(leftMenu);
                removeMenusAfter(childIndex);
            }

            @Override
            public void onAddMenu(com.galtevel.playersub.widget.Focusable subView) {
                // Nothing is removed here, so the new panel goes to the right of any panels
                // already open.
                containers.add(subView);
                addView((View) subView);

                // Only these three setting panels get an item listener. Any other Focusable is
                // added without one.
                if (subView instanceof FontSetView) {
                    FontSetView fontSetView = (FontSetView) subView;
                    fontSetView.setOnitemClick(new FontSetView.OnFontItemClick() {
                        @Override
                        public void onItemClick(final int position) {
                            // The message is posted 500 ms after the click. position is final, so
                            // the runnable keeps the clicked index.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new RefashMessage(position));
                                }
                            }, 500);
                        }
                    });
                } else if (subView instanceof DecodeSetView) {
                    DecodeSetView setView = (DecodeSetView) subView;
                    setView.setOnitemClick(new DecodeSetView.OnDecodeItemClick() {
                        @Override
                        public void onItemClick(int position) {
                            EventBus.getDefault().post(new DecodeMessage(position));
                        }
                    });
                } else if (subView instanceof ScreenSetView) {
                    ScreenSetView setView = (ScreenSetView) subView;
                    setView.setOnitemClick(new ScreenSetView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            EventBus.getDefault().post(new ChangeVedioLayout(position));
                        }
                    });
                }
            }
        });
        leftMenu.setAddVodListener(new LeftMenuView.VodAddListener() {
            @Override
            public void onClearVod() {
                int childIndex = containers.indexOf(leftMenu);
                removeMenusAfter(childIndex);
            }

            @Override
            public void onAddVodView(final com.galtevel.playersub.widget.Focusable sub, final VodChans chans) {
                // The cast accepts only a ChannelMenuView here; any other Focusable throws
                // ClassCastException.
                final ChannelMenuView v = (ChannelMenuView) sub;
                addView(v);
                containers.add(sub);

                v.setOnAction(new ChannelMenuView.OnChannelAction() {
                    @Override
                    public void onChannelClick(int tag) {
                        // The tag is used as an index into chans.channels, so it must be the
                        // item's position in that list. An out-of-range tag throws
                        // IndexOutOfBoundsException.
                        VodChan chan = chans.channels.get(tag);
                        playVodChannel(chan);
                    }

                    @Override
                    public void onChannelLongClick(int position) {
                        VodChan chan = chans.channels.get(position);
                        showFavoriteDialog(chan, v);
                    }
                });
            }

            @Override
            public void onAddSeriesView(com.galtevel.playersub.widget.Focusable vodSeries, List<VodChan> chans) {
                // A series panel that is not a VodSeriesView is ignored: it is neither added nor
                // tracked.
                if (vodSeries instanceof VodSeriesView) {
                    final VodSeriesView series = (VodSeriesView) vodSeries;
                    addView(series);
                    containers.add(vodSeries);
                    series.setAction(new VodSeriesView.OnSeriesAction() {
                        @Override
                        public void onSeriesSelected(VodChan chan) {
                            // This asks the next show() to focus the second panel. show() still
                            // resets it to 0 when leftMenu is the only child, or in AppConfig.mode
                            // 1 with a current VOD item.
                            position = 1;
                            hideAndPlayVod(chan);
                        }
                    });
                }
            }

            @Override
            public void onClearSeries() {
                int childIndex = containers.indexOf(leftMenu);
                removeMenusAfter(childIndex);
            }
        });
    }

    /**
     * A locked channel opens the movie dialog only from the password view's entered callback. An
     * unlocked channel opens it directly.
     */
    private void playVodChannel(final VodChan vodChan) {
        if (vodChan.isLock) {
            final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
            LockPasswordView passwordView = new LockPasswordView(getContext());
            dialog.setContentView(passwordView);
            dialog.show();
            passwordView.setAction(new LockPasswordView.OnPasswordEntered() {
                @Override
                public void onPasswordEntered() {
                    AppLog.info("on enter");
                    dialog.dismiss();
                    showVodMovieDialog(vodChan);
                }
            });
        } else {
            showVodMovieDialog(vodChan);
        }
    }

    /**
     * Requests info with the stored active_code and the channel id as a string. It then stamps the
     * result with the VodChan and its title before handing it to movieView. No scheduler is set
     * here, so the callback runs on whatever thread ApiClient.getMovieInfo delivers on.
     */
    private void loadMovieInfo(final VodChan vodChan, final VodMovieView movieView) {
        subscription = ApiClient.getMovieInfo(PrefsUtil.getString("active_code"), String.valueOf(vodChan.channelId))
                .subscribe(new Consumer<MovieInfo>() {
                    @Override
                    public void accept(MovieInfo movieInfo) throws Exception {
                        movieInfo.setVodChan(vodChan);
                        movieInfo.setMovieName(vodChan.channelTitle);
                        movieView.setData(movieInfo);
                    }
                }, errorConsumer);
    }


    private void showFavoriteDialog(final VodChan vodChan, final ChannelMenuView menuView) {
        // The dialog starts from the channel's current favorite and lock flags.
        FavoriteLockDialog dialog = new FavoriteLockDialog(getContext(), vodChan.isFavorite, vodChan.isLock);
        dialog.show();
        // VodFavoriteLockListener applies favorite, lock and EPG changes for this channel and
        // refreshes menuView.
        dialog.setOnFavoriteLockListener(new VodFavoriteLockListener(vodChan, menuView));
    }


    /**
     * The request starts before the dialog opens, so data can arrive while it is showing. The
     * window is 68% of screen width and 63.3% of height; for example, 1920x1080 gives 1305x683
     * after the int casts.
     */
    private void showVodMovieDialog(final VodChan vodChan) {
        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        VodMovieView movieView = new VodMovieView(getContext());
        loadMovieInfo(vodChan, movieView);
        dialog.setContentView(movieView);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout((int) (DisplayUtil.getScreenWidth() * 0.68),
                    (int) (DisplayUtil.getScreenHeight() * 0.633));
        }
        // The listener matches on key code only, not on action. The first Enter or center event,
        // key down or key up, plays the item and dismisses the dialog; other keys go to default
        // handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        hideAndPlayVod(vodChan);
                        dialog.dismiss();
                        return true;
                    default:
                        return false;
                }
            }
        });

        movieView.setAction(new VodMovieView.OnPlayListener() {
            @Override
            public void onPlay() {
                hideAndPlayVod(vodChan);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The strip hides at once, even while a password is still needed. The item then goes to
     * showVodSeries, which requests playback through its message; locked items go through the
     * password dialog first.
     */
    private void hideAndPlayVod(final VodChan vodChan) {
        setVisibility(GONE);
        if (vodChan.isLock) {
            final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
            LockPasswordView passwordView = new LockPasswordView(getContext());
            dialog.setContentView(passwordView);
            dialog.show();
            passwordView.setAction(new LockPasswordView.OnPasswordEntered() {
                @Override
                public void onPasswordEntered() {
                    dialog.dismiss();
                    showVodSeries(vodChan);
                }
            });
        } else {
            showVodSeries(vodChan);
        }
    }

    /**
     * Back, menu and D-pad keys count, with one exception. When leftMenu's menu position is 4,
     * the timer is cancelled and false returned, so the menu stays up for that entry.
     */
    private boolean isNavigationKey(int keyCode) {
        // KEYCODE_ENTER is not in this list, so it never reschedules the hide, even though other
        // code treats it like center.
        if (keyCode != KeyEvent.KEYCODE_BACK &&
                keyCode != KeyEvent.KEYCODE_MENU &&
                keyCode != KeyEvent.KEYCODE_DPAD_CENTER &&
                keyCode != KeyEvent.KEYCODE_DPAD_UP &&
                keyCode != KeyEvent.KEYCODE_DPAD_DOWN &&
                keyCode != KeyEvent.KEYCODE_DPAD_LEFT &&
                keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            return false;
        } else {
            if (leftMenu != null) {
                if (leftMenu.getMenuPosition() == 4) {
                    cancelHide();
                    return false;
                }
            }
            return true;
        }

    }

    /**
     * Keeps children and containers at 0..position and drops the rest. For example, position 0
     * with three children calls removeViews(1, 2) and leaves only leftMenu. The prefix is copied
     * into a new list, so containers no longer shares the old backing list. A position of -1,
     * which indexOf returns for a missing item, would remove every child, including leftMenu.
     */
    private void removeMenusAfter(int position) {
        removeViews(position + 1, getChildCount() - position - 1);
        containers = new ArrayList<>(containers.subList(0, position + 1));

        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    /**
     * Makes chan the current VOD item and reloads the VOD list for its category from ChanStore.
     * "movie" channels get the movie list and any other type gets the series list; getChannelType
     * must not be null. The live state is cleared on both sides first, and the title is stored as
     * last_channel just as live switches do.
     */
    private void showVodSeries(VodChan chan) {
        PrefsUtil.putString("last_channel", chan.channelTitle);

        currentChannel = null;
        channels = null;
        leftMenu.setCurrentChannels(currentChannel, channels);

        currentVodChannel = chan;
        if (chan.getChannelType().equals("movie")) {
            vodChannels = ChanStore.getVodChannels(chan.getCatId(), "movie");
        } else {
            vodChannels = ChanStore.getVodChannels(chan.getCatId(), "series");
        }

        leftMenu.setCurrentVodChan(currentVodChannel, vodChannels);
        // Type 1 carries the VOD item with a null live slot, the mirror of saveAndPlayChannel.
        EventBus.getDefault().post(new ChanAndVodMessage(1, null, chan));
    }

    /**
     * Cancels the pending auto-hide as well, so a later hide can only come from a new schedule.
     */
    public void hideMenu() {
        hideTimer.cancel();
        setVisibility(GONE);
    }

    /**
     * index is 1-based: 1 picks channels.get(0) and channels.size() picks the last item. Zero,
     * negative and larger values are ignored, and so is a null list.
     */
    public void selectChannelByIndex(int index) {
        if (channels != null) {
            if (index <= 0 || index > channels.size()) {
                return;
            }
            Chan chan = channels.get(index - 1);
            currentChannel = chan;
            leftMenu.setCurrentChannels(currentChannel, channels);
            saveAndPlayChannel(chan);
        }
    }

    /**
     * Only updates state and leftMenu. Unlike a selection, it does not play anything or clear the
     * VOD state.
     */
    public void setChannels(Chan currentChannel, List<Chan> channels) {
        this.currentChannel = currentChannel;
        this.channels = channels;
        leftMenu.setCurrentChannels(this.currentChannel, this.channels);
    }

    public void setVodChannels(VodChan currentVodChan, List<VodChan> vodChans) {
        this.currentVodChannel = currentVodChan;
        this.vodChannels = vodChans;
        leftMenu.setCurrentVodChan(currentVodChannel, vodChannels);
    }

    /**
     * Returns early when already visible, so repeated calls don't refocus or reschedule. With no
     * focused child, the last panel gets focus. Otherwise position picks the panel: -1 becomes 0,
     * a lone leftMenu forces 0, and in AppConfig.mode 1 a current VOD item forces 0. For example,
     * position 1 with two children outside mode 1 focuses the second panel.
     */
    public void show() {
        if (getVisibility() == VISIBLE) {
            return;
        }
        setVisibility(VISIBLE);
        scheduleHide();

        View v = getFocusedChild();
        AppLog.log("SUBMenuView position : " + position + " v is " + v);
        if (v == null) {
            containers.get(containers.size() - 1).getFocus();
        } else {
            if (position == -1) {
                position = 0;
            }
            if (getChildCount() == 1 && position >= 1) {
                position = 0;
            }
            if (AppConfig.mode == 1) {
                if (currentVodChannel != null) {
                    position = 0;
                }
            }
            containers.get(position).getFocus();
        }
    }

    public void setOptionPosition(int position) {
        if (leftMenu != null) {
            leftMenu.setOptionPosition(position);
        }
    }

    /**
     * Hands hideTimer a runnable that hides the strip after 8000 ms. cancelHide and hideMenu
     * cancel it.
     */
    public void scheduleHide() {
        hideTimer.schedule(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 8000);
    }

    public void cancelHide() {
        hideTimer.cancel();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        AppLog.log("submenu onVisibilityChanged: " + visibility);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        handleKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                AppLog.log("SubMenuView KeyEvent LEFT & containers.size : " + containers.size());

                if (!DeviceUtils.isTv(getContext())) {
                    final View v = getFocusedChild();
                    if (v != null && v instanceof com.galtevel.playersub.widget.Focusable) {
                        position = 0;
                        // With only leftMenu present, the default dispatch moves focus inside it
                        // and position stays 0.
                        if (v instanceof LeftMenuView && getChildCount() == 1) {
                            return super.dispatchKeyEvent(event);
                        }
                        // position is 1 before the index check. If the focused panel is already
                        // the last one, the key falls through to default dispatch with position
                        // left at 1.
                        position = 1;
                        com.galtevel.playersub.widget.Focusable focusedSub = (com.galtevel.playersub.widget.Focusable) v;
                        int index = containers.indexOf(focusedSub);
                        //不是最后一个，先向右移动焦点
                        if (index >= 0 && index < containers.size() - 1) {
                            containers.get(index + 1).getFocus();
                            return true;
                        }
                    }
                } else {
                    final View v = getFocusedChild();
                    if (v != null && v instanceof com.galtevel.playersub.widget.Focusable) {
                        if (v instanceof LeftMenuView && getChildCount() == 1) {
                            position = 0;
                            return super.dispatchKeyEvent(event);
                        }
                        // In a series panel, the key is taken here only when the grid position is
                        // 0, 6, 12 or 18 and the other focus position is -1 or 0. Any other
                        // combination goes to default dispatch, so the panel handles it itself.
                        if(v instanceof VodSeriesView){
                            position = 1;
                            VodSeriesView sub = (VodSeriesView) v;
                            int gvPosition = sub.getGvPosition();
                            int rvPosition = sub.getRvFocusedPos();
                            if(gvPosition==0 || gvPosition==6 || gvPosition==12 || gvPosition==18){
                                if(rvPosition==-1 || rvPosition==0){
                                }else {
                                    return super.dispatchKeyEvent(event);
                                }
                            }else {
                                return super.dispatchKeyEvent(event);
                            }
                        }

                        position = 0;
                        //向左移动焦点
                        com.galtevel.playersub.widget.Focusable focusedSub = (com.galtevel.playersub.widget.Focusable) v;
                        int index = containers.indexOf(focusedSub);
                        // At leftMenu (index 0), nothing is trimmed and the key goes to default
                        // dispatch. Otherwise the panel to the left gets onHidden and every panel
                        // right of the focused one is removed, with the focused one kept.
                        if (index>0) {
                            containers.get(index-1).onHidden();
                            removeMenusAfter(index);
                            return true;
                        }
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                AppLog.log("SubMenuView KeyEvent RIGHT & containers.size : " + containers.size());
                // The same steps as the non-TV LEFT branch: focus moves to the next panel unless
                // the focused one is last.
                if (DeviceUtils.isTv(getContext())) {
                    final View v = getFocusedChild();
                    if (v != null && v instanceof com.galtevel.playersub.widget.Focusable) {
                        position = 0;
                        if (v instanceof LeftMenuView && getChildCount() == 1) {
                            return super.dispatchKeyEvent(event);
                        }
                        position = 1;
                        com.galtevel.playersub.widget.Focusable focusedSub = (com.galtevel.playersub.widget.Focusable) v;
                        int index = containers.indexOf(focusedSub);
                        //不是最后一个，先向右移动焦点
                        if (index >= 0 && index < containers.size() - 1) {
                            containers.get(index + 1).getFocus();
                            return true;
                        }
                    }
                } else {
                    // The same steps as the TV LEFT branch: this trims the panels to the right
                    // instead of moving focus.
                    final View v = getFocusedChild();
                    if (v != null && v instanceof com.galtevel.playersub.widget.Focusable) {
                        if (v instanceof LeftMenuView && getChildCount() == 1) {
                            position = 0;
                            return super.dispatchKeyEvent(event);
                        }
                        if(v instanceof VodSeriesView){
                            position = 1;
                            VodSeriesView sub = (VodSeriesView) v;
                            int gvPosition = sub.getGvPosition();
                            int rvPosition = sub.getRvFocusedPos();
                            if(gvPosition==0 || gvPosition==6 || gvPosition==12 || gvPosition==18){
                                if(rvPosition==-1 || rvPosition==0){
                                }else {
                                    return super.dispatchKeyEvent(event);
                                }
                            }else {
                                return super.dispatchKeyEvent(event);
                            }
                        }
                        position = 0;
                        //向左移动焦点
                        com.galtevel.playersub.widget.Focusable focusedSub = (com.galtevel.playersub.widget.Focusable) v;
                        int index = containers.indexOf(focusedSub);
                        if (index>0) {
                            containers.get(index-1).onHidden();
                            removeMenusAfter(index);
                            return true;
                        }
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Hides without cancelling hideTimer, so the pending hide still runs later.
                setVisibility(GONE);
                return true;
            }
            return super.dispatchKeyEvent(event);

        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    public void resetLeftMenu() {
        if (leftMenu != null) {
            leftMenu.resetMenu();
        }
    }

    /**
     * Steps back one channel and wraps around. In a list of 5, index 3 goes to 2 and index 0 goes
     * to 4. If indexOf can't find the current channel by equals, the method stops.
     */
    public void playPreviousChannel() {
        if (channels != null && currentChannel != null) {
            int index = channels.indexOf(currentChannel);
            AppLog.log("mChans.size :" + channels.size() + "current index : " + index);
            if (index == -1) return;
            Chan chan;
            if (index > 0 && index < channels.size()) {
                chan = channels.get(index - 1);
            } else {
                chan = channels.get(channels.size() - 1);
            }
            currentChannel = chan;
            leftMenu.setCurrentChannels(currentChannel, channels);
            saveAndPlayChannel(currentChannel);
        }
    }

    /**
     * Steps forward one channel and wraps around. In a list of 5, index 2 goes to 3 and index 4
     * goes to 0.
     */
    public void playNextChannel() {
        if (channels != null && currentChannel != null) {
            int index = channels.indexOf(currentChannel);
            AppLog.log("mChans.size :" + channels.size() + "current index : " + index);
            if (index == -1) return;
            Chan chan;
            if (index < channels.size() - 1 && index >= 0) {
                chan = channels.get(index + 1);
            } else {
                chan = channels.get(0);
            }
            currentChannel = chan;
            leftMenu.setCurrentChannels(currentChannel, channels);
            saveAndPlayChannel(currentChannel);
        }
    }

    public OptionsData getOptionData() {
        if (leftMenu != null) {
            return leftMenu.getOptionsData();
        }
        return null;
    }

    /**
     * Any touch passing down through the strip reschedules the hide. The default result is
     * returned, so touches still reach the panels.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        scheduleHide();
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Writes favorite and lock changes through a ChanContainer built around the VodChan, and
     * refreshes the channel panel after each applied change.
     */
    class VodFavoriteLockListener implements FavoriteLockDialog.OnFavoriteLockListener {
        final ChannelMenuView menuView;
        ChanContainer container;

        VodFavoriteLockListener(final VodChan vodChan, final ChannelMenuView menuView) {

            container = new ChanContainer(vodChan);
            this.menuView = menuView;
        }

        @Override
        public void onFavoriteChanged(boolean favorite) {
            this.container.setIsFavorite(favorite);
            this.menuView.refresh();
        }

        @Override
        public void onLockChanged(boolean lock) {
            // Locking applies at once. Unlocking first asks for the password, and UnlockListener
            // applies it.
            if (lock) {
                this.container.setIsLock(lock);
                this.menuView.refresh();
            } else {
                final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
                LockPasswordView passwordView = new LockPasswordView(getContext());
                dialog.setContentView(passwordView);
                dialog.show();
                passwordView.setAction(new UnlockListener(dialog));
            }
        }

        @Override
        public void onEpgShowChanged(boolean open) {
            // Toggles the stored epg_show flag: "0" becomes "1" and any other non-empty value
            // becomes "0". An empty value stays as it is.
            String epgUrl = PrefsUtil.getString("epg_show", "1");
            if (TextUtils.isEmpty(epgUrl)) {
            } else {
                PrefsUtil.putString("epg_show", epgUrl.equals("0") ? "1" : "0");
            }
        }

        /**
         * Clears the lock only after the password view reports an entry. It uses container and
         * menuView from the enclosing listener.
         */
        class UnlockListener implements LockPasswordView.OnPasswordEntered {
            final Dialog dialog;

            UnlockListener(final Dialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onPasswordEntered() {
                AppLog.info("on enter");
                this.dialog.dismiss();
                container.setIsLock(false);
                menuView.refresh();
            }
        }
    }
}
