/*
 * Builds the app's settings screen from a preference XML and reacts to edits made there. The
 * activity proceeds only when the launch extras carry a demo error flag or the app reports itself
 * initialized. It then colours its recent-task entry and hosts SettingsFragment. The fragment
 * fills the language list, device id, version and active profile, removes entries according to
 * resource flags, editor mode and the language count, and restyles titles and summaries with app
 * fonts and colours. While it is resumed, edits update summaries or prompt a restart. A confirmed
 * language change is saved synchronously, a relaunch is scheduled through AlarmManager, and the
 * process exits. The fragment reads the activity's static context fields for its dialog and
 * restart.
 */
package tv.accedo.via.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.SwitchPreference;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import tv.accedo.via.R;
import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;
import tv.accedo.via.configuration.translation.Translations;
import tv.accedo.via.decorator.ActivityDecorator;
import tv.accedo.via.navigation.actionbar.CustomTypefaceSpan;
import tv.accedo.via.service.util.UniqueIdGenerator;
import tv.accedo.via.util.AnalyticsManager;
import tv.accedo.via.util.NetworkStatusReceiver;
import tv.accedo.via.util.configuration.ConfigUtils;
import tv.accedo.via.util.initialization.InitializationHelper;
import tv.accedo.via.util.orientation.OrientationLocker;

/**
 * Stores the most recently created instance in static fields because the nested static fragment
 * has no direct reference to its activity.
 */
public class SettingsActivity extends PreferenceActivity {

    /**
     * Assigned in every onCreate, even on the early-return path, and read by the fragment's dialog
     * and restart code.
     */
    private static Context mContext;
    private static Activity mActivity;
    /**
     * A new receiver is created on each resume and unregistered on each pause, so at most one
     * registration is live at a time.
     */
    private NetworkStatusReceiver mNetworkStatusReceiver;

    /**
     * Chooses the task-bar colour from one of two accepted startup states. A demo error flag gives
     * white and skips the orientation lock and status-bar styling. Otherwise an initialized app
     * gives the scheme colour plus lock and styling. If neither holds, the method returns before
     * any fragment is attached, so the screen stays empty.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        int taskBarColor = 0;
        final Bundle extras = getIntent().getExtras();
        // Bundle.getBoolean returns false for a missing key, so launches without the flag fall
        // through to the initialization check.
        if (extras != null && extras.getBoolean("demoErrorFlag")) {
            taskBarColor = ResourcesCompat.getColor(getResources(), R.color.white, null);
        } else if (InitializationHelper.isAppInitialized(this)) {
            taskBarColor = ColorScheme.getSecondaryHighlightColor();
            OrientationLocker.lockOrientation(this);
            ActivityDecorator.decorateStatusBar(this);
        } else {
            // initialization failed we should not proceed
            return;
        }
        // Reached only from the two accepted branches, so the colour here is either white or the
        // secondary highlight colour.
        ActivityDecorator.decorateRecentTaskList(this, taskBarColor);
        // Using replace instead of add swaps out any fragment already in the content container
        // rather than stacking a second settings list on top.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment())
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkStatusReceiver = new NetworkStatusReceiver();
        // Registered with the connectivity-change filter, so the receiver is only active while the
        // activity is in the foreground.
        registerReceiver(mNetworkStatusReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Counts a screen view each time the activity resumes, including returns from other
        // screens, not just the first display.
        AnalyticsManager.INSTANCE.trackScreenView(this, getResources().getString(R.string.ga_settings), null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Guards the unregister call so it only runs against a receiver that this activity
        // created.
        if (mNetworkStatusReceiver != null) {
            unregisterReceiver(mNetworkStatusReceiver);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Asks for a fresh configuration every time the screen becomes visible, independent of the
        // resume/pause receiver pairing.
        ConfigUtils.refetchConfig();
    }

    /**
     * Holds the preference list. It also listens to shared-preference writes, but only between
     * onResume and onPause.
     */
    @SuppressWarnings("deprecation")
    public static class SettingsFragment extends PreferenceFragment
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * Inflates the XML, fills in dynamic values and summaries, and styles everything. Entries
         * are then removed in stages, and the order matters. Summaries are filled before
         * decorateSettings, which skips empty summaries, so their spans are applied to real text.
         */
        @SuppressWarnings("SuspiciousMethodCalls")
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
            final ListPreference languagePreference = (ListPreference) findPreference(getString(R.string.key_language));
            // Entries are display names and entry values are the stored values, and both come from
            // Translations. Their indices must line up for ListPreference to map a stored value
            // back to its name.
            languagePreference.setEntries(Translations.getLanguageNames());
            languagePreference.setEntryValues(Translations.getLanguageValues());
            languagePreference.setDefaultValue(Translations.getCurrentLanguageName());
            // A ListPreference summary of "%s" is formatted with the selected entry. When it is
            // empty or still the literal placeholder, the current language name is written in
            // instead.
            if (TextUtils.isEmpty(languagePreference.getSummary())
                    || "%s".equalsIgnoreCase(String.valueOf(languagePreference.getSummary()))) {
                languagePreference.setSummary(Translations.getCurrentLanguageName());
            }
            // Returning true lets the new value persist at once. The dialog's cancel button then
            // writes the previous value back.
            languagePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    // getValue() still returns the old value here, because the change listener
                    // runs before the preference stores newValue. That old value is what cancel
                    // restores.
                    showRestartDialog(String.valueOf(newValue), pref, languagePreference,
                            languagePreference.getValue());
                    return true;
                }
            });
            // With a single language, for example only one entry in getLanguageNames(), the
            // selector is removed from both the screen and the app-settings category.
            if (Translations.getLanguageNames().length < 2) {
                // Only one language available, so there is nothing to choose
                getPreferenceScreen().removePreference(languagePreference);
                final PreferenceGroup pref = ((PreferenceGroup) findPreference("preference_category_appSettings"));
                pref.removePreference(languagePreference);
            }

            // Read once and captured by the click listener, so the copied text always matches the
            // summary shown.
            final String UUID = UniqueIdGenerator.getDeviceId(getActivity());
            findPreference(getString(R.string.key_uuid)).setSummary(UUID);
            findPreference(getString(R.string.key_uuid)).
                    setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText(Translations.getCopiedText(), UUID);
                            clipboard.setPrimaryClip(clip);
                            // The toast shows the clip label followed by the id, e.g. label L and
                            // id X give "L: X".
                            showCopyToast(clip.getDescription().getLabel() + ": " + UUID);
                            // Returning false reports the click as not consumed, leaving the
                            // preference's default click handling in place.
                            return false;
                        }
                    });

            // The category title is translated, while the version summary below is a literal
            // string.
            final PreferenceCategory pref = (PreferenceCategory) findPreference("preference_category_version");
            pref.setTitle(Translations.getApplicationVersion());
            final String versionName = "2.22.14 (5482)";
            findPreference(getString(R.string.key_version)).setSummary(versionName);

            final PreferenceCategory prefCategoryProfileName = (PreferenceCategory) findPreference("preference_category_profileName");
            prefCategoryProfileName.setTitle(Translations.getActiveProfile());
            final Preference prefProfileName = prefCategoryProfileName.findPreference(getString(R.string.key_profileName));
            // The summary is the profile name from ConfigManager at the time the fragment is
            // created. It is not refreshed later.
            prefProfileName.setSummary(ConfigManager.getInstance().getProfileName());

            updateGidText();
            updateCustomAppKey();
            updateCustomCastReceiverKey();
            decorateSettings();

            // Boolean.valueOf yields true only for the text "true" (ignoring case). Any other
            // resource value, such as "yes", means false.
            boolean isDemoApp = Boolean.valueOf(getString(R.string.is_demo_app));
            final PreferenceCategory pc = (PreferenceCategory) findPreference("preference_category_appSettings");
            // The demo-app selector and both custom cast receiver entries are removed from the
            // category unconditionally, whatever the resource flags say.
            final ListPreference pref1 = (ListPreference) pc.findPreference(getString(R.string.key_demo_app));
            pc.removePreference(pref1);

            final SwitchPreference switchPreferenceCastReceiver = (SwitchPreference) pc.findPreference(getString(R.string.key_useCustomCastReceiver));
            pc.removePreference(switchPreferenceCastReceiver);

            final EditTextPreference editTextPreference = (EditTextPreference) findPreference(getString(R.string.key_customCastReceiver));
            pc.removePreference(editTextPreference);

            // When profile selection is disallowed, the profile list is removed from the screen
            // root, not from the app-settings category.
            boolean allowProfileSelection = getResources().getBoolean(R.bool.allowProfileSelection);
            if (!allowProfileSelection) {
                ListPreference mLstDataSource = (ListPreference) findPreference(getString(R.string.key_profile));
                getPreferenceScreen().removePreference(mLstDataSource);
            }

            // Hides both the GID switch and its text field together, so neither is left without
            // the other.
            boolean showGidSetting = Boolean.valueOf(getString(R.string.show_gid_setting));
            if (!showGidSetting) {
                final SwitchPreference switchPreference = (SwitchPreference) pc.findPreference(getString(R.string.key_useGid));
                pc.removePreference(switchPreference);

                final EditTextPreference gidPreference = (EditTextPreference) findPreference(getString(R.string.key_Gid));
                pc.removePreference(gidPreference);
            }

            // Drops the whole app-settings category only when none of its reasons to exist hold,
            // e.g. not a demo app, no profile selection, no GID setting and one language.
            if (!isDemoApp && !allowProfileSelection && !showGidSetting &&
                    Translations.getLanguageNames().length < 2) {
                getPreferenceScreen().removePreference(pc);
            }

            // custom app settings are only offered in demo apps
            if (!isDemoApp && (pc != null)) {
                // findPreference on the category returns null for entries it no longer holds, so
                // each removal here is guarded.
                SwitchPreference switchPref = (SwitchPreference) pc.findPreference(getString(R.string.key_useCustomApp));
                if (switchPref != null) {
                    pc.removePreference(switchPref);
                }
                EditTextPreference editTextPref = (EditTextPreference) findPreference(getString(R.string.key_customAppKey));
                if (editTextPref != null) {
                    pc.removePreference(editTextPref);
                }
            }
            // the active profile is only shown in editor mode
            if (!ConfigManager.getInstance().isEditorMode()) {
                getPreferenceScreen().removePreference(prefCategoryProfileName);
            }

        }

        /**
         * Styles the list after the fragment's view exists. It sets the list background to the
         * scheme colour and removes row dividers.
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            View rootView = getView();
            if (rootView != null) {
                ListView list = (ListView) rootView.findViewById(android.R.id.list);
                list.setBackgroundColor(ColorScheme.getSecondaryBackgroundColor());
                if (list != null) {
                    list.setDivider(null);
                }
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // Pairs with the unregister in onPause, so onSharedPreferenceChanged only runs while
            // this fragment is resumed.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            super.onPause();
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }

        /**
         * Routes by key. GID, custom app key and cast receiver keys refresh their summaries.
         * Profile, endpoint and demo-app keys show a restart toast. Any other key, including
         * language, is ignored here because language has its own dialog.
         */
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key.equals(getString(R.string.key_Gid))) {
                updateGidText();
            } else if (key.equals(getString(R.string.key_customAppKey))) {
                updateCustomAppKey();
            } else if (key.equals(getString(R.string.key_customCastReceiver))) {
                updateCustomCastReceiverKey();
            } else if (key.equals(getString(R.string.key_profile))
                    || key.equals(getString(R.string.key_endpoint))
                    || key.equals(getString(R.string.key_demo_app))) {

                // getActivity() is null once the fragment is detached, and a toast needs a
                // context, so the toast is skipped then.
                if (getActivity() != null) {
                    showRestartToast();
                }
            }
        }

        /**
         * Mirrors the stored text into the summary. The same pattern is used by the two helpers
         * below. When the field has never been set, getText() is null and the summary is cleared.
         */
        private void updateGidText() {
            final EditTextPreference customGidPref = (EditTextPreference) findPreference(getString(R.string.key_Gid));
            if (customGidPref != null)
                customGidPref.setSummary(customGidPref.getText());
        }

        private void updateCustomAppKey() {
            final EditTextPreference customAppKeyPref = (EditTextPreference) findPreference(getString(R.string.key_customAppKey));
            if (customAppKeyPref != null)
                customAppKeyPref.setSummary(customAppKeyPref.getText());
        }

        private void updateCustomCastReceiverKey() {
            final EditTextPreference customCastReceiverKeyPref = (EditTextPreference) findPreference(getString(R.string.key_customCastReceiver));
            if (customCastReceiverKeyPref != null)
                customCastReceiverKeyPref.setSummary(customCastReceiverKeyPref.getText());
        }

        /**
         * will restart the application
         */
        private void restartApplication() {
            // Looks up the app's launch intent, schedules it through AlarmManager 100 ms ahead,
            // then ends the process with System.exit. The relaunch therefore comes from the alarm
            // after this process has gone. A null context, package manager or intent is logged and
            // no restart happens. Any exception is also only logged, and the app keeps running.
            try {
                if (mContext != null) {
                    PackageManager pm = mContext.getPackageManager();
                    if (pm != null) {
                        Intent mStartActivity = pm.getLaunchIntentForPackage(mContext.getPackageName());
                        if (mStartActivity != null) {
                            // CLEAR_TOP makes the relaunched activity clear any activities above
                            // it if it already exists in the task.
                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            int mPendingIntentId = 223344;
                            // FLAG_CANCEL_CURRENT cancels an earlier pending intent with the same
                            // request code before creating this one, so only the newest relaunch
                            // is pending.
                            PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                            AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                            // RTC uses wall-clock time and does not wake a sleeping device. The
                            // alarm fires 100 ms after the current time.
                            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                            System.exit(0);
                        } else {
                            Log.e("Restart", "Was not able to restart application, mStartActivity null");
                        }
                    } else {
                        Log.e("Restart", "Was not able to restart application, PM null");
                    }
                } else {
                    Log.e("Restart", "Was not able to restart application, Context null");
                }
            } catch (Exception ex) {
                Log.e("Restart", "Was not able to restart application");
            }
        }

        private void showRestartToast() {
            // Uses fixed English text rather than a Translations string, unlike the dialog below.
            Toast.makeText(getActivity(), "Please close and restart your application now.", Toast.LENGTH_LONG).show();
        }

        /**
         * The title and button append the chosen value after a translated prompt, e.g. prompt P
         * and value V give "P V". Confirming updates the summary, saves the value and restarts.
         * Cancelling restores currentValue.
         */
        private void showRestartDialog(final String langauge, final Preference pref,
                                       final ListPreference listPreference, final String currentValue) {
            final String restartCaption = Translations.getLanguageUpdatePromptText() + " " + langauge;
            String restartButtonText = Translations.getLanguageUpdatePromptButtonText() + " " + langauge;
            // Built on the static activity context, so it uses whichever SettingsActivity was
            // created most recently.
            new AlertDialog.Builder(mContext).setTitle(restartCaption)
                    .setCancelable(true)
                    .setNegativeButton(Translations.getCancel(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listPreference.setValue(currentValue);
                        }
                    })
                    .setPositiveButton(restartButtonText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            pref.setSummary(Translations.getActiveLanguageName(String.valueOf(langauge)));
                            // commit() writes synchronously, so the language reaches storage
                            // before restartApplication calls System.exit. With apply() the write
                            // could be lost when the process ends.
                            getPreferenceManager().getSharedPreferences().edit()
                                    .putString(getString(R.string.key_language), String.valueOf(langauge)).commit();
                            restartApplication();
                        }
                    }).show();
        }

        private void showCopyToast(String msg) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }

        /**
         * Applies the secondary colour with the paragraph font to headings, the primary colour
         * with the bold font to titles, and the paragraph font to the listed summaries. It runs
         * before most removals, so those entries are still styled. Entries already removed, such
         * as the language selector when only one language exists, come back as null and are
         * skipped by the helpers.
         */
        private void decorateSettings() {
            decoratePreferenceHeading(findPreference("preference_category_appSettings"),
                    Fonts.getParagraphTypeface());
            decoratePreferenceTitle(findPreference(getString(R.string.key_language)),
                    Fonts.getParagraphBoldTypeface());
            decoratePreferenceTitle(findPreference(getString(R.string.key_demo_app)),
                    Fonts.getParagraphBoldTypeface());
            decoratePreferenceTitle(findPreference(getString(R.string.key_useCustomApp)),
                    Fonts.getParagraphBoldTypeface());
            decoratePreferenceTitle(findPreference(getString(R.string.key_customAppKey)),
                    Fonts.getParagraphBoldTypeface());
            decoratePreferenceTitle(findPreference(getString(R.string.key_useCustomCastReceiver)),
                    Fonts.getParagraphBoldTypeface());
            decoratePreferenceTitle(findPreference(getString(R.string.key_customCastReceiver)),
                    Fonts.getParagraphBoldTypeface());
            decoratePreferenceTitle(findPreference(getString(R.string.key_useGid)),
                    Fonts.getParagraphBoldTypeface());
            decoratePreferenceTitle(findPreference(getString(R.string.key_Gid)),
                    Fonts.getParagraphBoldTypeface());
            decoratePreferenceTitle(findPreference(getString(R.string.key_profile)),
                    Fonts.getParagraphBoldTypeface());

            decoratePreferenceHeading(findPreference(getString(R.string.key_data_source)),
                    Fonts.getParagraphTypeface());
            decoratePreferenceTitle(findPreference(getString(R.string.key_endpoint)),
                    Fonts.getParagraphBoldTypeface());
            decoratePreferenceTitle(findPreference(getString(R.string.key_middlewareCache)),
                    Fonts.getParagraphBoldTypeface());
            decoratePreferenceHeading(findPreference("preference_category_version"),
                    (Fonts.getParagraphTypeface()));
            decoratePreferenceHeading(findPreference("preference_category_uuid"),
                    (Fonts.getParagraphTypeface()));
            decoratePreferenceHeading(findPreference("preference_category_profileName"),
                    (Fonts.getParagraphTypeface()));
            decoratePreferenceSummary(
                    findPreference(getString(R.string.key_Gid)), Fonts.getParagraphTypeface());
            decoratePreferenceSummary(
                    findPreference(getString(R.string.key_profileName)), Fonts.getParagraphTypeface());
            decoratePreferenceSummary(
                    findPreference(getString(R.string.key_uuid)), Fonts.getParagraphTypeface());
            decoratePreferenceSummary(
                    findPreference(getString(R.string.key_version)), Fonts.getParagraphTypeface());
        }

        /**
         * Replaces the title with a spanned copy carrying the typeface and primary foreground
         * colour over its full length. For example, an 8-character title gets both spans over
         * 0..8.
         */
        private void decoratePreferenceTitle(Preference preference, Typeface typeface) {
            if (preference != null) {
                SpannableString s = new SpannableString(preference.getTitle());
                s.setSpan(new CustomTypefaceSpan(typeface),
                        0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new ForegroundColorSpan(ColorScheme.getForegroundColor()),
                        0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                preference.setTitle(s);
            }
        }

        /**
         * Same as the title helper but uses the secondary foreground colour, which sets category
         * headings apart from item titles.
         */
        private void decoratePreferenceHeading(Preference preference, Typeface typeface) {
            if (preference != null) {
                SpannableString s = new SpannableString(preference.getTitle());
                s.setSpan(new CustomTypefaceSpan(typeface),
                        0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new ForegroundColorSpan(ColorScheme.getSecondaryForegroundColor()),
                        0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                preference.setTitle(s);
            }
        }

        /**
         * Returns early for a null or empty summary, so no span is built over missing text. The
         * summary keeps its plain form in that case.
         */
        private void decoratePreferenceSummary(Preference preference, Typeface typeface) {
            if (preference != null) {
                if (TextUtils.isEmpty(preference.getSummary())) {
                    return;
                }
                SpannableString s = new SpannableString(preference.getSummary());
                s.setSpan(new CustomTypefaceSpan(typeface),
                        0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new ForegroundColorSpan(ColorScheme.getForegroundColor()),
                        0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                preference.setSummary(s);
            }
        }

        /**
         * Maps the screen's densityDpi to a bucket label. Several exact values share each label:
         * 213 and DENSITY_HIGH give "HDPI", and 360, 400, 420 and DENSITY_XXHIGH give "XXHDPI".
         * Any value not listed, such as 300, gives "UNKNOWN".
         */
        private String getDensityValue() {
            String density;
            switch (this.getResources().getDisplayMetrics().densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    density = "LDPI";
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    density = "MDPI";
                    break;
                case 213:
                case DisplayMetrics.DENSITY_HIGH:
                    density = "HDPI";
                    break;
                case DisplayMetrics.DENSITY_280:
                case DisplayMetrics.DENSITY_XHIGH:
                    density = "XHDPI";
                    break;
                case DisplayMetrics.DENSITY_360:
                case DisplayMetrics.DENSITY_400:
                case DisplayMetrics.DENSITY_420:
                case DisplayMetrics.DENSITY_XXHIGH:
                    density = "XXHDPI";
                    break;
                case DisplayMetrics.DENSITY_560:
                case DisplayMetrics.DENSITY_XXXHIGH:
                    density = "XXXHDPI";
                    break;
                default:
                    density = "UNKNOWN";
            }

            return density;

        }
    }
}
