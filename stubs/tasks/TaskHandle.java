package tasks;

/** Stand-in for the measurement SDK's task: a handle a continuation is given. */
public class TaskHandle {
}
