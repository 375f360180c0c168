/*
 * Reads its source on every getValue call, so a newly set override shows on the next call.
 */
package app.measurement;

/*
 * A boolean setting with a default that a Gservices value of the same name overrides.
 */
public final class Flag {
	
	/*
	 * The source of the override.
	 */
	public final StringSource source;
	
	/*
	 * The name of the flag.
	 */
	public final String name;
	
	/*
	 * The value when there is no override.
	 */
	public final Boolean defaultValue;
	
	public Flag(StringSource source, String name, Boolean defaultValue) {
		this.source = source;
		this.name = name;
		this.defaultValue = defaultValue;
	}
	
	/*
	 * The override when it is set, else the default.
	 */
	public final Object getValue() {
		Object value = source.getString(name);
		// A non-null value goes through Boolean.valueOf: "true" in any case gives TRUE, and
		// anything else, such as "1" or "yes", gives FALSE. The cast expects the source to return
		// a String.
		return value == null ? defaultValue : Boolean.valueOf((String) value);
	}
}
