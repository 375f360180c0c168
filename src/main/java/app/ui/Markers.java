/*
 * Fills the main screen's marker list from the model: clear shows an empty list and redraw shows
 * model.cityList, both through MarkerListView.show, which drops any filter.
 */
package app.ui;

import java.util.ArrayList;

import app.model.MainModel;

/**
 * The markers of the main screen's marker list.
 */
public final class Markers {
    public final MainModel model;

    public Markers(MainModel model) {
        this.model = model;
    }

    public void clear() {
        model.view.getMarkerListView().show(new ArrayList());
    }

    /**
     * Shows the model's city list.
     */
    public void redraw() {
        model.view.getMarkerListView().show(model.cityList);
    }
}
