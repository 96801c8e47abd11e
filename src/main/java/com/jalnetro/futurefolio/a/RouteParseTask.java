package com.jalnetro.futurefolio.a;

import android.os.AsyncTask;
import android.util.Log;

import com.jalnetro.futurefolio.DisplayUtils;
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
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();

            // Get the XMLReader of the SAXParser we created
            XMLReader xr = sp.getXMLReader();

            // Create a new ContentHandler and apply it to the XML-Reader
            GpxParser parser = new GpxParser();
            xr.setContentHandler(parser);

            // params[0] is appended directly to the base path, so it must be a path relative to
            // it.
            File xmlFile = new File(DisplayUtils.getBasePath() + params[0]);
            FileInputStream xmlFileInput = new FileInputStream(xmlFile);

            xr.parse(new InputSource(new InputStreamReader(xmlFileInput)));

            // AsyncTask makes these background writes visible in onPostExecute on the main thread.
            fragment.routePoints = parser.getTrackPoints();
            fragment.stops = parser.getWaypoints();

        } catch (Exception e) {
            // On failure the fragment's route fields keep their earlier values and no route is drawn.
            Log.e("FolioMapFragment", "Error in file:" + DisplayUtils.getBasePath() + params[0]);
            e.printStackTrace();
            return false;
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
