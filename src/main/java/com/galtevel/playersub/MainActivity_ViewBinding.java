/*
 * ButterKnife-style binder that looks up six views in the given source by id and assigns them to
 * MainActivity's non-private fields. unbind clears those fields and detaches from the activity.
 */
package com.galtevel.playersub;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playersub.widget.LiveInfoView;
import com.galtevel.playersub.widget.MediaControllerView;
import com.galtevel.playersub.widget.SUBMenuView;
import com.galtevel.playersub.widget.VideoLoadingView;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when a view is missing or of another type. The quoted
        // field name appears only in that error message.
        target.controllerView = Utils.findRequiredViewAsType(source, R.id.mediacontroller, "field 'controllerView'", MediaControllerView.class);
        target.infoView = Utils.findRequiredViewAsType(source, R.id.live_info_view, "field 'infoView'", LiveInfoView.class);
        target.mMenuView = Utils.findRequiredViewAsType(source, R.id.system_menu, "field 'mMenuView'", SUBMenuView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", VideoLoadingView.class);
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", FrameLayout.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.num_chan, "field 'tvNum'", TextView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // unbind works once: target is nulled below, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.controllerView = null;
        target.infoView = null;
        target.mMenuView = null;
        target.loadingView = null;
        target.mVideoView = null;
        target.tvNum = null;
    }
}
