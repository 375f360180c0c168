/*
 * Extends the framework SearchView, whereas the support library's SearchView derives from
 * LinearLayoutCompat.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the support library's SearchView: the framework SearchView, with its
 * OnQueryTextListener and OnCloseListener.
 */
public class SearchView extends android.widget.SearchView {

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
