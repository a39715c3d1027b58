package com.galtevel.playersub;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.galtevel.playersub.d.PrefsUtil;

/**
 * Applies the font theme stored as "tv_size" (set before super.onCreate, so it is in force when
 * the layout inflates) and keeps the window full screen and awake.
 */
public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        switch (PrefsUtil.getString("tv_size", "1")) {
            case "0":
                setTheme(R.style.Theme_Font_Small);
                break;
            case "1":
                setTheme(R.style.Theme_Font_Normal);
                break;
            case "2":
                setTheme(R.style.Theme_Font_Large);
                break;
            default:
                setTheme(R.style.Theme_Font_Extra_Large);
                break;
        }
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
