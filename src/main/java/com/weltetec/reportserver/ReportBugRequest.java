/*
 * Mutable holder of seven public string fields, each null until assigned.
 */
package com.weltetec.reportserver;

public class ReportBugRequest {
    public String appName;
    public String appVersion;
    public String deviceVersion;
    public String deviceBrand;
    public String os;
    public String stackTrace;
    public String ext;
}
