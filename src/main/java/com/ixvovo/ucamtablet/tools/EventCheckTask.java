/*
 * Checks a remote endpoint for new events off the main thread and shows or hides the activity's
 * event badge and dot from the answer. doInBackground fetches the body of the first URL passed to
 * execute; onPostExecute parses it as JSON on the UI thread. A positive count with a positive time
 * shows both views and saves the time in the supplied preferences; every other outcome hides them.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONObject;

class  EventCheckTask extends AsyncTask {
        final ImageEditControlActivity activity;
        final SharedPreferences preferences;

        EventCheckTask(ImageEditControlActivity imageEditControlActivity, SharedPreferences sharedpreferences) {
            super();
            activity = imageEditControlActivity;
            preferences = sharedpreferences;
        }
        
        /**
         * Returns the whole body with line breaks dropped, since readLine strips them, or null on
         * a non-200 status, a null stream, or any URL, protocol or I/O error.
         */
        protected String fetchUrl(String as[]) {
            HttpURLConnection conn = null;
            BufferedReader reader = null;
            String responseString = null;
            try {
                URL url = new URL(as[0]);
                conn =  (HttpURLConnection) url.openConnection();
                // Only connecting is bounded, at 5000 ms; no read timeout is set here.
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                int responseCode = conn.getResponseCode();
                Log.d("ImageEditControlActivity", "doInBackground(): responseCode = " + responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    if (inputStream == null) {
                        return responseString;
                    }
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuffer buffer = new StringBuffer();
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line);
                    }
                    reader.close();
                    responseString = buffer.toString();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseString;
        }

        /**
         * A body such as {"count":3,"time":42} shows the badge and stores 42; count 0 fails the
         * test, while a missing key or malformed JSON throws and is caught, and both cases hide
         * the views.
         */
        protected void updateEventBadge(String s) {
            Log.d("ImageEditControlActivity", "checkNewEvent(): result = " + s);
            if(s != null) {
                try {
                    JSONObject jsonobject = new JSONObject(s);
                    int i = jsonobject.getInt("count");
                    long time = jsonobject.getLong("time");
                    if(i > 0 && time > 0L) {
                        activity.eventBadge.setVisibility(View.VISIBLE);
                        activity.eventDot.setVisibility(View.VISIBLE);
                        // commit writes the preference synchronously on the UI thread.
                        preferences.edit().putLong("pref_event_new_update_time", time).commit();
                    } else {
                        activity.eventBadge.setVisibility(View.INVISIBLE);
                        activity.eventDot.setVisibility(View.INVISIBLE);
                    }
                }
                catch(Exception e) {
                    activity.eventBadge.setVisibility(View.INVISIBLE);
                    activity.eventDot.setVisibility(View.INVISIBLE);
                }
            } else {
                activity.eventBadge.setVisibility(View.INVISIBLE);
                activity.eventDot.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * The params array must be a String[] whose first element is the URL, or the cast fails.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchUrl((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            updateEventBadge((String) result);
        }
    };
