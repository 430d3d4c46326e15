/*
 * Field holder for a video-task commit, serialized with Jackson.
 */
package com.velnoza.enhancefox.server.request;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

public class CommitVideoTaskRequest {

    public int sec;
    /**
     * Jackson leaves ftk out of the JSON when it is null or empty.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public String ftk;
    public int mo;
    public String wxt;
    public int vs;
    public int pf;
    public String url;
    public String locale;
    public String region;
    public List<GPPurchaseFrontendInfo> gpd;
}
