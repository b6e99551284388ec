/*
 * Settings hub whose buttons open the users, taking-timing, calendar-sync, other-setting and
 * purchase screens. The reschedule button reruns notification scheduling off the main thread.
 * onCreate hands the content_main view to DataCenter, and the reschedule snackbar is later
 * anchored to the view DataCenter returns. AsyncRescheduleProgress runs in a fixed order: it shows
 * an indefinite snackbar with a spinner, runs MyNotificationManager.scheduleNotification on a
 * single worker thread, then posts the dismissal back to the main looper.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SettingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(R.string.title_setting);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        DataCenter dataCenter = new DataCenter();
        // This stored view is what AsyncRescheduleProgress later reads back through getViewSetting
        // on a new DataCenter to anchor its snackbar.
        dataCenter.setViewSetting(findViewById(R.id.content_main));

        Button usersSettingButton = findViewById(R.id.buttonUsersSetting);
        usersSettingButton.setOnClickListener(new usersSettingOnClickListener());
        Button takingMedicineTimingSettingButton = findViewById(R.id.buttonTakingMedicineTimingSetting);
        takingMedicineTimingSettingButton.setOnClickListener(new takingMedicineTimingSettingOnClickListener());
        Button calendarSyncButton = findViewById(R.id.buttonCalendarSync);
        calendarSyncButton.setOnClickListener(new calendarSyncOnClickListener());
        Button rescheduleButton = findViewById(R.id.buttonReschedule);
        rescheduleButton.setOnClickListener(new rescheduleOnClickListener());
        Button otherSettingButton = findViewById(R.id.buttonOtherSetting);
        otherSettingButton.setOnClickListener(new otherSettingOnClickListener());
        Button purchaseButton = findViewById(R.id.buttonPurchase);
        purchaseButton.setOnClickListener(new purchaseOnClickListener());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The up arrow enabled in onCreate just closes the screen.
            case android.R.id.home: {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private class usersSettingOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intentUsersSetting = new Intent(SettingActivity.this, UsersSettingActivity.class);
            startActivity(intentUsersSetting);
        }
    }

    private class takingMedicineTimingSettingOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intentTakingTimingSetting = new Intent(SettingActivity.this, TakingTimingSettingActivity.class);
            startActivity(intentTakingTimingSetting);
        }
    }

    private class calendarSyncOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intentCalendarSync = new Intent(SettingActivity.this, CalendarSyncActivity.class);
            startActivity(intentCalendarSync);
        }
    }

    private class rescheduleOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Each tap starts a new reschedule with its own snackbar and worker thread. A run
            // already in progress does not block further taps.
            new AsyncRescheduleProgress().execute();
        }
    }

    private class otherSettingOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intentOtherSetting = new Intent(SettingActivity.this, OtherSettingActivity.class);
            startActivity(intentOtherSetting);
        }
    }

    private class purchaseOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intentPurchase = new Intent(SettingActivity.this, BillingActivity.class);
            startActivity(intentPurchase);
        }
    }

    /**
     * Follows an AsyncTask-like order. onPreExecute runs on the caller's thread inside execute,
     * the scheduling runs on an executor thread, and onPostExecute is posted to the main thread.
     */
    private class AsyncRescheduleProgress {
        ProgressBar progressBar;
        Snackbar snackbar;

        void onPreExecute() {
            Resources res = getResources();
            // LENGTH_INDEFINITE keeps the snackbar up until onPostExecute dismisses it. The small
            // ProgressBar added to the snackbar's layout serves as the busy indicator.
            snackbar = Snackbar.make(new DataCenter().getViewSetting(), res.getString(R.string.process_in_progress), Snackbar.LENGTH_INDEFINITE);
            Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
            progressBar = new ProgressBar(SettingActivity.this, null, android.R.attr.progressBarStyleSmall);
            snackBarView.addView(progressBar);
            snackbar.show();
        }

        void execute() {
            onPreExecute();
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new AsyncRunnable());
            // shutdown lets the submitted task finish but accepts no more tasks, so the worker
            // thread ends once scheduling completes.
            executor.shutdown();
        }

        void onPostExecute() {
            // Dismisses only while the snackbar is still showing.
            if (snackbar.isShown()) snackbar.dismiss();
        }

        private class AsyncRunnable implements Runnable {
            /**
             * Bound to the main looper, so the posted dismissal runs on the UI thread whichever
             * thread built this runnable.
             */
            Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void run() {
                // Runs on the executor thread, which keeps the scheduling work off the UI thread.
                MyNotificationManager myNotificationManager = new MyNotificationManager(SettingActivity.this);
                myNotificationManager.scheduleNotification();
                handler.post(AsyncRescheduleProgress.this::onPostExecute);
            }
        }
    }
}
