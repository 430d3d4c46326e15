package app.core;

import java.util.LinkedList;

/**
 * Shared static state; activities stays null until the first activity is created.
 */
public final class ActivityRegistry {
   // Global registry of live activities, held by soft references.
   public static LinkedList activities;

   // How many activities are currently in started state.
   public static int startedCount;
}
