/*
 * Returns the same object on every get, however often it is called.
 */
package app.measurement;

/*
 * Supplies the value it was given.
 */
public final class ConstantSupplier<T> implements ValueSupplier<T> {
	
	/*
	 * The value.
	 */
	public final T value;
	
	public ConstantSupplier(T value) {
		this.value = value;
	}
	
	@Override
	public final T get() {
		return value;
	}
}
