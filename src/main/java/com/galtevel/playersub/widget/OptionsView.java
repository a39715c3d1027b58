/*
 * Builds a two-button option picker with a text label. The layout is inflated and bound in the
 * constructor, focus changes on either button swap its image between select and normal drawables,
 * and clicks are forwarded to an OptionListener. Which drawable each button shows and which
 * callback it fires depend on DeviceUtils.isRtl. In a non-RTL layout leftOption carries the
 * right_button images and reports onRightSelected; in RTL it carries left_button images and
 * reports onLeftSelected, so the callback matches the image. resumeFocus and getFocus only
 * highlight a button and make it focusable, while focusLeft and focusRight also request focus.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playersub.R;
import com.galtevel.playersub.d.AppConfig;
import com.galtevel.playersub.d.AppLog;
import com.galtevel.playersub.d.DeviceUtils;

public class OptionsView extends FrameLayout implements Focusable {
     /**
      * Null until setOptionListener is called; every callback path checks it and does nothing when
      * it is null, so the view works without a listener.
      */
     private OptionListener listener;
    @BindView(R.id.left_option)
    ImageView leftOption;

    @BindView(R.id.right_option)
    ImageView rightOption;

    @BindView(R.id.option_content)
    TextView optionContent;

    /**
     * Shared by both buttons. A button that gains focus while the other is not focused is
     * highlighted through setSelect; any other change, including losing focus, resets both buttons
     * to their normal images.
     */
    OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            AppLog.log("Option");
            if (v == leftOption) {
                if (hasFocus && !rightOption.isFocused())
                    setSelect(0);
                else
                    setSelect(2);
            } else if (v == rightOption) {
                if (hasFocus && !leftOption.isFocused())
                    setSelect(1);
                else
                    setSelect(2);
            }
        }
    };

    /**
     * Shared by both buttons; any view other than leftOption is treated as rightOption. The
     * callback chosen follows the image the button shows: for example, non-RTL leftOption shows
     * right_button drawables, so it fires onRightSelected.
     */
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == leftOption){
                AppLog.log("left click");
                if (listener == null) return;
                if (!DeviceUtils.isRtl(getContext())) listener.onRightSelected();
                else listener.onLeftSelected();
            }else{
                AppLog.log("right click");
                if (listener == null) return;
                if (DeviceUtils.isRtl(getContext())) listener.onRightSelected();
                else listener.onLeftSelected();
            }

        }
    };

    /**
     * Chains to the three-argument constructor so every creation path runs initView once.
     */
    public OptionsView(Context context) {
        this(context, null);
    }

    public OptionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Attaches the inflated layout to this view; bind must come after it because the bound ids
        // only exist in the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.option_layout, this);
        ButterKnife.bind(this);
        leftOption.setOnClickListener(clickListener);
        rightOption.setOnClickListener(clickListener);
        leftOption.setOnFocusChangeListener(focusListener);
        rightOption.setOnFocusChangeListener(focusListener);
        // Sets the initial normal images. In non-RTL the drawables are swapped, so leftOption
        // shows the right_button image, matching the click and setSelect mapping.
        if (DeviceUtils.isRtl(getContext())){
            leftOption.setImageResource(R.drawable.left_button_normal);
            rightOption.setImageResource(R.drawable.right_button_normal);
        }else {
            leftOption.setImageResource(R.drawable.right_button_normal);
            rightOption.setImageResource(R.drawable.left_button_normal);
        }
    }

    /**
     * 0 highlights leftOption, 1 highlights rightOption, and any other value (2 from the focus
     * listener) resets both to normal. Each branch sets both buttons, so no stale highlight is
     * left.
     */
    private void setSelect(int i) {
        if (!DeviceUtils.isRtl(getContext())) {
            if (i == 0) {//0 left
                leftOption.setImageResource(R.drawable.right_button_select);
                rightOption.setImageResource(R.drawable.left_button_normal);
            } else if (i == 1) {//1 right
                rightOption.setImageResource(R.drawable.left_button_select);
                leftOption.setImageResource(R.drawable.right_button_normal);
            } else {//2 not
                leftOption.setImageResource(R.drawable.right_button_normal);
                rightOption.setImageResource(R.drawable.left_button_normal);
            }
        }else{
            if (i == 0) {//0 left
                leftOption.setImageResource(R.drawable.left_button_select);
                rightOption.setImageResource(R.drawable.right_button_normal);
            } else if (i == 1) {//1 right
                rightOption.setImageResource(R.drawable.right_button_select);
                leftOption.setImageResource(R.drawable.left_button_normal);
            } else {//2 not
                leftOption.setImageResource(R.drawable.left_button_normal);
                rightOption.setImageResource(R.drawable.right_button_normal);
            }
        }

    }

    /**
     * Highlights the button showing the right_button image (rightOption in RTL, leftOption
     * otherwise) without requesting focus. It reports onRightSelected only when a listener is set
     * and AppConfig.autoFocus is on.
     */
    @Override
    public void resumeFocus() {
        AppLog.log("OptionsView resumeFocus");
        if (DeviceUtils.isRtl(getContext())){
            rightOption.setFocusable(true);
            rightOption.setImageResource(R.drawable.right_button_select);
            leftOption.setImageResource(R.drawable.left_button_normal);
            if (listener != null && AppConfig.autoFocus) {
                listener.onRightSelected();
            }
        }else{
            leftOption.setFocusable(true);
            leftOption.setImageResource(R.drawable.right_button_select);
            rightOption.setImageResource(R.drawable.left_button_normal);
            if (listener != null && AppConfig.autoFocus) {
                listener.onRightSelected();
            }
        }
    }

    public void onRightSelected() {
    }

    /**
     * requestFocus runs focusListener first, which may already set the images; the direct image
     * calls after it set the final state either way. Unlike resumeFocus, no listener callback is
     * fired.
     */
    public void focusLeft() {
        if (DeviceUtils.isRtl(getContext())){
            leftOption.setFocusable(true);
            leftOption.requestFocus();
            leftOption.setImageResource(R.drawable.left_button_select);
            rightOption.setImageResource(R.drawable.right_button_normal);
        }else{
            leftOption.setFocusable(true);
            leftOption.requestFocus();
            leftOption.setImageResource(R.drawable.right_button_select);
            rightOption.setImageResource(R.drawable.left_button_normal);
        }
    }

    public void focusRight() {
        if (DeviceUtils.isRtl(getContext())){
            rightOption.setFocusable(true);
            rightOption.requestFocus();
            rightOption.setImageResource(R.drawable.right_button_select);
            leftOption.setImageResource(R.drawable.left_button_normal);
        }else{
            rightOption.setFocusable(true);
            rightOption.requestFocus();
            rightOption.setImageResource(R.drawable.left_button_select);
            leftOption.setImageResource(R.drawable.right_button_normal);
        }
    }

    /**
     * Mirror of resumeFocus: highlights the button showing the left_button image (leftOption in
     * RTL, rightOption otherwise) and reports onLeftSelected under the same listener and autoFocus
     * checks.
     */
    @Override
    public void getFocus() {
        AppLog.log("OptionsView getFocus");
        if (DeviceUtils.isRtl(getContext())){
            leftOption.setFocusable(true);
            leftOption.setImageResource(R.drawable.left_button_select);
            rightOption.setImageResource(R.drawable.right_button_normal);
            if (listener != null && AppConfig.autoFocus) {
                listener.onLeftSelected();
            }
        }else {
            rightOption.setFocusable(true);
            rightOption.setImageResource(R.drawable.left_button_select);
            leftOption.setImageResource(R.drawable.right_button_normal);
            if (listener != null && AppConfig.autoFocus) {
                listener.onLeftSelected();
            }
        }
    }

    public int getSelection() {
        return 0;
    }

    public void setOption(String option) {
        optionContent.setText(option);
    }

    /**
     * Replaces any earlier listener; passing null turns off all callbacks.
     */
    public void setOptionListener( OptionListener listener){
        this.listener = listener;
    }
    public interface OptionListener {
        void onLeftSelected();

        void onRightSelected();
    }
}
