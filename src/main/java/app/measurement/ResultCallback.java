package app.measurement;

/*
 * Receives the answer of a service call.
 */
public interface ResultCallback {
	
	/*
	 * Called with the answer, or null when there is none.
	 */
	void onResult(String result);
}
