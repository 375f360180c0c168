package app.measurement;

/**
 * The controller to manage a session.
 */
public interface SessionController {
	
	/*
	 * Starts the session controller.
	 */
	void start();
	
	/*
	 * The session controller is running.
	 */
	boolean isRunning();
	
	/*
	 * The session controller is paused.
	 */
	boolean isPaused();
}
