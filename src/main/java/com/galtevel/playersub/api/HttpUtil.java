package com.galtevel.playersub.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galtevel.playersub.d.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Plain HTTP GETs to the panel.
 */
public class HttpUtil {

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        return connection;
    }

    /**
     * The answer text, also for an error status (the panel explains errors in JSON). Throws on a
     * failed connection or an error status without a body.
     */
    public static String get(String url) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The panel's account answer (seller and renew info) for an activation code; "" when the panel
     * cannot be reached.
     */
    public static String request(String url, String code) {
        try {
            return get(url + "account?code=" + URLEncoder.encode(code == null ? "" : code, "UTF-8"));
        } catch (IOException e) {
            AppLog.error(e, "account request failed");
            return "";
        }
    }

    /**
     * Downloads an image; null when it cannot be fetched or decoded.
     */
    public static Bitmap fetch(String url) {
        try {
            HttpURLConnection connection = open(url);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            AppLog.error(e, "image fetch failed: " + url);
            return null;
        }
    }
}
