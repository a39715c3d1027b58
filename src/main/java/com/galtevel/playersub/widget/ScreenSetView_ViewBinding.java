/*
 * Binds eight views of a ScreenSetView by resource id: four ImageButtons and four RelativeLayouts.
 * The constructor looks each one up in source and writes it into the target's field. unbind nulls
 * those fields and drops the target, so a binding can be cleared only once.
 */
package com.galtevel.playersub.widget;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playersub.R;

public class ScreenSetView_ViewBinding implements Unbinder {
    private ScreenSetView target;

    public ScreenSetView_ViewBinding(ScreenSetView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent from source or the view is not of
        // the given class; the quoted text names the field in that error.
        target.mSmall = Utils.findRequiredViewAsType(source, R.id.sb_small, "field 'mSmall'", ImageButton.class);
        target.mNormal = Utils.findRequiredViewAsType(source, R.id.sb_normal, "field 'mNormal'", ImageButton.class);
        target.mLarge = Utils.findRequiredViewAsType(source, R.id.sb_large, "field 'mLarge'", ImageButton.class);
        target.mExtraLarge = Utils.findRequiredViewAsType(source, R.id.sb_extra_large, "field 'mExtraLarge'", ImageButton.class);
        target.one = Utils.findRequiredViewAsType(source, R.id.big_one, "field 'one'", RelativeLayout.class);
        target.two = Utils.findRequiredViewAsType(source, R.id.big_two, "field 'two'", RelativeLayout.class);
        target.three = Utils.findRequiredViewAsType(source, R.id.big_three, "field 'three'", RelativeLayout.class);
        target.four = Utils.findRequiredViewAsType(source, R.id.big_four, "field 'four'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ScreenSetView target = this.target;
        // A second unbind reaches this line with target already null and fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSmall = null;
        target.mNormal = null;
        target.mLarge = null;
        target.mExtraLarge = null;
        target.one = null;
        target.two = null;
        target.three = null;
        target.four = null;
    }
}
