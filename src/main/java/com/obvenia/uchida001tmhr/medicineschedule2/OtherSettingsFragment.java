/*
 * Settings screen that sets the host activity's title and fills itself from the pref_notification
 * preference XML.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

public class OtherSettingsFragment extends PreferenceFragmentCompat{

    @SuppressLint("ResourceType")
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey){
        // requireActivity throws when the fragment is not attached to an activity.
        requireActivity().setTitle(R.string.pref_header_setting);
        setPreferencesFromResource(R.xml.pref_notification, rootKey);
    }

}
