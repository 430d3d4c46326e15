/*
 * Field holder for a toon-task commit, sending an image string, locale, appId and two ints.
 */
package com.velnoza.enhancefox.server.request;

public class CommitToonTaskRequest {
    public String img;
    public int pf;
    public String locale;
    public int tt;
    public String appId;
}
