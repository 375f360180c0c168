package app.model;

import utils.NameResolver;

import io.reactivex.functions.Function;

/**
 * Kind 0 calls the static NameResolver.resolve and ignores source; any other kind calls
 * source.lookup.
 */
public final class LookupMapper implements Function<Object, Object> {
    public final int kind;
    public final NameResolver source;

    public LookupMapper(NameResolver tse, int kind) {
        this.kind = kind;
        source = tse;
    }

    @Override
    public Object apply(Object o) {
        switch (kind) {
            case 0:
                String dn = (String) o;
                return NameResolver.resolve(dn);
            default:
                return source.lookup((String) o);
        }
    }
}
