package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for the support library's compat activity: the app's activities extend it, and the
 * framework Activity does the work.
 */
public class AppCompatActivity extends Activity {
}
