package app.measurement;

/*
 * A source of string values by name.
 */
public interface StringSource {
	
	/*
	 * The value of the name, or null when it has none.
	 */
	Object getString(String name);
}
