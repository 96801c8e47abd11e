/*
 * Main storefront activity, with three action-bar tabs that each swap a fragment into one shared
 * container. onCreate picks the EFS device platform from the inflated layout, initializes EFS,
 * builds the tabs and restores the saved tab. onResume registers a network-state receiver and may
 * start a product request. onPause unregisters that receiver. onActivityResult offers each result
 * to EFS before the base class. The product request uses the same FFApp loading flag as
 * ProductListFragment.onStart, so the two do not request twice.
 */
package com.jalnetro.futurefolio.storefront;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import com.jalnetro.efs.facade.DevicePlatform;
import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.futurefolio.AppConfig;
import com.jalnetro.futurefolio.NetworkStateReceiver;
import com.jalnetro.futurefolio.R;

public class MainWindowController extends Activity
{
	/**
	 * Created anew in each onResume and unregistered in onPause; it is null before the first
	 * onResume, which is why onPause checks it.
	 */
	NetworkStateReceiver receiver;

	/**
	 * Key under which onSaveInstanceState stores the tab index and onCreate reads it back.
	 */
	private static String SELECTED_TAB_KEY = "selected_tab";

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_window);

		ActionBar actionBar = getActionBar();
		
		actionBar.setTitle("");
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setLogo(R.drawable.ff_logo);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    	
		// Hands FFApp a GcmRegistrationListener wrapping this activity, so a completed
		// registration leads to a GcmRegistrar built with this controller.
		FFApp.getInstance().setRegistrationCallback(new GcmRegistrationListener(this));
		
		int containerId;
		// The layout decides the container: with fragment_container present, the platform follows
		// AppConfig.isTablet; otherwise product_list_view_container is used and the platform is
		// set to tablet whatever AppConfig.isTablet says.
		if (findViewById(R.id.fragment_container) != null)
		{
			containerId = R.id.fragment_container;
			if (AppConfig.isTablet)
			{
				FFApp.getInstance().setSdkConfig(DevicePlatform.EFSTablet);
			}
			else
			{
				FFApp.getInstance().setSdkConfig(DevicePlatform.EFSPhone);
			}
		}
		else
		{
			containerId = R.id.product_list_view_container;
			FFApp.getInstance().setSdkConfig(DevicePlatform.EFSTablet);
		}
		
		// Initialise EFS once the device platform is set.
		EFSManager.initialize(this, FFApp.getInstance(), FFApp.getInstance().getSdkConfig());

        // Tabs are added only when the bar has none. Every FragmentTabListener gets the same
        // containerId, so selecting a tab replaces what the previous tab showed.
        if (actionBar.getTabCount() == 0)
        {
			// Tab #1: all products
			ActionBar.Tab tab = actionBar.newTab();
			tab.setText(getResources().getString(R.string.all_products));
			tab.setTabListener(new FragmentTabListener<ProductListFragment>(
					this, containerId, ProductListFragment.class));
			actionBar.addTab(tab);

			// Tab #2: other products
			tab = actionBar.newTab();
			tab.setText(getResources()
					.getString(R.string.other_terminal_products));
			tab.setTabListener(new FragmentTabListener<SecondaryProductsFragment>(
					this, containerId, SecondaryProductsFragment.class));
			actionBar.addTab(tab);
			
            // Tab #3: Archive
            tab = actionBar.newTab();
            tab.setText(getResources().getString(R.string.archive));
            tab.setTabListener(new FragmentTabListener<ArchiveFragment>(
                    this, containerId, ArchiveFragment.class));
            actionBar.addTab(tab);
        }
        
        // Indices follow addTab order: 0 is all products, 1 is other products and 2 is the
        // archive.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(SELECTED_TAB_KEY))
        {
            int selectedTabIndex = savedInstanceState.getInt(SELECTED_TAB_KEY);
            actionBar.setSelectedNavigationItem(selectedTabIndex);
        }
    }

	@Override
    protected void onSaveInstanceState(Bundle outState)
	{
        super.onSaveInstanceState(outState);
        
        // Stores the current tab index so a recreated activity reselects the same tab in onCreate.
        outState.putInt(SELECTED_TAB_KEY,
                getActionBar().getSelectedNavigationIndex());
    }
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.options_menu, menu); 
        
        // Returning true makes the inflated menu visible.
        return true;
    }
    
    @Override
    protected void onPause() 
    {
        super.onPause();
        
        if (receiver != null) 
        {
        	// Pairs with the registerReceiver call in onResume.
        	unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

		StorefrontNavigator.clearBusy();
        
        // register reception of broadcasts
        receiver = new NetworkStateReceiver();
        // Matches the custom "internet" action as well as the system connectivity-change
        // broadcast.
        IntentFilter filter = new IntentFilter("internet");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
        
        FFApp app = FFApp.getInstance();
        
        // If the paused flag is set, this resume only clears it and requests nothing. Otherwise
        // products are requested when EFS has started and no load is running. markInventoryLoading
        // comes before requestProducts so a later check sees the load in progress.
        if (app.isPaused())
        {
        	app.setPaused(false);
        }
        else
        {
            // Request the products if that is possible and not yet done.
            if ( app.isEfsStarted() && (!app.isInventoryLoading()) )
            {
                app.markInventoryLoading(true);
                
                EFSManager.requestProducts();
            }
        }
    }
    
    @Override
	protected void onActivityResult(
    		int requestCode, int resultCode, Intent data) 
    {
    	Log.i("FFApp onActivityResult", "Called");

        // EFS gets the first chance to handle the result; if it does not,
        // the base class handles it.
        if ( !EFSManager.handleActivityResult(requestCode, resultCode, data) )
        {
        	Log.i("FFApp", "onActivityResult was not handled by IABUtil.");
            super.onActivityResult(requestCode, resultCode, data);
        }
        else
        {
            Log.i("FFApp", "onActivityResult handled by IABUtil.");
        }
    }
}
