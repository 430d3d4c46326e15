package com.velnoza.enhancefox.server.request;

import j4.r_2;

/**
 * Carries the image as img. Int fields stay 0 when not set.
 */
public class CommitColorizeTaskRequest {
    public String img;
    @r_2(r_2.a_2.NON_EMPTY)
    public String ftk;
    public int pf;
    public int type;
    public String locale;
}
