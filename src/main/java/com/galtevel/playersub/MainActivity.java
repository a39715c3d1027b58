/*
 * Plays live channels and on-demand videos full screen, drawing the picture with either an
 * ExoPlayer PlayerView or an IjkVideoView that it swaps into mVideoView. Three inputs lead to
 * playback: EventBus choices from the menu view (dealChooseChan), remote keys (onKeyDown) and
 * touch gestures. Every request passes through playChannel, which checks connectivity, and then
 * playUrl, which picks the engine from the stored decode type and the URL. Reloads after errors,
 * stream ends or decode changes go through uiHandler message 2. onResume sets resumed, starts
 * playback and registers with EventBus; onPause releases both engines and unregisters, and playUrl
 * does nothing while the activity is paused.
 */
package com.galtevel.playersub;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galtevel.playersub.api.ApiClient;
import com.galtevel.playersub.api.HttpUtil;
import com.galtevel.playersub.d.AppConfig;
import com.galtevel.playersub.d.AppLog;
import com.galtevel.playersub.d.ChanStore;
import com.galtevel.playersub.d.HideTimer;
import com.galtevel.playersub.util.NetUtil;
import com.galtevel.playersub.d.PrefsUtil;
import com.galtevel.playersub.util.SpeedCalculator;
import com.galtevel.playersub.util.TapTimer;
import com.galtevel.playersub.model.CatList;
import com.galtevel.playersub.model.Chan;
import com.galtevel.playersub.model.ChanAndVodMessage;
import com.galtevel.playersub.model.ChangeVedioLayout;
import com.galtevel.playersub.model.Channel;
import com.galtevel.playersub.model.Chans;
import com.galtevel.playersub.model.DecodeMessage;
import com.galtevel.playersub.model.RefashMessage;
import com.galtevel.playersub.model.UserInfo;
import com.galtevel.playersub.model.VodChan;
import com.galtevel.playersub.model.VodChannel;
import com.galtevel.playersub.model.event.NetEvent;
import com.galtevel.playersub.services.NetChangeReceiver;
import com.galtevel.playersub.widget.LiveInfoView;
import com.galtevel.playersub.widget.MediaControllerView;
import com.galtevel.playersub.widget.OptionsDialog;
import com.galtevel.playersub.widget.SUBMenuView;
import com.galtevel.playersub.widget.VideoLoadingView;
import com.galtevel.playersub.widget.VoiceAndLightProgressDialog;
import com.galtevel.playersub.widget.media.IjkVideoView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MainActivity extends BaseActivity  implements PlaybackPreparer,
        PlayerControlView.VisibilityListener{

    /**
     * A single static meter shared by every instance of this activity. initPlayer hands it to the
     * adaptive track selection, and getDataSourceFactory(true) attaches it to the media data
     * source, so track choice uses the throughput that the downloads themselves measure.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    /**
     * onCreate installs this manager as the process-wide default cookie handler, so it stays in
     * place across activity restarts such as the one in refashActivity.
     */
    private static final CookieManager cookieManager = new CookieManager();

    static {
        // Cookies are stored only when they come from the server that set them.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Set to true in onCreate and overwritten by releasePlayer with the released player's own
     * flag; together with windowIndex and playbackPosition it records where the last ExoPlayer
     * stopped.
     */
    private boolean playWhenReady;
    private int windowIndex;
    private long playbackPosition;

    private GestureDetector gestureDetector;
    /**
     * Each fetch method reassigns this single field, so onDestroy disposes only the subscription
     * that was assigned last.
     */
    private Disposable subscription;
    /**
     * After playUrl returns, at most one of playerView and ijkVideoView is non-null, because each
     * branch there clears the other before it builds its own view.
     */
    private PlayerView playerView;
    private IjkVideoView ijkVideoView;
    /**
     * player and trackSelector are created together in initPlayer and cleared together in
     * releasePlayer. Code that finds trackSelector non-null can therefore use player without its
     * own check.
     */
    private SimpleExoPlayer player;
    private MediaSource mediaSource;
    private DefaultTrackSelector trackSelector;
    /**
     * onTracksChanged compares incoming groups with this by reference, so the support check runs
     * once for each new set of tracks. initPlayer resets it to null so that every new player gets
     * checked.
     */
    private TrackGroupArray lastTrackGroups;
    private EventLogger eventLogger;

    private SpeedCalculator speedCalculator = new SpeedCalculator();
    private DataSource.Factory dataSourceFactory;
    /**
     * Gates playUrl. Playback requests that arrive while the activity is paused are dropped, and
     * onResume starts playback again itself.
     */
    private boolean resumed = false;
    /**
     * Set when channel data could not be loaded because the device was offline.
     * requestNetworkChannel clears it after a successful fetch, and onNetChange reads it to decide
     * whether to retry.
     */
    private boolean needsNetworkRetry = false;
    private NetChangeReceiver netChangeReceiver = new NetChangeReceiver();
    private VoiceAndLightProgressDialog voiceLightDialog;

    @BindView(R.id.mediacontroller)
    MediaControllerView controllerView;

    @BindView(R.id.live_info_view)
    LiveInfoView infoView;
    @BindView(R.id.system_menu)
    SUBMenuView mMenuView;

    @BindView(R.id.loading_view)
    VideoLoadingView loadingView;

    @BindView(R.id.video_view)
    FrameLayout mVideoView;
    @BindView(R.id.num_chan)
    TextView tvNum;

    Chan currentChan;
    VodChan currentVod;
    Channel channelInfo;
    VodChannel vodChannelInfo;

    /**
     * Shared error callback for the remote fetch subscriptions; it only logs the throwable.
     */
    private Consumer<Throwable> errorHandler = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable error) {
            AppLog.error(error,"");
        }
    };


    /**
     * Attached to each SimpleExoPlayer in initPlayer. It drives loadingView from playback state
     * and asks uiHandler to reload the current item (message 2) when a stream fails or a live
     * stream ends.
     */
    private class PlaybackEventListener extends Player.DefaultEventListener {

        @Override
        public void onLoadingChanged(boolean isLoading) {
            AppLog.debug("onLoadingChanged");
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
              AppLog.debug("onPlaybackParametersChanged"+playbackParameters.speed);
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            AppLog.debug("onPlayerError");
            String errorString = null;
            // Renderer failures only fill errorString, and errorString is only logged. The error
            // view shown further down does not depend on it.
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    if (decoderInitializationException.decoderName == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = "Unable to query device decoders";
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString =
                                    getString(
                                            R.string.error_no_secure_decoder,
                                            decoderInitializationException.mimeType);
                        } else {
                            errorString =
                                    getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString =
                                getString(
                                        R.string.error_instantiating_decoder,
                                        decoderInitializationException.decoderName);
                    }
                }
            }else if(e.type == ExoPlaybackException.TYPE_SOURCE){
                // A source error reloads an item only once in a row. For example, if channel A
                // fails, lastErrorChannelTitle becomes A and message 2 is posted; if A fails
                // again, the titles match and no reload follows. A failure on channel B changes
                // the title, so A can be retried again after that.
                AppLog.debug("current is source error temp :"+lastErrorChannelTitle);
                if(currentChan!=null && !currentChan.channelTitle.equals(lastErrorChannelTitle)){
                    AppLog.debug("current is source error reload");
                    lastErrorChannelTitle=currentChan.channelTitle;
                    uiHandler.sendEmptyMessage(2);
                }

                if(currentVod!=null && !currentVod.channelTitle.equals(lastErrorChannelTitle)){
                    lastErrorChannelTitle = currentVod.channelTitle;
                    uiHandler.sendEmptyMessage(2);
                }
            }
            // The error view depends on connectivity at the time of the error: a load error when
            // the network is up, a network error when it is down.
            if(NetUtil.isConnected())
                loadingView.showLoadError();
            else
                loadingView.showNetworkError();
            if (errorString != null) {
                AppLog.debug("current error :"+errorString);
            }
            if(e!=null){
                AppLog.debug("onPlayerError"+e.getMessage());
            }

        }


        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            AppLog.debug("onPlayerStateChanged playWhenReady : "+playWhenReady +"playbackState: "+playbackState);
           // Buffering always updates the loading view's content, and also makes the view visible
           // when it was gone.
           if(playbackState == Player.STATE_BUFFERING){
               loadingView.showBuffering();
               if(loadingView.getVisibility() == View.GONE) {
                   loadingView.setVisibility(View.VISIBLE);
                   loadingView.showBuffering();
               }
           }else if(playbackState == Player.STATE_IDLE){
               // nothing to do while idle
           }else if(playbackState == Player.STATE_ENDED){

               // Only a live channel restarts when its stream ends. An on-demand video stays at
               // its end.
               if(currentChan!=null)
                 uiHandler.sendEmptyMessage(2);
           }else{
               // This branch covers the ready state, and it is where the loading view shown for
               // buffering or by playUrl gets hidden again.
               if(loadingView.getVisibility() == View.VISIBLE) {
                   loadingView.setVisibility(View.GONE);
               }
           }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onRepeatModeChanged(@Player.RepeatMode int repeatMode) {
            AppLog.debug("onRepeatModeChanged "+repeatMode);
        }

        @Override
        public void onSeekProcessed() {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            AppLog.debug("onTimelineChanged"+timeline.getPeriodCount() +timeline.getWindowCount()+timeline.toString());
        }

          @Override
        public void onTracksChanged(TrackGroupArray trackGroups,
                                    TrackSelectionArray trackSelections) {
              AppLog.debug("onTracksChanged");
            // The logs below report when the media has video or audio tracks that no renderer on
            // the device can play; nothing else reacts to that.
            if (trackGroups != lastTrackGroups) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                        trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    if (mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_VIDEO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        AppLog.debug("Media includes video tracks, but none are playable by this device");
                    }
                    if (mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_AUDIO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        AppLog.debug("Media includes audio tracks, but none are playable by this device");
                    }
                }
                lastTrackGroups = trackGroups;
            }
        }
    }






    // confirm exit
    private void showExitDialog(){
       // The exit confirmation: yes closes the dialog and finishes the activity, no only closes
       // the dialog.
       final Dialog dialog = new Dialog(this,R.style.DialogTheme);
       dialog.setContentView(R.layout.exit_dialog_layout);
       dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               dialog.dismiss();
               finish();
           }
       });
        dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
       dialog.show();
    }




    // count fast repeated taps; ten in a row show the channel info
    private int tapCount=0;
    /**
     * Counts presses that TapTimer reports as fast within a 500 ms window. A slow press resets the
     * count and schedules the menu after 550 ms. The first fast press that follows cancels that
     * pending menu, and the ninth fast press schedules channel info. Example: press one is slow
     * (count 0, menu pending), presses two to ten are fast (counts 1 to 9), and the tenth press
     * brings up the info 500 ms later. Later presses raise the count but schedule nothing more.
     */
    private void handleKeyTapCount(){

        if(TapTimer.isFastClick(500L)){
            tapCount++;
            if(tapCount==1){
               controllerHideTimer.cancel();
            }
            if(tapCount==9){
                controllerHideTimer.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       if(currentChan!=null)
                           showChannelInfo();
                   }
               },500L);
            }

        }else{
            tapCount=0;
            controllerHideTimer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (infoView.getVisibility() == View.VISIBLE){
                        infoView.setVisibility(View.GONE);
                    }
                    mMenuView.show();
                }
            },550L);

        }
    }

    protected void hideSystemUi() {
        // API levels 12 to 18 take the first branch. Level 19 and up use sticky immersive flags,
        // so a swipe brings the system bars back only for a moment. API 11 and below change
        // nothing.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions =
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            ;
            decorView.setSystemUiVisibility(uiOptions);
        }

    }



    // show the channel info and start refreshing the network speed
    private void showChannelInfo(){
        // Pending speed updates are removed before one is sent, so only a single refresh loop runs
        // no matter how often the info is shown.
        if(currentChan!=null) {
            infoView.setData(currentChan);
            uiHandler.removeMessages(UPDATE_SPEED);
            uiHandler.sendEmptyMessage(UPDATE_SPEED);
        }
    }


    @Override
    public void onBackPressed() {
        // Back closes the topmost layer first: the menu, then the info panel, then the controller.
        // The exit dialog comes up only when all three are hidden.
        if (mMenuView.getVisibility() == View.VISIBLE){
            mMenuView.hideMenu();
        } else if (infoView.getVisibility() == View.VISIBLE){
            infoView.hide();
        }else if(controllerView.getVisibility() == View.VISIBLE){
            controllerView.setVisibility(View.GONE);
        } else{
            showExitDialog();
        }

    }

    // UI thread handler
    private final static int UPDATE_SPEED = 3;
    /**
     * Created with the activity on the main thread, so every case can touch views. Message 3
     * refreshes the speed, 1 opens the options dialog, 2 replays the current item, and 0 carries
     * renew text from the background checker.
     */
    private final Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
           switch (msg.what){
               case UPDATE_SPEED:
                   // The speed loop re-posts itself every 800 ms while the info view is visible
                   // and stops once the view is hidden.
                   if (infoView.getVisibility() == View.VISIBLE){
                       String speed = speedCalculator.getSpeed(MainActivity.this.getApplicationInfo().uid);
                       infoView.setSpeed(speed);
                       uiHandler.sendEmptyMessageDelayed(UPDATE_SPEED,800L);
                   } else {
                       uiHandler.removeMessages(UPDATE_SPEED);
                   }

                   break;
               case 1:
                   showOptionsDialog();
                   break;
               case 2:
                   if(mMenuView.getVisibility() == View.VISIBLE){
                       mMenuView.hideMenu();
                   }
                   // A live channel takes precedence over an on-demand video. When offline, the
                   // replay becomes a network-error display instead.
                   if(currentChan!=null){
                       if(NetUtil.isConnected())
                            playChannel(currentChan.channelUrl,false);
                       else
                           showLoading();
                   }else if(currentVod!=null){
                       if(NetUtil.isConnected())
                             playChannel(currentVod.getChannelUrl(),true);
                       else
                           showLoading();
                   }
                   break;
               // Reached by the message from renewChecker: a new Message keeps the default what
               // value of 0. renewDialog is already set, because showRenewDialog assigns it before
               // starting the checker thread.
               case 0:
                   Log.d("From", msg.getData().getString("seller"));
                   ((TextView)renewDialog.findViewById(R.id.renew_text_dialog)).setText(msg.getData().getString("seller"));
                    break;
           }

            return false;
        }
    }) ;
    Dialog renewDialog;
    /**
     * Runs on the thread that showRenewDialog starts and hands its result to uiHandler, since
     * views may only be changed on the main thread. The response must be JSON holding a renew
     * object with seller, renew_msg, renew_url and renew_img strings. Any exception, from the
     * network or the parsing, ends the run without posting a message.
     */
    Runnable renewChecker = new Runnable() {
        @Override
        public void run() {
            String response = HttpUtil.request(ApiClient.panelUrl(), PrefsUtil.getString("active_code"));
            Log.d("from",response);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
                    JSONObject renewJson = jsonObject.getJSONObject("renew");
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("seller", String.format(
                                "Dear %s user, %s, renew here: %s",
                                renewJson.getString("seller"),
                                renewJson.getString("renew_msg"),
                                renewJson.getString("renew_url")
                    ));
                msg.obj = HttpUtil.fetch(renewJson.getString("renew_img"));
                     msg.setData(bundle);
                     uiHandler.sendMessage(msg);

            } catch (Exception e) {
            }
        }
    };

    /**
     * The decode type used the last time an IjkVideoView was built. Starting at -1 makes the first
     * ijk playback build a view, and a later change of type rebuilds it so the media-codec
     * preference is written again.
     */
    private int lastDecodeType = -1;


    /**
     * Hides the typed channel number after a delay, paired with numberTipTimer below.
     */
    private HideTimer channelNumberTimer = new HideTimer();
    private HideTimer numberTipTimer = new HideTimer();
    /**
     * Tells whether a digit key follows the previous one closely enough (2000 ms) to extend the
     * number being typed.
     */
    private TapTimer numberKeyTimer = new TapTimer();
    /**
     * Digits typed so far, at most three. The delayed selection tasks read it when they run, not
     * when they are posted.
     */
    private String typedChannelNumber="";


    /**
     * Schedules the deferred menu and channel-info displays. Taps, scrolls and touches cancel it
     * so that a pending display can be suppressed.
     */
    private HideTimer controllerHideTimer = new HideTimer();


    /**
     * Shows the typed number and schedules its hiding 3000 ms after each call.
     */
    private void showChannelNumber(String number){
          tvNum.setText(number);

          tvNum.setVisibility(View.VISIBLE);
        numberTipTimer.postDelayed(new Runnable() {
            @Override
            public void run() {

                tvNum.setVisibility(View.GONE);

            }
        },3000L);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(netChangeReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        playWhenReady = true;
        resetPlaybackPosition();
        // Built once with the bandwidth meter attached; createMediaSource uses it to fetch media
        // for every stream type.
        dataSourceFactory = getDataSourceFactory(true);
        // The check avoids replacing the process-wide handler when an earlier instance of this
        // activity already installed the same manager.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Must come after ButterKnife.bind and before refreshMenuData: refreshMenuData builds the
        // menu lists from the currentChan or currentVod that loadLastChannel sets, and it needs
        // mMenuView bound.
        loadLastChannel();
        refreshMenuData();

        gestureDetector = new GestureDetector(this,gestureListener);

        // The stored message is split on "==". Its first part must be a number of epoch seconds
        // for isActiveNotExpired, and showRenewDialog reads parts 1 to 3, so the string needs at
        // least four parts.
        String active_msg = PrefsUtil.getString("active_msg");

        if(active_msg != null && !TextUtils.isEmpty(active_msg)) {
            if(active_msg.contains("=="))
                     {
                         String[] temp = active_msg.split("==");
                         if(!TextUtils.isEmpty(temp[0]) && isActiveNotExpired(temp[0]))
                         {
                             showRenewDialog(temp);
                             Log.d("test", "test active");
                         }
                     }
        }

        // track chooser for the controller menu
        controllerView.setOnInfoListener(new MediaControllerView.OnInfoListener() {
            @Override
            public void onInfo(int what, TextView view) {
                // The controller calls this for a track button. The TextView's tag must hold the
                // renderer index as an Integer, and its text becomes the dialog title. The
                // currently playing audio format gives the track name that is passed to the
                // dialog.
                if (trackSelector != null) {
                    MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                    if (mappedTrackInfo != null && player.getAudioFormat() != null) {
                        String trackName = new DefaultTrackNameProvider(getResources()).getTrackName(player.getAudioFormat());
                        AppLog.debug("current audio format :"+trackName);
                        CharSequence title = view.getText();
                        int rendererIndex = (int) view.getTag();
                        int rendererType = mappedTrackInfo.getRendererType(rendererIndex);
                        // Adaptive selection is offered for video renderers, and for audio only
                        // when the media has no video tracks at all.
                        boolean allowAdaptiveSelections =
                                rendererType == C.TRACK_TYPE_VIDEO
                                        || (rendererType == C.TRACK_TYPE_AUDIO
                                        && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                                        == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS);
                        final Pair<AlertDialog, TrackSelectionView> dialogPair =
                                TrackSelectionView.getDialog(MainActivity.this,title, trackSelector, rendererIndex,trackName);
                        dialogPair.second.setShowDisableOption(false);
                        dialogPair.second.setAllowAdaptiveSelections(allowAdaptiveSelections);
                        dialogPair.first.show();
                        // The dialog closes as soon as a selection is complete, so one choice
                        // applies and dismisses it.
                        dialogPair.second.setSelecteComplete(new TrackSelectionView.OnSelectComplete() {
                            @Override
                            public void OnComplete() {
                                dialogPair.first.dismiss();
                            }
                        });

                        Window dialogWindow = dialogPair.first.getWindow();
                        dialogWindow.setWindowAnimations(R.style.CustomDialog);
                        WindowManager.LayoutParams lp =  dialogWindow.getAttributes();

                        WindowManager wm = MainActivity.this.getWindowManager();
                        DisplayMetrics dm = new DisplayMetrics();
                        wm.getDefaultDisplay().getMetrics(dm);

                        // Offsets come from the display size. A 1920x1080 display gives x 1920 and
                        // y 270 (a quarter of 1080), with the width fixed to menu_width and the
                        // height wrapping its content.
                        lp.x = dm.widthPixels;
                        lp.y = dm.heightPixels/4;

                        dialogWindow.setAttributes(lp);
                        dialogWindow.setLayout((int) getResources().getDimension(R.dimen.menu_width),ViewGroup.LayoutParams.WRAP_CONTENT);

                    }
                }
            }
        });

    }

    /**
     * Subtracts the current epoch seconds from the given expiry and returns true when less than 30
     * days remain (2,592,000 seconds), including when the expiry has already passed. For example,
     * ten days left gives 864,000, so true; forty days left gives 3,456,000, so false. A value
     * that is not numeric makes Long.valueOf throw.
     */
    private boolean isActiveNotExpired(String t)
    {
        long active_til = Long.valueOf(t);
        long now = Calendar.getInstance().getTimeInMillis()/1000;
        long dif = active_til - now;
        if(dif < (60*60*24*30))
            return true;
        else
            return false;
    }

    /**
     * Shows the stored renew text (parts 1 and 2) and image URL (part 3) straight away, then
     * starts renewChecker, which can replace the text with the server's newer wording. A centre
     * key press closes the dialog.
     */
    private void showRenewDialog(String[] data){
        renewDialog = new Dialog(this,R.style.DialogTheme);
        renewDialog.setContentView(R.layout.renew_dialog);
        ImageView logo = (ImageView) renewDialog.findViewById(R.id.renew_imgview);
        TextView renew_text_dialog = ((TextView)renewDialog.findViewById(R.id.renew_text_dialog));
        Glide.with(getApplicationContext()).load(data[3]).into(logo);
        renew_text_dialog.setText(data[1]+" "+data[2]);
        renewDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        renewDialog.show();
        new Thread(renewChecker).start();
    }
    @Override
    protected void onDestroy() {
        // Disposes the last fetch subscription and unregisters the connectivity receiver that
        // onCreate registered.
        if(subscription!=null)
           subscription.dispose();
        unregisterReceiver(netChangeReceiver);
        super.onDestroy();
    }

    /**
     * Maps a 0 to 255 value onto the window's 0.0 to 1.0 brightness, for example 128 becomes about
     * 0.502. Only this window changes, not the system setting.
     */
    private void setScreenBrightness(int value) {
        Window window = this.getWindow();

        WindowManager.LayoutParams localLayoutParams = window
                .getAttributes();
        localLayoutParams.screenBrightness = (float) value / 255;
        window.setAttributes(localLayoutParams);
    }

    /**
     * Reads the system brightness setting, or 125 when the setting cannot be read.
     */
    private int getScreenBrightness() {
        return Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    private boolean isMenuAndControllerHidden() {
        return mMenuView.getVisibility() != View.VISIBLE && controllerView.getVisibility() != View.VISIBLE;
    }


    /**
     * Every key still reaches super.onKeyDown at the end, so this method only adds behaviour on
     * top of the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            // The menu is hidden here, and the default handling that follows still leads to
            // onBackPressed.
            case KeyEvent.KEYCODE_BACK:


                mMenuView.hideMenu();
                break;
            // With the controller hidden, centre and enter count toward the tap sequence that
            // opens the menu or the info. With the controller shown, they toggle play and pause,
            // but only for on-demand videos.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if(controllerView.getVisibility() != View.VISIBLE) {
                    handleKeyTapCount();
                }else{
                    if(currentVod!=null&&controllerView.getVisibility() == View.VISIBLE)
                        controllerView.togglePlayPause();
                }

                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if(currentVod!=null)
                    controllerView.togglePlayPause();
                break;
            case KeyEvent.KEYCODE_MENU:
                AppLog.debug("menu button");
                uiHandler.sendEmptyMessage(1);
                break;

            case KeyEvent.KEYCODE_ENTER:
                if(controllerView.getVisibility() != View.VISIBLE) {
                  handleKeyTapCount();
                }else{
                    if(currentVod!=null&&controllerView.getVisibility() == View.VISIBLE)
                        controllerView.togglePlayPause();
                }
                break;
            // Channel up and down work only for live playback while neither the menu nor the
            // controller is on screen.
            case KeyEvent.KEYCODE_DPAD_UP:
                if(currentChan!=null && isMenuAndControllerHidden())
                mMenuView.playPreviousChannel();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if(currentChan!=null && isMenuAndControllerHidden())
                mMenuView.playNextChannel();
                break;
            // Left or right opens the controller for an on-demand video and refreshes which track
            // buttons are enabled.
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:

                if(controllerView.getVisibility() !=View.VISIBLE &&currentVod!=null && mMenuView.getVisibility()!=View.VISIBLE) {
                    controllerView.show();
                    updateTrackButtons();
                }

                break;
        }

        // Digit entry works only for live playback with the menu and controller hidden. A 0 that
        // starts a number clears the entry and starts the continuity timer. Example: 1, 2, 3
        // pressed in quick succession schedule channel 1, then reschedule for 12, then select 123
        // at once. A lone 4 selects channel 4 after 2001 ms.
        if(currentChan!=null && isMenuAndControllerHidden()){


            if(keyCode>=KeyEvent.KEYCODE_0&&keyCode<=KeyEvent.KEYCODE_9){

                //track key 0
                if(!numberKeyTimer.isContinuous(2000L)){
                    if(keyCode==KeyEvent.KEYCODE_0) {
                        typedChannelNumber = "";
                        numberKeyTimer.mark();
                    }
                    else {
                        // The key code minus KEYCODE_0 gives the digit, because the digit key
                        // codes are consecutive.
                        typedChannelNumber= String.valueOf(keyCode - KeyEvent.KEYCODE_0);
                        showChannelNumber(typedChannelNumber);
                        // 2001 ms lies just past the 2000 ms continuity window, so by the time the
                        // selection runs, a new digit starts a fresh number.
                        channelNumberTimer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mMenuView.selectChannelByIndex(Integer.parseInt(typedChannelNumber));
                            }
                        },2001L);
                    }
                }else{
                    // at most three digits; the third one selects at once
                    if (typedChannelNumber.length() >= 2){
                         // A third digit completes the number: the pending delayed selection is
                         // cancelled and the channel is chosen immediately. Further digits in the
                         // same run are ignored because the length is already 3.
                         if(typedChannelNumber.length()==2){
                             typedChannelNumber=typedChannelNumber+String.valueOf(keyCode - KeyEvent.KEYCODE_0);
                             showChannelNumber(typedChannelNumber);
                             channelNumberTimer.cancel();
                             mMenuView.selectChannelByIndex(Integer.parseInt(typedChannelNumber));
                         }



                    }else {
                        typedChannelNumber+=String.valueOf(keyCode - KeyEvent.KEYCODE_0);
                        showChannelNumber(typedChannelNumber);
                        channelNumberTimer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mMenuView.selectChannelByIndex(Integer.parseInt(typedChannelNumber));
                            }
                        },2001L);
                    }
                }

            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Offline requests turn into the network-error display instead of playback.
     */
    private void playChannel(String url,boolean isVod){

       if(NetUtil.isConnected()){
                playUrl(url,isVod);
       }else{
           showLoading();
       }
    }



    /**
     * Both engines read the stored decode type. Type 0 and every on-demand URL use ExoPlayer;
     * types 1 and 2 use ijk; any URL containing ".avi" always uses ijk. For example, type 2 with
     * an on-demand ".mp4" goes to ExoPlayer, and type 0 with a live ".avi" goes to ijk. Nothing
     * happens while the activity is not resumed.
     */
    private void playUrl(String url ,boolean isVod){
        if (resumed) {

            int type = PrefsUtil.getInt("decode_type", 0);
            if(((type == 0)&& !url.contains(".avi"))|| (isVod&& !url.contains(".avi"))) {
                if(ijkVideoView != null) {
                    ijkVideoView.release(true);
                    ijkVideoView = null;
                }
               // The PlayerView is built once per engine switch, with its own controller off
               // because the MediaControllerView handles control. postVideoLayout then applies the
               // stored screen size to it.
               if(playerView == null){
                   AppLog.debug("frist exoplayer");
                   mVideoView.removeAllViews();
                   playerView  = new PlayerView(this);
                   playerView.setUseController(false);
                   mVideoView.addView(playerView);
                   if(loadingView.getVisibility() == View.GONE)
                       loadingView.setVisibility(View.VISIBLE);
                   postVideoLayout();
               }
                AppLog.debug("current url :"+url);

                // Every URL gets a freshly built player, with its own track selector and listener,
                // instead of reusing the previous one.
                releasePlayer();
               initPlayer();

                if (mediaSource != null) {
                    mediaSource = null;
                }

                // The media source type is inferred from the URI; see createMediaSource.
                mediaSource = createMediaSource(Uri.parse(url),null);
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);

            }else if(type == 1 || type == 2|| url.contains(".avi")){
                // Coming from ExoPlayer, the earlier branch has already set ijkVideoView to null,
                // so the block below runs and removes the old PlayerView from the container.
                if(playerView!=null){
                    playerView = null;
                    releasePlayer();
                }
                // The hardware-decoding preference is written before the view is built. Only type
                // 1 sets it, so type 2 plays with it off.
                if(ijkVideoView==null || lastDecodeType!=type) {
                    AppLog.debug("first ijk init");
                    if (ijkVideoView != null) {
                        ijkVideoView.release(true);
                        ijkVideoView = null;
                    }

                    SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    String key = getApplicationContext().getString(R.string.pref_key_using_media_codec);

                    // hardware decoding only for decode type 1
                    preference.edit().putBoolean(key, type == 1).apply();


                    mVideoView.removeAllViews();
                    ijkVideoView = new IjkVideoView(this);

                    ijkVideoView.setMediaControllerView(controllerView);
                    mVideoView.addView(ijkVideoView);
                    // The ijk path attaches no PlaybackEventListener that could hide the loading
                    // view later, so it is hidden here.
                    if(loadingView.getVisibility() ==View.VISIBLE)
                         loadingView.setVisibility(View.GONE);

                    postVideoLayout();
                }

                lastDecodeType = type;

                ijkVideoView.setVideoPath(url, false);
                ijkVideoView.start();

            }

        }

    }




    /**
     * "epg_show" defaults to "1", which shows the channel info and starts the speed loop. Any
     * other non-empty value hides the info view.
     */
    private void updateEpgVisibility() {
        String show = PrefsUtil.getString("epg_show", "1");
        if (!TextUtils.isEmpty(show)){
            if (show.equals("1")) {
                showChannelInfo();
            } else {
                if(infoView.getVisibility() == View.VISIBLE)
                infoView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Hides the menu directly through its visibility, unlike the mMenuView.hideMenu calls
     * elsewhere.
     */
    private void hideMenu() {
        if (mMenuView.getVisibility() == View.VISIBLE){
            mMenuView.setVisibility(View.GONE);
        }
    }







    /**
     * Type 0 shows the volume icon and type 1 the brightness icon. The dialog is created on demand
     * and discarded when a swipe ends in onTouchEvent.
     */
    private void showVoiceLightProgress(int type, int progress,int maxProgress) {

        if (voiceLightDialog == null) {
            voiceLightDialog = new VoiceAndLightProgressDialog(this);

        }

        if (type == 0)

            voiceLightDialog.setIcon(R.drawable.voice_control);

        if (type == 1)

            voiceLightDialog.setIcon(R.drawable.light_control);

        voiceLightDialog.setProgress(progress,maxProgress);

        voiceLightDialog.show();
    }


    /**
     * scrolledDuringTouch and touchDownTime are shared between onTouchEvent and the gesture
     * listener below. onTouchEvent resets the flag on each down event and onScroll sets it.
     */
    private HideTimer touchTimer = new HideTimer();
    private boolean scrolledDuringTouch = false;
    private long touchDownTime = 0;
    /**
     * Each gesture is classified on its first scroll. Vertical on the right half changes the
     * volume, vertical on the left half changes the brightness (both only while the menu is
     * hidden), and horizontal seeks through the controller.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        private boolean newGesture;
        private boolean rightSide;
        private boolean horizontalScroll;


        private int startBrightness = -1;
        @Override
        public boolean onDown(MotionEvent e) {
            // Zeroed anchors make the first scroll step of a gesture measure from the down
            // position in e1 instead of an earlier gesture's last point.
            newGesture = true;
            lastX=0;
            lastBrightnessY=0;
            lastVolumeY=0;
            return super.onDown(e);
        }
        float lastX=0;
        float lastBrightnessY=0;
        float lastVolumeY=0;
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
             // Half of the paging touch slop is the smallest vertical movement that changes the
             // volume or brightness.
             int mTouchSlop = ViewConfiguration.get(MainActivity.this.getApplicationContext()).getScaledPagingTouchSlop();
            AudioManager audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            scrolledDuringTouch = true;
            touchTimer.cancel();
            controllerHideTimer.cancel();
            float x1 = e1.getX();
            float x2 = e2.getX();
            float y1 = e1.getY();
            float y2 = e2.getY();
            if (newGesture) {
                // Direction and side are fixed for the rest of the gesture, so a swipe that starts
                // vertical never turns into a seek.
                horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                rightSide = x1 > getResources().getDisplayMetrics().widthPixels * 0.5f;
                newGesture = false;
            }

            if(mMenuView.getVisibility() !=View.VISIBLE && !horizontalScroll) {

                if(rightSide) {// volume control
                    float turnToPixel = 1;
                    // The anchor moves only when a step is applied, so small movements add up
                    // until they pass the threshold.
                    if (lastVolumeY == 0) {
                        turnToPixel = y1 - y2;
                    } else {
                        turnToPixel = lastVolumeY - y2;
                    }
                    if (Math.abs(turnToPixel) >= mTouchSlop/2) {
                        int streamVolume = audiomanager
                                .getStreamVolume(AudioManager.STREAM_MUSIC);
                        int maxVolume = audiomanager
                                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                        // Each pixel moves the volume by maxVolume/216 steps. With a maximum of 15
                        // that is about 0.069 per pixel, so a 100 px upward move adds 6 after
                        // truncation.
                        float incR = maxVolume;
                        incR = incR / 216.0F;
                        float unit = turnToPixel * incR;
                        streamVolume += (int)unit;

                        lastVolumeY = y2;
                        // The clamp applies only in the direction of movement: up is capped at the
                        // maximum, down at 0.
                        if (turnToPixel > 0)

                            streamVolume = Math.min(streamVolume, maxVolume);

                        else

                            streamVolume = Math.max(streamVolume, 0);

                        audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);

                        showVoiceLightProgress(0, streamVolume,maxVolume);

                        AppLog.debug("isVolume scroll control current volume : "+streamVolume+"  maxVolume: "+maxVolume);

                    }
                }else{//亮度调节
                    float turnToPixel = 1;
                    if (lastBrightnessY == 0) {
                        turnToPixel = y1 - y2;
                    } else {
                        turnToPixel = lastBrightnessY - y2;
                    }
                    if (Math.abs(turnToPixel) >= mTouchSlop/2) {
                        // -1 marks that no start value exists yet. It is read from the system
                        // setting once and, because onDown does not reset it, kept across later
                        // gestures.
                        if(startBrightness == -1){
                            startBrightness = getScreenBrightness();
                        }



                        int videoHei = mVideoView.getHeight();
                        // A swipe over the full height of the video area spans the full 0 to 255
                        // range. For a 1080 px area that is about 0.236 per pixel, so 200 px
                        // changes the level by 47.
                        float unit = 255f/videoHei;
                        startBrightness = (int) (turnToPixel * unit) + startBrightness;

                        lastBrightnessY = y2;
                        if (turnToPixel > 0)

                            startBrightness = Math.min(startBrightness, 255);

                        else

                            startBrightness = Math.max(startBrightness, 0);

                        setScreenBrightness(startBrightness);
                        showVoiceLightProgress(1, startBrightness,255);
                        AppLog.debug("Brightness control current : "+startBrightness+"  hei : "+videoHei+" unit : "+unit);

                    }

                }

            }

            // Rightward movement is made positive and measured in quarters of the view width. On a
            // 1920 px wide view, 240 px to the right passes 0.5 to seekBy.
            if(horizontalScroll) {
                controllerView.beginSeek();
                float pos = 1;
                if (lastX == 0) {
                    pos = x1 - x2;
                } else {
                    pos = lastX - x2;
                }
                pos = -pos;
                int wid = mVideoView.getWidth() / 4;
                controllerView.seekBy(pos / wid);

                lastX = x2;
                MainActivity.this.updateTrackButtons();

            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            return false;
        }
    };



    /**
     * A down event starts a 2500 ms long-press timer: it shows the channel info when the
     * controller is hidden, or keeps the controller up for an on-demand video. An up event cancels
     * pending tasks; a short tap without scrolling opens the menu, and a swipe closes the volume
     * or brightness dialog.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                AppLog.debug("touch action down");
                scrolledDuringTouch = false;
                if(controllerView.getVisibility() !=View.VISIBLE) {
                    touchDownTime = System.currentTimeMillis();
                    touchTimer.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            controllerHideTimer.cancel();
                            showChannelInfo();

                        }
                    },2500L);
                }else if(controllerView.getVisibility() ==View.VISIBLE && currentVod!=null && mMenuView.getVisibility() != View.VISIBLE){
                    touchDownTime = System.currentTimeMillis();
                    touchTimer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                         controllerView.show();
                        }
                    },2500L);
                }

                break;

            case MotionEvent.ACTION_MOVE:

                break;

            case MotionEvent.ACTION_UP:

                controllerHideTimer.cancel();
                touchTimer.cancel();

                if (!scrolledDuringTouch) {
                    // The 2400 ms tap limit sits below the 2500 ms long press. A release at 2450
                    // ms cancels the timer without opening the menu, so nothing happens.
                    if(System.currentTimeMillis()-touchDownTime<2400) {
                        if (infoView.getVisibility() == View.VISIBLE)
                            infoView.setVisibility(View.GONE);

                        mMenuView.show();
                    }

                }else{

                        // hide the volume/brightness dialog after a swipe
                        if (voiceLightDialog != null && voiceLightDialog.isShowing()) {

                            voiceLightDialog.dismiss();
                            voiceLightDialog = null;
                        }

                }
                break;
        }

        // The detector runs after the switch, so the down event's reset of scrolledDuringTouch
        // comes before any onScroll in the same gesture.
        gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    /**
     * Saves the play flag and position before releasing, then clears player, trackSelector and
     * eventLogger together. The null checks in updateTrackButtons and the track chooser then see a
     * consistent state.
     */
    private void releasePlayer() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            savePlayerPosition();
            player.release();
            player = null;
            trackSelector = null;
            eventLogger = null;
        }
    }

    private void savePlayerPosition() {
        windowIndex = player.getCurrentWindowIndex();
        // Only seekable windows keep a position, clamped to at least 0; live windows store
        // C.TIME_UNSET.
        playbackPosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition())
                : C.TIME_UNSET;
    }

    /**
     * Clears the saved window and position to the library's unset markers.
     */
    private void resetPlaybackPosition() {
        windowIndex = C.INDEX_UNSET;
        playbackPosition = C.TIME_UNSET;
    }

    /**
     * Both engines are released, so playback stops whenever the activity leaves the foreground.
     * The resumed flag blocks playUrl until onResume, and EventBus unregistration matches the
     * registration there.
     */
    @Override
    protected void onPause() {
        if(ijkVideoView!=null) {
            ijkVideoView.release(true);
            ijkVideoView = null;
        }

        if(playerView!=null){
            playerView = null;
            releasePlayer();
        }
        resumed = false;
        EventBus.getDefault().unregister(this);
        super.onPause();
    }




    /**
     * The menu comes up 550 ms after resuming. A live channel replays and is saved as the last
     * channel; with neither a channel nor a video, the first stored channel is loaded; an
     * on-demand video replays from its URL.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if(mMenuView!=null) {
            controllerHideTimer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMenuView.show();
                }
            }, 550L);
        }

        if(currentChan!=null){
            if(NetUtil.isConnected()){
                playChannel(currentChan.channelUrl,false);
                ChanStore.saveLastChannel(currentChan);
            }else{
                showLoading();
            }
        }else if (currentVod == null){
            loadCurrentChannel();
        } else {
            if(NetUtil.isConnected()) {
                playChannel(currentVod.channelUrl,true);
            }
            else
                showLoading();

        }
        // Registration comes after the playback calls above, so any layout event posted inside
        // playUrl has no subscriber in this activity. The postVideoLayout call that follows is the
        // one changeLayout actually receives.
        EventBus.getDefault().register(this);
        postVideoLayout();

    }

    /**
     * Offline states show the network-error view.
     */
    private void showLoading(){
          loadingView.showNetworkError();
    }


    /**
     * Builds a new selector, logger and player on each call and connects the player to playerView
     * and to the MediaControllerView. playerView must be non-null, since it is used before the
     * null check; playUrl creates it before calling this. The application chooses whether
     * extension renderers are preferred.
     */
    private void initPlayer(){
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        lastTrackGroups=null;
        eventLogger = new EventLogger(trackSelector);
        @DefaultRenderersFactory.ExtensionRendererMode int extensionRendererMode =
                ((MApplication) getApplication()).useExtensionRenderers() ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this, null, extensionRendererMode), trackSelector);
        player.addListener(new PlaybackEventListener());
        player.addAnalyticsListener(new EventLogger(trackSelector));
        playerView.setPlaybackPreparer(this);
        if(playerView!=null)
        playerView.setPlayer(player);
        controllerView.setMediaPlayer(player);
    }




    /**
     * Enables a controller track button only when its renderer offers more than one track group.
     * Audio uses button 4, video button 1 and text button 6. Renderers with no groups are skipped.
     */
    private void updateTrackButtons(){
        if (player == null) {
            return;
        }
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {

            return;
        }
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
            if (trackGroups.length != 0) {
                switch (player.getRendererType(i)) {

                    case C.TRACK_TYPE_AUDIO:
                        AppLog.debug("current audio trackGroups length: "+trackGroups.length +"-"+i);
                        if(trackGroups.length>1)
                            controllerView.setTrackButtonEnabled(4,true);
                        else
                            controllerView.setTrackButtonEnabled(4,false);

                        break;
                    case C.TRACK_TYPE_VIDEO:

                        AppLog.debug("current video trackGroups length: "+trackGroups.length +"-"+i);
                        if(trackGroups.length>1)
                            controllerView.setTrackButtonEnabled(1,true);
                        else
                            controllerView.setTrackButtonEnabled(1,false);
                        break;
                    case C.TRACK_TYPE_TEXT:
                        AppLog.debug("current text trackGroups length: "+trackGroups.length +"-"+i);
                        if(trackGroups.length>1)
                            controllerView.setTrackButtonEnabled(6,true);
                        else
                            controllerView.setTrackButtonEnabled(6,false);
                        break;

                    default:
                        // Renderer types other than audio, video and text leave every button
                        // unchanged.
                        continue;
                }


            }
        }
    }

    /**
     * Returns a new DataSource factory.
     *
     * @param useBandwidthMeter Whether to set {@link #bandwidthMeter} as a listener to the new
     *     DataSource factory.
     * @return A new DataSource factory.
     */
    private DataSource.Factory getDataSourceFactory(boolean useBandwidthMeter) {
        // Passing null leaves the factory without a bandwidth listener; manifest loading in
        // createMediaSource uses that form.
        return ((MApplication) getApplication()).buildDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }

    // offline track keys known for this uri
    private <K> List<K> loadUriTracks(Uri uri) {
        // The download tracker's offline track keys for this URI. FilteringManifestParser uses
        // them to restrict a manifest to those tracks.
        return ((MApplication) getApplication()).getDownloadTracker().getOfflineTrackKeys(uri);
    }

    /**
     * Only logs; PlayerView was given this activity as its preparer in initPlayer.
     */
    @Override
    public void preparePlayback() {
        AppLog.debug("preparePlayback");
    }

    @Override
    public void onVisibilityChange(int visibility) {
        AppLog.debug("onVisibilityChange");
    }

    /**
     * The type is inferred from the URI, since every caller passes a null extension override. For
     * example, a ".m3u8" path is treated as HLS and a ".mpd" path as DASH, and unrecognised paths
     * are played progressively. DASH and SmoothStreaming load their manifests through an unmetered
     * factory and their chunks through the metered one.
     */
    private MediaSource createMediaSource(Uri uri, String overrideExtension)
    {
        int type = Util.inferContentType(uri, overrideExtension);
        switch (type) {
            case Util.TYPE_DASH:
                AppLog.debug("current stream DASH source");
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(dataSourceFactory),
                        getDataSourceFactory(false))
                        .setManifestParser(
                                new FilteringManifestParser<>(new DashManifestParser(), loadUriTracks(uri)))
                        .createMediaSource(uri);

            case Util.TYPE_SS:
                AppLog.debug("current stream SS source");
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(dataSourceFactory),
                        getDataSourceFactory(false))
                        .setManifestParser(
                                new FilteringManifestParser<>(new SsManifestParser(), loadUriTracks(uri)))
                        .createMediaSource(uri);
            case Util.TYPE_HLS:
                AppLog.debug("current stream HLS source");
                return new HlsMediaSource.Factory(dataSourceFactory)
                        .setPlaylistParser(
                                new FilteringManifestParser<>(new HlsPlaylistParser(), loadUriTracks(uri)))
                        .createMediaSource(uri);
            case Util.TYPE_OTHER:
                AppLog.debug("current stream other source");
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                extractorsFactory.setTsExtractorFlags(8)
                        .setTsExtractorFlags(1)
                                .setMp3ExtractorFlags(1)
                                    .setMp4ExtractorFlags(1)
                .setFragmentedMp4ExtractorFlags(16);
                return  new ExtractorMediaSource.Factory(dataSourceFactory).setExtractorsFactory(extractorsFactory).createMediaSource(
                        uri);

            default:
                {
                    // Any type other than the four handled above is rejected with an exception.
                    throw new IllegalStateException("Unsupported type: " + type);

                }

        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }



    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Immersive mode is applied once the layout exists.
        hideSystemUi();

    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example after a dialog closes, applies the full-screen and
        // hidden-navigation flags again through the menu view.
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            mMenuView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        }


    }


    /**
     * Fetches the channel list and then chains fetchCategories. The success path reads the first
     * two channels, so the list must hold at least two. The new subscription replaces the one in
     * the field.
     */
    private void fetchChannelsRemote(){
        UserInfo userInfo = new UserInfo();
        userInfo.activeCode = PrefsUtil.getString("active_code");
        subscription = ApiClient.getChannels(22L, userInfo)
                .subscribe(new Consumer<Chans>() {
                    @Override
                    public void accept(Chans chans) {
                        Log.d("HRE",chans.channels.get(0).channelTitle);
                        fetchCategories();
                        Toast.makeText(getApplicationContext(),"APPTEST-UNIT GET CHANNELS First channel is "+chans.channels.get(0).channelTitle+"Now playing! "+chans.channels.get(1).channelUrl,Toast.LENGTH_SHORT).show();
                    }
                }, errorHandler);




    }
    /**
     * Requests the categories and logs the first category from the response and from the local
     * store (id 200). It also takes over the subscription field.
     */
    private void fetchCategories(){
        UserInfo userInfo = new UserInfo();
        userInfo.activeCode = "ACTIVE_CODE_PLACEHOLDER";
        subscription = ApiClient.getCategories(userInfo).subscribe(new Consumer<CatList>() {
            @Override
            public void accept(CatList catList) {
                Log.d("HRE",catList.category.get(0).categoryName);
                Log.d("HRE",ChanStore.getCategories(200L).get(0).categoryName);
            }
        }, errorHandler);

    }





    /**
     * While the dialog is open the menu does not hide itself: opening cancels its timer and
     * closing restarts it. Focusing or choosing an option hides the controller, makes the menu
     * visible and moves it to that option; a choice is also recorded in AppConfig.currentOption.
     */
    private void showOptionsDialog(){
        OptionsDialog optionsDialog = new OptionsDialog(this, mMenuView.getOptionData());
        optionsDialog.show(new OptionsDialog.OptionsListener() {
            @Override
            public void onDialogClosed() {
                mMenuView.scheduleHide();
            }

            @Override
            public void onOptionChosen(int which) {
                AppConfig.currentOption = which;
                if (mMenuView.getVisibility() == View.GONE) {
                    if(controllerView.getVisibility() == View.VISIBLE)
                        controllerView.setVisibility(View.GONE);
                    mMenuView.setVisibility(View.VISIBLE);
                    mMenuView.scheduleHide();
                }
                mMenuView.resetLeftMenu();
                mMenuView.setOptionPosition(which);
            }

            @Override
            public void onDialogOpened() {
                mMenuView.cancelHide();
            }

            @Override
            public void onOptionFocused(int optionPosition) {
                if (mMenuView.getVisibility() == View.GONE) {
                    if(controllerView.getVisibility() == View.VISIBLE)
                        controllerView.setVisibility(View.GONE);
                    mMenuView.setVisibility(View.VISIBLE);
                    mMenuView.cancelHide();
                }

                mMenuView.setOptionPosition(optionPosition);
            }
        });

    }



    /**
     * Live lists come from the current channel's category; on-demand lists from the video's
     * category and channel type.
     */
    private void refreshMenuData() {
        if(currentChan!=null) {
            List<Chan> liveList = ChanStore.getChansByCategory(currentChan.catId.longValue());
            mMenuView.setChannels(currentChan, liveList);
        }
        if(currentVod!=null) {
            List<VodChan> vodList = ChanStore.getVodChannels(currentVod.catId.longValue(), currentVod.channelType);
            mMenuView.setVodChannels(currentVod, vodList);
        }
    }

    /**
     * Online, the first stored channel is selected and played; if the store has none, nothing
     * plays. Offline, a retry is flagged for onNetChange.
     */
    private void loadCurrentChannel() {

        if(NetUtil.isConnected()) {
            currentChan = ChanStore.getFirstChan();
            if (currentChan != null) {
                refreshMenuData();
                playChannel(currentChan.channelUrl, false);
            }
        }else {
            needsNetworkRetry = true;
            showLoading();

        }

    }

    /**
     * Online, subscribes to the channel fetch, and the fetch's success clears the retry flag and
     * loads a channel. fetchChannelsRemote starts right after subscribing, without waiting for
     * that result. Offline, a retry is flagged and the method returns.
     */
    private void requestNetworkChannel() {
        if (NetUtil.isConnected()) {
            subscription = ChanStore.fetchChannel().subscribe(new Consumer<Channel>() {
                @Override
                public void accept(Channel channel) {
                    channelInfo = channel;
                    needsNetworkRetry = false;
                    loadCurrentChannel();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    AppLog.error(throwable,"");

                }
            });
        }else {
            needsNetworkRetry = true;
            showLoading();
            return;
        }
        Log.d("playertest","On test");
        fetchChannelsRemote();
    }

    /**
     * Title of the last item that had a source error and was reloaded, used by onPlayerError to
     * reload each item only once in a row.
     */
    private String lastErrorChannelTitle="";
    /**
     * 從我們儲存的channel id拿到現在應該播的channel資訊
     */
    private void loadLastChannel() {

        // The stored id is looked up among live channels first, then among on-demand videos, so at
        // most one of currentChan and currentVod is set. An empty id leaves both as they were.
        String channelId = PrefsUtil.getString("last_channel");
        if (!TextUtils.isEmpty(channelId)) {
            if (ChanStore.findChan(channelId) == null) {
                if(ChanStore.findVodChan(channelId)==null)
                currentChan = null;
                else{
                    currentChan = null;
                    currentVod = ChanStore.findVodChan(channelId);
                    return;
                }
            } else {
                currentChan = ChanStore.findChan(channelId);
            }

            currentVod=null;
        }
    }

    /**
     * Posts the stored screen size (0 by default) as a layout event. changeLayout applies it and
     * writes the same value back.
     */
    private void postVideoLayout(){
        int layoutType =  PrefsUtil.getInt("screen_size", 0);
        EventBus.getDefault().post(new ChangeVedioLayout(layoutType));

    }



    /**
     * Type 0 selects a live channel and every other type an on-demand video. A null payload is
     * ignored. The chosen item replaces the other kind, the menu is hidden and playback starts;
     * only live channels update the info panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void dealChooseChan(ChanAndVodMessage chan){
              if(chan.getType()==0) {
                  Chan chanValue = chan.getChan();
                  if(chanValue==null)
                      return;
                  currentChan = chanValue;
                  currentVod=null;
                  hideMenu();
                  updateEpgVisibility();
                  playChannel(chanValue.channelUrl,false);
              }else {
                  VodChan vodChan = chan.getVodChan();
                  if(vodChan ==null)
                      return;
                  currentChan =null;
                  currentVod = vodChan;
                  hideMenu();
                  playChannel(vodChan.channelUrl,true);
              }

    }


    /**
     * The values stored under "screen_size", which setMediaAspectRatio and setPlayerResizeMode
     * translate for each engine.
     */
    private static final int SIZE_DEFAULT = 0;
    private static final int SIZE_16_9 = 1;
    private static final int SIZE_4_3 = 2;
    private static final int SIZE_ORIGINAL = 3;


    /**
     * Translates a stored size into the ijk view's aspect setting. Values outside 0 to 3 leave the
     * current setting unchanged.
     */
    private void setMediaAspectRatio(IjkVideoView ijkVideoView,int layoutType){
            switch (layoutType){
                case SIZE_DEFAULT:
                    ijkVideoView.setAspectRatio(IjkVideoView.ASPECT_FIT);
                    break;
                case SIZE_16_9:
                    ijkVideoView.setAspectRatio(3);
                    break;
                case SIZE_4_3:
                    ijkVideoView.setAspectRatio(IjkVideoView.ASPECT_4_3);
                    break;
                case SIZE_ORIGINAL:
                    ijkVideoView.setAspectRatio(IjkVideoView.ASPECT_FILL);
                    break;


            }
    }
    /**
     * Translates a stored size into a PlayerView resize mode: fit, fill, fixed width or fixed
     * height for 0 to 3. Other values leave the mode unchanged.
     */
    private  void setPlayerResizeMode(PlayerView playerView,int layoutType){
         switch (layoutType){
             case SIZE_DEFAULT:
                 playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                 break;
             case SIZE_16_9:
                 playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                 break;
             case SIZE_4_3:
                 playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                 break;
             case SIZE_ORIGINAL:
                 playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                 break;


         }
    }


    /**
     * Saves the size first, then applies it to whichever engine view exists, trying ijk first, and
     * hides the menu if it is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeLayout(ChangeVedioLayout message){
           AppLog.debug("change layout msg : "+message.getLayoutType());
           PrefsUtil.putInt("screen_size",message.getLayoutType());
           if(ijkVideoView!=null){
               setMediaAspectRatio(ijkVideoView,message.getLayoutType());
           }else if(playerView!=null){
               setPlayerResizeMode(playerView,message.getLayoutType());
           }
           if(mMenuView.getVisibility() == View.VISIBLE){
               mMenuView.setVisibility(View.GONE);
           }
    }

    /**
     * The new type is saved before message 2 is sent, because the replay reaches playUrl, which
     * reads the type back from preferences.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDecoding(DecodeMessage message){
         int decoding = message.getDecodeType();
        PrefsUtil.putInt("decode_type", decoding);

        Message msg = uiHandler.obtainMessage();
        msg.what=2;
        msg.arg1= decoding;
        uiHandler.sendMessage(msg);

    }


    /**
     * Saves the font size as a string and maps it to a theme: 0 small, 1 normal, 2 large, anything
     * else extra large. The activity then starts a new instance of itself and finishes this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refashActivity(RefashMessage message){
        int theme = message.getTheme();
        PrefsUtil.putString("tv_size",String.valueOf(theme));

        int themeRes;
        switch (theme) {
            case 0:
                themeRes = R.style.Theme_Font_Small;
                break;
            case 1:
                themeRes = R.style.Theme_Font_Normal;
                break;
            case 2:
                themeRes = R.style.Theme_Font_Large;
                break;
            default:
                themeRes = R.style.Theme_Font_Extra_Large;
                break;
        }
        setTheme(themeRes);

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * netchange for retry if loading fail
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChange(NetEvent netEvent) {
        // Only state 1 has an effect, and only when no channel info has been loaded and a retry
        // was flagged while offline.
        if (netEvent.state == 1) {

            if (channelInfo != null || vodChannelInfo != null) {
                AppLog.info("main on net change");

            } else {
                // reload network data
                if (needsNetworkRetry) {
                    requestNetworkChannel();
                }
            }
        }


    }

    /**
     * Empty override; pointer capture changes have no effect here.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
