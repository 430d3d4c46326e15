/*
 * Contract for anything that supplies a time reading as a long through getTime.
 */
package time;

public interface TimeSource {
    long getTime();
}
