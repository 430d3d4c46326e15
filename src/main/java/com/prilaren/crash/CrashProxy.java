package com.prilaren.crash;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 代理未捕获异常的处理, 发生崩溃时记录崩溃日志
 */
public final class CrashProxy {

    /** 未捕获异常handler的代理实现 */
    public static final class CrashInvocationHandler implements InvocationHandler {

        /** The handler that was set before; it gets each call once the crash is recorded. */
        public final Thread.UncaughtExceptionHandler previous;

        public CrashInvocationHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        /**
         * Stands in for the uncaught-exception handler. A Throwable last argument (the one
         * uncaughtException(thread, throwable) gets) is recorded; the call then goes on to the
         * previous handler, and without one returns null.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (args == null || args.length == 0) {
                Log.e("CrashDebugger", "invoke: args is null");
                return null;
            }
            if (args[args.length - 1] instanceof Throwable) {
                // 获取到异常之后, 异步操作
                Throwable e = (Throwable) args[args.length - 1];
                // 记录崩溃日志
                CrashRecorder recorder = CrashRecorder.getInstance();
                recorder.executor.execute(new ExceptionReporter(recorder, e));
                // 给异步记录留出写入时间
                try {
                    // The crashing thread waits 500 ms so the queued write can finish before the
                    // process ends. The write itself is not awaited.
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            return previous != null ? method.invoke(previous, args) : null;
        }
    }

    /** 当前Activity名字, 可能为空 */
    public static volatile String currentActivity;
}
