package com.jalnetro.futurefolio.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.a.BrowserFragment;

public class BrowserActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_browser);

        // The intent's extras are passed on unchanged as the fragment's arguments. A recreated
        // activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            Fragment f = new BrowserFragment();
            f.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.browser_container, f).commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after the default back handling, so the closing transition uses these
        // animations.
        overridePendingTransition(R.anim.stay_still, R.anim.move_down_out);
    }
}
