/*
 * Acts as the startup router. It fills in the "db_folder" preference when missing and sets
 * "active_app_id", then opens ChangeRegionActivity if LocaleUtil.getActiveRegion() is empty and
 * MainActivity otherwise, and finishes its task.
 */
package com.soltato.kemer.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.soltato.kemer.MainActivity;

import androidx.appcompat.app.AppCompatActivity;

import utils.Preferences;

import app.util.LocaleUtil;

public class StartActivity extends AppCompatActivity {
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if(Preferences.getString("db_folder", null) == null || Preferences.getString("db_folder", null).isEmpty()){
      // The directory comes from a database path with the file name stripped, e.g.
      // ".../databases/empty.db" becomes ".../databases/".
      Preferences.putString("db_folder", getDatabasePath("empty.db").getAbsolutePath().replace("empty.db", ""));
    }
    // This is written on every launch, before the next activity is chosen.
    Preferences.putString("active_app_id", String.valueOf(170));
    launchNextActivity();
  }
  /**
   * Launches the region selection or the main activity.
   */
  public final void launchNextActivity() {
    final Intent intent = LocaleUtil.getActiveRegion().isEmpty() ? new Intent(this, ChangeRegionActivity.class) : new Intent(
        this, MainActivity.class);
    startActivity(intent);
    // finishAffinity closes this activity and those below it in the task, so Back does not return
    // here.
    finishAffinity();
  }

  @Override
  public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
    // If request is cancelled, the result arrays are empty.
    if (requestCode == 4654) {
      // Only this request code together with a granted first result leads to launchNextActivity;
      // any other result does nothing here.
      if (grantResults.length > 0
          && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        launchNextActivity();
      }
    }
  }
}
