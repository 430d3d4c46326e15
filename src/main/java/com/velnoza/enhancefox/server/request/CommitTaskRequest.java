/*
 * Field holder for an image-task commit, serialized with Jackson, including an optional ftk and a
 * list of GPPurchaseFrontendInfo entries.
 */
package com.velnoza.enhancefox.server.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CommitTaskRequest {
    public String srcImg;
    public String format;
    /**
     * Omitted from the JSON when null or empty.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public String ftk;
    public int pf;
    public int mo;
    public int v;
    public String locale;
    @JsonProperty("try")
    public int trial;
    public int srt;
    public String region;
    public int dsct;
    public List<GPPurchaseFrontendInfo> gpd;
}
