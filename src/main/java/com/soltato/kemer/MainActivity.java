/*
 * Implements MainModel.View: the model calls the show, progress and on methods, which write to the
 * marker list, the progress bar and the status line. onCreate finds the views before creating
 * MainModel, because those callbacks use them. It then loads data and menu when the maps database
 * is present, or starts the download otherwise. The model's menuItems feed the options menu, which
 * refreshMenu rebuilds, and onDestroy disposes the model's subscriptions.
 */
package com.soltato.kemer;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.graphhopper.GHResponse;
import com.mapbox.mapboxsdk.Mapbox;
import com.soltato.kemer.myobjects.RegionItem;

import java.util.List;
import java.util.Locale;

import app.data.MenuItem;
import app.model.MainModel;
import app.ui.MarkerListView;
import helpers.RegionHelper;

/**
 * The main screen: the marker list, a progress bar and a status line. Loads the active region's
 * data, downloading its maps database first when it isn't on the device.
 */
public class MainActivity extends AppCompatActivity implements MainModel.View {
    public MainModel model;
    public MarkerListView markerListView;
    public ProgressBar progressBar;
    public TextView statusView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView because the Mapbox SDK needs its instance before its views
        // are inflated.
        Mapbox.getInstance(this, null);
        setContentView(R.layout.main);
        // Sets the screen title to the active region's name from the preferences.
        RegionHelper.onRegionChanged(this);
        markerListView = (MarkerListView) findViewById(R.id.main_list);
        progressBar = (ProgressBar) findViewById(R.id.main_progress);
        statusView = (TextView) findViewById(R.id.main_status);
        model = new MainModel(this, this);
        // available reflects whether the database file existed when the downloader was created.
        if (model.mapDownloader.available) {
            model.loadData(false);
            model.loadMenu();
        } else {
            model.downloadDatabase();
        }
        // Runs in both branches, whether or not a download was started.
        model.checkAdTracking();
    }

    @Override
    public final void onDestroy() {
        // Stops any subscriptions still running for this screen before the activity goes away.
        model.disposables.dispose();
        super.onDestroy();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // menuItems stays null until the menu data has loaded; refreshMenu then calls
        // invalidateOptionsMenu, which runs this method again.
        if (model.menuItems != null) {
            for (MenuItem item : model.menuItems) {
                menu.add(MenuItem.getName(item));
            }
        }
        // Returning true shows the menu even when it has no items.
        return true;
    }

    @Override
    public MarkerListView getMarkerListView() {
        return markerListView;
    }

    @Override
    public void showAttractions() {
        markerListView.show(model.attractions);
        statusView.setText(model.attractions.size() + " places");
    }

    @Override
    public void showAttractions(List attractions) {
        markerListView.show(attractions);
        statusView.setText("Route: " + attractions.size() + " places");
    }

    @Override
    public void showTid(Integer tid) {
        statusView.setText("Category " + tid + " loaded");
    }

    @Override
    public void showPoints(List points) {
        markerListView.show(points);
        statusView.setText(points.size() + " points");
    }

    @Override
    public void showRoute(GHResponse response) {
        // GraphHopper distances are in metres, so dividing by 1000 gives km: 12345 m shows as
        // "Route: 12.3 km", with the locale's decimal separator.
        statusView.setText(response == null || response.hasErrors() ? "No route"
            : String.format(Locale.getDefault(), "Route: %.1f km", response.getBest().getDistance() / 1000));
    }

    @Override
    public void showRegion(RegionItem region) {
        // A region without a name clears the status line.
        statusView.setText(region.name == null ? "" : "Region here: " + region.name);
    }

    @Override
    public void showMessage(String message) {
        statusView.setText(message);
    }

    @Override
    public void setProgress(Integer percent) {
        progressBar.setProgress(percent);
        // Below 100 the bar is shown with the percentage in the status line; at 100 or more the
        // bar hides and the last status text stays.
        if (percent < 100) {
            progressBar.setVisibility(View.VISIBLE);
            statusView.setText("Downloading: " + percent + "%");
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void refreshMenu() {
        invalidateOptionsMenu();
    }

    @Override
    public void onLoaded() {
        statusView.setText("Routing data downloaded");
    }

    @Override
    public void onUpdated() {
        statusView.setText("Menu data downloaded");
    }

    @Override
    public void onDownloaded() {
        statusView.setText("Map downloaded");
    }

    @Override
    public void onDataRefreshed() {
        statusView.setText("Data refreshed");
    }

    @Override
    public void onPoiDataDownloadFinished() {
        statusView.setText("POI data downloaded");
    }

    @Override
    public void onMapDownloadFinished() {
        statusView.setText("Base map downloaded");
    }
}
