/*
 * A task whose run passes enabled to the client's service. cancelOnFailure is false, so a failed
 * run is only logged.
 */
package app.measurement;

/*
 * The task used to turn measurement on or off.
 */
public final class MeasurementEnabledTask extends MeasurementClient.Task {
	
	/*
	 * Whether measurement is to be on.
	 */
	public final boolean enabled;
	
	/*
	 * The outer class reference.
	 */
	public final MeasurementClient outer;
	
	public MeasurementEnabledTask(MeasurementClient outer, boolean enabled) {
		// Task is an inner class, so its constructor needs the enclosing client through
		// outer.super.
		outer.super(false);
		this.outer = outer;
		this.enabled = enabled;
	}
	
	@Override
	public final void run() {
		outer.service.setMeasurementEnabled(enabled);
	}
}
