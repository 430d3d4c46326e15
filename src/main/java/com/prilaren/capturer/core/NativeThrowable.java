/*
 * Throwable carrying a native crash message; its stack trace is the given native stack, with one
 * frame per line of an optional cause string placed before it.
 */
package com.prilaren.capturer.core;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeThrowable extends Throwable {

    public NativeThrowable(String nativeCrashMessage, String nativeCrashCause, StackTraceElement[] nativeCrashStack) {
        super(nativeCrashMessage);
        setStackTrace(composeStackElements(nativeCrashCause, nativeCrashStack));
    }

    private StackTraceElement[] composeStackElements(String nativeCrashCause, StackTraceElement[] nativeCrashStack) {
        StackTraceElement[] firstStack = splitStack(nativeCrashCause);
        // A null cause leaves the native stack as it is; otherwise the cause frames come first, so
        // a two-line cause and a three-frame stack give five frames.
        if (firstStack == null) {
            return nativeCrashStack;
        }

        // nativeCrashStack must be non-null here, since its length is read.
        StackTraceElement[] combinedStack = new StackTraceElement[firstStack.length + nativeCrashStack.length];

        int combinedIndex = 0;
        int index = 0;
        while (index < firstStack.length) {
            combinedStack[combinedIndex] = firstStack[index];
            index++;
            combinedIndex++;
        }

        index = 0;
        while (index < nativeCrashStack.length) {
            combinedStack[combinedIndex] = nativeCrashStack[index];
            index++;
            combinedIndex++;
        }

        return combinedStack;
    }

    private StackTraceElement[] splitStack(String nativeCrashCause) {
        if (nativeCrashCause == null) {
            return null;
        }
        String[] split = nativeCrashCause.split("\n");
        List<StackTraceElement> ret = new ArrayList<>(32);
        for (String s : split) {
            // Each line becomes a frame whose class name comes from AppUtils.concat with ".", and
            // whose method and file names are empty. Line number -2 makes StackTraceElement report
            // it as a native method.
            ret.add(new StackTraceElement(AppUtils.concat(s, "."), "", "", -2));
        }
        return ret.toArray(new StackTraceElement[ret.size()]);
    }
}
