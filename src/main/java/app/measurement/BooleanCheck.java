package app.measurement;

public interface BooleanCheck {
	
	/*
	 * Evaluates this boolean check.
	 */
	boolean check();
}
