package app.measurement;

public interface FeatureToggle {
	
	/*
	 * Indicates if this feature is active.
	 */
	boolean isActive();
	
	/*
	 * Indicates if this feature is overridden.
	 */
	boolean isOverridden();
	
	/*
	 * Indicate if this feature is default.
	 */
	boolean isDefault();
}
