/*
 * A no-argument source of one value of type T; implementations decide where the value comes from.
 */
package app.measurement;

/*
 * Supplies a value.
 */
public interface ValueSupplier<T> {
	
	T get();
}
