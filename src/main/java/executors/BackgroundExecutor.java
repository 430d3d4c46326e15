package executors;

/** The background pool of {@link executor.BackgroundExecutor}, under the name this package's callers use. */
public class BackgroundExecutor extends executor.BackgroundExecutor {
}
