package com.google.android.gms.tasks;

/** Stand-in for the tasks library's continuation: gets the finished task. */
public interface Continuation {
    /**
     * Not generic and declares no checked exception, whereas the tasks library's then throws
     * Exception.
     */
    Object then(Task task);
}
