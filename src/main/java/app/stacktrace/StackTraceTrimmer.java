package app.stacktrace;

/**
 * Trims stack trace to maximum length
 *
 */
public final class StackTraceTrimmer implements StackTraceFilter
  {
    /**
     * Maximum size defaulted to 1024
     */
    public final int maxSize;

    public StackTraceTrimmer()
      {
        this.maxSize = 1024;
      }

    /**
     * Caps the stack trace length, keeping its first and last parts
     *
     * @param inStackTrace - original stack trace
     * @return trimmed copy of original stack trace
     */
    @Override
    public StackTraceElement[] filter(StackTraceElement[] inStackTrace)
      {
        // A trace at or below the maximum is returned as the same array, not as a copy.
        if (inStackTrace.length <= maxSize)
          {
            return inStackTrace;
          }

        // First half of the allocated size
        final int firstHalf = maxSize - maxSize / 2;

        // Second half of trace
        final int secondHalf = maxSize / 2;

        // The result always has exactly maxSize elements. For example, 3000 elements keep indices
        // 0..511 and 2488..2999, and the middle is dropped.
        StackTraceElement[] trimmedStack = new StackTraceElement[maxSize];

        // Copy first half of stack trace
        System.arraycopy(inStackTrace, 0, trimmedStack, 0, firstHalf);

        // Copy second half of stack trace
        System.arraycopy(inStackTrace, inStackTrace.length - secondHalf, trimmedStack, firstHalf, secondHalf);

        return trimmedStack;
      }
  }
