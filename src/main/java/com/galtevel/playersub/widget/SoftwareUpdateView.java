/*
 * Shows the installed version next to the latest one from a VersionInfo and offers a download
 * button when an update exists. The constructor reads the installed name and code once from the
 * package manager. Each setVersionInfo call compares against that code and rebuilds the status
 * text, button state and click handler. getFocus puts focus on the button when it is shown,
 * otherwise on the frame itself.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtevel.playersub.R;
import com.galtevel.playersub.d.AppLog;
import com.galtevel.playersub.model.VersionInfo;

/**
 * Installed version against the panel's. The button is enabled, and opens downloadUrl, only when
 * the panel reports a higher versionCode.
 */
public class SoftwareUpdateView extends FrameLayout implements Focusable {
    private TextView tvLatest;
    private TextView tvStatus;
    private TextView tvDescription;
    private Button btn;
    /**
     * Stays 0 when the package lookup fails, and then any positive versionCode counts as newer.
     */
    private int installedCode;

    public SoftwareUpdateView(Context context) {
        super(context);
        // Lets the frame itself take focus when the button is hidden.
        setFocusable(true);
        LayoutInflater.from(context).inflate(R.layout.view_software_update, this);
        tvLatest = findViewById(R.id.settings_update_latest);
        tvStatus = findViewById(R.id.settings_update_status);
        tvDescription = findViewById(R.id.settings_update_description);
        btn = findViewById(R.id.settings_update_btn);
        String installedName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            installedName = info.versionName;
            installedCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.error(e, "SoftwareUpdateView package info");
        }
        ((TextView) findViewById(R.id.settings_update_installed))
                .setText(context.getString(R.string.settings_installed_version, installedName, installedCode));
    }

    public void setVersionInfo(final VersionInfo info) {
        tvLatest.setText(getContext().getString(R.string.settings_latest_version, info.versionName, info.versionCode));
        tvDescription.setText(info.description);
        // Needs both a higher code and a URL. Installed 12 against 13 with a URL is newer; 13
        // without a URL, or 12 against 12, is not.
        boolean newer = info.versionCode > installedCode && info.downloadUrl != null;
        tvStatus.setText(newer ? R.string.settings_update_available : R.string.settings_up_to_date);
        btn.setEnabled(newer);
        btn.setVisibility(newer ? VISIBLE : GONE);
        // Replaced on every call, so a handler from an earlier VersionInfo never survives a later
        // up-to-date result.
        btn.setOnClickListener(newer ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl)));
            }
        } : null);
    }

    public Button getBtn() {
        return btn;
    }

    @Override
    public void getFocus() {
        if (btn.getVisibility() == VISIBLE) {
            btn.requestFocus();
        } else {
            requestFocus();
        }
    }
}
