package app.measurement;

public final class AndroidRuntimeCheck {
	
	/*
	 * The libcore memory class, if present.
	 */
	public static final Class<?> memoryClass;
	
	/*
	 * Indicates whether the Robolectric library is present.
	 */
	public static final boolean robolectricPresent;
	
	/*
	 * Evaluates if Android runtime is present.
	 */
	public static boolean isAndroidRuntime() {
		return memoryClass != null && !robolectricPresent;
	}
	
	/**
	 * Retrieve the libcore memory class, if present.
	 */
	public static Class<?> getMemoryClass() {
		return memoryClass;
	}
	
	static {
		Class<?> unsafeMemoryClass;
		
		try
		{
			/*
			 * Retrieve the libcore memory api.
			 */
			unsafeMemoryClass = Class.forName("libcore.io.Memory");
		}
		catch (Throwable t)
		{
			/*
			 * Not available, ignore it.
			 */
			unsafeMemoryClass = null;
		}
		
		memoryClass = unsafeMemoryClass;
		Class<?> robolectricClass;
		try
		{
			robolectricClass = Class.forName("org.robolectric.Robolectric");
		}
		catch (Throwable t)
		{
			robolectricClass = null;
		}
		robolectricPresent = robolectricClass != null;
	}
}
