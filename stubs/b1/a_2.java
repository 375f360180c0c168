package b1;

import android.content.Context;

/** Stand-in for Room's database configuration: the context, the file name, main-thread use. */
public final class a_2 {
    public final Context b;
    public final String c;
    public final boolean allowMainThreadQueries;

    public a_2(Context context, String name, boolean allowMainThreadQueries) {
        this.b = context;
        this.c = name;
        this.allowMainThreadQueries = allowMainThreadQueries;
    }
}
