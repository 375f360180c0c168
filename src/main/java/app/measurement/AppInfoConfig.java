/*
 * Declares a setting with an init step and a boolean answer; implementations decide both.
 */
package app.measurement;

/*
 * Whether the service uses the modified app info.
 */
public interface AppInfoConfig {
	
	void init();
	
	boolean isEnabled();
}
