package support;

import android.content.Context;
import android.os.Process;

/** Stand-in for the support library's permission check: hands on to Context.checkPermission. */
public final class FileUtil {
    private FileUtil() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
