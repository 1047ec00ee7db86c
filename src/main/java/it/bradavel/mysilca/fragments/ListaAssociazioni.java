/*
 * Downloads the association list once the activity exists, then parses it on the UI thread into
 * Association rows shown by the inner adapter. Tapping a row converts that association's raw
 * news_list into NewsAssociation objects with Gson. It then opens ListNewsOfAssociation with that
 * list and the association name. A download error shows a toast only while the fragment is
 * attached.
 */
package it.bradavel.mysilca.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.ListNewsOfAssociation;
import it.bradavel.mysilca.businessintelligence.FragmentTrackerBI;
import it.bradavel.mysilca.interfaces.ResponseDownloadJson;
import it.bradavel.mysilca.model.Association;
import it.bradavel.mysilca.model.Constants;
import it.bradavel.mysilca.model.NewsAssociation;
import it.bradavel.mysilca.revamp.shared.GlideApp;
import it.bradavel.mysilca.utilities.DownloadJson;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaAssociazioni extends FragmentTrackerBI {

    /**
     * Keeps the raw JSON array so the click listener can read each association's news_list by row
     * position. It is null until a response is parsed.
     */
    JSONArray associationsJson;
    ListView listView;
    /**
     * Rebuilt from scratch on every populateListAssociations call and shared with the adapter as
     * its backing list.
     */
    ArrayList<Association> associations;
    private AdapterListAssociations adapter;

    @Override
    public String getTrackingExtra() {
        return null;
    }

    @Override
    public String getTrackingName() {
        return "List associations";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The download starts here, not in onCreateView, so getActivity is available to
        // DownloadJson. Both callbacks check getActivity for null, so results arriving after
        // detach are dropped.
        DownloadJson downloadJson = new DownloadJson(getActivity(), new ResponseDownloadJson() {
            @Override
            public void processFinish(int statusCode) {
                Activity activity = getActivity();
                if (statusCode == Constants.DOWNLOAD_ERROR && activity != null) {
                    activity.runOnUiThread(() -> Toast.makeText(activity, R.string.noInternetConnection, Toast.LENGTH_LONG).show());
                }
            }

            @Override
            public void result(String result) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Parsing and adapter setup are posted to the UI thread because they touch the
                // ListView.
                activity.runOnUiThread(() -> populateListAssociations(result));
            }
        });
        // The first argument is the alert text DownloadJson receives. The URL always requests the
        // English list, whatever the device language.
        downloadJson.getData(getString(R.string.alertUpdateInformation), getString(R.string.urlServer) + "v2.0/news/listAssociationOfCategories?lang=en");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_list_associations, container, false);
        listView = (ListView) rootView.findViewById(R.id.listAssociations);
        return rootView;
    }

    final void populateListAssociations(String str) {
        associations = new ArrayList();
        // Null or empty input skips parsing, so the list gets no adapter.
        if (str != null && !str.equals("")) {
            try {
                JSONObject dataJson = new JSONObject(str);
                associationsJson = dataJson.getJSONArray("association_list");
                for (int i = 0; i < associationsJson.length(); i++) {
                    // Each entry needs "association_id", "image" and "association_name". One
                    // missing key throws JSONException, which aborts the whole loop before the
                    // adapter is set.
                    associations.add(new Association(associationsJson.getJSONObject(i).getInt("association_id"),
                            associationsJson.getJSONObject(i).getString("image"),
                            associationsJson.getJSONObject(i).getString("association_name")));
                }

                adapter = new AdapterListAssociations(getActivity(), R.layout.row_associazione, associations);
                listView.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The listener is attached even when parsing failed. It reads associationsJson at the
        // tapped position, so row order must match the JSON array order.
        // Opens the news list of the tapped association
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent showListNews = new Intent(getActivity(), ListNewsOfAssociation.class);

            try {
                // The news array is turned back into a JSON string so Gson can map it onto
                // NewsAssociation.
                NewsAssociation[] newsArray = new Gson().fromJson(String.valueOf(associationsJson.getJSONObject(position).getJSONArray("news_list")), NewsAssociation[].class);
                showListNews.putParcelableArrayListExtra("list", new ArrayList<>(Arrays.asList(newsArray)));
                showListNews.putExtra("name", associationsJson.getJSONObject(position).getString("association_name"));
                startActivity(showListNews);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Adapter for the associations list
     */
    class AdapterListAssociations extends ArrayAdapter<Association> {

        private final Context context;
        private final ArrayList<Association> listAssociations;
        private LayoutInflater inflater;
        private int resource;

        public AdapterListAssociations(Context context, int resource, ArrayList<Association> listAssociations) {
            super(context, resource, listAssociations);
            this.context = context;
            this.resource = resource;
            this.listAssociations = listAssociations;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Uses the view holder pattern: new rows are inflated and tagged with a holder, and
         * recycled rows reuse the tagged holder. Loading into a recycled ImageView through Glide
         * replaces the earlier request for that view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Association association = getItem(position);
            View rootView = convertView;
            ViewHolder holder;
            if (rootView == null) {
                rootView = inflater.inflate(resource, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) rootView.findViewById(R.id.imgAssociazione);
                holder.name = (TextView) rootView.findViewById(R.id.txtName);
                rootView.setTag(holder);
            } else {
                holder = (ViewHolder) rootView.getTag();
            }

            GlideApp.with(context).load(association.getUrlImage()).placeholder(R.drawable.placeholder_min).into(holder.image);
            holder.name.setText(association.getName());

            return rootView;
        }

        /**
         * Caches the row's image and name views so getView skips findViewById on recycled rows.
         */
        private class ViewHolder {
            ImageView image;
            TextView name;
        }

    }
}
