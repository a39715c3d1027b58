/*
 * Connects OptionsView's annotated fields to views in its inflated layout. The constructor looks
 * up each id in source and casts it, with ButterKnife's findRequiredViewAsType throwing when a
 * view is missing or of the wrong type. unbind nulls the same fields and drops the target
 * reference.
 */
package com.galtevel.playersub.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playersub.R;

public class OptionsView_ViewBinding implements Unbinder {
    private OptionsView target;

    public OptionsView_ViewBinding(OptionsView target, View source) {
        this.target = target;


        target.leftOption = Utils.findRequiredViewAsType(source, R.id.left_option, "field 'leftOption'", ImageView.class);
        target.rightOption = Utils.findRequiredViewAsType(source, R.id.right_option, "field 'rightOption'", ImageView.class);
        target.optionContent = Utils.findRequiredViewAsType(source, R.id.option_content, "field 'optionContent'", TextView.class);
    }

    @Override
    public void unbind() {
        OptionsView target = this.target;
        // A second unbind fails here because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.leftOption = null;
        target.rightOption = null;
        target.optionContent = null;
    }
}
