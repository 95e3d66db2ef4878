/*
 * Lists the places that belong to the signed-in user and offers a floating menu to add a supplier
 * or company place. onCreate builds the menu, the list and pull-to-refresh, then calls
 * loadCurrentUserPlaces. That method posts the user ID, read from the "CurrentUserData"
 * preferences, as JSON to a URL taken from URLS. A reply with state "1" rebuilds placesDetails and
 * binds a new SuggestedPlacesAdapter behind a skeleton placeholder for one second. The same reply
 * switches between the list and the empty view. The scroll position is saved into a static Bundle
 * on pause and restored shortly after a configuration change.
 */
package codes.almohands.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import codes.almohands.Adapter.SuggestedPlacesAdapter;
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
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPlacesActivity extends AppCompatActivity {

    // Urls
    private URLS urls = URLS.getInstance();
    /**
     * Name of the single field in the request body.
     */
    public static final String KEY_USER_ID = "uID";

    // Variables
    private ArrayList<SuggestedPlacesModel> placesDetails = new ArrayList<>();

    // Adapters
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Replaced by a new instance on each successful reply and null until the first one, which is
     * why refreshItems checks it.
     */
    private SuggestedPlacesAdapter placesAdapter;
    private RequestQueue requestQueue;

    // RecyclerView & views
    private FloatingActionMenu addPlace;
    private FloatingActionButton addSupplier;
    private FloatingActionButton addCompany;
    private LinearLayout noData;

    private RecyclerView placesRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshPlacesLayout;

    /**
     * Static, so the saved scroll state outlives this instance and is shared by every
     * MyPlacesActivity; it stays null until the first onPause.
     */
    private static Bundle mBundleRecyclerViewState;
    private final String KEY_RECYCLER_STATE = "recycler_state";
    private Parcelable mListState = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppLanguage();
        setContentView(R.layout.activity_my_places);
        set_ActionBar();

        // Menu
        addPlace = findViewById(R.id.addPlace);
        // A tap anywhere outside the open menu collapses it.
        addPlace.setClosedOnTouchOutside(true);

        addSupplier = findViewById(R.id.addSupplier);
        addSupplier.setColorNormal(getResources().getColor(R.color.white));
        addSupplier.setColorPressed(getResources().getColor(R.color.grey));
        addSupplier.setLabelColors(
                ContextCompat.getColor(getApplicationContext(), R.color.lightGrey),
                ContextCompat.getColor(getApplicationContext(), R.color.grey),
                ContextCompat.getColor(getApplicationContext(), R.color.white_transparent)
        );
        addSupplier.setLabelTextColor(
                ContextCompat.getColor(getApplicationContext(), R.color.black)
        );

        addSupplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed with animation before the add form opens.
                addPlace.close(true);
                startActivity(new Intent(getApplicationContext(), AddSupplierPlaceActivity.class));
            }
        });

        addCompany = findViewById(R.id.addCompany);
        addCompany.setColorNormal(getResources().getColor(R.color.white));
        addCompany.setColorPressed(getResources().getColor(R.color.grey));
        addCompany.setLabelColors(
                ContextCompat.getColor(getApplicationContext(), R.color.lightGrey),
                ContextCompat.getColor(getApplicationContext(), R.color.grey),
                ContextCompat.getColor(getApplicationContext(), R.color.white_transparent)
        );
        addCompany.setLabelTextColor(
                ContextCompat.getColor(getApplicationContext(), R.color.black)
        );

        addCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPlace.close(true);
                startActivity(new Intent(getApplicationContext(), AddCompanyPlaceActivity.class));
            }
        });

        // Assign views
        noData = findViewById(R.id.noPlaces);

        placesRecyclerView = findViewById(R.id.placesRecyclerView);
        // Tells RecyclerView that adapter changes never change the list's own size, so it can skip
        // a full relayout on item updates.
        placesRecyclerView.setHasFixedSize(true);
        placesRecyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        placesRecyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.onSaveInstanceState();

        // Swipe refresh
        mSwipeRefreshPlacesLayout = findViewById(R.id.swipeRefreshFriendsLayout);
        mSwipeRefreshPlacesLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshPlacesLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });

        placesDetails.clear();
        loadCurrentUserPlaces();

    }

    @Override
    public void onPause() {
        super.onPause();
        // A new Bundle is made on every pause, so only the latest scroll position is kept.
        mBundleRecyclerViewState = new Bundle();
        mListState = placesRecyclerView.getLayoutManager().onSaveInstanceState();
        mBundleRecyclerViewState.putParcelable(KEY_RECYCLER_STATE, mListState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mBundleRecyclerViewState != null) {
            // The restore is posted 50 ms later, so it runs after the setLayoutManager call below
            // has reattached the manager.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListState = mBundleRecyclerViewState.getParcelable(KEY_RECYCLER_STATE);
                    placesRecyclerView.getLayoutManager().onRestoreInstanceState(mListState);
                }
            }, 50);
        }
        placesRecyclerView.setLayoutManager(mLayoutManager);
    }

    /*
       refresh items
      */
    void refreshItems() {
        placesDetails.clear();
        if (placesAdapter != null) {
            placesAdapter.notifyDataSetChanged();
        }

        loadCurrentUserPlaces();

        onItemsLoadComplete();
    }

    /*
       Stop refreshing
      */
    void onItemsLoadComplete() {
        mSwipeRefreshPlacesLayout.setRefreshing(false);
    }

    // Load current user places
    private void loadCurrentUserPlaces() {

        // One request queue serves every load, including each pull-to-refresh.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        // The request body is one JSON object built from this map, holding only the user ID.
        Map<String, String> postParam = new HashMap<>();

        SharedPreferences preferences = getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE);
        // With no saved user the ID is an empty string, and the request is still sent.
        String currentUserID = preferences.getString("CurrentUserID", "");
        postParam.put(KEY_USER_ID, currentUserID);

        // Volley delivers both listeners on the main thread, so they can change views directly.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urls.getLOAD_Current_USER_PLACES(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // A missing "state" throws JSONException, which the catch below only
                            // logs; any state other than "1" leaves the list and views as they
                            // were.
                            String state = response.getString("state");

                            if (state.equals("1")) {

                                JSONArray jsonArray = response.getJSONArray("visitPlaces");
                                // Each reply replaces the list, so two loads never double it.
                                placesDetails.clear();

                                // No data
                                if (jsonArray.length() == 0) {
                                    // An empty array shows the empty view instead of the list, and
                                    // the loop below then adds nothing.
                                    placesRecyclerView.setVisibility(View.GONE);
                                    noData.setVisibility(View.VISIBLE);
                                }

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    // Each row switches back to the list view; this repeats per
                                    // row with the same result.
                                    placesRecyclerView.setVisibility(View.VISIBLE);
                                    noData.setVisibility(View.GONE);

                                    // Every place must carry id, name, address, logo and owner_id.
                                    // One missing key throws and skips the rest of this reply,
                                    // including the adapter binding below.
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    // Set variables
                                    String placeID = jsonObject.getString("id");
                                    String placeName = jsonObject.getString("name");
                                    String placeAddress = jsonObject.getString("address");
                                    String placeLogo = jsonObject.getString("logo");
                                    String ownerID = jsonObject.getString("owner_id");

                                    // The constructor takes name, address, id, logo, owner, which
                                    // differs from the order the fields are read above.
                                    placesDetails.add(
                                            new SuggestedPlacesModel(placeName, placeAddress, placeID,
                                                    placeLogo, ownerID));

                                }

                                // A new adapter is built and bound on every successful response,
                                // wrapping the whole list.
                                placesAdapter = new SuggestedPlacesAdapter(getApplicationContext(), placesDetails);
                                // While shown, the skeleton fills the list with placeholder rows
                                // from the skeleton layout; hide after 1000 ms swaps the real
                                // adapter back in.
                                final SkeletonScreen skeletonScreen = Skeleton.bind(placesRecyclerView)
                                        .adapter(placesAdapter)
                                        .load(R.layout.item_skelteon_suggested_places)
                                        .show();
                                placesRecyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        skeletonScreen.hide();
                                    }
                                }, 1000);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any network or HTTP error a long toast appears, and the list keeps whatever
                // it showed before.
                Toast.makeText(MyPlacesActivity.this.getApplication(),
                        MyPlacesActivity.this.getResources().getString
                                (R.string.error_load_places), Toast.LENGTH_LONG).show();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };

        requestQueue.add(jsonObjReq);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    // Set action bar title - enable home as up
    private void set_ActionBar() {
        Toolbar myPlacesToolbar = findViewById(R.id.my_places_activity_toolbar);
        setSupportActionBar(myPlacesToolbar);
        getSupportActionBar().setTitle(getString(R.string.my_places));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // As on the other screens, the arrow simply triggers back navigation.
        myPlacesToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Applies the stored language code, or "en", as both the default locale and the application
     * resource locale before onCreate inflates the layout.
     */
    public void setAppLanguage() {
        SharedPreferences preferences = getSharedPreferences("Language_Type", Context.MODE_PRIVATE);
        String currentLanguage = preferences.getString("Language Type", "en");
        Locale locale = new Locale(currentLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());

    }

}
