/*
 * Static face and body selections shared across the app; reset sets both to 0.
 */
package com.prilaren.prettyo.model;

public class EditStatus {

    public static int selectedFace;
    public static int selectedBody;

    public static void reset() {
        selectedFace = 0;
        selectedBody = 0;
    }
}
