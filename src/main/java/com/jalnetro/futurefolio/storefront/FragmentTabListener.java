package com.jalnetro.futurefolio.storefront;

import android.app.ActionBar.Tab;
import android.app.ActionBar.TabListener;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;

/**
 * Creates one fragment per tab on first selection and detaches it on unselect, so its state
 * survives tab switches.
 */
public class FragmentTabListener<T extends Fragment> implements TabListener {
    private Fragment fragment;
    private final Activity activity;
    private final int containerId;
    private final Class<T> fragmentClass;

    public FragmentTabListener(Activity activity, int containerId, Class<T> fragmentClass) {
        this.activity = activity;
        this.containerId = containerId;
        this.fragmentClass = fragmentClass;
    }

    /* The following are each of the ActionBar.TabListener callbacks */

    @Override
    public void onTabSelected(Tab tab, FragmentTransaction ft) {
        // Check if the fragment is already initialized
        if (fragment == null) {
            // If not, instantiate and add it to the activity
            String name = fragmentClass.getName();
            fragment = Fragment.instantiate(activity, name);
       
            // The first selection replaces whatever sits in the container; later selections attach
            // the same instance.
            ft.replace(containerId, fragment, "tabFragment");
        } else {
            ft.attach(fragment);
        }
    }

    @Override
    public void onTabUnselected(Tab tab, FragmentTransaction ft) {
        if (fragment != null) {
            // Null until the tab is first selected, hence the check.
            ft.detach(fragment);
        }
    }
    
    @Override
	public void onTabReselected(Tab tab, android.app.FragmentTransaction ft) {
		// User selected the already selected tab. Do nothing.		
	}
}
