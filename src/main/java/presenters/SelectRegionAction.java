/*
 * An RxJava Consumer that receives the map check's result, expected to be a Boolean. When the map
 * is missing it shows the download size, then starts MainActivity and finishes the picker.
 * presenter.context must be an Activity or the cast fails.
 */
package presenters;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.soltato.kemer.MainActivity;

import java.util.Locale;

import io.reactivex.functions.Consumer;

/**
 * Takes whether the picked region's map is on the device, opens the main screen and closes the
 * picker. A missing map is announced with its download size; the main screen downloads it.
 */
public final class SelectRegionAction implements Consumer<Object> {
    public final RegionPresenter presenter;
    public final double sizeMb;

    public SelectRegionAction(RegionPresenter presenter, double sizeMb) {
        this.presenter = presenter;
        this.sizeMb = sizeMb;
    }

    @Override
    public void accept(Object o) {
        final Activity activity = (Activity) presenter.context;
        // A null or non-Boolean value makes this cast or unboxing throw.
        if (!(Boolean) o) {
            // For example, sizeMb 12.34 shows "Map to download: 12.3 MB".
            Toast.makeText(activity, String.format(Locale.getDefault(), "Map to download: %.1f MB", sizeMb),
                Toast.LENGTH_LONG).show();
        }
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing removes the picker from the back stack, so pressing Back on the main screen
        // does not return to it.
        activity.finish();
    }
}
