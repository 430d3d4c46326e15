package com.velnoza.enhancefox.server.request;

import j4.r_2;
import j4.t_2;

import java.util.List;

/**
 * Int fields default to 0 and strings to null when unset; gpd may be null.
 */
public class CommitTaskRequest {
    public String srcImg;
    public String format;
    @r_2(r_2.a_2.NON_EMPTY)
    public String ftk;
    public int pf;
    public int mo;
    public int v;
    public String locale;
    @t_2("try")
    public int trial;
    public int srt;
    public String region;
    public int dsct;
    public List<GPPurchaseFrontendInfo> gpd;
}
