/*
 * Data holder with id, date and price strings plus two int fields.
 */
package com.velnoza.enhancefox.bean.VideoEnhance;

public class RequestProCardRecord {
    public String id;
    public String date;
    public int cnt;
    public int buy;
    public String pri;
}
