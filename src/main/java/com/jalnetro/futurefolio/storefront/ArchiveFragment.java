/*
 * Shows the help screen: a WebView that loads a bundled HTML page with JavaScript turned on, plus
 * an options menu of support actions. Most menu items open external links through
 * StorefrontNavigator. One item shows a version dialog. The "send" item shows a dialog whose two
 * buttons hand off to CopyLogListener and SendEmailListener, and those listeners call back into
 * sendLogEmail to compose the support mail. setHasOptionsMenu must be called in onCreateView, or
 * none of the menu callbacks run.
 */
package com.jalnetro.futurefolio.storefront;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalnetro.futurefolio.R;

/**
 * The help fragment.
 * Displays the help page, support links and app version info.
 */
public class ArchiveFragment extends Fragment
{
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.help_activity, container, false);
        // Without this call the framework never calls onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment, so the support items would not appear.
        setHasOptionsMenu(true);

        WebView help = (WebView) rootView.findViewById(R.id.helpWebView);
        WebSettings settings = help.getSettings();
        settings.setJavaScriptEnabled(true);
        help.loadUrl("file:///android_res/raw/helppage.html");
        
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // The inflated menu must contain menu_help_google; otherwise findItem returns null and the
        // setTitle call below throws.
        inflater.inflate(R.menu.subscription, menu); 
        
        MenuItem item = menu.findItem(R.id.menu_help_google);
        // The title is two resource strings joined by a single space, so it follows the device
        // locale.
        item.setTitle(getString(R.string.restore_subscription) + " " + getString(R.string.app_name));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case R.id.menu_help_send:
                // Both buttons get listeners built around this fragment, so that after the dialog
                // closes they can still reach sendLogEmail and the hosting activity.
                new AlertDialog.Builder(getActivity()).setTitle(R.string.help_send).setMessage(getResources().getString(R.string.help_prompt)).setPositiveButton(
                        getResources().getString(R.string.help_positive), new CopyLogListener(this)).setNegativeButton(getResources().getString(R.string.copy_log),
                        new SendEmailListener(this)).show();

                break;

            case R.id.menu_help_google:
                StorefrontNavigator.openUrl(getActivity(), getString(R.string.google_url));
                break;

            case R.id.menu_help_facebook:
                StorefrontNavigator.openUrl(getActivity(), getString(R.string.facebook_url));
                break;

            case R.id.menu_help_twitter:
                StorefrontNavigator.openUrl(getActivity(), getString(R.string.twitter_url));
                break;

            case R.id.menu_help_website:
                StorefrontNavigator.openUrl(getActivity(), getString(R.string.dev_url));
                break;

            case R.id.menu_help_version:
                // versionName starts empty so that the dialog still shows its app-version line,
                // with no value, if the package lookup fails.
                String versionName = "";
                final int efsVersion = 27;

                try
                {
                    // This reads the installed app's own package info. If NameNotFoundException is
                    // thrown, the empty name is kept.
                    versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                }
                catch(PackageManager.NameNotFoundException e)
                {
                    // ignore
                }

                // The message has three lines: the value stored under the config key SVN_VERSION,
                // the efsVersion constant, and the app's versionName, each after its label string.
                new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.version_title)).setMessage(
                        getString(R.string.develop_version_number) + " " + StorefrontConfig.getConfigValue(getActivity(), "SVN_VERSION") + "\n"
                                + getString(R.string.efs_version_number) + " " + efsVersion + "\n" + getString(R.string.app_version_number) + " " + versionName).setPositiveButton(
                        R.string.help_done_button, new VersionDialogListener(this)).show();
        }

        // Every case falls through to the superclass, so the returned value is whatever the base
        // Fragment gives, even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens an email to the support team containing the device info,
     * attaching the log file at the given path if one is given.
     * 
     * @param logPath The log file's path, or null to send without a log
     */
    final void sendLogEmail(final String logPath)
    {
        // The mail body is the email_body text, then blank lines, then the device info from
        // StorefrontNavigator framed by dashed separator lines, so support can see the device
        // details below the user's text.
        final Resources resources = getResources();
        StorefrontNavigator.sendEmail(getActivity(), resources.getString(R.string.support_email), resources.getString(R.string.email_subject), resources
                .getString(R.string.email_body) + "\n\n\n\n----------\n" + StorefrontNavigator.buildDeviceInfo(getActivity()) + "\n------------\n", false, logPath);
    }
}
