package app.measurement;

/*
 * The task used to retrieve the GMP app id.
 */
public final class GmpAppIdTask extends MeasurementClient.Task {
	
	/*
	 * Receives the app id.
	 */
	public final ResultCallback appIdHolder;
	
	/*
	 * The outer class reference.
	 */
	public final MeasurementClient outer;
	
	public GmpAppIdTask(MeasurementClient outer, ResultCallback appIdHolder) {
		outer.super(true);
		this.outer = outer;
		this.appIdHolder = appIdHolder;
	}
	
	@Override
	public final void run() {
		outer.service.getGmpAppId(appIdHolder);
	}
	
	@Override
	public final void cancel() {
		appIdHolder.onResult(null);
	}
}
