/*
 * Filter behind the place search adapter. performFiltering runs on the Filter's worker thread,
 * calls the place autocomplete web service with the typed text and turns each prediction into a
 * PlaceSuggestion; publishResults then installs that list in the adapter on the main thread. A
 * null constraint, a status other than "OK" or any exception yields empty results.
 */
package com.lorsatix.mthink.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Filter;

import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.logging.AppLogger;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.json.JSONArray;
import org.json.JSONObject;

class PlaceFilter extends Filter {
    private static final String TAG = "MapActivity";

    final PlaceSearchAdapter adapter;

    PlaceFilter(PlaceSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint) {
        Filter.FilterResults result = new Filter.FilterResults();
        try {
            if (constraint != null) {
                Locale locale = Locale.getDefault();
                String search = constraint.toString();
                // The text is URL-encoded so spaces and symbols survive in the query string, for
                // example "new york" becomes "new%20york".
                String encodedSearch = Uri.encode(search).toString();
                String encodeTypes = Uri.encode("geocode").toString();
                String langCode = locale.getLanguage();
                String reqUrl = String.format("https://maps.googleapis.com/maps/api/place/autocomplete/json?input=%s&language=%s&key=%s",
                        encodedSearch, langCode, DeviceInfo.getPlacesApiKey());
                if (AppLogger.enabled) {
                    // the request URL carries the API key, so only the query is logged
                    AppLogger.debug(TAG, "getFilter - autosearch input=" + encodedSearch);
                }

                HttpGet httpGet = new HttpGet(reqUrl);
                String response = MapActivity.httpClient.execute(httpGet,
                        new BasicResponseHandler());

                JSONObject jobj = new JSONObject(response);
                if (AppLogger.enabled) {
                    AppLogger.debug(TAG, "getFilter - result=" + jobj.toString());
                }

                String resultCode = jobj.optString("status");
                if ((resultCode != null) && resultCode.equals("OK")) {
                    // Built fresh for each request and handed to the adapter whole.
                    ArrayList<PlaceSuggestion> samples = new ArrayList<PlaceSuggestion>();
                    JSONArray array = jobj.getJSONArray("predictions");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        String placeId = obj.optString("place_id");
                        String desc = obj.optString("description");
                        String title = "";
                        String subtitle = "";

                        JSONArray terms = obj.optJSONArray("terms");
                        int termSize = terms.length();
                        // Walks the terms from last to first, skipping the last term and any term
                        // at offset 0, and appends each remaining value plus a space. For terms A
                        // at 0, B at 5, C at 10 and D at 15, D is skipped and then C and B are
                        // added, giving "C B ".
                        for (int j = termSize - 1; j >= 0; --j) {
                            JSONObject term = terms.getJSONObject(j);
                            int offset = term.optInt("offset");
                            if ((offset != 0) && (j != (termSize - 1))) {
                                String value = term.optString("value", "");
                                subtitle += value + " ";
                            }
                        }

                        // The first term becomes the title, so in that example the title is A.
                        JSONObject firstTerm = terms.getJSONObject(0);
                        if (firstTerm != null) {
                            title = firstTerm.optString("value");
                        }

                        // Either part falls back to the full description when empty; with a single
                        // term, for instance, nothing is added to the subtitle, so it becomes the
                        // description.
                        if (TextUtils.isEmpty(title)) {
                            title = desc;
                        }
                        if (TextUtils.isEmpty(subtitle)) {
                            subtitle = desc;
                        }
                        // Predictions missing a place id or a description are dropped, so count
                        // can be lower than the number of predictions.
                        if ((!TextUtils.isEmpty(placeId)) && (!TextUtils.isEmpty(desc))) {
                            PlaceSuggestion sample = new PlaceSuggestion(placeId, title, subtitle);
                            samples.add(sample);
                        }
                    }

                    result.values = samples;
                    result.count = samples.size();
                }
            }
        } catch (Exception e) {
            AppLogger.debug(TAG, "getFilter - Exception=" + e.getMessage(), e);
        }
        return (result);
    }

    @Override
    protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
        // Zero results, including after any failed request, replace the list with an empty one and
        // invalidate the adapter instead of only notifying a change.
        if ((results != null) && (results.count > 0)) {
            @SuppressWarnings("unchecked")
            ArrayList<PlaceSuggestion> resultSet = (ArrayList<PlaceSuggestion>) results.values;
            adapter.results = resultSet;
            adapter.notifyDataSetChanged();
        } else {
            adapter.results = new ArrayList<PlaceSuggestion>();
            adapter.notifyDataSetInvalidated();
        }
    }
}
