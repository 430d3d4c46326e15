package com.velnoza.enhancefox.server;

import com.velnoza.enhancefox.server.response.TaskResult2;

import java.util.Map;

/**
 * Answer to VideoServerManager.queryMultiResults: each asked key mapped to its result, or onError.
 */
public interface MultiResultHandler extends VideoServerManager.MultiResultCallback {
    void onSuccess(Map<String, TaskResult2> results);
}
