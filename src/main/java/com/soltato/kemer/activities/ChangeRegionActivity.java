/*
 * Lets the user pick a region from a list with a name search. onCreate reads a JSON array of
 * RegionItem from a language-specific asset, keeps the items with a non-zero s_mb.value in
 * regions, and shows them through RegionAdapter. The SearchView callbacks swap adapter.items
 * between regions and a sorted, filtered copy in filteredRegions. A tap records the region as
 * history and as the active region, then starts an RxJava chain whose result reaches
 * SelectRegionAction on the main thread.
 */
package com.soltato.kemer.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import helpers.CursorHelper;

import com.soltato.kemer.R;
import com.soltato.kemer.myobjects.RegionItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import comparators.RegionComparator;

import com.google.gson.Gson;

import io.reactivex.Single;

import app.model.ErrorLogger;
import app.model.LookupMapper;
import presenters.RegionPresenter;
import presenters.SelectRegionAction;
import presenters.TaskFunction;

import utils.ContextUtil;
import utils.Preferences;
import utils.NameResolver;

import app.util.FileUtil;
import helpers.RegionHelper;
import adapters.RegionAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChangeRegionActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
    RegionPresenter.View, View.OnClickListener,
    SearchView.OnQueryTextListener, SearchView.OnCloseListener {

  public ListView listView;
  public RegionItem[] regions;
  /**
   * Null when no filter applies; when set, it is the same array as adapter.items, so list
   * positions index into it.
   */
  public RegionItem[] filteredRegions;
  public RegionAdapter adapter;
  public ProgressBar progressBar;
  public RegionPresenter presenter;

    /**
     * Filters the list by the typed text.
     *
     * @param query string
     */
    @Override
    public final boolean onQueryTextChange(final String query) {
        // A one-character query changes nothing, so the previous result stays: going from "ab"
        // back to "a" still shows the "ab" matches.
        if (query.length() >= 2) {
            final List<RegionItem> filtered = new ArrayList<RegionItem>();
            for (final RegionItem r : regions) {
                // Case-insensitive substring match using the default locale, e.g. "ber" matches
                // "Bern" and "Oberland".
                if (r.name.toLowerCase().contains(query.toLowerCase())) {
                    filtered.add(r);
                }
            }
            // Only the filtered result is sorted; the full regions list keeps the asset's order.
            Collections.sort(filtered, new RegionComparator());
            filteredRegions = filtered.toArray(new RegionItem[filtered.size()]);
            // filteredRegions and adapter.items are set together so onItemClick positions match
            // the rows on screen.
            adapter.items = filteredRegions;
            adapter.notifyDataSetChanged();
        }
        // An empty query skips the length check above and is reset by onQueryTextSubmit.
        if (query.isEmpty()) {
            onQueryTextSubmit(query);
        }
        return true;
    }

  @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.region);

        // Create the presenter.
        presenter = new RegionPresenter(this, this);

        // Get the views.
        listView = (ListView) findViewById(R.id.region_lv);
        progressBar = (ProgressBar) findViewById(R.id.region_pb);

        // Load the regions list from the assets.
        final String fileName = FileUtil.getRegionsFile(CursorHelper.getLanguage());
        // The asset named by FileUtil.getRegionsFile for the current language is read line by
        // line; presenter must already exist because its context opens the asset.
        final StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            final InputStream stream = presenter.context.getAssets().open(fileName);
            // InputStreamReader uses the platform default charset; closing reader in the finally
            // block also closes this stream.
            reader = new BufferedReader(new InputStreamReader(stream));
            // The flag puts separators between lines only, so the lines "[" and "]" become "[\n]"
            // with no trailing newline.
            boolean first = true;
            String line;
            while ((line = reader.readLine()) != null) {
                if (first) {
                    first = false;
                } else {
                    builder.append('\n');
                }
                builder.append(line);
            }
        } catch (IOException e) {
            // A missing or unreadable asset is rethrown unchecked, so onCreate fails instead of
            // showing an empty list.
            throw new RuntimeException(e);
        } finally {
            // reader stays null if open() threw, and then there is nothing to close.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // Closing errors are ignored.
                }
            }
        }
        final String json = builder.toString();

        // Keep only the regions with a non-zero value.
        final RegionItem[] all = new Gson().fromJson(json, RegionItem[].class);
        final List<RegionItem> valid = new ArrayList<RegionItem>();
        for (final RegionItem item : all) {
            // This is an exact comparison with 0.0, and every item needs a non-null s_mb,
            // otherwise a NullPointerException is thrown.
            if (item.s_mb.value != 0.0) {
                valid.add(item);
            }
        }
        // regions is the master list; every filter and reset starts from it.
        regions = valid.toArray(new RegionItem[valid.size()]);

        // Set up the search view.
        final SearchView searchView = (SearchView) findViewById(R.id.region_search_view);
        searchView.setOnQueryTextListener(this);
        // Keeps the field expanded rather than collapsed to an icon; with the focus request and
        // keyboard toggle below, typing can start at once.
        searchView.setIconifiedByDefault(false);
        searchView.setOnCloseListener(this);
        searchView.requestFocus();

        final InputMethodManager inputMethodManager = (InputMethodManager) searchView.getContext()
            .getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's visibility, so it opens only if it was hidden at
        // this point.
        inputMethodManager.toggleSoftInput(0, 0);

        // Populate the list view.
        adapter = new RegionAdapter(this, regions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Run the presenter's startup task in the background.
        final Single<Boolean> subscribed = Single.just(Boolean.TRUE).subscribeOn(Schedulers.io());
        // The emitted TRUE is mapped on the io scheduler by TaskFunction built with 1 and the
        // presenter; ErrorLogger(4) receives the result on the main thread.
        final TaskFunction task = new TaskFunction(1, presenter);
        final Single<Object> single = subscribed.map(task).observeOn(AndroidSchedulers.mainThread());
        presenter.disposables.add(single.subscribe(new ErrorLogger(4)));
    }

  /**
   * Calls when user clicks on an item in the list of the municipalities.
   */
  @Override
  public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
    // Show progressBar.
    listView.setVisibility(View.GONE);
    // The list is hidden and the progress bar shown before the work below; nothing in this method
    // restores them.
    progressBar.setVisibility(View.VISIBLE);

    // Save into the history.
    final RegionItem region = filteredRegions != null ? filteredRegions[position] : regions[position];
    // History is a JSON array of RegionItem under "saved_cities", and an empty string means there
    // is no history yet.
    final String saved = Preferences.getString("saved_cities", "");
    final Gson gson = new Gson();
    final List<RegionItem> cities;
    if (!saved.isEmpty()) {
        // Arrays.asList is copied into an ArrayList because the iterator removal and the add below
        // need a resizable list.
        cities = new ArrayList<RegionItem>(Arrays.asList(gson.fromJson(saved, RegionItem[].class)));
    }
    else {
        cities = new ArrayList<RegionItem>();
    }
    // Add the new city.
    final Iterator<RegionItem> iterator = cities.iterator();
    // Every entry with the same id is removed and the region is appended, so it moves to the end
    // without duplicates: history [A, B, C] and a tap on B gives [A, C, B].
    while (iterator.hasNext()) {
        final RegionItem city = iterator.next();
        if (city.id.equals(region.id)) {
            iterator.remove();
        }
    }
    cities.add(region);
    Preferences.putString("saved_cities", gson.toJson(cities));

    // Set current active app_id and name.
    Preferences.putString("active_app_id", region.id);
    Preferences.putString("active_app_name", region.name);
    RegionHelper.onRegionChanged(this);

    // Switch to the selected region in the background.
    final String locale = CursorHelper.getLanguage();
    // The value is read here on the main thread and handed to SelectRegionAction once the chain
    // finishes.
    final double value = region.s_mb.value;
    final NameResolver resolver = new NameResolver(presenter.context);
    // The locale string passes through TaskFunction(0, resolver) and then LookupMapper(resolver,
    // 1) on the io scheduler; only the final value reaches SelectRegionAction on the main thread.
    final Single<String> subscribed = Single.just(locale).subscribeOn(Schedulers.io());
    final TaskFunction task = new TaskFunction(0, resolver);
    final Single<Object> resolved = subscribed.map(task);
    final LookupMapper mapper = new LookupMapper(resolver, 1);
    final Single<Object> single = resolved.map(mapper).observeOn(AndroidSchedulers.mainThread());
    presenter.disposables.add(single.subscribe(new SelectRegionAction(presenter, value)));
  }

  /**
   * Show all cities in the list on search box closing.
   */
  @Override
  public final boolean onClose() {
    // Closing the search clears the filter unconditionally, unlike onQueryTextSubmit.
    filteredRegions = null;
    adapter.items = regions;
    adapter.notifyDataSetChanged();
    return false;
  }

    /**
     * Show all cities on search box clearing.
     *
     * @param query string
     */
    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Only an empty query resets; any other text is left to onQueryTextChange.
        if (query.isEmpty()) {
            filteredRegions = null;
            adapter.items = regions;
            adapter.notifyDataSetChanged();
        }
        // Returning true tells the SearchView the submit was handled, for empty and non-empty
        // queries alike.
        return true;
    }

    @Override
    public void onClick(View view) {
  }

  @Override
  public final void attachBaseContext(final Context newBase) {
    // Before super receives it, ContextUtil wraps the base context with
    // CursorHelper.getLanguage(), the same language used to pick the regions asset.
    final Context context = ContextUtil.wrap(newBase, CursorHelper.getLanguage());
    super.attachBaseContext(context);
  }

}
