/*
 * Builds and drives a search dialog over the document. pages holds one entry per page. results
 * backs the list: with no search it holds every page, and during a search only pages with hits,
 * appended by SearchTask as they are found. startSearch cancels the old task, clears the list,
 * shows progress and runs a new task. The listener classes in this package read and write the
 * package-private fields directly.
 */
package com.artifex.mupdf.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFCore;
import com.artifex.mupdf.SearchCallback;
import com.jalnetro.futurefolio.R;

import java.util.ArrayList;
import java.util.List;

public class SearchDialog
{
    /**
     * Set by ResultClickListener and reset by show. Together with searchFinished, it decides
     * whether a cancel keeps the results.
     */
    boolean resultClicked = false;
    boolean searchFinished = false;
    Activity activity;
    AlertDialog dialog;
    MuPDFCore document;
    SearchView searchView;
    /**
     * Entry i must be page i, since SearchTask publishes pages.get(i) for a hit on page i.
     */
    List<SearchResult> pages;
    /**
     * Shared with the adapter. Changes must run on the UI thread and be followed by
     * notifyDataSetChanged.
     */
    List<SearchResult> results;
    ResultAdapter adapter;
    TextView statusText;
    private LinearLayout progressStatus;
    ProgressBar progressBar;
    SearchCallback callback;
    /**
     * Replaced for each search. The constructor makes one so cancelSearch can read its status
     * before the first search.
     */
    AsyncTask<String, SearchResult, Integer> searchTask;

    private int resultCount = 0;
    private ListView resultsList;


    public SearchDialog(Activity activity, MuPDFCore document,
            List<SearchResult> pages, SearchCallback callback)
    {

        // Any exception is printed and swallowed, leaving a partly built object. show then does
        // nothing if the dialog was never created.
        try
        {
            this.activity = activity;
            this.document = document;
            this.pages = new ArrayList<SearchResult>();
            // Copied, so later changes to the caller's list do not reach the dialog.
            this.pages.addAll(pages);
            this.results = new ArrayList<SearchResult>();
            this.callback = callback;
            this.createDialog();
            this.createSearchTask();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void createDialog()
    {
        // With no activity, the dialog and all its views stay null.
        if (activity != null)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            View searchView = inflater.inflate(
                    R.layout.search_page_result_list_activity, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(searchView);
            builder.setOnCancelListener(new DialogCancelListener(this));

            this.searchView = (SearchView) searchView
                    .findViewById(R.id.search_page_search_view);
            this.searchView
                    .setOnQueryTextListener(new QueryListener(this));

            this.statusText = (TextView) searchView
                    .findViewById(R.id.search_page_textView1);
            this.progressStatus = (LinearLayout) searchView
                    .findViewById(R.id.search_page_progerss_status);

            this.progressBar = (ProgressBar) searchView
                    .findViewById(R.id.search_page_progressBar);
            // The adapter gets the results list itself, not a copy.
            this.adapter = new ResultAdapter(activity,
                    R.layout.search_page_result_item, results);
            this.resultsList = (ListView) searchView
                    .findViewById(R.id.search_page_results_list);
            this.resultsList.setAdapter(adapter);
            this.resultsList.setOnItemClickListener(new ResultClickListener(this));

            builder.setOnCancelListener(new DismissListener(this));

            dialog = builder.create();
        }
    }

    public void show()
    {
        resultClicked = false;
        if (dialog != null)
        {
            // An empty query means no search is showing, so the progress is hidden and the list is
            // filled with all pages again.
            if (this.searchView.getQuery().toString().isEmpty())
            {
                this.hideProgress();
            }
            dialog.show();
        }
    }

    public void cancelSearch()
    {
        // Needs searchTask to be non-null. Only a running task is cancelled; the progress is
        // always hidden and the list reset.
        if (this.searchTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            this.searchTask.cancel(true);
        }
        this.hideProgress();
    }

    void startSearch(String query)
    {
        // A null or empty query is ignored.
        if (query != null && !query.isEmpty())
        {
            this.hideKeyboard();

            if (this.searchTask != null)
            {
                // This also refills the list with all pages, which clearResults then empties.
                this.cancelSearch();
            }

            this.clearResults();
            this.showProgress();
            // An AsyncTask can execute only once, so each search needs a new instance.
            this.createSearchTask();
            this.searchTask.execute(query);
        }
    }

    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.searchView.getWindowToken(), 0);
    }

    private void hideProgress()
    {
        // Hiding progress also puts every page back in the list.
        this.progressStatus.setVisibility(View.GONE);
        this.resetResults();
    }

    private void createSearchTask()
    {
        this.searchTask = new SearchTask(this);
    }

    private void showProgress()
    {
        this.progressStatus.setVisibility(View.VISIBLE);
        this.setProgressText(0);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * count is the number of result rows. Example: after three pages with hits, the text ends with
     * "(3)".
     */
    void setProgressText(int count)
    {
        this.statusText.setText(activity.getApplicationContext().getString(
                R.string.search_dialog_searching) + " ("+count+")");
    }

    private void resetResults()
    {
        this.clearResults();
        this.results.addAll(this.pages);
        this.adapter.notifyDataSetChanged();
    }

    final void clearResults()
    {
        this.resultCount = 0;
        this.results.clear();
        this.adapter.notifyDataSetChanged();
    }
}
