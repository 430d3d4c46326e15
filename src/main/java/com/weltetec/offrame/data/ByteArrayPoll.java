/*
 * Keeps one shared pool of byte arrays so callers can reuse arrays of a given length instead of
 * allocating new ones. A caller takes an array with getByteArray and later hands it back with
 * giveBackByteArray. Every access to the list in the public methods is synchronized on the list
 * itself.
 */
package com.weltetec.offrame.data;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ByteArrayPoll {
    private static final String TAG = "ByteArrayPoll";
    /**
     * Cap on pooled arrays; giveBackByteArray evicts the oldest entry once this is reached.
     */
    private static final int MAX_SIZE = 5;
    private final List<byte[]> byteBufferList = new ArrayList<>();

    private static ByteArrayPoll instance;

    /**
     * Caller must hold the list lock. Matches only on exact length, so a 1024-byte request never
     * takes a 2048-byte array. The match is removed, so two callers never hold the same pooled
     * array.
     */
    private byte[] findAvailableByteBuffer(int length) {
        for (Iterator<byte[]> iterator = byteBufferList.iterator(); iterator.hasNext(); ) {
            byte[] byteBuffer = iterator.next();
            if (byteBuffer.length == length) {
                iterator.remove();
                return byteBuffer;
            }
        }
        return null;
    }

    public static ByteArrayPoll getInstance() {
        if (instance == null) {
            synchronized (ByteArrayPoll.class) {
                if (instance == null) {
                    instance = new ByteArrayPoll();
                }
            }
        }
        return instance;
    }

    public void clearByteBuffers() {
        synchronized (byteBufferList) {
            byteBufferList.clear();
        }
    }

    @NonNull
    public byte[] getByteArray(int length) {
        byte[] byteArray;
        synchronized (byteBufferList) {
            byteArray = findAvailableByteBuffer(length);
        }

        // Allocation happens outside the lock. A fresh array joins the pool only when it is given
        // back.
        if (byteArray == null) {
            byteArray = new byte[length];
            Log.e(TAG, "getByteArray: create new ByteArray!  length->" + length);
        }

        return byteArray;
    }

    public void giveBackByteArray(@NonNull byte[] byteArray) {
        synchronized (byteBufferList) {
            // Index 0 is the oldest return, so with five pooled arrays a sixth return drops the
            // first one.
            if (byteBufferList.size() >= MAX_SIZE) {
                byteBufferList.remove(0);
                Log.e(TAG, "giveBackByteArray: remove a ByteArray!");
            }
            byteBufferList.add(byteArray);
        }
    }
}
