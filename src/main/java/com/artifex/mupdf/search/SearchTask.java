/*
 * Searches each page of the document for the first parameter on a background thread. For each page
 * with hits it publishes that page's entry from the dialog. UI-thread callbacks append each entry
 * to the results and update the count. At the end they show the total number of hits.
 * searchFinished is false from the start of the task and becomes true only on normal completion; a
 * cancel clears the results instead.
 */
package com.artifex.mupdf.search;

import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.jalnetro.futurefolio.R;

class SearchTask extends AsyncTask<String, SearchResult, Integer>
{
    final SearchDialog dialog;

    SearchTask(SearchDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    protected Integer doInBackground(String... params)
    {
        // The Integer result reaches onPostExecute only if the task was not cancelled.
        return searchPages(params);
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        showResultCount(result);
    }

    @Override
    protected void onProgressUpdate(SearchResult... progress)
    {
        addResult(progress);
    }

    protected Integer searchPages(String... params)
    {
        Integer hitCount = 0;

        try
        {
            for (int i = 0; i < dialog.document.countPages(); i++)
            {
                // Only params[0] is used as the query.
                RectF[] hits = dialog.document.searchPage(i, params[0]);
                if (hits != null && hits.length > 0)
                {
                    // Counts hits, not pages. Example: pages with 3 and 1 hits give 4, while the
                    // list shows 2 rows.
                    hitCount += hits.length;

                    // A hit beyond the dialog's page list is counted but adds no row.
                    if (i < dialog.pages.size())
                    {
                        publishProgress(dialog.pages.get(i));
                    }

                    // Cancellation is checked only after a page with hits.
                    if (isCancelled())
                    {
                        break;
                    }
                }
            }
        }
        catch (RuntimeException e)
        {
            Log.e("Searcher", String.valueOf(e.getMessage()));
            // A runtime error discards the count, so "no results" is shown, but rows already
            // published stay in the list.
            hitCount = 0;
        }
        return hitCount;
    }

    @Override
    protected void onCancelled()
    {
        // After a cancel, onPostExecute does not run, so searchFinished stays false.
        super.onCancelled();
        this.dialog.clearResults();
    }

    protected void showResultCount(Integer result)
    {
        // Only the bar is hidden; the status text stays to show the outcome.
        this.dialog.progressBar.setVisibility(View.INVISIBLE);
        if (result > 0)
        {
            this.dialog.statusText
                    .setText(dialog.activity.getApplicationContext().getText(
                            R.string.search_dialog_results_count)
                            + " " + result);
        }
        else
        {
            this.dialog.statusText.setText(dialog.activity
                    .getApplicationContext().getText(
                            R.string.FTR_NOSEARCHRESULTS));
        }

        // Set last, after the status text is written.
        this.dialog.searchFinished = true;
    }

    @Override
    protected void onPreExecute()
    {
        this.dialog.searchFinished = false;
    }

    protected void addResult(SearchResult... values)
    {
        if (values != null && values.length > 0)
        {
            // publishProgress sends one entry per call, so only values[0] is read.
            this.dialog.results.add(values[0]);
            this.dialog.adapter.notifyDataSetChanged();
            this.dialog.setProgressText(this.dialog.results.size());
        }
    }
}
