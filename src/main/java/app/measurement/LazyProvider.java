/*
 * Exposes a shared provider whose get returns the value of a memoized supplier over one constant
 * LazyProviderValueImpl, created when the provider is constructed.
 */
package app.measurement;

public final class LazyProvider implements ValueSupplier {
	
	/*
	 * The shared instance.
	 */
	public static LazyProvider INSTANCE = new LazyProvider();
	
	/*
	 * The backing supplier.
	 */
	public final ValueSupplier<LazyProviderValue> supplier = suppliers.Memoizer.memoize(new ConstantSupplier<LazyProviderValue>(new LazyProviderValueImpl()));
	
	@Override
	public final Object get() {
		return supplier.get();
	}
}
