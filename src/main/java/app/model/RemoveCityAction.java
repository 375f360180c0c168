/*
 * Marks a region as removed in the saved city list after the RxJava step it follows completes. The
 * emitted value is ignored. The action clears the active app preferences, then finds the first
 * region whose id matches, flags it removed and saves the whole list back as JSON. A "Removing
 * completed" dialog follows, since this constructor always sets `showResult` to true.
 */
package app.model;

import androidx.appcompat.app.AlertDialog;

import app.ui.DialogHost;
import app.ui.DialogOkListener;
import app.util.LocaleUtil;
import utils.Preferences;

import com.google.gson.Gson;
import com.soltato.kemer.myobjects.RegionItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import io.reactivex.functions.Consumer;

public final class RemoveCityAction implements Consumer<Object> {
    public final MainModel model;
    public final String id;
    public final boolean showResult;

    public RemoveCityAction(MainModel model, String id) {

        this.model = model;
        this.id = id;
        this.showResult = true;
    }

    @Override
    public final void accept(Object obj) {
        Preferences.putString("active_app_name", "");
        Preferences.putString("active_app_id", "");
        // The regions are copied into a mutable list. Only the first region with a matching id is
        // flagged. When no id matches, the list is still saved, unchanged.
        ArrayList regions = new ArrayList(Arrays.asList(LocaleUtil.regions()));
        Iterator it = regions.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            RegionItem regionItem = (RegionItem) it.next();
            if (regionItem.id.equals(id)) {
                regionItem.isRemoved = true;
                break;
            }
        }
        // The full list, including regions already flagged removed, replaces the "saved_cities"
        // preference as Gson JSON.
        Preferences.putString("saved_cities", new Gson().toJson(regions));
        if (showResult) {
            DialogHost dialogHost = model.dialogs;
            AlertDialog.Builder builder = new AlertDialog.Builder(dialogHost.activity);
            builder.setTitle("Removing completed");
            builder.setPositiveButton("OK", new DialogOkListener(dialogHost));
            builder.show();
        }
    }
}
