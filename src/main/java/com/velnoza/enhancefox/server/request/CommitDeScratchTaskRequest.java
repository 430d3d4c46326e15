/*
 * Field holder for a de-scratch task commit; here ftk carries no inclusion rule of its own.
 */
package com.velnoza.enhancefox.server.request;

import com.fasterxml.jackson.annotation.JsonInclude;

public class CommitDeScratchTaskRequest {
    public String url;
    public String ftk;
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public int pf;
    public int type;
    public String locale;
}
