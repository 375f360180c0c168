package androidx.core.content;

import android.content.Context;
import android.os.Process;

/** Stand-in for the support library's permission check: hands on to Context.checkPermission. */
public final class ContextCompat {
    private ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
