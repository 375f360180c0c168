/*
 * Holds what the region picker's background work needs: its context, which SelectRegionAction
 * casts to an Activity, and a CompositeDisposable that gathers subscriptions so they can be
 * disposed together.
 */
package presenters;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds the region picker's context and its background subscriptions.
 */
public final class RegionPresenter {
    public final Context context;
    public final View view;
    /**
     * Disposing it cancels every added subscription, and anything added afterwards is disposed at
     * once.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public RegionPresenter(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The screen the presenter serves.
     */
    public interface View {
    }
}
