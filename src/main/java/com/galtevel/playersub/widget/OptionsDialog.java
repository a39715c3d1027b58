/*
 * Builds and shows a dialog of category rows for the given OptionsData and relays the user's
 * actions to one OptionsListener. show lays out a padded vertical panel with a title and a
 * fixed-height ChanViewNew list, starts the list on data.getIndex(), and forwards row moves and
 * clicks. The dialog's own show and dismiss callbacks frame every session with onDialogOpened and
 * onDialogClosed.
 */
package com.galtevel.playersub.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevel.playersub.R;
import com.galtevel.playersub.d.AppLog;
import com.galtevel.playersub.widget.media.ChanViewNew;
import com.galtevel.playersub.widget.media.OptionsData;

/**
 * Lists the open menu's categories with the current one selected. Moving to a row reports
 * onOptionFocused, a click reports onOptionChosen and closes. Without data (a menu that has no
 * categories is open) only a toast is shown.
 */
public class OptionsDialog {
    private final Context context;
    private final OptionsData data;
    /**
     * The row last reported or opened on; each selection is compared against it, so repeated
     * events for the same row are dropped.
     */
    private int focused;

    public OptionsDialog(Context context, OptionsData data) {
        this.context = context;
        this.data = data;
    }

    /**
     * listener is called without a null check, so it must be non-null whenever data is present.
     * With null data it is never called.
     */
    public void show(final OptionsListener listener) {
        if (data == null) {
            Toast.makeText(context, R.string.menu_no_options, Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.menu_dialog_padding);
        content.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText(R.string.menu_options_title);
        title.setTextColor(ContextCompat.getColor(context, R.color.white));
        content.addView(title);
        final ChanViewNew list = new ChanViewNew(context);
        list.setVodChan(data.getCategories());
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.menu_options_height)));
        dialog.setContentView(content);
        // Set before the action listener is attached and before setPosition, so a selection event
        // for the opening row matches it and is not reported.
        focused = data.getIndex();
        list.setOnAction(new ChanViewNew.OnActionListener() {
            @Override
            public void onItemSelect(int position) {
                // The row shown on opening is the menu's current one: only moves are reported.
                if (position != focused) {
                    focused = position;
                    listener.onOptionFocused(position);
                }
            }

            @Override
            public void onPrevious() {
            }

            @Override
            public void onItemClick(int position) {
                AppLog.debug("OptionsDialog chosen " + position);
                // Reported before dismiss, so the listener gets onOptionChosen first and
                // onDialogClosed after it.
                listener.onOptionChosen(position);
                dialog.dismiss();
            }

            @Override
            public void onNext() {
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
        list.setPosition(focused);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                listener.onDialogOpened();
            }
        });
        // Runs on every way of closing, including a click and the back key, so onDialogClosed
        // alone does not mean a choice was made.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onDialogClosed();
            }
        });
        dialog.show();
    }

    public interface OptionsListener {
        void onDialogClosed();

        void onOptionChosen(int which);

        void onDialogOpened();

        void onOptionFocused(int optionPosition);
    }
}
