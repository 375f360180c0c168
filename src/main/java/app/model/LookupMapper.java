/*
 * Maps a string through one of two lookups chosen by kind. Kind 0 passes it to the static
 * NameResolver.resolve, and any other kind passes it to lookup on the held source.
 */
package app.model;

import utils.NameResolver;

import io.reactivex.functions.Function;

public final class LookupMapper implements Function<Object, Object> {
    public final int kind;
    public final NameResolver source;

    public LookupMapper(NameResolver source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object apply(Object o) {
        switch (kind) {
            case 0:
                // Kind 0 never touches source, so only the other kinds depend on the resolver
                // given at construction.
                String locale = (String) o;
                return NameResolver.resolve(locale);
            default:
                return source.lookup((String) o);
        }
    }
}
