package com.velnoza.enhancefox.server.response;

import j4.o_2;

import java.util.HashMap;

public class CommitResponse {
    public String key;
    public HashMap<Object, Object> extra;

    @o_2
    public int getTaskCount() {
        if (null != extra && extra.containsKey("waitCount") && extra.get("waitCount") instanceof Integer) {
            return (int) this.extra.get("waitCount");
        } else {
            return 0;
        }
    }
}
