package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the support library's SearchView: the framework SearchView, with the listener
 * interfaces under the short names the app implements.
 */
public class SearchView extends android.widget.SearchView {

    /** Query listener: E on each text change, U on submit. */
    public interface m_2 {
        void E(String query);

        void U(String query);
    }

    /** Close listener. */
    public interface l_2 {
        void a0();
    }

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQueryTextListener(final m_2 listener) {
        setOnQueryTextListener(new OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                listener.U(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                listener.E(newText);
                return true;
            }
        });
    }

    public void setOnCloseListener(final l_2 listener) {
        setOnCloseListener(new OnCloseListener() {
            @Override
            public boolean onClose() {
                listener.a0();
                return false;
            }
        });
    }
}
