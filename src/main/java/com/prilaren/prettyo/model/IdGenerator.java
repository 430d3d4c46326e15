/*
 * Static id counter; genId pre-increments, so after reset() the first id is 1, and after reset(5)
 * it is 6.
 */
package com.prilaren.prettyo.model;

public class IdGenerator {
    private static int id = 0;

    public static void reset() {
        reset(0);
    }

    public static void reset(int v) {
        id = v;
    }

    public static synchronized int currentId() {
        return id;
    }

    public static synchronized int genId() {
        return ++id;
    }
}
