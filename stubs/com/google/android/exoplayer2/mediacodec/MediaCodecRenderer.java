// Stand-in for ExoPlayer's MediaCodecRenderer: only its decoder initialization failure type.
package com.google.android.exoplayer2.mediacodec;

/**
 * Unlike ExoPlayer's renderer, this class decodes nothing; only the exception type is here.
 */
public abstract class MediaCodecRenderer {

    public static class DecoderInitializationException extends Exception {
        public final String mimeType;
        public final boolean secureDecoderRequired;
        public final String decoderName;

        public DecoderInitializationException(String message, Throwable cause, String mimeType,
                                              boolean secureDecoderRequired, String decoderName) {
            super(message, cause);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }
}
