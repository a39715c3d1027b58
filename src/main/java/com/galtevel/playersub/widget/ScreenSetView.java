/*
 * A settings panel of four image buttons that picks one of four screen sizes; each button is
 * paired with a row layout at the same index. selectedIndex links them: it is restored from the
 * stored screen_size, updated on click and on focus, and it controls which button shows the
 * checked image and which row gets the highlight. getFocus also uses it to choose the button that
 * requests focus. A click reports the index to the listener set with setOnitemClick.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playersub.R;
import com.galtevel.playersub.d.AppLog;
import com.galtevel.playersub.d.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class ScreenSetView extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener, Focusable{
    /**
     * Stays -1 when no valid size was restored. While it is -1, getFocus does nothing and the
     * button images stay as the layout set them.
     */
    private int selectedIndex = -1;
    /**
     * Index i in buttons and layouts belongs to the same size, in the order small, normal, large,
     * extra large.
     */
    private List<ImageButton> buttons = new ArrayList<>();
    private List<RelativeLayout> layouts=new ArrayList<>();

    @BindView(R.id.sb_small)
    ImageButton mSmall;
    @BindView(R.id.sb_normal)
    ImageButton mNormal;
    @BindView(R.id.sb_large)
    ImageButton mLarge;
    @BindView(R.id.sb_extra_large)
    ImageButton mExtraLarge;
    @BindView(R.id.big_one)
    RelativeLayout one;
    @BindView(R.id.big_two)
    RelativeLayout two;
    @BindView(R.id.big_three)
    RelativeLayout three;
    @BindView(R.id.big_four)
    RelativeLayout four;

    public ScreenSetView(Context context) {
        this(context, null);
    }

    public ScreenSetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.screen_layout_layout, this);
        // bind must follow inflate, because the bound views only exist after the layout is added
        // to this view.
        ButterKnife.bind(this);
        buttons.add(mSmall);
        buttons.add(mNormal);
        buttons.add(mLarge);
        buttons.add(mExtraLarge);
        layouts.add(one);
        layouts.add(two);
        layouts.add(three);
        layouts.add(four);
        mSmall.setOnClickListener(this);
        mNormal.setOnClickListener(this);
        mLarge.setOnClickListener(this);
        mExtraLarge.setOnClickListener(this);
        mSmall.setOnFocusChangeListener(this);
        mNormal.setOnFocusChangeListener(this);
        mLarge.setOnFocusChangeListener(this);
        mExtraLarge.setOnFocusChangeListener(this);

        // Codes 0 to 3 map to the buttons in list order. Any other value returns early, so
        // setChecked is skipped and selectedIndex stays -1.
        int sizeCode = PrefsUtil.getInt("screen_size", 0);
        ImageButton sizeButton = null;
        if(sizeCode == 0){
            sizeButton = mSmall;
        }else if(sizeCode == 1){
            sizeButton = mNormal;
        }else if(sizeCode == 2){
            sizeButton = mLarge;
        }else if(sizeCode == 3){
            sizeButton = mExtraLarge;
        }else {
            return;
        }
        setChecked(sizeButton);
    }

    private void updateButtonImages() {
        AppLog.log("check id :" + selectedIndex);
        for (int i = 0; i < buttons.size(); i++) {
            if (i == selectedIndex) {
                buttons.get(i).setImageResource(R.drawable.cb_bg_f);
            } else {
                buttons.get(i).setImageResource(R.drawable.cb_bg_n);
            }
        }
    }

    /**
     * Only the selected row gets item_chan_shape, and only while hasFocus is true. With false,
     * every row's background is cleared.
     */
    private void setBackgrounds(boolean hasFocus){
        for(int i=0;i<layouts.size();i++){
            if(i==selectedIndex&&hasFocus) {
                layouts.get(i).setBackgroundResource(R.drawable.item_chan_shape);
            }else {
                ViewCompat.setBackground(layouts.get(i), null);
            }
        }
    }
    /**
     * Buttons are compared by identity. A view not in the list unchecks all four and leaves
     * selectedIndex unchanged.
     */
    private void setChecked(ImageView view){
        for(int i=0;i<buttons.size();i++){
            if(buttons.get(i)==view){
                buttons.get(i).setImageResource(R.drawable.cb_bg_f);
                selectedIndex = i;
            }else {
                buttons.get(i).setImageResource(R.drawable.cb_bg_n);
            }
        }
    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onShown() {

    }

    public int getSelection() {
        return 0;
    }

    @Override
    public void getFocus() {
        AppLog.log("FontSize getfocus position " + selectedIndex);
        // Each button is made focusable before requestFocus. An index outside 0 to 3 matches no
        // case, so nothing is focused.
        switch (selectedIndex) {
            case 0:
                mSmall.setFocusable(true);
                mSmall.requestFocus();
                break;
            case 1:
                mNormal.setFocusable(true);
                mNormal.requestFocus();
                break;
            case 2:
                mLarge.setFocusable(true);
                mLarge.requestFocus();
                break;
            case 3:
                mExtraLarge.setFocusable(true);
                mExtraLarge.requestFocus();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than the first three counts as extra large (3). The listener gets the
        // same index that sets the check image.
        selectedIndex = v == mSmall ? 0 : v == mNormal ? 1 : v == mLarge ? 2 : 3;
        updateButtonImages();
        if(listener!=null){
            listener.onItemClick(selectedIndex);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        AppLog.log("FontSetView onFocusChange " + hasFocus);
        if(v == mSmall) {
            selectedIndex = 0;
        }else {
            selectedIndex = v == mNormal ? 1 : v == mLarge ? 2 : 3;
        }
        setBackgrounds(hasFocus);
    }

    public void setOnitemClick(OnItemClickListener listener){
        this.listener = listener;
    }

    private OnItemClickListener listener;
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
