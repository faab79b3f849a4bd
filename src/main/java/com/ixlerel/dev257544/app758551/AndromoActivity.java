/*
 * Gives every screen the same start and the same up arrow. setTheme runs before super.onCreate
 * because a theme must be in place before any view is created, and the subclass then inflates its
 * layout. initActionBar takes the title and flags from the subclass hooks, and a tap on the up
 * arrow finishes the screen.
 */
package com.ixlerel.dev257544.app758551;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate applies getThemeResId() and then the layout hook, so a
 * screen can look up its views right after super.onCreate; the screen calls initActionBar itself.
 */
public abstract class AndromoActivity extends AppCompatActivity {

  protected abstract String getActivityTitle();

  protected abstract String getActivityType();

  protected abstract void setContentLayout();

  public abstract String[] getActivityClasses();

  protected abstract boolean isPreferenceEnabled();

  /** Only a home screen goes without the up arrow. */
  protected boolean isHomeActivity() {
    return false;
  }

  protected boolean isTitleVisible() {
    return true;
  }

  /** By default the theme that the manifest gives the application. */
  public int getThemeResId() {
    return getApplicationInfo().theme;
  }

  public void loadContentAd() {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setTheme(getThemeResId());
    super.onCreate(savedInstanceState);
    setContentLayout();
  }

  protected void initActionBar() {
    // Needs a theme with an action bar: otherwise this is null and the next line throws.
    ActionBar actionBar = getSupportActionBar();
    actionBar.setTitle(getActivityTitle());
    actionBar.setDisplayShowTitleEnabled(isTitleVisible());
    // With the arrow shown, its taps reach onOptionsItemSelected as android.R.id.home.
    actionBar.setDisplayHomeAsUpEnabled(!isHomeActivity());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // Finishing returns to the screen below in the task; no parent screen is started.
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  public static class PreferenceHelper {
    /** Reads the boolean preference of that name; false when it was never set. */
    public boolean isEnabled(Context context, String name) {
      return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(name, false);
    }
  }
}
