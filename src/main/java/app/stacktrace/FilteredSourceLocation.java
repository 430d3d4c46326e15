package app.stacktrace;

import org.mp4parser.aj.lang.reflect.SourceLocation;

/**
 * Either a plain source location (mode 1) or a chain of stack trace filters
 * followed by a trimmer (mode 0).
 */
public final class FilteredSourceLocation implements StackTraceFilter, SourceLocation
  {
    /**
     * 0 means filter mode and 1 means source-location mode. toString switches on this value.
     */
    public final int mode;

    public Class withinType;
    public String fileName;

    /**
     * In filter mode this holds the maximum stack trace length
     */
    public int line;

    public StackTraceFilter[] filters;
    public StackTraceTrimmer trimmer;

    /**
     * Create with an array of filters and that filters using the default maximum of 1024
     *
     * @param filters - filters applied before trimming
     */
    public FilteredSourceLocation(StackTraceFilter[] filters)
      {
        // In filter mode, line is the maximum trace length. withinType and fileName stay null.
        mode = 0;
        line = 1024;
        this.filters = filters;
        this.trimmer = new StackTraceTrimmer();
      }

    public FilteredSourceLocation(Class withinType, String fileName, int line)
      {
        // In this mode, filters and trimmer stay null.
        mode = 1;
        this.withinType = withinType;
        this.fileName = fileName;
        this.line = line;
      }

    @Override
    public Class getWithinType()
      {
        return withinType;
      }

    @Override
    public String getFileName()
      {
        return fileName;
      }

    @Override
    public int getLine()
      {
        return line;
      }

    @Override
    public int getColumn()
      {
        // Columns are not tracked, so this always returns -1.
        return -1;
      }

    /**
     * Filter any stack trace longer than the maximum
     *
     * @param trace - stack track to filter
     * @return trimmed trace if original is too long or the original stack trace
     */
    @Override
    public StackTraceElement[] filter(StackTraceElement[] trace)
      {
        // A trace that already fits is returned unchanged, and no filter runs.
        if (trace.length <= line)
          {
            return trace;
          }

        StackTraceElement[] ret = trace;

        // Filters run in array order. The loop stops as soon as the result fits within line.
        for (StackTraceFilter filter : filters)
          {
            if (ret.length <= line)
              {
                break;
              }

            ret = filter.filter(ret);
          }

        // The trimmer runs only if the filters could not bring the length down to line.
        return (ret.length > line) ? trimmer.filter(ret) : ret;
      }

    @Override
    public String toString()
      {
        // Mode 1 prints "fileName:line", for example "Foo.java:42". Any other mode falls back to
        // Object.toString.
        switch (mode)
          {
            case 1:
              {
                StringBuffer buf = new StringBuffer();

                buf.append(fileName);
                buf.append(":");
                buf.append(line);

                return buf.toString();
              }
            default:
              {
                return super.toString();
              }
          }
      }
  }
