package app.measurement;

/*
 * The measurement service that the client's tasks call.
 */
public interface MeasurementService {
	
	/*
	 * Records the beginning of an ad unit exposure at the given time.
	 */
	void beginAdUnitExposure(String adUnitId, long timestamp);
	
	/*
	 * Answers the GMP app id to the callback.
	 */
	void getGmpAppId(ResultCallback callback);
	
	/*
	 * Turns measurement on or off.
	 */
	void setMeasurementEnabled(boolean enabled);
}
