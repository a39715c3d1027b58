/*
 * Builds a vertical, remote-driven side menu. Its top row is a five-entry MenuView (live, VOD,
 * favourites, settings, search), and the rows below it are added and trimmed as the highlighted
 * entry changes. Every row added with addView is also appended to focusables, so index i in that
 * list is child i of this layout; removeViewsAfter trims both together and disposes the shared
 * disposable that each background load overwrites. Category and channel data are read from
 * ChanStore on the io scheduler and applied on the main thread, where they become OptionsView
 * switchers and ChanViewNew lists. Playback requests, VOD panels and settings panels leave through
 * the LeftMenuAction, VodAddListener and AddMenuListener callbacks, which must be set for those
 * paths to reach the host. dispatchKeyEvent and getFocus move focus up and down the focusables
 * stack, and innerPosition records which row should take focus next.
 */
package com.galtevel.playersub.widget.media;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.galtevel.playersub.LoginActivity;
import com.galtevel.playersub.R;
import com.galtevel.playersub.api.ApiClient;
import com.galtevel.playersub.d.AppConfig;
import com.galtevel.playersub.d.AppLog;
import com.galtevel.playersub.d.ChanStore;
import com.galtevel.playersub.d.DisplayUtil;
import com.galtevel.playersub.d.PrefsUtil;
import com.galtevel.playersub.model.Cat;
import com.galtevel.playersub.model.CatSeries;
import com.galtevel.playersub.model.CatUtils;
import com.galtevel.playersub.model.Chan;
import com.galtevel.playersub.model.ChanContainer;
import com.galtevel.playersub.model.Menu;
import com.galtevel.playersub.model.MovieInfo;
import com.galtevel.playersub.model.UserInfo;
import com.galtevel.playersub.model.VersionInfo;
import com.galtevel.playersub.model.VodChan;
import com.galtevel.playersub.model.VodChanContainer;
import com.galtevel.playersub.model.VodChans;
import com.galtevel.playersub.widget.AutoStartView;
import com.galtevel.playersub.widget.DaysRemainingView;
import com.galtevel.playersub.widget.DecodeSetView;
import com.galtevel.playersub.widget.FavoriteLockDialog;
import com.galtevel.playersub.widget.Focusable;
import com.galtevel.playersub.widget.FontSetView;
import com.galtevel.playersub.widget.LockPasswordView;
import com.galtevel.playersub.widget.MenuView;
import com.galtevel.playersub.widget.OptionsView;
import com.galtevel.playersub.widget.ScreenSetView;
import com.galtevel.playersub.widget.SettingsMenuView;
import com.galtevel.playersub.widget.SoftwareUpdateView;
import com.galtevel.playersub.widget.UseTutorialView;
import com.galtevel.playersub.widget.VodSeriesView;
import com.github.mmin18.widget.FlexLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements Focusable so a host can treat the whole menu as one focus target: getFocus picks a
 * row from innerPosition, and resumeFocus returns to the deepest row.
 */
public class LeftMenuView extends LinearLayout implements Focusable {
    /**
     * Index of the top-level entry last focused, 0 to 4, written in this class only by the
     * MenuView focus listener; resumeFocus, dispatchKeyEvent, getOptionsData and setOptionPosition
     * all branch on it.
     */
    public int menuPosition = 0;
    AddMenuListener addMenuListener;
    /**
     * Slot for the latest background subscription. Each new load replaces it, and removeViewsAfter
     * plus several clear paths dispose it, so a late result cannot add a row under a menu that has
     * already changed.
     */
    Disposable disposable;
    private MenuView leftMenu;
    private VodAddListener addVodListener;
    /**
     * Row in focusables that getFocus hands focus to. Key handling keeps it near the focused row,
     * and getFocus clamps negatives to 0 and may override it from AppConfig.currentMenu.
     */
    private int innerPosition = 0;
    private List<Integer> positionHistory = new ArrayList<>();
    /**
     * Position in categories, which is kept in name-sorted order; left and right wrap it around,
     * so it stays in 0..size-1 while the list is non-empty.
     */
    private int categoryIndex = 0;
    /**
     * Cached list for loadCategories, stored together with categoriesParent, the superInfoId it
     * was loaded for; the pair decides whether a later call can reuse it.
     */
    private List<Cat> categories;
    private long categoriesParent;
    /**
     * Created once and reused: each live, favourite or VOD menu re-adds this same view and
     * replaces its option listener, so only the most recent listener reacts.
     */
    private OptionsView optionsView;
    private LeftMenuAction leftMenuAction;
    /**
     * Set from outside through setCurrentChannels and by playChannel; used to preselect the
     * playing channel's category and its list row. Null means no live channel is playing.
     */
    private Chan currentChan;
    private List<Chan> channels;
    /**
     * Playing VOD item and its list, set through setCurrentVodChan. Null makes getVodCatId and
     * getVodParentId return -1 and skips every VOD preselection.
     */
    private VodChan currentVodChan;
    private List<VodChan> vodChans;
    /**
     * Focus order of the stacked rows. Index 0 is the top MenuView added in init, and
     * removeViewsAfter(0) keeps it while dropping everything below.
     */
    private List<com.galtevel.playersub.widget.Focusable> focusables = new ArrayList<>();
    /**
     * Read once at construction. In the layout editor preview, where isInEditMode is true,
     * ChanStore is not touched and the field stays null.
     */
    private UserInfo userInfo = isInEditMode() ? null : ChanStore.getUserInfo();
    /**
     * The two fixed VOD entries built by showVodMenu, Films at index 0 and Series at index 1;
     * seriesIndex points into this list and wraps between those two values.
     */
    private List<Cat> seriesCategories;
    private int seriesIndex = 0;

    /**
     * Shared failure callback for most subscriptions. It logs the throwable and nothing else, so a
     * failed load leaves the stack without its new row instead of crashing.
     */
    private Consumer<Throwable> errorHandler = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            AppLog.error(throwable, "");
        }
    };

    public LeftMenuView(Context context) {
        this(context, null);
    }

    public LeftMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, and init builds the top menu at once, so focusables already holds
     * one row when the view is first laid out.
     */
    public LeftMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Turns a stored seconds-since-epoch string into "yyyy-MM-dd HH:mm:ss" in the device's default
     * zone and locale. Any text from the first "==" on is dropped first, so "100==abc" becomes
     * "100", which is then read as 100 * 1000 ms after the epoch. A non-numeric remainder throws
     * NumberFormatException, and a null input throws NullPointerException, both out to the caller.
     */
    private String formatTime(String date) {
        if (date.contains("==")) {
            date = date.split("==")[0];
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date dateFormatted = new Date(Long.parseLong(date) * 1000);
        return formatter.format(dateFormatted);
    }

    /**
     * Gives focus back to the deepest row, but only when the stack has the depth this method
     * expects for the current entry: three rows for live and VOD, and two for favourites, settings
     * and search. At any other depth the call does nothing.
     */
    @Override
    public void resumeFocus() {
        AppLog.debug("LeftMenuView resumeFocus");
        switch (menuPosition) {
            case 0:
            case 1:
                if (focusables.size() == 3) {
                    focusables.get(focusables.size() - 1).resumeFocus();
                }
                break;

            case 2:
            case 3:
            case 4:
                if (focusables.size() == 2) {
                    focusables.get(focusables.size() - 1).resumeFocus();
                }
                break;
        }
    }

    /**
     * Stores references, not copies. addChanView compares first channel ids against this list, and
     * findCurrentCategoryIndex reads the channel's catId.
     */
    public void setCurrentChannels(Chan currentChan, List<Chan> channels) {
        this.currentChan = currentChan;
        this.channels = channels;
    }

    public void setCurrentVodChan(VodChan currentVodChan, List<VodChan> vodChans) {
        this.currentVodChan = currentVodChan;
        this.vodChans = vodChans;
    }

    /**
     * No row needs redrawing at this level; the empty body only meets the Focusable contract.
     */
    @Override
    public void refresh() {

    }

    /**
     * Passes the reset to the top MenuView; the rows below it are left as they are.
     */
    public void resetMenu() {
        if (leftMenu != null) {
            leftMenu.resetMenu();
        }
    }

    /**
     * Keeps children 0..keepRight and drops the rest from both the layout and focusables, keeping
     * the two index-aligned. With 3 rows and keepRight 0, removeViews(1, 2) runs and focusables
     * becomes just the top menu. The pending load is disposed last, so a result still in flight
     * cannot append a row to the trimmed stack; the field itself is not cleared.
     */
    private void removeViewsAfter(int keepRight) {
        this.removeViews(keepRight + 1, getChildCount() - keepRight - 1);
        focusables = new ArrayList<>(focusables.subList(0, keepRight + 1));
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Loads the row under the Films/Series switcher for seriesCategories[position]. The Films
     * entry carries parentId 202 and the Series entry 201, so this branch handles Films and the
     * else branch handles Series. parentId unboxes in the comparison, so a null parentId would
     * throw.
     */
    private void loadCategoryChildren(int position, List<Cat> categories) {
        if (categories.get(position).parentId == 202) {
            disposable = Observable.just(categories.get(position).parentId.intValue()).flatMap(new Function<Integer, Observable<List<Cat>>>() {
                @Override
                public Observable<List<Cat>> apply(Integer type) throws Exception {

                    // The value passed in is this entry's parentId, which is 202 inside this
                    // branch, so the ternary always takes its first arm and reads the categories
                    // whose parent is 202.
                    return Observable.just((type == 202) ?
                            ChanStore.getCategories(categories.get(position).parentId) : CatUtils.CatSeries2Cat(ChanStore.getCatSeriesList(201)));
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<Cat>>() {
                        @Override
                        public void accept(List<Cat> cats) throws Exception {
                            // typeId passed on is the entry's categoryId, 2 for Films, which
                            // addCatView tests to decide that a highlight loads movies.
                            addCatView(cats, categories.get(position).categoryId);
                        }
                    }, errorHandler);
        } else {
            disposable = Observable.just(categories.get(position).parentId.intValue()).flatMap(new Function<Integer, Observable<List<CatSeries>>>() {
                @Override
                public Observable<List<CatSeries>> apply(Integer type) throws Exception {
                    // The emitted parentId is not used; the series categories under 201 are read
                    // regardless.
                    return Observable.just(ChanStore.getCatSeriesList(201));
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<CatSeries>>() {
                        @Override
                        public void accept(List<CatSeries> cats) throws Exception {
                            // The Series entry's categoryId, 1, becomes typeId, which turns on
                            // addSeriesView's password and favourite handling.
                            addSeriesView(cats, categories.get(position).categoryId);
                        }
                    }, errorHandler);
        }

    }

    /**
     * A non-empty cached list is reused while it was loaded for the same superInfoId (live 200 or
     * the favourites). The result is sorted before caching, so categoryIndex always refers to the
     * sorted order.
     */
    private void loadCategories(long superInfoId) {

        if (categories != null && categories.size() > 0 && categoriesParent == superInfoId) {
            showCategoryOptions(categories);
            return;
        }
        // On a cache miss the list is read on the io thread and sorted on the main thread, then
        // the list and its key are recorded together before the switcher is built. A failure only
        // logs, so the cache keeps its old contents.
        disposable = Observable.just(superInfoId)
                .flatMap(new Function<Long, Observable<List<Cat>>>() {
                    @Override
                    public Observable<List<Cat>> apply(Long type) throws Exception {
                        return Observable.just(ChanStore.getCategories(type));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Cat>>() {
                    @Override
                    public void accept(List<Cat> cats) throws Exception {
                        //sort category by name
                        List<Cat> sortedCategories = sortCategoriesByName(cats);
                        categories = sortedCategories;
                        categoriesParent = superInfoId;
                        showCategoryOptions(sortedCategories);
                    }
                }, errorHandler);

    }

    private void showChanFavoriteDialog(Chan chan, ChanViewNew chanView) {
        // The dialog opens with the channel's current favourite and lock flags, and the listener
        // is attached after show. Every change goes through a ChanContainer wrapping this channel
        // and is followed by a refresh of the list that opened the dialog.
        FavoriteLockDialog dialog = new FavoriteLockDialog(getContext(), chan.isFavorite, chan.isLock);
        dialog.show();
        ChanContainer chanContainer = new ChanContainer(chan);
        dialog.setOnFavoriteLockListener(new FavoriteLockDialog.OnFavoriteLockListener() {
            @Override
            public void onFavoriteChanged(boolean isFavorite) {
                chanContainer.setIsFavorite(isFavorite);
                chanView.refresh();
            }

            @Override
            public void onLockChanged(boolean isLock) {
                // Locking applies at once, but unlocking first needs the password dialog; closing
                // that dialog without entering the password leaves the lock on.
                if (isLock) {
                    chanContainer.setIsLock(isLock);
                    chanView.refresh();
                } else {
                    Dialog passwordDialog = new Dialog(getContext(), R.style.DialogTheme);
                    LockPasswordView lockPasswordView = new LockPasswordView(getContext());
                    passwordDialog.setContentView(lockPasswordView);
                    passwordDialog.show();
                    lockPasswordView.setAction(new LockPasswordView.OnPasswordEntered() {
                        @Override
                        public void onPasswordEntered() {
                            AppLog.info("on enter");
                            passwordDialog.dismiss();
                            chanContainer.setIsLock(false);
                            chanView.refresh();
                        }
                    });
                }
            }

            @Override
            public void onEpgShowChanged(boolean isEPGShow) {

                // The isEPGShow argument is not read. Instead, the stored "epg_show" value,
                // default "1", is flipped between "0" and "1", and an empty stored value is left
                // as it is.
                String epgShow = PrefsUtil.getString("epg_show", "1");
                if (!TextUtils.isEmpty(epgShow)) {
                    if (epgShow.equals("0")) {
                        PrefsUtil.putString("epg_show", "1");
                    } else {
                        // Only when switching to "0" is the pending load cancelled and the side
                        // panel cleared, and only if an AddMenuListener is set.
                        PrefsUtil.putString("epg_show", "0");
                        if (addMenuListener != null) {
                            if (disposable != null) {
                                disposable.dispose();
                                disposable = null;
                            }
                            addMenuListener.onClearMenu();
                        }
                    }
                }
            }
        });
    }

    private void openContainerFavoriteDialog(ChanContainer item, com.galtevel.playersub.widget.Focusable focusable) {
        //process container dialog action
        showContainerFavoriteDialog(item, focusable);
    }

    /**
     * Shows a movie's details in a dialog sized to 68% by 63.3% of the screen; on a 1920 x 1080
     * screen that is 1305 x 683 px after the int casts.
     */
    private void showMovieDialog(MovieInfo movieInfo) {
        Dialog movieDialog = new Dialog(getContext(), R.style.DialogTheme);
        VodMovieView movieView = new VodMovieView(getContext());
        movieView.setData(movieInfo);
        movieDialog.setContentView(movieView);
        if (movieDialog.getWindow() != null) {
            Window window = movieDialog.getWindow();
            window.setLayout((int) (DisplayUtil.getScreenWidth() * 0.68), (int) (DisplayUtil.getScreenHeight() * 0.633));
        }
        // Enter or D-pad centre plays the item and closes the dialog, consuming the key. Other
        // keys return false, so the dialog's own handling, such as Back, still works. The view's
        // play button does the same through onPlay.
        movieDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                int code = event.getKeyCode();
                if (code == KeyEvent.KEYCODE_ENTER || code == KeyEvent.KEYCODE_DPAD_CENTER) {
                    playVodChan(movieInfo.getVodChan());
                    movieDialog.dismiss();
                    return true;
                }
                return false;
            }
        });

        movieView.setAction(new VodMovieView.OnPlayListener() {
            @Override
            public void onPlay() {
                playVodChan(movieInfo.getVodChan());
                movieDialog.dismiss();
            }
        });
        movieDialog.show();
    }

    /**
     * Nothing plays directly here: both paths end in loadMovieInfo, which opens the details
     * dialog, and playback starts only from that dialog. A locked item asks for the password
     * first, and cancelling that dialog stops the chain.
     */
    private void checkVodLockAndPlay(VodChan vodChan) {
        if (vodChan.isLock) {
            final Dialog passwordDialog = new Dialog(getContext(), R.style.DialogTheme);
            LockPasswordView lockPasswordView = new LockPasswordView(getContext());
            passwordDialog.setContentView(lockPasswordView);
            passwordDialog.show();
            lockPasswordView.setAction(new LockPasswordView.OnPasswordEntered() {
                @Override
                public void onPasswordEntered() {
                    AppLog.info("on enter");
                    passwordDialog.dismiss();
                    loadMovieInfo(vodChan);
                }
            });
        } else {
            loadMovieInfo(vodChan);
        }
    }

    /**
     * An empty result adds nothing. When the playing VOD item is in this list, its series and sets
     * strings are parsed as season and episode position, so a non-numeric value throws. setSeason
     * runs before setData and setPositions after it.
     */
    private void showVodSeries(VodChans vodChans) {
        if (vodChans.channels.size()>0) {
            VodSeriesView vodSeriesView = new VodSeriesView(getContext());
            if (vodChans.channels.contains(currentVodChan)) {
                vodSeriesView.setSeason(Integer.parseInt(currentVodChan.getSeries()));
            }
            vodSeriesView.setData(vodChans);
            if (vodChans.channels.contains(currentVodChan)) {
                vodSeriesView.setPositions(Integer.parseInt(currentVodChan.getSets()));
            }
            // The panel is handed over only while a channel list or the search view holds focus,
            // so a result that arrives after focus has moved elsewhere is dropped.
            if (getFocusedChild() instanceof ChanViewNew || getFocusedChild() instanceof SearchChanView) {
                if (addVodListener != null) {
                    addVodListener.onAddSeriesView(vodSeriesView, vodChans.channels);
                }
            }
        }
    }

    /**
     * Reads the films of one category off the main thread and shows them reversed;
     * Collections.reverse works in place on the list ChanStore returned.
     */
    private void loadMovieChannels(Long catId) {
        disposable = Observable.just(catId)
                .flatMap(new Function<Long, Observable<List<VodChan>>>() {
                    @Override
                    public Observable<List<VodChan>> apply(Long curCategoryId) throws Exception {
                        return Observable.just(ChanStore.getVodChannels(curCategoryId, "movie"));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<VodChan>>() {
                    @Override
                    public void accept(List<VodChan> channels) throws Exception {
                        Collections.reverse(channels);
                        VodChans vodChans = new VodChans();
                        vodChans.channels = channels;
                        showVodChanView(vodChans);
                    }
                }, errorHandler);
    }

    /**
     * Follows the same flow as loadMovieChannels, except that the type is passed through to
     * ChanStore, the order is kept, and the result goes to showVodSeries.
     */
    private void loadSeriesChannels(Long catId, final String type) {

        AppLog.debug("current category :" + catId + "--" + type);
        disposable = Observable.just(catId)
                .flatMap(new Function<Long, Observable<List<VodChan>>>() {
                    @Override
                    public Observable<List<VodChan>> apply(Long curCategoryId) throws Exception {
                        return Observable.just(ChanStore.getVodChannels(curCategoryId, type));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<VodChan>>() {
                    @Override
                    public void accept(List<VodChan> channels) throws Exception {
                        VodChans vodChans = new VodChans();
                        vodChans.channels = channels;
                        showVodSeries(vodChans);
                    }
                }, errorHandler);
    }

    /**
     * Builds a list row from mixed containers. Highlighting an item clears the series panel and
     * then reacts through onContainerSelect, clicking goes to onContainerClick, and a long press
     * opens the favourite/lock dialog for that container.
     */
    private void addChanContainerView(List<ChanContainer> containers) {
        ChanViewNew chanViewNew = new ChanViewNew(getContext());
        chanViewNew.setShowIcon(true);
        chanViewNew.setData(containers);
        focusables.add(chanViewNew);
        addView(chanViewNew);
        chanViewNew.setOnAction(new ChanViewNew.OnActionListener() {

            @Override
            public void onItemSelect(int position) {
                if (addVodListener != null) {
                    addVodListener.onClearSeries();
                }
                onContainerSelect(containers, position);
            }

            @Override
            public void onPrevious() {

            }

            @Override
            public void onItemClick(int position) {
                onContainerClick(containers, position);
            }

            @Override
            public void onNext() {

            }

            @Override
            public void onItemLongClick(int position) {
                openContainerFavoriteDialog(containers.get(position), chanViewNew);
            }
        });
    }

    /**
     * Acts on the runtime type behind the container. A channel plays with every channel of its
     * category, read synchronously from ChanStore; a VOD item goes to the lock check and details
     * dialog; a series category loads its episodes, behind a password when locked. Other types are
     * ignored.
     */
    private void onContainerClick(List<ChanContainer> containers, int position) {
        Object object = containers.get(position).getChanOrCat();
        if (object instanceof Chan) {//Chan click play
            Chan chan = (Chan) object;
            List<Chan> channels = ChanStore.getChansByCategory(chan.catId);
            checkChanLockAndPlay(chan, channels);
        } else if (object instanceof VodChan) {
            checkVodLockAndPlay((VodChan) object);

        } else if (object instanceof CatSeries) {
            CatSeries series = (CatSeries) object;
            if (!series.isLock) {
                loadSeriesChannels(series.categoryId, "series");
            } else {
                final Dialog passwordDialog = new Dialog(getContext(), R.style.DialogTheme);
                LockPasswordView lockPasswordView = new LockPasswordView(getContext());
                passwordDialog.setContentView(lockPasswordView);
                passwordDialog.show();

                lockPasswordView.setAction(new LockPasswordView.OnPasswordEntered() {
                    @Override
                    public void onPasswordEntered() {
                        AppLog.info("on enter");
                        passwordDialog.dismiss();
                        loadSeriesChannels(series.categoryId, "series");
                    }
                });
            }
        }
    }

    /**
     * Only a series category reacts to a highlight; the channel and VOD branches are empty, so
     * moving over them neither plays nor loads anything.
     */
    private void onContainerSelect(List<ChanContainer> list, int position) {
        Object object = list.get(position).getChanOrCat();
        if (object instanceof Chan) {
        } else if (object instanceof VodChan) {
        } else if (object instanceof CatSeries) {
            CatSeries series = (CatSeries) object;
            if (!series.isLock) {
                loadSeriesChannels(series.categoryId, "series");
            } else {
                final Dialog passwordDialog = new Dialog(getContext(), R.style.DialogTheme);
                LockPasswordView lockPasswordView = new LockPasswordView(getContext());
                passwordDialog.setContentView(lockPasswordView);
                passwordDialog.show();
                lockPasswordView.setAction(new LockPasswordView.OnPasswordEntered() {
                    @Override
                    public void onPasswordEntered() {
                        AppLog.info("on enter");
                        passwordDialog.dismiss();
                        loadSeriesChannels(series.categoryId, "series");
                    }
                });
            }
        }
    }

    /**
     * Appends the channel list for one live or favourite category. Its edge callbacks switch
     * category without going back to the switcher row, using the shared categories and
     * categoryIndex, while clicks play from chans, the list shown.
     */
    private void addChanView(final List<Chan> chans, Cat category) {

        final ChanViewNew chanView = new ChanViewNew(getContext());
        chanView.setShowIcon(true);
        chanView.setChannels(chans);
        addView(chanView);
        focusables.add(chanView);
        chanView.setOnAction(new ChanViewNew.OnActionListener() {
            @Override
            public void onItemSelect(int position) {
            }

            @Override
            public void onPrevious() {
                // Wraps to the last category: with 3 categories and index 0, the index becomes 3
                // and then 2. The switcher label changes first, the old list is trimmed, and the
                // new list loads below the switcher.
                if (categoryIndex < 1) {
                    categoryIndex = categories.size();
                }
                categoryIndex--;
                optionsView.setOption(categories.get(categoryIndex).getCategoryName());
                removeViewsAfter(focusables.indexOf(optionsView));
                loadChannelsForCategory(categoryIndex, categories);
                optionsView.focusLeft();
            }

            @Override
            public void onNext() {
                // Wraps to the first category: with 3 categories and index 2, the test 2 > 1 sets
                // the index to -1, which the increment then turns into 0.
                if (categoryIndex > categories.size() - 2) {
                    categoryIndex = -1;
                }
                categoryIndex++;
                optionsView.setOption(categories.get(categoryIndex).getCategoryName());
                removeViewsAfter(focusables.indexOf(optionsView));
                loadChannelsForCategory(categoryIndex, categories);
                optionsView.focusRight();
            }

            @Override
            public void onItemClick(int position) {
                Chan chan = chans.get(position);
                checkChanLockAndPlay(chan, chans);
            }

            @Override
            public void onItemLongClick(int position) {
                Chan chan = chans.get(position);
                showChanFavoriteDialog(chan, chanView);
            }
        });
        // Preselects only when a channel is playing and this list starts with the same channel id
        // as the stored playing list, compared as ints. After 100 ms the playing channel's index
        // is looked up, and when found, innerPosition is set to 2 so getFocus lands on this row.
        if (currentChan != null && chans.get(0).channelId.intValue() == channels.get(0).channelId.intValue()) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    int indexChan = chans.indexOf(currentChan);
                    AppLog.debug("find current position : " + indexChan);
                    if (indexChan >= 0) {
                        innerPosition = 2;
                        chanView.setPosition(indexChan);
                    }
                }
            }, 100);

        }
    }

    /**
     * Appends the category row under Films or Series. typeId is the chosen entry's categoryId: 2
     * for Films and 1 for Series, as built in showVodMenu. Highlighting a category starts loading
     * its content for the VOD panel, so browsing loads content without a click.
     */
    private void addCatView(List<Cat> cats, final Long typeId) {
        final ChanViewNew vodChanView = new ChanViewNew(getContext());
        vodChanView.setShowIcon(false);
        vodChanView.setVodChan(cats);
        addView(vodChanView);
        focusables.add(vodChanView);
        final long catId = getVodCatId();

        // Preselects the current film's category. getCategories(typeId + 200) turns 2 into 202, the
        // film parent used in loadCategoryChildren.
        if (currentVodChan != null && currentVodChan.getChannelType().equals(AppConfig.TYPE_FILM)) {
            List<Cat> list = ChanStore.getCategories(typeId + 200);
            // The lookup relies on Cat.equals between the stored list and getCat's result; an
            // index of -1 skips preselection.
            final int index = list.indexOf(ChanStore.getCat(catId));
            if (index != -1) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.debug("add vodChanView" + " setPosition");
                        vodChanView.setPosition(index);
                    }
                }, 100);
            }
        }
        vodChanView.setOnAction(new ChanViewNew.OnActionListener() {
            @Override
            public void onItemSelect(int position) {

                //typeId==movie
                AppLog.debug("vodChanView" + " onItemSelect " + position + " typeId :" + String.valueOf(typeId));
                Cat cat = cats.get(position);
                // typeId is a Long compared with an int literal, so it unboxes and compares
                // numerically. Any pending load is cancelled and the panel cleared before the new
                // load starts, but only when a VodAddListener is set.
                if (typeId == 2) {
                    if (addVodListener != null) {
                        if (disposable != null) {
                            disposable.dispose();
                            disposable = null;
                        }
                        addVodListener.onClearVod();
                    }
                    loadMovieChannels(cat.categoryId);
                } else {
                    if (addVodListener != null) {
                        if (disposable != null) {
                            disposable.dispose();
                            disposable = null;
                        }
                        addVodListener.onClearSeries();
                    }
                    // A locked series category loads nothing on highlight; it needs a click and
                    // the password below.
                    if (!cats.get(position).isLock) {
                        loadSeriesChannels(cat.categoryId, "series");
                    }

                }
            }

            @Override
            public void onPrevious() {

            }

            @Override
            public void onNext() {

            }

            @Override
            public void onItemClick(int position) {
                // Clicks act only on locked Series categories. Unlocked ones were already loaded
                // on highlight, and Films clicks do nothing.
                if (cats.get(position).isLock && typeId == 1) {
                    final Cat cat = cats.get(position);
                    final Dialog passwordDialog = new Dialog(getContext(), R.style.DialogTheme);
                    LockPasswordView lockPasswordView = new LockPasswordView(getContext());
                    passwordDialog.setContentView(lockPasswordView);
                    passwordDialog.show();
                    lockPasswordView.setAction(new LockPasswordView.OnPasswordEntered() {
                        @Override
                        public void onPasswordEntered() {
                            AppLog.info("on enter");
                            passwordDialog.dismiss();
                            loadSeriesChannels(cat.categoryId, "series");
                        }
                    });
                }
            }

            @Override
            public void onItemLongClick(int position) {
                // Favourite and lock editing is offered for Series only; the Cat is converted to a
                // CatSeries so the container dialog can edit it.
                if (typeId == 1) {
                    CatSeries catSeries = CatUtils.Cat2CatSeries(cats.get(position));
                    showContainerFavoriteDialog(new ChanContainer(catSeries), vodChanView);
                }
            }
        });

    }

    /**
     * Sorts names case-insensitively, then maps each name back to the first category with exactly
     * that name that is not yet listed. Names "b", "A", "a" come out as "A", "a", "b", because the
     * sort is stable. Two categories with the identical name both appear, in their input order.
     * The result always has the input's size. A null name throws during the sort.
     */
    private List<Cat> sortCategoriesByName(List<Cat> categories) {
        String[] sortName = new String[categories.size()];
        List<Cat> sortedCategories = new ArrayList<>();

        for (int i = 0; i < categories.size(); i++) {
            sortName[i] = categories.get(i).categoryName;
        }
        Arrays.sort(sortName, String.CASE_INSENSITIVE_ORDER);
        for (String name : sortName) {
            for (int i = 0; i < categories.size(); i++) {
                // contains uses Cat.equals, and the inner loop rescans the input each time, so n
                // categories cost up to n·n comparisons. break keeps one category per sorted name
                // slot.
                if (name.equals(categories.get(i).categoryName) && !sortedCategories.contains(categories.get(i))) {
                    sortedCategories.add(categories.get(i));
                    break;
                }
            }
        }
        return sortedCategories;
    }

    /**
     * Reads the channels of cats[index] off the main thread and appends them as a list row; the
     * category id is narrowed with intValue before the store lookup.
     */
    private void loadChannelsForCategory(final int index, final List<Cat> cats) {
        disposable = Observable.just(cats.get(index).getCategoryId().intValue())
                .flatMap(new Function<Integer, Observable<List<Chan>>>() {
                    @Override
                    public Observable<List<Chan>> apply(Integer catId) throws Exception {
                        return Observable.just(ChanStore.getChansByCategory(catId));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Chan>>() {
                    @Override
                    public void accept(List<Chan> channels) throws Exception {
                        AppLog.debug("asyn show");
                        addChanView(channels, cats.get(index));
                    }
                }, errorHandler);
    }

    /**
     * A locked channel needs the password before playChannel runs, and cancelling the dialog plays
     * nothing. An unlocked channel plays at once.
     */
    private void checkChanLockAndPlay(final Chan chan, final List<Chan> chans) {
        if (chan.isLock) {
            final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
            LockPasswordView lockPasswordView = new LockPasswordView(getContext());
            dialog.setContentView(lockPasswordView);
            dialog.show();
            lockPasswordView.setAction(new LockPasswordView.OnPasswordEntered() {
                @Override
                public void onPasswordEntered() {
                    dialog.dismiss();
                    playChannel(chan, chans);
                }
            });
        } else {
            playChannel(chan, chans);
        }
    }

    /**
     * Runs the same dialog flow as showChanFavoriteDialog for any container, refreshing the
     * Focusable that opened it. Here the EPG toggle only flips the stored value and never clears
     * the side panel.
     */
    private void showContainerFavoriteDialog(ChanContainer container, com.galtevel.playersub.widget.Focusable focusable) {
        FavoriteLockDialog dialog = new FavoriteLockDialog(getContext(), container.isFavorite(), container.isLock());
        dialog.show();
        dialog.setOnFavoriteLockListener(new FavoriteLockDialog.OnFavoriteLockListener() {
            @Override
            public void onFavoriteChanged(boolean isFavorite) {
                container.setIsFavorite(isFavorite);
                focusable.refresh();
            }

            @Override
            public void onLockChanged(boolean isLock) {
                if (isLock) {
                    container.setIsLock(isLock);
                    focusable.refresh();
                } else {
                    Dialog passwordDialog = new Dialog(getContext(), R.style.DialogTheme);
                    LockPasswordView lockPasswordView = new LockPasswordView(getContext());
                    passwordDialog.setContentView(lockPasswordView);
                    passwordDialog.show();
                    lockPasswordView.setAction(new LockPasswordView.OnPasswordEntered() {
                        @Override
                        public void onPasswordEntered() {
                            AppLog.info("on enter");
                            passwordDialog.dismiss();
                            container.setIsLock(false);
                            focusable.refresh();
                        }
                    });
                }
            }

            @Override
            public void onEpgShowChanged(boolean isEPGShow) {

                String epgShow = PrefsUtil.getString("epg_show", "1");
                if (!TextUtils.isEmpty(epgShow)) {
                    PrefsUtil.putString("epg_show", epgShow.equals("0") ? "1" : "0");
                }
            }
        });
    }

    /**
     * Fetches details with the stored "active_code" and the item's id. No schedulers are set here,
     * so the callback runs on whatever thread ApiClient's observable uses. The result is tagged
     * with the item and its title before the dialog opens, so the dialog's play action can reach
     * the VodChan.
     */
    private void loadMovieInfo(final VodChan vodChan) {

        disposable = ApiClient.getMovieInfo(PrefsUtil.getString("active_code"), String.valueOf(vodChan.channelId))
                .subscribe(new Consumer<MovieInfo>() {
                    @Override
                    public void accept(MovieInfo movieInfo) throws Exception {
                        movieInfo.setVodChan(vodChan);
                        movieInfo.setMovieName(vodChan.channelTitle);
                        showMovieDialog(movieInfo);
                    }
                }, errorHandler);

    }

    /**
     * Wraps the films in a ChannelMenuView and preselects the playing one if it is in the list.
     * The panel is handed over only while a ChanViewNew row holds focus.
     */
    private void showVodChanView(VodChans vodChans) {
        ChannelMenuView channelMenuView = new ChannelMenuView(getContext());
        channelMenuView.setData(VodChanContainer.convertVodChannel(vodChans.channels));
        if (currentVodChan != null) {
            int indexChan = vodChans.channels.indexOf(currentVodChan);
            AppLog.debug("initVodChanView pos:" + indexChan);
            if (indexChan != -1) {
                channelMenuView.setPosition(indexChan);
            }
        }
        if (getFocusedChild() instanceof ChanViewNew) {
            if (addVodListener != null) {
                addVodListener.onAddVodView(channelMenuView, vodChans);
            }
        }
    }

    /**
     * Series counterpart of addCatView: it applies the same highlight, click and long-press rules
     * to CatSeries items, and preselects the playing episode's series after the listener is set.
     */
    private void addSeriesView(final List<CatSeries> seriesList, final Long typeId) {
        final ChanViewNew vodChanView = new ChanViewNew(getContext());
        vodChanView.setShowIcon(false);
        vodChanView.setCatSeries(seriesList);
        addView(vodChanView);
        focusables.add(vodChanView);
        final long catId = getVodCatId();
        AppLog.debug("add vodChanView" + " catId:" + catId);
        vodChanView.setOnAction(new ChanViewNew.OnActionListener() {

            @Override
            public void onItemSelect(int position) {
                //typeId==movie
                AppLog.debug("vodChanView" + " onItemSelect " + position + " typeId :" + String.valueOf(typeId));
                CatSeries series = seriesList.get(position);
                if (typeId == 2) {
                    if (addVodListener != null) {
                        if (disposable != null) {
                            disposable.dispose();
                            disposable = null;
                        }
                        addVodListener.onClearVod();
                    }
                    loadMovieChannels(series.categoryId);
                } else {
                    if (addVodListener != null) {
                        if (disposable != null) {
                            disposable.dispose();
                            disposable = null;
                        }
                        addVodListener.onClearSeries();
                    }
                    if (!series.isLock) {
                        loadSeriesChannels(series.categoryId, "series");
                    }
                }
            }

            @Override
            public void onPrevious() {

            }

            @Override
            public void onNext() {

            }

            @Override
            public void onItemClick(int position) {
                if (seriesList.get(position).isLock && typeId == 1) {
                    final CatSeries series = seriesList.get(position);
                    final Dialog passwordDialog = new Dialog(getContext(), R.style.DialogTheme);
                    LockPasswordView lockPasswordView = new LockPasswordView(getContext());
                    passwordDialog.setContentView(lockPasswordView);
                    passwordDialog.show();
                    lockPasswordView.setAction(new LockPasswordView.OnPasswordEntered() {
                        @Override
                        public void onPasswordEntered() {
                            AppLog.info("on enter");
                            passwordDialog.dismiss();
                            loadSeriesChannels(series.categoryId, "series");
                        }
                    });
                }
            }

            @Override
            public void onItemLongClick(int position) {
                if (typeId == 1) {//type is series
                    showContainerFavoriteDialog(new ChanContainer(seriesList.get(position)), vodChanView);
                }
            }
        });

        if (currentVodChan != null && currentVodChan.getChannelType().equals(AppConfig.TYPE_SERIES)) {
            // typeId + 200 gives 201 for the Series entry, the parent used for the series category
            // list; the playing item's category is then located with CatSeries.equals.
            List<CatSeries> list = ChanStore.getCatSeriesList(typeId + 200);
            final int index = list.indexOf(ChanStore.getCatSeries(catId));
            if (index != -1) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.debug("add vodChanView" + " setPosition");
                        vodChanView.setPosition(index);
                    }
                }, 100);
            }
        }
    }

    /**
     * Without a LeftMenuAction nothing happens, not even the "last_channel" record. With one, the
     * title is stored, the playing channel and its list are updated for later preselection, and
     * the host is told to play.
     */
    private void playChannel(Chan chan, List<Chan> chans) {
        if (leftMenuAction != null) {
            PrefsUtil.putString("last_channel", chan.channelTitle);
            this.currentChan = chan;
            this.channels = chans;
            leftMenuAction.onChanSelected(chan, chans);
        }
    }

    private void playVodChan(VodChan vodChan) {
        if (leftMenuAction != null) {
            leftMenuAction.onVodSelected(vodChan);
        }

    }

    /**
     * Picks the playing channel's category, or index 0, shows it in the reused switcher, appends
     * that row and starts the list load. The left and right callbacks wrap categoryIndex the same
     * way as the list edge callbacks in addChanView, but without moving focus.
     */
    private void showCategoryOptions(List<Cat> categories) {
        categoryIndex = findCurrentCategoryIndex(categories);
        AppLog.debug("currentID : " + categoryIndex);
        if (optionsView == null) {
            optionsView = new OptionsView(getContext());
        }
        optionsView.setOption(categories.get(categoryIndex).getCategoryName());
        optionsView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen._56dp)));
        addView(optionsView);
        focusables.add(optionsView);
        loadChannelsForCategory(categoryIndex, categories);
        optionsView.setOptionListener(new OptionsView.OptionListener() {
            @Override
            public void onLeftSelected() {
                if (categoryIndex < 1) {
                    categoryIndex = categories.size();
                }
                categoryIndex--;
                optionsView.setOption(categories.get(categoryIndex).getCategoryName());
                removeViewsAfter(focusables.indexOf(optionsView));
                loadChannelsForCategory(categoryIndex, categories);
            }

            @Override
            public void onRightSelected() {
                if (categoryIndex > categories.size() - 2) {
                    categoryIndex = -1;
                }
                categoryIndex++;
                optionsView.setOption(categories.get(categoryIndex).getCategoryName());
                removeViewsAfter(focusables.indexOf(optionsView));
                loadChannelsForCategory(categoryIndex, categories);
            }
        });
    }

    /**
     * Returns the first category whose id equals the playing channel's catId. With nothing
     * playing, catId is -1, so unless a category has id -1 the result is 0, the first sorted
     * category.
     */
    private int findCurrentCategoryIndex(List<Cat> categories) {
        long catId = getChanCatId();
        AppLog.debug("category_id : " + catId);
        for (int j = 0; j < categories.size(); j++) {
            if (catId == categories.get(j).getCategoryId()) {
                return j;
            }
        }
        return 0;
    }

    /**
     * Vertical orientation stacks the menu, switcher and lists from top to bottom.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        buildLeftMenu();
    }

    /**
     * The order of the five entries fixes the indices 0 to 4 used by the switch in onFocusChange,
     * by menuPosition and by dispatchKeyEvent.
     */
    private void buildLeftMenu() {
        List<Menu> menus = new ArrayList<>();
        menus.add(createMenu(R.string.live_channels, R.drawable.live_normal, R.drawable.live_select, R.drawable.live_focus));
        menus.add(createMenu(R.string.vod_films, R.drawable.vod_normal, R.drawable.vod_select, R.drawable.vod_focus));
        menus.add(createMenu(R.string.favorite, R.drawable.favorite_normal, R.drawable.favorite_select, R.drawable.favorite_focus));
        menus.add(createMenu(R.string.settings, R.drawable.settings_normal, R.drawable.settings_select, R.drawable.settings_focus));
        menus.add(createMenu(R.string.search, R.drawable.search_normal, R.drawable.search_select, R.drawable.search_focus));
        leftMenu = new MenuView(getContext());
        leftMenu.setMenu(menus);
        leftMenu.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        focusables.add(leftMenu);
        addView(leftMenu);
        leftMenu.setOnMenuListener(new MenuView.OnMenuListener() {
            @Override
            public void onItemClick(int position) {
                AppLog.debug("onItemClick");
                // A click re-runs the focus handler, which rebuilds the rows under the current
                // entry.
                onFocusChange(position);
            }

            @Override
            public void onFocusChange(int position) {
                // Every focus change clears the side panel, trims the stack to the top menu and
                // resets innerPosition before building the new rows, so the rows of the previous
                // entry are removed first.
                if (addMenuListener != null) {
                    addMenuListener.onClearMenu();
                }
                removeViewsAfter(focusables.indexOf(leftMenu));

                menuPosition = position;
                innerPosition = 0;
                AppLog.debug("LeftMenu listene onFouceChange position : " + position);
                switch (position) {
                    case 0:
                        loadCategories(200);//Live
                        break;
                    case 1://Vod
                        showVodMenu();
                        break;
                    case 2://Favorite
                        showFavoriteCategories();
                        break;
                    case 3://Settings
                        showSettingsMenu();
                        break;
                    case 4://Search
                        showSearchView();
                        break;
                }


            }
        });
    }

    /**
     * Adds the search row. Each query is run against channels, categories and VOD items off the
     * main thread, and the results fill the view's list.
     */
    private void showSearchView() {
        final SearchChanView searchView = new SearchChanView(getContext());
        addView(searchView);
        focusables.add(searchView);
        searchView.setSearchViewListener(new SearchChanView.SearchViewListener() {
            @Override
            public void onSearch(String query) {
                // A pending search must not show its rows over a newer query.
                if (disposable != null) {
                    disposable.dispose();
                }
                // Fewer than two characters empties the list without searching. The dispose above
                // has already cancelled any search still running, so typing "a" clears the list
                // and it stays cleared.
                if (TextUtils.isEmpty(query) || query.length() < 2) {
                    searchView.setListData(new ArrayList<ChanContainer>());
                    return;
                }
                disposable = Observable.just(query).flatMap(new Function<String, Observable<List<ChanContainer>>>() {
                    @Override
                    public Observable<List<ChanContainer>> apply(String s) throws Exception {
                        AppLog.debug("search chans searching");
                        List<Chan> chans = ChanStore.searchChans(s);
                        List<VodChan> vodChans = ChanStore.searchVodChans(s);
                        List<Cat> packageCats = ChanStore.searchCats(s);

                        // Results are ordered with channels first, then matching categories, then
                        // VOD items.
                        List<ChanContainer> containers = ChanContainer.convertChannel(chans);
                        containers.addAll(ChanContainer.convertPackage(packageCats));
                        containers.addAll(ChanContainer.convertVodChan(vodChans));

                        return Observable.just(containers);
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<ChanContainer>>() {
                            @Override
                            public void accept(List<ChanContainer> containers) throws Exception {
                                AppLog.debug("search chans size :" + containers.size());
                                searchView.setListData(containers);
                            }
                        });

            }

            @Override
            public void onItemSelect(final int position) {
                // A highlight plays: a movie goes to the lock check and details dialog, and a
                // channel plays with its category's channels, read on the io thread. A position
                // beyond the current results is ignored.
                final List<ChanContainer> chanContainers = searchView.getDataChans();
                if (chanContainers != null && chanContainers.size() > position) {
                    final ChanContainer container = chanContainers.get(position);
                    if (container.getType().equals("movie") && container.getVodChan() != null) {
                        checkVodLockAndPlay(container.getVodChan());
                    } else if (container.getType().equals("chan") && container.getChannel() != null) {
                        final Chan chan = container.getChannel();

                        // This lookup is not stored in disposable, so trimming the stack does not
                        // cancel it.
                        Observable.just(chan)
                                .flatMap(new Function<Chan, Observable<List<Chan>>>() {
                                    @Override
                                    public Observable<List<Chan>> apply(Chan chan) throws Exception {
                                        return Observable.just(ChanStore.getChansByCategory(chan.getCatId()));
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<List<Chan>>() {
                                    @Override
                                    public void accept(List<Chan> chans) throws Exception {
                                        checkChanLockAndPlay(chan, chans);
                                    }
                                });

                    }
                }
            }

            @Override
            public void onItemClick(int position) {
                final List<ChanContainer> chanContainers = searchView.getDataChans();
                if (chanContainers != null && chanContainers.size() > position) {
                    final ChanContainer container = chanContainers.get(position);
                    String type = container.getType();
                    // When an AddMenuListener is set, a click clears the side panel and cancels
                    // any pending load first. Movies and channels were already handled on
                    // highlight, so only a category acts here, loading its series when unlocked.
                    if (addMenuListener != null) {
                        if (disposable != null) {
                            disposable.dispose();
                            disposable = null;
                        }
                        addMenuListener.onClearMenu();
                    }
                    AppLog.debug("Search onItemClick type: " + type);
                    if (TextUtils.isEmpty(type)) {
                        return;
                    }
                    switch (type) {
                        case "movie":
                        case "chan":

                            break;
                        case "cat":
                            Cat cat = container.getPack();
                            if (cat != null && !cat.isLock) {
                                loadSeriesChannels(cat.categoryId, "series");
                            }
                            break;
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {
                AppLog.debug("SearchChanView onItemLongClick: " + position);
                List<ChanContainer> containers = searchView.getDataChans();
                // Edits the favourite and lock flags of the pressed result and refreshes the
                // search view's result list.
                showContainerFavoriteDialog(containers.get(position), searchView.searchContent);
            }
        });
    }

    private void showSettingsMenu() {
        // Builds the eight settings entries, whose order fixes the indices used by both switches
        // below. Each detail view goes to the host through AddMenuListener rather than into this
        // stack.
        SettingsMenuView settingsMenu = new SettingsMenuView(getContext());

        List<Menu> settingsMenus = new ArrayList<>();
        settingsMenus.add(createMenu(R.string.software_update, R.drawable.ic_update_n, R.drawable.ic_update_n, R.drawable.ic_update_f));
        settingsMenus.add(createMenu(R.string.days_remaining, R.drawable.ic_days_remaining_n, R.drawable.ic_days_remaining_n, R.drawable.ic_days_remaining_f));
        settingsMenus.add(createMenu(R.string.use_tutorial, R.drawable.ic_use_tutorial_n, R.drawable.ic_use_tutorial_n, R.drawable.ic_use_tutorial_f));
        settingsMenus.add(createMenu(R.string.factory_reset, R.drawable.ic_factory_reset_n, R.drawable.ic_factory_reset_n, R.drawable.ic_factory_reset_s));
        settingsMenus.add(createMenu(R.string.auto_start, R.drawable.ic_auto_start_n, R.drawable.ic_auto_start_n, R.drawable.ic_auto_start_f));
        settingsMenus.add(createMenu(R.string.font_size, R.drawable.ic_font_set_n, R.drawable.ic_font_set_n, R.drawable.ic_font_set_f));
        settingsMenus.add(createMenu(R.string.screen_size, R.drawable.screen_n, R.drawable.screen_n, R.drawable.screen_f));
        settingsMenus.add(createMenu(R.string.decoder, R.drawable.ic_decoder_n, R.drawable.ic_decoder_n, R.drawable.ic_decoder_f));
        settingsMenu.setMenus(settingsMenus, false);
        settingsMenu.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(settingsMenu);
        focusables.add(settingsMenu);
        settingsMenu.setMenuListener(new SettingsMenuView.MenuListener() {
            @Override
            public void onItemClick(int position) {
                // Factory reset at index 3 is the only entry that reacts to a click, and
                // highlighting it shows no panel.
                switch (position) {
                    case 3:
                        showResetDialog();
                        break;
                }
            }

            @Override
            public void onFocusChange(int position) {
                // The pending load, such as the version request, is disposed only when an
                // AddMenuListener is set.
                if (addMenuListener != null) {
                    addMenuListener.onClearMenu();
                    if (disposable != null) {
                        disposable.dispose();
                    }
                }
                switch (position) {
                    case 0:
                        showSoftwareUpdate();
                        break;
                    case 1:
                        showDaysRemaining();
                        break;
                    case 2:
                        showUseTutorial();
                        break;
                    case 3:
                        break;
                    case 4:
                        showAutoStart();
                        break;
                    case 5:
                        showFontSet();
                        break;
                    case 6:
                        showScreenSet();
                        break;
                    case 7:
                        showDecodeSet();
                        break;
                }
            }
        });
    }

    /**
     * -1 stands for "nothing playing" in the category and parent lookups.
     */
    private long getVodCatId() {
        if (currentVodChan == null) {
            return -1;
        }
        return currentVodChan.getCatId();
    }

    private long getChanCatId() {
        if (currentChan == null) {
            return -1;
        }
        return currentChan.getCatId();
    }

    /**
     * Returns the parent of the playing item's category: a Cat for type "movie", otherwise a
     * CatSeries. showVodMenu compares the result with 201 and 202.
     */
    private long getVodParentId() {
        if (currentVodChan == null) {
            return -1;
        }
        long cat_id = currentVodChan.getCatId();
        if (currentVodChan.getChannelType().equals("movie")) {
            Cat cat = ChanStore.getCat(cat_id);
            return cat.getParentId();
        } else {
            CatSeries series = ChanStore.getCatSeries(cat_id);
            return series.getParentId();
        }
    }

    /**
     * Each settings detail view is sized to the sub-menu width and full height, and is dropped if
     * no AddMenuListener is set.
     */
    private void showDecodeSet() {
        DecodeSetView decodeSetView = new DecodeSetView(getContext());
        decodeSetView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        if (addMenuListener != null) {
            addMenuListener.onAddMenu(decodeSetView);
        }
    }

    private void showScreenSet() {
        ScreenSetView screenSetView = new ScreenSetView(getContext());
        screenSetView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        if (addMenuListener != null) {
            addMenuListener.onAddMenu(screenSetView);
        }
    }

    /**
     * Yes wipes the store, shows the result view and closes the dialog after 2000 ms. Dismissing
     * the dialog while the result view is visible opens login, so leaving early still ends there,
     * once.
     */
    private void showResetDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_reset);
        final View btnYes = dialog.findViewById(R.id.btn_yes);
        final View btnNo = dialog.findViewById(R.id.btn_no);
        final View contentView = dialog.findViewById(R.id.fl_content);
        final View resultView = dialog.findViewById(R.id.fl_result);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_yes:
                        // The store is cleared synchronously on the main thread before the result
                        // view appears.
                        ChanStore.clearAll();
                        contentView.setVisibility(GONE);
                        resultView.setVisibility(VISIBLE);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        }, 2000);
                        break;

                    case R.id.btn_no:
                        // No closes the dialog while the result view is still hidden, so the
                        // dismiss listener does nothing.
                        dialog.dismiss();
                        break;
                }
            }
        };
        btnNo.setOnClickListener(listener);
        btnYes.setOnClickListener(listener);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (resultView.getVisibility() == VISIBLE) {
                    goToLogin();
                }
            }
        });
        dialog.show();
    }

    private void showFontSet() {
        FontSetView fontSetView = new FontSetView(getContext());
        fontSetView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        if (addMenuListener != null) {
            addMenuListener.onAddMenu(fontSetView);
        }
    }

    /**
     * Starts the login screen and finishes the hosting Activity when the context is one, so Back
     * does not return to this menu.
     */
    private void goToLogin() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        getContext().startActivity(intent);
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * The box's key listener handles only key-down events. It sends Left back to the deepest row
     * of this stack and swallows Down, so focus cannot move below the box.
     */
    private void showAutoStart() {
        final AutoStartView autoStartView = new AutoStartView(getContext());
        autoStartView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        if (addMenuListener != null) {
            addMenuListener.onAddMenu(autoStartView);
        }
        autoStartView.getBox().setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && autoStartView.hasFocus()) {
                        focusables.get(focusables.size() - 1).resumeFocus();
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void showUseTutorial() {
        UseTutorialView tutorialView = new UseTutorialView(getContext());
        tutorialView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        if (addMenuListener != null) {
            addMenuListener.onAddMenu(tutorialView);
        }
    }

    private void showDaysRemaining() {
        DaysRemainingView daysRemainingView = new DaysRemainingView(getContext());
        daysRemainingView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        // The date shown is the stored "active_msg" run through formatTime, so a non-numeric
        // stored value throws here.
        daysRemainingView.setData(PrefsUtil.getString("active_code"), formatTime(PrefsUtil.getString("active_msg")));
        if (addMenuListener != null) {
            addMenuListener.onAddMenu(daysRemainingView);
        }
    }

    private void showSoftwareUpdate() {
        final SoftwareUpdateView softwareUpdateView = new SoftwareUpdateView(getContext());
        // The version request starts before the view is handed over and fills it whenever it
        // answers. It is stored in disposable, so leaving the entry disposes it.
        disposable = ApiClient.getVersionInfo().subscribe(new Consumer<VersionInfo>() {
                    @Override
                    public void accept(VersionInfo versionInfo) {
                        softwareUpdateView.setVersionInfo(versionInfo);
                    }
                }
                , errorHandler);
        softwareUpdateView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        softwareUpdateView.getBtn().setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Left and Up both return focus to the deepest row on key-down and are consumed on
                // key-up too, so neither moves focus inside the panel.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        focusables.get(focusables.size() - 1).resumeFocus();
                    }
                    return true;
                }
                return false;
            }
        });
        if (addMenuListener != null) {
            addMenuListener.onAddMenu(softwareUpdateView);
        }
    }

    /**
     * Reuses the live flow with the favourite category id as the parent. The cache key is that
     * parent id, so the cached list is reused only when the same parent is asked for again.
     */
    private void showFavoriteCategories() {
        loadCategories(ChanStore.getFavoriteCatId());
    }

    private void showVodMenu() {
        // The playing item's parent picks the entry: 201 selects Series (1) and 202 selects Films
        // (0). Anything else, including -1 with nothing playing, keeps the previous seriesIndex.
        long parentId = -1;
        if (currentVodChan != null) {
            parentId = getVodParentId();
            AppLog.debug("current parent position:" + parentId);
        }
        if (parentId == 201) {
            seriesIndex = 1;
        } else if (parentId == 202) {
            seriesIndex = 0;
        }
        seriesCategories = new ArrayList<>();
        // The two entries are rebuilt on each visit, and their categoryIds 2 and 1 become typeId
        // in addCatView and addSeriesView.
        seriesCategories.add(new Cat(2L, "Films", 202L, false, false));
        seriesCategories.add(new Cat(1L, "Series", 201L, false, false));

        if (optionsView == null) {
            optionsView = new OptionsView(getContext());
        }
        optionsView.setOption(seriesCategories.get(seriesIndex).getCategoryName());
        optionsView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen._56dp)));
        addView(optionsView);
        focusables.add(optionsView);
        loadCategoryChildren(seriesIndex, seriesCategories);
        optionsView.setOptionListener(new OptionsView.OptionListener() {
            @Override
            public void onLeftSelected() {
                // With two entries the index toggles: 0 goes to 2 and then to 1. The VOD panel is
                // cleared before the switch, when a listener is set, so the old panel is gone
                // before the other entry loads.
                if (seriesIndex < 1) {
                    seriesIndex = seriesCategories.size();

                }
                if (addVodListener != null) {
                    if (disposable != null) {
                        disposable.dispose();
                        disposable = null;
                    }
                    addVodListener.onClearVod();
                }
                seriesIndex--;
                optionsView.setOption(seriesCategories.get(seriesIndex).getCategoryName());
                removeViewsAfter(focusables.indexOf(optionsView));
                loadCategoryChildren(seriesIndex, seriesCategories);
            }

            @Override
            public void onRightSelected() {
                // The test 1 > 0 resets the index to -1, so the increment gives 0; from 0 the
                // increment gives 1.
                if (seriesIndex > seriesCategories.size() - 2) {
                    seriesIndex = -1;
                }
                if (addVodListener != null) {
                    if (disposable != null) {
                        disposable.dispose();
                        disposable = null;
                    }
                    addVodListener.onClearVod();
                }
                seriesIndex++;
                optionsView.setOption(seriesCategories.get(seriesIndex).getCategoryName());
                removeViewsAfter(focusables.indexOf(optionsView));
                loadCategoryChildren(seriesIndex, seriesCategories);
            }
        });

    }

    /**
     * The varargs resource ids pass straight to Menu; buildLeftMenu and showSettingsMenu pass
     * three drawables per entry.
     */
    public Menu createMenu(int name, int... resIds) {
        return new Menu(getResources().getString(name), resIds);
    }

    /**
     * Moves focus between stacked rows on D-pad keys, using the focused child's index in
     * focusables. Only key-down is handled here; key-up and other keys go to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                View childFocused = getFocusedChild();
                AppLog.debug("LeftMenuView KeyEvent UP & containers.size : " + focusables.size());
                if (childFocused != null && childFocused instanceof com.galtevel.playersub.widget.Focusable) {
                    if (childFocused instanceof ChanViewNew) {
                        ChanViewNew focusView = (ChanViewNew) childFocused;
                        // At the first item of a list, Up leaves the list: the selection and side
                        // panel are cleared and the row above takes focus. It returns false, so
                        // the key is reported as unhandled after focus has moved.
                        if (focusView.getSelection() == 0) {
                            focusView.clearSelection();
                            if (addMenuListener != null) {
                                addMenuListener.onClearMenu();
                            }
                            innerPosition = 1;
                            com.galtevel.playersub.widget.Focusable focusable = (com.galtevel.playersub.widget.Focusable) childFocused;
                            int index = focusables.indexOf(focusable);
                            if (index > 0) {
                                AppConfig.horizontalFocus = false;
                                focusables.get(index - 1).resumeFocus();
                            }
                            return false;
                        }
                    }
                    // Inside a list, Up stays with the list. innerPosition is set to that list's
                    // row, 1 under favourites and 2 elsewhere, so getFocus returns to it.
                    if (childFocused instanceof ChanViewNew && ((ChanViewNew) childFocused).getSelection() > 0) {
                        if (menuPosition == 2) {
                            innerPosition = 1;
                        } else {
                            innerPosition = 2;
                        }
                        return super.dispatchKeyEvent(event);
                    }
                    if (menuPosition == 3) {//settings
                        if (childFocused instanceof SettingsMenuView) {
                            SettingsMenuView settingsMenu = (SettingsMenuView) childFocused;
                            // Below the first settings entry, Up moves within the menu. At the
                            // first entry, the panel and selection are cleared and the key falls
                            // through to the default dispatch.
                            if (settingsMenu.position != 0) {
                                innerPosition = 1;
                                return super.dispatchKeyEvent(event);
                            }
                            if (addMenuListener != null) {
                                addMenuListener.onClearMenu();
                            }
                            settingsMenu.clearSelection();
                        }

                    } else if (menuPosition == 4) {//search

                        if (childFocused instanceof SearchChanView) {

                            SearchChanView searchChanView = (SearchChanView) childFocused;
                            View focusChild = searchChanView.getFocusedChild();
                            // Up inside the search result list is left to that list; any other row
                            // of the search view falls through to the default dispatch.
                            if (!(focusChild instanceof FlexLayout) && focusChild instanceof ChanViewNew) {
                                return super.dispatchKeyEvent(event);
                            }


                        }

                    } else {
                        // Other rows of live, VOD or favourites hand focus to the row above and
                        // cancel the pending load. The top menu, at index 0, is left to the
                        // default dispatch.
                        innerPosition--;
                        com.galtevel.playersub.widget.Focusable focusable = (com.galtevel.playersub.widget.Focusable) childFocused;
                        int index = focusables.indexOf(focusable);
                        if (index > 0) {
                            AppConfig.horizontalFocus = false;
                            focusables.get(index - 1).resumeFocus();
                            if (disposable != null) {
                                disposable.dispose();
                            }
                            return true;
                        }
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                View childFocused = getFocusedChild();
                if (childFocused != null && childFocused instanceof com.galtevel.playersub.widget.Focusable) {
                    com.galtevel.playersub.widget.Focusable focusable = (com.galtevel.playersub.widget.Focusable) childFocused;
                    if (focusable instanceof MenuView) {
                        // The menu and switcher rows set innerPosition to their own index before
                        // it moves to the row below.
                        innerPosition = 0;

                    } else if (focusable instanceof OptionsView) {
                        innerPosition = 1;
                    }
                    int index = focusables.indexOf(focusable);
                    // Search consumes Down after moving to its next row, while other entries move
                    // focus but return false. The last row gets no handling here.
                    if (menuPosition == 4 && index >= 0 && index < focusables.size() - 1) {//search view
                        innerPosition++;
                        AppConfig.horizontalFocus = false;
                        AppLog.debug("searchChanView index :" + (index + 1));
                        focusables.get(index + 1).getFocus();
                        return true;
                    } else if (index >= 0 && index < focusables.size() - 1) {
                        innerPosition++;
                        AppLog.debug("LeftMenuView KeyEvent Down & containers.size : " + focusables.size() + "  innerPosition: " + innerPosition);
                        AppConfig.horizontalFocus = false;
                        focusables.get(index + 1).getFocus();
                        return false;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                View childFocused = getFocusedChild();
                if (childFocused != null && childFocused instanceof com.galtevel.playersub.widget.Focusable) {
                    com.galtevel.playersub.widget.Focusable focusable = (com.galtevel.playersub.widget.Focusable) childFocused;
                    // Left and Right on the switcher set the shared AppConfig.horizontalFocus flag
                    // and refocus the same row. Left uses getFocus and is consumed; Right uses
                    // resumeFocus and is passed on as unhandled.
                    if (focusable instanceof OptionsView) {
                        int index = focusables.indexOf(focusable);
                        AppConfig.horizontalFocus = true;
                        focusables.get(index).getFocus();
                        AppLog.debug("LeftMenuView KeyEvent KEYCODE_DPAD_LEFT & containers.size : " + focusables.size() + "  intex : " + index);
                        return true;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View childFocused = getFocusedChild();
                if (childFocused != null && childFocused instanceof com.galtevel.playersub.widget.Focusable) {
                    com.galtevel.playersub.widget.Focusable focusable = (com.galtevel.playersub.widget.Focusable) childFocused;
                    if (focusable instanceof OptionsView) {
                        int index = focusables.indexOf(focusable);
                        AppConfig.horizontalFocus = true;
                        focusables.get(index).resumeFocus();
                        AppLog.debug("LeftMenuView KeyEvent KEYCODE_DPAD_RIGHT & containers.size : " + focusables.size() + "  index : " + index);
                        return false;
                    }
                }
            }
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Focuses the row at innerPosition after clamping negatives to 0; an index at or beyond the
     * child count focuses nothing. Otherwise AppConfig.currentMenu overrides the index: 4 picks
     * row 1, 0 picks row 0, and 1 picks row 2 when no VOD item is set and at least three rows
     * exist, or row 0 when one is set.
     */
    @Override
    public void getFocus() {
        int count = getChildCount();
        AppLog.debug("innerPosition : " + innerPosition + "---child count :" + count);
        if (innerPosition < 0) {
            innerPosition = 0;
        }
        if (innerPosition < count) {
            if (AppConfig.currentMenu == 4) {
                innerPosition = 1;
            }
            if (AppConfig.currentMenu == 0) {
                innerPosition = 0;
            }
            if (AppConfig.currentMenu == 1) {
                if (currentVodChan == null && count >= 3) {
                    innerPosition = 2;
                }
                if (currentVodChan != null) {
                    innerPosition = 0;
                }
            }
            focusables.get(innerPosition).getFocus();
        }
    }

    /**
     * Returns the top-level menu index (0–4).
     */
    public int getMenuPosition() {
        return menuPosition;
    }

    /**
     * Gives the host the current switcher list and index: live categories for entry 0, and Films
     * and Series for entry 1. Favourites, settings, search and empty lists yield null.
     */
    public OptionsData getOptionsData() {
        if (menuPosition == 0 || menuPosition == 1) {
            if (menuPosition == 0 && categories != null && categories.size() > 0) {
                return new OptionsData(categories, categoryIndex);
            }
            if (menuPosition == 1 && seriesCategories != null && seriesCategories.size() > 0) {
                return new OptionsData(seriesCategories, seriesIndex);
            }
        }
        return null;
    }

    public int getSelection() {
        return 0;
    }

    public void setAddMenuListener(AddMenuListener listener) {
        this.addMenuListener = listener;
    }

    public void setAddVodListener(VodAddListener addVodListener) {
        this.addVodListener = addVodListener;
    }

    public void setOnLeftMenuAction(LeftMenuAction leftMenuAction) {
        this.leftMenuAction = leftMenuAction;
    }

    /**
     * Jumps the switcher to a position from outside, so position must be a valid index into the
     * list in use. The VOD panel is cleared first for any entry whenever a VodAddListener is set;
     * entries other than 0 and 1 do nothing further.
     */
    public void setOptionPosition(int position) {
        if (addVodListener != null) {
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }
            addVodListener.onClearVod();
        }
        if (menuPosition == 0) {
            this.categoryIndex = position;
            optionsView.setOption(categories.get(categoryIndex).getCategoryName());
            optionsView.focusLeft();
            removeViewsAfter(focusables.indexOf(optionsView));
            loadChannelsForCategory(categoryIndex, categories);
        } else if (menuPosition == 1) {
            seriesIndex = position;
            optionsView.setOption(seriesCategories.get(seriesIndex).getCategoryName());
            optionsView.focusLeft();
            removeViewsAfter(focusables.indexOf(optionsView));
            loadCategoryChildren(seriesIndex, seriesCategories);
        }
    }

    /**
     * Host side of playback: onChanSelected receives the chosen channel with the list it was
     * picked from, and onVodSelected receives the VOD item chosen in the details dialog.
     */
    public interface LeftMenuAction {
        void onChanSelected(Chan chan, List<Chan> chans);

        void onVodSelected(VodChan vodChan);
    }

    /**
     * Host of the VOD side panel: the clear calls run before each new film or series load, and the
     * add calls receive the built panel with its items.
     */
    public interface VodAddListener {
        void onClearVod();

        void onAddSeriesView(com.galtevel.playersub.widget.Focusable view, List<VodChan> vodChans);

        void onAddVodView(com.galtevel.playersub.widget.Focusable view, VodChans vodChans);

        void onClearSeries();
    }

    /**
     * Host of settings detail views. onClearMenu is also called on every top-level focus change
     * and by several Up and search paths.
     */
    public interface AddMenuListener {
        void onClearMenu();

        void onAddMenu(com.galtevel.playersub.widget.Focusable view);
    }
}
