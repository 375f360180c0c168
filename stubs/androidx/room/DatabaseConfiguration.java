package androidx.room;

import android.content.Context;

/** Stand-in for Room's database configuration: the context, the file name, main-thread use. */
public final class DatabaseConfiguration {
    public final Context context;
    public final String name;
    public final boolean allowMainThreadQueries;

    public DatabaseConfiguration(Context context, String name, boolean allowMainThreadQueries) {
        this.context = context;
        this.name = name;
        this.allowMainThreadQueries = allowMainThreadQueries;
    }
}
