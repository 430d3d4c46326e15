/*
 * Holds a commit reply: a key plus a loosely typed extra map.
 */
package com.velnoza.enhancefox.server.response;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;

public class CommitResponse {
    public String key;
    public HashMap<Object, Object> extra;

    @JsonIgnore
    public int getTaskCount() {
        // The count is read only when the value is an Integer; a null map, a missing key, or a
        // Long or String value all give 0.
        if (null != extra && extra.containsKey("waitCount") && extra.get("waitCount") instanceof Integer) {
            return (int) this.extra.get("waitCount");
        } else {
            return 0;
        }
    }
}
