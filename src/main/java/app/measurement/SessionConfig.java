/*
 * Declares a setting with an init step and a boolean answer; implementations decide both.
 */
package app.measurement;

/*
 * Whether the client checks its session on reset and enable.
 */
public interface SessionConfig {
	
	void init();
	
	boolean isEnabled();
}
