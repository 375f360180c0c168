package tracking;

/** Stand-in for the measurement SDK's delayed task: work the tracker posts to its handler. */
public abstract class DelayedTask implements Runnable {
}
