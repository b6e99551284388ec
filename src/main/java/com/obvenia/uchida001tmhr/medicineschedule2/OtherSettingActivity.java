/*
 * Hosts OtherSettingsFragment in the settings container and gives the action bar an Up arrow that
 * closes the screen.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.obvenia.uchida001tmhr.medicineschedule2.databinding.ActivityOtherSettingBinding;

import java.util.Objects;

/**
 * Other settings: shows OtherSettingsFragment (the pref_notification screen) in its container.
 */
public class OtherSettingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityOtherSettingBinding binding = ActivityOtherSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // requireNonNull makes a theme without an action bar fail here at once rather than later.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // Only on a first creation: after recreation the fragment manager restores the fragment
        // itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new OtherSettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        // Up finishes this activity, returning to the screen that started it.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
