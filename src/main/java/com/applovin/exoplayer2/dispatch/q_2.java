package com.applovin.exoplayer2.dispatch;

/**
 * The tasks of com.applovin.exoplayer2.m.q_2 under the name some callers use: each run builds
 * that dispatcher with the same values and runs it.
 */
public final class q_2 implements Runnable {
    public final Object target;
    public final Object payload;
    public final Object extra;
    public final int opcode;

    public q_2(Object target, Object payload, Object extra, int opcode) {
        this.target = target;
        this.payload = payload;
        this.extra = extra;
        this.opcode = opcode;
    }

    @Override
    public void run() {
        new com.applovin.exoplayer2.m.q_2(target, payload, extra, opcode).run();
    }
}
