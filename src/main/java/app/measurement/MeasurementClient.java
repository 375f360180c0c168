/*
 * Runs Task objects only while a service is present: execute either cancels the task or runs it on
 * the calling thread, logging a RuntimeException instead of passing it on. Task is an inner class,
 * so each task carries its client, and subclasses reach the service through that client.
 */
package app.measurement;

import android.util.Log;

/*
 * The client that runs the measurement tasks against the service.
 */
public final class MeasurementClient {
	
	/*
	 * The service the tasks call, null when there is none.
	 */
	public final MeasurementService service;
	
	public MeasurementClient(MeasurementService service) {
		this.service = service;
	}
	
	/*
	 * Runs the task; cancels it when there is no service, or when the run fails and the task asked for that.
	 */
	public final void execute(Task task) {
		if (service == null) {
			task.cancel();
			return;
		}
		try {
			// Runs synchronously. Only RuntimeException is caught, so an Error still propagates.
			task.run();
		} catch (RuntimeException e) {
			Log.w("MeasurementClient", "Measurement task failed", e);
			if (task.cancelOnFailure) {
				task.cancel();
			}
		}
	}
	
	/*
	 * A call to the service, stamped with the time it was made.
	 */
	public abstract class Task implements Runnable {
		
		/*
		 * The time the task was made, in milliseconds.
		 */
		public final long timestamp;
		
		/*
		 * Whether a failed run cancels the task.
		 */
		public final boolean cancelOnFailure;
		
		public Task(boolean cancelOnFailure) {
			this.cancelOnFailure = cancelOnFailure;
			// The time is taken when the task is made, not when it runs.
			timestamp = System.currentTimeMillis();
		}
		
		/*
		 * Called when the task won't run; nothing to undo by default.
		 */
		public void cancel() {
		}
	}
}
