/*
 * Pairs a user id with a list of picture path strings; there is no logic.
 */
package com.velnoza.enhancefox.bean.share;

import java.util.List;

public class RequestCheckFile {
    public String userId;
    public List<String> picPaths;
}
