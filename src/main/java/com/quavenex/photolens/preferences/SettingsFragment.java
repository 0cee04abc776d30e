package com.quavenex.photolens.preferences;

import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.quavenex.photolens.R;

/**
 * The settings screen; StylePreference and ColumnCountPreference open their own dialogs.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        if (preference instanceof StylePreference) {
            StyleDialog.newInstance(preference).show(getFragmentManager(), preference.getKey());
        } else if (preference instanceof ColumnCountPreference) {
            ColumnCountDialog.newInstance(preference).show(getFragmentManager(), preference.getKey());
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }
}
