/*
 * Two-way lookup between three EventType constants and the ints 0, 1 and 2, built once in a static
 * initializer. The forward HashMap is the source, and the SparseArray is filled from it, so adding
 * a pair to valueByPriority in the initializer updates both directions.
 */
package app.priority;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.HashMap;

import app.event.EventType;

/**
 * Maps {@link EventType} to int values and back.
 */
public final class PriorityMapping
  {
    public static HashMap<EventType, Integer> valueByPriority;
    public static SparseArray<EventType> priorityByValue;

    static
      {
        valueByPriority = new HashMap<>();
        valueByPriority.put(EventType.DEFAULT, 0);
        valueByPriority.put(EventType.VERY_LOW, 1);
        valueByPriority.put(EventType.HIGHEST, 2);

        priorityByValue = new SparseArray<>();

        // HashMap iteration order is arbitrary; SparseArray.append still keeps keys sorted when a
        // smaller key arrives later.
        for (EventType priority : valueByPriority.keySet())
          {
            priorityByValue.append(valueByPriority.get(priority), priority);
          }
      }

    /**
     * Converts the given Priority to its corresponding int value
     */
    public static int priorityToValue(@NonNull EventType priority)
      {
        Integer result = valueByPriority.get(priority);

        if (result == null)
          {
            // Reached for a constant missing from the table, or for null; e.g. HIGHEST returns 2
            // instead.
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
          }

        return result;
      }

    /**
     * Converts the given int value to its corresponding Priority
     */
    @NonNull
    public static EventType valueToPriority(int value)
      {
        EventType priority = priorityByValue.get(value);

        if (priority == null)
          {
            // Any int outside 0 to 2, such as 3 or -1, lands here.
            throw new IllegalArgumentException("Unknown Priority for value " + value);
          }

        return priority;
      }
  }
