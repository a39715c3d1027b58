// Stand-in for ExoPlayer's DefaultBandwidthMeter: the transfer listener handed to data source factories; nothing is transferred, so it measures nothing.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements TransferListener {
}
