package suppliers;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import app.measurement.ValueSupplier;

/** Stand-in for the measurement SDK's memoizing supplier: hands on to Guava's Suppliers.memoize. */
public final class Memoizer {
    private Memoizer() {
    }

    public static <T> ValueSupplier<T> memoize(ValueSupplier<T> supplier) {
        final Supplier<T> memoized = Suppliers.memoize(supplier::get);
        return memoized::get;
    }
}
