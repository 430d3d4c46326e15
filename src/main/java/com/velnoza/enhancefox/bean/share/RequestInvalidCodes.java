/*
 * Holds a user id and a code list that starts empty rather than null.
 */
package com.velnoza.enhancefox.bean.share;

import java.util.ArrayList;
import java.util.List;

public class RequestInvalidCodes {
    public String userId;
    public List<String> codes = new ArrayList<>();
}
