/*
 * Builds panel request URLs from the stored panel address and the activation code, and runs each
 * one through HttpUtil. Before mapping a JSON answer with Gson, it checks the answer for a panel
 * error. Single requests are wrapped as deferred Observables on the io scheduler that deliver on
 * the main thread. getChannel instead chains three calls into one Channel and delivers it on the
 * io thread.
 */
package com.galtevel.playersub.api;

import com.galtevel.playersub.MApplication;
import com.galtevel.playersub.R;
import com.galtevel.playersub.d.PrefsUtil;
import com.galtevel.playersub.model.Cat;
import com.galtevel.playersub.model.CatList;
import com.galtevel.playersub.model.CatUtils;
import com.galtevel.playersub.model.Channel;
import com.galtevel.playersub.model.Chans;
import com.galtevel.playersub.model.MovieInfo;
import com.galtevel.playersub.model.UserInfo;
import com.galtevel.playersub.model.VersionInfo;
import com.galtevel.playersub.model.VodChans;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The panel's API. Requests run on an io thread, results arrive on the main thread. The panel
 * answers snake_case JSON; an answer {"status":"error","message":..} fails with PanelException.
 */
public class ApiClient {
    /**
     * With this policy a Java field such as categoryId reads and writes the JSON key category_id.
     */
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    /** The panel refused a request; the message is the panel's. */
    public static class PanelException extends Exception {
        public PanelException(String message) {
            super(message);
        }
    }

    /**
     * Paths are appended with no separator, so the stored or resource base URL must already end
     * with one.
     */
    public static String panelUrl() {
        return PrefsUtil.getString("panel_url", MApplication.getInstance().getString(R.string.panel_url));
    }

    /**
     * A null value is sent as an empty parameter. UTF-8 is always available, so the catch only
     * satisfies the checked exception.
     */
    private static String enc(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs on the caller's thread and blocks on the network.
     */
    private static <T> T call(String path, Class<T> type) throws Exception {
        JsonElement answer = JsonParser.parseString(HttpUtil.get(panelUrl() + path));
        // Non-object answers, such as arrays, skip the error check but still go to Gson.
        JsonObject object = answer.isJsonObject() ? answer.getAsJsonObject() : new JsonObject();
        // Example: {"status":"error","message":"Code expired"} throws PanelException("Code
        // expired"). Without a message the fixed text is used.
        if (object.has("status") && "error".equals(object.get("status").getAsString())) {
            throw new PanelException(object.has("message") ? object.get("message").getAsString() : "Refused by the panel");
        }
        return GSON.fromJson(answer, type);
    }

    /**
     * Nothing is requested until subscription, and each new subscriber makes a fresh request.
     */
    private static <T> Observable<T> get(final String path, final Class<T> type) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return ApiClient.call(path, type);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Live channels of a category; catId 0 gives all of them. */
    public static Observable<Chans> getChannels(long catId, UserInfo userInfo) {
        return get("channels?code=" + enc(userInfo.activeCode) + "&cat_id=" + catId, Chans.class);
    }

    /** Every category: live (parent 200), films (202) and series (201). */
    public static Observable<CatList> getCategories(UserInfo userInfo) {
        return get("categories?code=" + enc(userInfo.activeCode), CatList.class);
    }

    public static Observable<MovieInfo> getMovieInfo(String code, String id) {
        return get("movie?code=" + enc(code) + "&id=" + enc(id), MovieInfo.class);
    }

    public static Observable<VersionInfo> getVersionInfo() {
        return get("version", VersionInfo.class);
    }

    /**
     * Asks the panel to accept an activation code. An accepted code answers
     * {"status":"ok","expire_at":<epoch seconds>,"message":..,"renew_msg":..,"renew_img":..}; the
     * result is the active_msg text "<expire_at>==<message>==<renew_msg>==<renew_img>".
     */
    public static Observable<String> activate(String code) {
        return get("activate?code=" + enc(code), JsonObject.class).map(new Function<JsonObject, String>() {
            @Override
            public String apply(JsonObject answer) {
                // Example: expire_at 42 and message "Hi", with the renew fields missing, gives
                // "42==Hi====".
                return answer.get("expire_at").getAsLong() + "==" + text(answer, "message")
                        + "==" + text(answer, "renew_msg") + "==" + text(answer, "renew_img");
            }
        });
    }

    /**
     * Gives "" for an absent key or a JSON null, so the == separators keep their positions.
     */
    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    /**
     * The whole panel load for a code: categories (series ones split off as CatSeries), all live
     * channels, and all VOD items (films and episodes). Delivered on the io thread, where
     * ChanStore.fetchChannel saves it.
     */
    public static Observable<Channel> getChannel(final UserInfo userInfo) {
        // The three requests run one after another on one io thread. Any failure fails the whole
        // load, and no partial Channel is delivered.
        return Observable.fromCallable(new Callable<Channel>() {
            @Override
            public Channel call() throws Exception {
                String code = enc(userInfo.activeCode);
                Channel channel = new Channel();
                channel.category = new ArrayList<>();
                channel.series = new ArrayList<>();
                for (Cat cat : ApiClient.call("categories?code=" + code, CatList.class).category) {
                    // Only parent 201 becomes a series category. Live (200), film (202) and any
                    // other parent stay in category.
                    if (cat.parentId != null && cat.parentId == 201) {
                        channel.series.add(CatUtils.Cat2CatSeries(cat));
                    } else {
                        channel.category.add(cat);
                    }
                }
                // cat_id=0 asks for every live channel, so the store holds them all and filters
                // locally.
                channel.channels = ApiClient.call("channels?code=" + code + "&cat_id=0", Chans.class).channels;
                channel.vods = ApiClient.call("vods?code=" + code, VodChans.class).channels;
                return channel;
            }
        }).subscribeOn(Schedulers.io());
    }
}
