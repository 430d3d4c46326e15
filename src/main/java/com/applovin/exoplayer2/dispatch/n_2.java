package com.applovin.exoplayer2.dispatch;

/**
 * The video renderer listener com.applovin.exoplayer2.m.n_2 under the name some callers use; its
 * dispatcher a_2 is that interface's.
 */
public interface n_2 extends com.applovin.exoplayer2.m.n_2 {
}
