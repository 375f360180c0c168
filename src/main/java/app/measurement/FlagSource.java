/*
 * Delegates to GservicesLoader.instance, which it reads anew on every call. While that is null,
 * every name has no value, so each Flag falls back to its default.
 */
package app.measurement;

/*
 * Where the flags read their overrides: Gservices, through the loader once one exists.
 */
public final class FlagSource implements StringSource {
	
	/*
	 * The source the flags use.
	 */
	public static final FlagSource DEFAULT = new FlagSource();
	
	public static FlagSource getDefault() {
		return DEFAULT;
	}
	
	@Override
	public final Object getString(String name) {
		GservicesLoader loader = GservicesLoader.instance;
		return loader == null ? null : loader.getString(name);
	}
}
