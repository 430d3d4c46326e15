/*
 * Data holder with id, date and price strings and an int count.
 */
package com.velnoza.enhancefox.bean.VideoEnhance;

public class ResultProCardRecord {
    public String id;
    public String date;
    public String price;
    public int count;
}
