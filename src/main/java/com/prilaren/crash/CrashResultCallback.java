/*
 * Receives the outcome of an asynchronous recorder task, such as the filtered list from queryLogs.
 */
package com.prilaren.crash;

public interface CrashResultCallback<T> {

    /**
     * 执行结果回调
     */
    void onResult(T result);
}
