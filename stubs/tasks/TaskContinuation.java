package tasks;

/** Stand-in for the measurement SDK's task continuation: gets the finished task. */
public interface TaskContinuation {
    Object removeEntry(TaskHandle task);
}
