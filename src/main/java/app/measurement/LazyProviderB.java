/*
 * Exposes a shared provider whose get returns the value of a memoized supplier over one constant
 * LazyProviderBValueImpl, created when the provider is constructed.
 */
package app.measurement;

public final class LazyProviderB implements ValueSupplier {
	
	/*
	 * The shared instance.
	 */
	public static LazyProviderB INSTANCE = new LazyProviderB();
	
	/*
	 * The backing supplier.
	 */
	public final ValueSupplier<LazyProviderBValue> supplier = suppliers.Memoizer.memoize(new ConstantSupplier<LazyProviderBValue>(new LazyProviderBValueImpl()));
	
	@Override
	public final Object get() {
		return supplier.get();
	}
}
