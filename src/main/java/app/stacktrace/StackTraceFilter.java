package app.stacktrace;

/**
 * Rewrites a stack trace before it is reported: trims, drops or reorders frames.
 */
public interface StackTraceFilter
  {
    StackTraceElement[] filter(StackTraceElement[] inStackTrace);
  }
