/*
 * Acts as an RxJava mapping step that ignores its input, passes the stored flag to the model's
 * `setEnabled`, and always emits `TRUE`.
 */
package app.model;

import io.reactivex.functions.Function;

public final class SetFlagAction implements Function<Object, Object> {
    public final MainModel model;
    public final boolean enabled;

    public SetFlagAction(MainModel model, boolean enabled) {

        this.model = model;
        this.enabled = enabled;
    }

    @Override
    public final Object apply(Object obj) {
        this.model.setEnabled(this.enabled);
        return Boolean.TRUE;
    }
}
