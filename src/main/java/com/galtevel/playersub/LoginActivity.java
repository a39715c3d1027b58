/*
 * Shows an activation-code form, or skips straight to the player when a code is already stored. On
 * confirm, the code goes to ApiClient.activate. The chain then stores the code and its message,
 * fetches the whole panel load through ChanStore.fetchChannel and opens MainActivity. Views and
 * the button are re-enabled only on failure, and the subscription is disposed when the activity is
 * destroyed.
 */
package com.galtevel.playersub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galtevel.playersub.api.ApiClient;
import com.galtevel.playersub.d.AppLog;
import com.galtevel.playersub.d.ChanStore;
import com.galtevel.playersub.d.PrefsUtil;
import com.galtevel.playersub.model.Channel;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * The activation screen and launcher. Only an activation code the panel accepts is stored as
 * "active_code", so a stored code means the app was activated before and goes straight on.
 */
public class LoginActivity extends Activity {
    private EditText codeView;
    private Button confirmButton;
    private TextView messageView;
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before setContentView, so on this path the view fields stay null and activate
        // is never reachable.
        if (!TextUtils.isEmpty(PrefsUtil.getString("active_code"))) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_login);
        codeView = (EditText) findViewById(R.id.login_code);
        confirmButton = (Button) findViewById(R.id.login_confirm);
        messageView = (TextView) findViewById(R.id.login_message);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activate();
            }
        });
    }

    /**
     * An accepted code is stored with its active_msg, the panel load is fetched, and the player
     * opens. A refusal shows the panel's message; nothing is stored.
     */
    private void activate() {
        final String code = codeView.getText().toString().trim();
        if (code.isEmpty()) {
            messageView.setText(R.string.data_login_empty);
            return;
        }
        // The button stays disabled until the chain fails or the activity closes, so a second tap
        // cannot start a parallel activation.
        messageView.setText(R.string.data_login_checking);
        confirmButton.setEnabled(false);
        // ApiClient.activate observes on the main thread, so this flatMap and both subscriber
        // callbacks run there and may touch views. A refused code fails before apply, which is why
        // nothing is stored in that case.
        disposable = ApiClient.activate(code).flatMap(new Function<String, Observable<Channel>>() {
            @Override
            public Observable<Channel> apply(String activeMsg) {
                PrefsUtil.putString("active_code", code);
                PrefsUtil.putString("active_msg", activeMsg);
                // The stored active_code is what ChanStore.getUserInfo reads, so the code must be
                // written before fetchChannel runs.
                return ChanStore.fetchChannel();
            }
        }).subscribe(new Consumer<Channel>() {
            @Override
            public void accept(Channel channel) {
                openMain();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                AppLog.error(throwable, "activation");
                confirmButton.setEnabled(true);
                // IOException comes from HttpUtil (no connection or an error status without a
                // body). Every other failure, PanelException included, shows the throwable's own
                // message.
                if (throwable instanceof IOException) {
                    messageView.setText(R.string.data_login_network);
                } else {
                    messageView.setText(throwable.getMessage());
                }
            }
        });
    }

    /**
     * finish removes the login screen from the back stack, so Back from the player does not return
     * here.
     */
    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // disposable is null when no activation was ever started, for example on the stored-code
        // path.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
