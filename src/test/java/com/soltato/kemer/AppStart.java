/*
 * Launches StartActivity with the launcher's main intent, then keeps building whichever activity
 * the current one started until one starts nothing, and prints that last screen's class, title and
 * visible text. print walks the view tree depth first, printing each non-empty text view, and
 * hands adapter views to rowText so that every adapter row is listed rather than only the rows
 * laid out on screen.
 */
package com.soltato.kemer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.soltato.kemer.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does, follows each activity it starts and prints what the screen
 * shows. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // setup() runs the whole launch sequence up to a resumed, visible activity, so any start
        // request made in onCreate or onResume is already queued when the loop reads it.
        Activity activity = Robolectric.buildActivity(StartActivity.class,
            new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent next;
        // getNextStartedActivity removes the intent it returns, so each started intent is followed
        // once, and only the newest activity's queue is read on each pass.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            try {
                // The started intent is passed on, so the new activity gets the extras and action
                // its starter gave it, as it would on a device.
                activity = (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Title: " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // This is tested before ViewGroup because an AdapterView is also a ViewGroup. Its children
        // are only the rows currently laid out, so rows are taken from the adapter, from 0 up to
        // getCount().
        if (view instanceof AdapterView) {
            final AdapterView<?> list = (AdapterView<?>) view;
            System.out.println(indent + "List:");
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println(indent + "  - " + rowText(list, i));
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static String rowText(AdapterView<?> list, int position) {
        // Each row is inflated fresh, with no view to recycle. A row that is itself a TextView
        // gives its text. Any other row layout falls back to the item's string form, and a null
        // item prints as "null".
        final View row = list.getAdapter().getView(position, null, list);
        return row instanceof TextView ? ((TextView) row).getText().toString() : String.valueOf(list.getItemAtPosition(position));
    }
}
