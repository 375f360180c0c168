/*
 * Binds every flag it makes to one FlagSource; createFlag boxes the primitive default into a
 * Boolean.
 */
package app.measurement;

/*
 * Makes flags that read their overrides from one source.
 */
public final class FlagFactory {
	
	/*
	 * The source of the overrides.
	 */
	public final FlagSource source;
	
	public FlagFactory(FlagSource source) {
		this.source = source;
	}
	
	public final Flag createFlag(String name, boolean defaultValue) {
		return new Flag(source, name, defaultValue);
	}
}
