// Stand-in for the MuPDF engine and viewer (native, not served): the document work is handed on to
// Apache PDFBox.
package com.artifex.mupdf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.artifex.mupdf.search.SearchDialog;
import com.artifex.mupdf.search.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain PDF viewer: the issue's title, one page at a time with previous and next, and a search
 * that moves to the page chosen. It remembers the page last read of each issue path.
 */
public class MuPDFActivity extends Activity implements SearchCallback {
    private static final String STATE = "MuPDFActivity";

    MuPDFCore document;
    int page;
    String path;
    ImageView pageView;

    /** Forgets what the viewer keeps for the issue at that path. */
    public static void reset(Activity activity, String issuePath) {
        activity.getSharedPreferences(STATE, Context.MODE_PRIVATE).edit().remove(key(issuePath)).apply();
    }

    private static String key(String issuePath) {
        return issuePath.endsWith("/") ? issuePath.substring(0, issuePath.length() - 1) : issuePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("IssueName"));
        path = key(getIntent().getStringExtra("IssuePath"));
        try {
            document = new MuPDFCore(path);
        } catch (Exception e) {
            finish();
            return;
        }
        pageView = new ImageView(this);
        Button previous = new Button(this);
        previous.setText("Previous");
        previous.setOnClickListener(v -> goToPage(page - 1));
        Button next = new Button(this);
        next.setText("Next");
        next.setOnClickListener(v -> goToPage(page + 1));
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(previous, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(next, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(pageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        screen.addView(buttons);
        setContentView(screen);
        goToPage(getSharedPreferences(STATE, MODE_PRIVATE).getInt(path, 0));
    }

    /** Shows a page (from 0), kept within the document. */
    @Override
    public void goToPage(int pageNumber) {
        page = Math.max(0, Math.min(pageNumber, document.countPages() - 1));
        PointF size = document.getPageSize(page);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = Math.round(width * size.y / size.x);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        document.drawPage(bitmap, page, width, height);
        pageView.setImageBitmap(bitmap);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (document != null) {
            getSharedPreferences(STATE, MODE_PRIVATE).edit().putInt(path, page).apply();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Search").setIcon(android.R.drawable.ic_menu_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        List<SearchResult> pages = new ArrayList<SearchResult>();
        for (int i = 0; i < document.countPages(); i++) {
            SearchResult result = new SearchResult(i);
            result.setBitmap(BitmapFactory.decodeFile(ThumbnailGeneratorService.thumbnailPath(path, i)));
            pages.add(result);
        }
        new SearchDialog(this, document, pages, this).show();
        return true;
    }
}
