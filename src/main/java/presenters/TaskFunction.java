/*
 * One RxJava Function that switches on kind, so the same class can serve both steps of the
 * presenter's chain.
 */
package presenters;

import java.io.File;

import utils.NameResolver;
import utils.Preferences;

import io.reactivex.functions.Function;

/**
 * Kind 0 resolves the map name of the given locale; kind 1 is the presenter's startup work, which
 * makes sure the map folder exists.
 */
public final class TaskFunction implements Function<Object, Object> {
    public final int kind;
    public final Object target;

    public TaskFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object apply(Object o) {
        switch (kind) {
            case 0:
                // With active region 5, "en" gives map_5_en.
                return NameResolver.resolve((String) o);
            // Any kind other than 0 takes this branch.
            default:
                final File folder = new File(Preferences.getString("db_folder", ""));
                // Returns true when the folder exists or was just created; isDirectory is checked
                // first because mkdirs returns false when it creates nothing.
                return folder.isDirectory() || folder.mkdirs();
        }
    }
}
