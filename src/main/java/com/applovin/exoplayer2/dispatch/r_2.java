package com.applovin.exoplayer2.dispatch;

/**
 * The tasks of com.applovin.exoplayer2.m.r_2 under the name some callers use: each run builds
 * that dispatcher with the same values and runs it.
 */
public final class r_2 implements Runnable {
    public final Object target;
    public final long startTime;
    public final Object payload;
    public final int opcode;

    public r_2(Object target, long startTime, Object payload, int opcode) {
        this.target = target;
        this.startTime = startTime;
        this.payload = payload;
        this.opcode = opcode;
    }

    @Override
    public void run() {
        new com.applovin.exoplayer2.m.r_2(target, startTime, payload, opcode).run();
    }
}
