package app.measurement;

/*
 * The task used to record the beginning of an ad unit exposure.
 */
public final class AdUnitExposureTask extends MeasurementClient.Task {
	
	/*
	 * The ad unit identifier.
	 */
	public final String adUnitId;
	
	/*
	 * The outer class reference.
	 */
	public final MeasurementClient outer;
	
	public AdUnitExposureTask(MeasurementClient outer, String adUnitId) {
		outer.super(true);
		this.outer = outer;
		this.adUnitId = adUnitId;
	}
	
	@Override
	public final void run() {
		outer.service.beginAdUnitExposure(adUnitId, timestamp);
	}
}
