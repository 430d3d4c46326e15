package priority;

/** A task with a priority: the priority executor runs higher values first. */
public interface Prioritized {
    int priority();
}
