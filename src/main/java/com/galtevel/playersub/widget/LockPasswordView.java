/*
 * Vertical prompt inflated from view_lock_password. The OK button and the keyboard's Done or Enter
 * key all run the same check. An accepted entry clears the message and calls the action from
 * setAction. This view only validates and reports; the caller decides what an accepted entry
 * unlocks and when the prompt goes away.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevel.playersub.R;
import com.galtevel.playersub.d.AppLog;
import com.galtevel.playersub.d.PrefsUtil;

/**
 * Password prompt for locked items. The password is the stored activation code ("active_code");
 * an empty or wrong entry is refused with a message and the callback is not called.
 */
public class LockPasswordView extends LinearLayout {
    private EditText etPassword;
    private TextView tvMessage;
    private OnPasswordEntered action;

    public LockPasswordView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Padding and minimum width come from the menu dialog dimensions, which suits showing the
        // view inside a dialog.
        int padding = getResources().getDimensionPixelSize(R.dimen.menu_dialog_padding);
        setPadding(padding, padding, padding, padding);
        setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.menu_dialog_width));
        LayoutInflater.from(context).inflate(R.layout.view_lock_password, this);
        etPassword = findViewById(R.id.menu_password_input);
        tvMessage = findViewById(R.id.menu_password_message);
        findViewById(R.id.menu_password_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter counts only on key-down, so one key press runs check once rather than on
                // both down and up.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    check();
                    // Returning true consumes the action, so the editor does nothing further with
                    // it.
                    return true;
                }
                // Other editor actions are left to the default handling.
                return false;
            }
        });
    }

    private void check() {
        // Leading and trailing spaces are trimmed before comparing.
        String input = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            tvMessage.setText(R.string.menu_password_empty);
        } else if (!input.equals(PrefsUtil.getString("active_code"))) {
            AppLog.info("lock password refused");
            tvMessage.setText(R.string.menu_password_wrong);
            // A wrong entry clears the field; an empty entry leaves the field as it is.
            etPassword.setText("");
        } else {
            tvMessage.setText("");
            // With no action set, a correct password only clears the message.
            if (action != null) action.onPasswordEntered();
        }
    }

    public void setAction(OnPasswordEntered action) {
        this.action = action;
    }

    public interface OnPasswordEntered {
        void onPasswordEntered();
    }
}
