/*
 * Links RootMenuItem's two annotated views to the ids in its inflated layout, throwing through
 * findRequiredViewAsType if either is missing or of the wrong type, and clears both fields on
 * unbind.
 */
package com.galtevel.playersub.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playersub.R;

public class RootMenuItem_ViewBinding implements Unbinder {
    private RootMenuItem target;

    public RootMenuItem_ViewBinding(RootMenuItem target, View source) {
        this.target = target;


        target.tvMenu = Utils.findRequiredViewAsType(source, R.id.root_menu_item_tv, "field 'tvMenu'", TextView.class);
        target.imMenu = Utils.findRequiredViewAsType(source, R.id.root_menu_item_img, "field 'imMenu'", ImageView.class);
    }

    @Override
    public void unbind() {
        RootMenuItem target = this.target;
        // Guards against unbinding twice: target is nulled before the fields, so any later call
        // fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.tvMenu = null;
        target.imMenu = null;
    }
}
