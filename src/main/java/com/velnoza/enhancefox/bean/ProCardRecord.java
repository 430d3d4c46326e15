package com.velnoza.enhancefox.bean;

/**
 * One pro card purchase as shown in the record list and saved to proCard/proCardRecord.json.
 */
public class ProCardRecord {
    private int count;
    private String date;
    private String totalPrice;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
