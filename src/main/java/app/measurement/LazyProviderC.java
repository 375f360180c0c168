/*
 * Exposes a shared provider whose get returns the value of a memoized supplier over one constant
 * LazyProviderCValueImpl, created when the provider is constructed.
 */
package app.measurement;

public final class LazyProviderC implements ValueSupplier {
	
	/*
	 * The shared instance.
	 */
	public static LazyProviderC INSTANCE = new LazyProviderC();
	
	/*
	 * The backing supplier.
	 */
	public final ValueSupplier<LazyProviderCValue> supplier = suppliers.Memoizer.memoize(new ConstantSupplier<LazyProviderCValue>(new LazyProviderCValueImpl()));
	
	@Override
	public final Object get() {
		return supplier.get();
	}
}
