/*
 * Settings screen listing two agreement rows. Tapping either row asks the navigation controller
 * that hosts this fragment to follow the matching action to that agreement's screen. The three
 * ThemeUtil calls run again on every resume.
 */
package me.alraria.qinlauncher2.view.settings;

import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.DropDownPreference;
import androidx.preference.PreferenceFragmentCompat;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.util.ThemeUtil;

public class AgreementFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_agreement, rootKey);

        DropDownPreference usersAgreement = findPreference("users_agreement");
        usersAgreement.setOnPreferenceClickListener(preference -> {
            // findNavController finds the NavController from this fragment's host; the action id
            // must be reachable from the current destination in the graph, or navigate throws.
            NavHostFragment.findNavController(this)
                    .navigate(R.id.action_agreementFragment_to_usersAgreementFragment);
            return true;
        });

        DropDownPreference privacyAgreement = findPreference("privacy_agreement");
        privacyAgreement.setOnPreferenceClickListener(preference -> {
            NavHostFragment.findNavController(this)
                    .navigate(R.id.action_agreementFragment_to_privacyAgreementFragment);
            return true;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ThemeUtil.initTheme();
        ThemeUtil.initStatusTitleColor(requireActivity());
        ThemeUtil.initStatusColor(requireActivity());
    }
}
