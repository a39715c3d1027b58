// Stand-in for ExoPlayer's TransferListener: a type only; no data is transferred by the stand-in player.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
