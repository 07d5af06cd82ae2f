/*
 * Declares a ChunkSource for DASH playback that can also take a new DashManifest with a period
 * index, and a new ExoTrackSelection. A nested factory builds one from the manifest, period index,
 * selected track indices, selection, type, offset, flag, formats, emsg handler and transfer
 * listener.
 */
package com.google.android.exoplayer2.source.dash;

import java.util.List;

import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

import com.google.android.exoplayer2.upstream.LoaderErrorThrower;
import com.google.android.exoplayer2.upstream.TransferListener;

import com.google.android.exoplayer2.Format;

import com.google.android.exoplayer2.source.chunk.ChunkSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;

public interface a_2 extends ChunkSource {

    interface a_3 {
        a_2 a(LoaderErrorThrower source, DashManifest manifest, int periodIndex, int[] indices, ExoTrackSelection selection, int type, long offset, boolean enabled, List<Format> formats, PlayerEmsgHandler.PlayerTrackEmsgHandler handler, TransferListener listener);
    }

    void h(DashManifest manifest, int periodIndex);

    void d(ExoTrackSelection selection);
}
