// Stand-in for ExoPlayer's DefaultRenderersFactory: a video, an audio and a text renderer; no extension renderers exist here, so the mode changes nothing.
package com.google.android.exoplayer2;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DefaultRenderersFactory implements RenderersFactory {
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExtensionRendererMode {
    }

    public static final int EXTENSION_RENDERER_MODE_OFF = 0;
    public static final int EXTENSION_RENDERER_MODE_PREFER = 2;

    public DefaultRenderersFactory(Context context, Object drmSessionManager,
                                   @ExtensionRendererMode int extensionRendererMode) {
    }

    @Override
    public int[] getRendererTypes() {
        return new int[]{C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};
    }
}
