package com.jalnetro.futurefolio.a;

import android.os.AsyncTask;
import android.util.Log;

import com.jalnetro.futurefolio.StoragePaths;
import com.jalnetro.futurefolio.utils.GpxParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Reads a GPX file from local storage and hands its track points and waypoints to the fragment.
 */
public class RouteParseTask extends AsyncTask<String, Void, Boolean> {

    final RouteMapFragment fragment;

    public RouteParseTask(RouteMapFragment fragment){
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        try {
            // Get a SAXParser from the SAXPArserFactory
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();

            // Get the XMLReader of the SAXParser we created
            XMLReader xr = sp.getXMLReader();

            // Create a new ContentHandler and apply it to the XML-Reader
            GpxParser parser = new GpxParser();
            xr.setContentHandler(parser);

            // params[0] is appended directly to the base path, so it must be a path relative to
            // it.
            File xmlFile = new File(StoragePaths.getBasePath() + params[0]);
            FileInputStream xmlFileInput = new FileInputStream(xmlFile);

            xr.parse(new InputSource(new InputStreamReader(xmlFileInput)));

            // AsyncTask makes these background writes visible in onPostExecute on the main thread.
            fragment.routePoints = parser.getTrackPoints();
            fragment.stops = parser.getWaypoints();

        } catch (Exception e) {
            // On failure the fragment's route fields keep their earlier values.
            Log.e("FolioMapFragment", "Error in file:" + StoragePaths.getBasePath() + params[0]);
            e.printStackTrace();
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        finishLoading(result);
    }

    protected void finishLoading(Boolean result) {
        if (result) fragment.drawRoute();
    }
}
