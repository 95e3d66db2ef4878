/*
 * Binds a list of SuggestedPlacesModel rows to cards and turns a tap into a network round trip.
 * The card's listener passes the row's model to loadPlaceByID, which posts the ID through Volley,
 * copies the reply's fields into SharedPreferences and then starts the info screen. The intent
 * carries no extras, so the "placeDetails" file is the only way the tapped place's data reaches
 * the opened screen, and every key written here must match the key the reader uses. The adapter
 * only reads its list and never changes it.
 */
package codes.almohands.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import codes.almohands.Activities.SuggestedPlaceInfoActivity;
import codes.almohands.Application.URLS;
import codes.almohands.Models.SuggestedPlacesModel;
import codes.almohands.R;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows places with their logo, name and address. Tapping one loads the whole place by its ID,
 * stores it in the "placeDetails" preferences and opens SuggestedPlaceInfoActivity. The callers
 * hand in the application context, so activities are started as a new task and errors are shown
 * as toasts.
 */
public class SuggestedPlacesAdapter extends RecyclerView.Adapter<SuggestedPlacesAdapter.CustomViewHolder> {

    /**
     * Property name for the place ID in the JSON request body that loadPlaceByID builds.
     */
    public static final String KEY_PLACE_ID = "placeID";

    /**
     * Source of the endpoint address that loadPlaceByID posts to.
     */
    private URLS urls = URLS.getInstance();
    /**
     * Used for Glide, the Volley queue, the preferences, toasts and startActivity; the new-task
     * flag on the intent lets a non-activity context start the screen.
     */
    private Context mContext;
    /**
     * Backing rows, read but never changed here; when null, getItemCount reports zero and no row
     * is ever bound.
     */
    private ArrayList<SuggestedPlacesModel> arrayDetails;

    public SuggestedPlacesAdapter(Context context, ArrayList<SuggestedPlacesModel> arrayDetails) {
        this.mContext = context;
        this.arrayDetails = arrayDetails;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the layout's own root params are dropped; match-parent
        // width and wrap-content height are set here so each card spans the list.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.suggested_places_item, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {

        // Captured as final so the click listener posts this row's model; each later bind of the
        // same holder replaces the listener with one for the new row.
        final SuggestedPlacesModel place = arrayDetails.get(i);

        customViewHolder.placeName.setText(place.getPlaceName());
        customViewHolder.placeAddress.setText(place.getPlaceAddress());

        // Glide loads the logo asynchronously and shows the default drawable until it arrives; on
        // a recycled holder the new request takes over the same ImageView.
        Glide.with(mContext)
                .load(place.getPlaceLogo())
                .centerCrop()
                .placeholder(R.drawable.bg_news_feed_deafult_image)
                .into(customViewHolder.placeLogo);

        // A tap only sends the request; the screen opens later, from the reply callback, and only
        // when the reply reports success.
        customViewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPlaceByID(place);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != arrayDetails ? arrayDetails.size() : 0);
    }

    /**
     * Posts the place ID. On state "1" the "place" object of the reply fills "placeDetails" and
     * the place screen opens; a missing key throws a JSONException, which is logged, and nothing
     * opens.
     */
    private void loadPlaceByID(final SuggestedPlacesModel place) {

        RequestQueue queue = Volley.newRequestQueue(mContext);
        // The body is a JSON object with one string property built from this map, e.g.
        // {"placeID":"42"} for a model whose ID is "42".
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put(KEY_PLACE_ID, place.getPlaceID());

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urls.getLOAD_PLACE_DATA_URL(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only state "1" counts as success; any other state leaves the
                            // preferences untouched, opens nothing and shows no message.
                            if (response.getString("state").equals("1")) {
                                JSONObject placeData = response.getJSONObject("place");

                                // All keys go through one editor, so a getString below that finds
                                // its key missing throws before apply(), the pending writes are
                                // discarded and the previously stored place stays as it was.
                                SharedPreferences pref = mContext.getSharedPreferences("placeDetails", Context.MODE_PRIVATE);
                                SharedPreferences.Editor saveData = pref.edit();

                                // The ID comes from the tapped model, not from the reply, so it
                                // always matches the row the user chose.
                                saveData.putString("placeID", place.getPlaceID());
                                saveData.putString("placeType", placeData.getString("type"));
                                saveData.putString("placeName", placeData.getString("name"));
                                saveData.putString("placeMobile", placeData.getString("mobile"));
                                saveData.putString("placeAddress", placeData.getString("address"));
                                // Readers of this file must use this key exactly as written here.
                                saveData.putString("placeDescreption", placeData.getString("description"));
                                saveData.putString("placeExperienceYears", placeData.getString("experience_years"));
                                saveData.putString("placeLogo", placeData.getString("logo"));
                                saveData.putString("placeStartTime", placeData.getString("start_time"));
                                saveData.putString("placeEndTime", placeData.getString("end_time"));
                                saveData.putString("placeWorkingDays", placeData.getString("working_days"));
                                // Compared with CurrentUserID to show the owner's actions.
                                saveData.putString("placeOwnerID", place.getOwnerID());

                                // apply() runs before startActivity, so the new screen reads this
                                // place and not the one stored before.
                                saveData.apply();

                                Intent intent = new Intent(mContext, SuggestedPlaceInfoActivity.class);
                                // Needed when mContext is not an activity; starting an activity
                                // from the application context without this flag throws.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, such as no connection, a timeout or an error status, ends
                // here with one generic message and nothing is stored.
                Toast.makeText(mContext, mContext.getString(R.string.error_connection_server), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Only this header is sent; the body itself is the JSON built from postParam.
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // The request runs off the main thread, and Volley delivers both callbacks back on the
        // main thread, which is why they can show toasts and start activities.
        queue.add(jsonObjReq);
    }

    /**
     * Looks up the card's four views once per inflated card, so each bind only sets values and a
     * listener.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {

        private CardView card;
        private ImageView placeLogo;
        private TextView placeName;
        private TextView placeAddress;

        public CustomViewHolder(View view) {
            super(view);
            this.card = (CardView) view.findViewById(R.id.place_card);
            this.placeLogo = (ImageView) view.findViewById(R.id.place_logo);
            this.placeName = (TextView) view.findViewById(R.id.place_name);
            this.placeAddress = (TextView) view.findViewById(R.id.place_address);
        }
    }
}
