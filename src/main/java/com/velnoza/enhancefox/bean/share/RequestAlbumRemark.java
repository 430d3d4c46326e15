/*
 * Holds a start date, an end date and a location, each kept as an unparsed string.
 */
package com.velnoza.enhancefox.bean.share;

public class RequestAlbumRemark {
    public String startDate;
    public String endDate;
    public String location;
}
