/*
 * Shows a set of pictures full screen as swipeable pages. DisplayUtils.splitFileNames splits the
 * fileNames extra into separate names, which are handed to a PictureViewerAdapter.
 */
package com.jalnetro.futurefolio.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.R;

public class PictureViewerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

        this.setContentView(R.layout.activity_picture_viewer);

        Bundle extras = this.getIntent().getExtras();
        String fileNames = extras.getString("fileNames");
        ViewPager viewPager = (ViewPager) this.findViewById(R.id.viewPager);

        // Without a fileNames extra the pager gets no adapter, and the screen stays empty.
        if (fileNames != null) {
            String[] pictures = DisplayUtils.splitFileNames(fileNames);
            viewPager.setAdapter(new PictureViewerAdapter(this, pictures));
        }
    }
}
