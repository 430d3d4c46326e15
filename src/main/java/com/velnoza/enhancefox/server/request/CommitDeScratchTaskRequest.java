package com.velnoza.enhancefox.server.request;

import j4.r_2;

/**
 * Sends url where CommitColorizeTaskRequest sends img. The other fields match.
 */
public class CommitDeScratchTaskRequest {
    public String url;
    public String ftk;
    @r_2(r_2.a_2.NON_EMPTY)
    public int pf;
    public int type;
    public String locale;
}
