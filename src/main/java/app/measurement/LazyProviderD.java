/*
 * Exposes a shared provider whose get returns the value of a memoized supplier over one constant
 * LazyProviderDValueImpl, created when the provider is constructed.
 */
package app.measurement;

public final class LazyProviderD implements ValueSupplier {
	
	/*
	 * The shared instance.
	 */
	public static LazyProviderD INSTANCE = new LazyProviderD();
	
	/*
	 * The backing supplier.
	 */
	public final ValueSupplier<LazyProviderDValue> supplier = suppliers.Memoizer.memoize(new ConstantSupplier<LazyProviderDValue>(new LazyProviderDValueImpl()));
	
	@Override
	public final Object get() {
		return supplier.get();
	}
}
