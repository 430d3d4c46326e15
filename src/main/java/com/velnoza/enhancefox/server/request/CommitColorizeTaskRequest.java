/*
 * Field holder for a colorize-task commit, serialized with Jackson.
 */
package com.velnoza.enhancefox.server.request;

import com.fasterxml.jackson.annotation.JsonInclude;

public class CommitColorizeTaskRequest {
    public String img;
    /**
     * Jackson leaves ftk out of the JSON when it is null or empty.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public String ftk;
    public int pf;
    public int type;
    public String locale;
}
