package com.google.android.exoplayer2.source.dash;

import java.util.List;

import l7.h_2;

import n7.c0_2;
import n7.g0_2;

import r5.w0_2;

import w6.j_2;

public interface a_2 extends j_2 {

    interface a_3 {
        /**
         * h later takes the same manifest and period index types as this factory.
         */
        a_2 a(c0_2 source, y6.b_2 manifest, int periodIndex, int[] indices, h_2 selection, int type, long offset, boolean enabled, List<w0_2> formats, d_2.c_2 handler, g0_2 listener);
    }

    void h(y6.b_2 manifest, int periodIndex);

    void d(h_2 selection);
}
