package com.google.android.gms.tasks;

/** Stand-in for the tasks library's task: what a continuation is given. */
public class Task {
}
