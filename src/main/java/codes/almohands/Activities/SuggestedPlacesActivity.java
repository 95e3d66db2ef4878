/*
 * Lists the suggested places of one category, fetched from the server. onCreate applies the stored
 * language, titles the toolbar with the saved category title, wires swipe-to-refresh and starts
 * loadAllPlaces. loadAllPlaces maps that title to a numeric type code, POSTs it with Volley and
 * rebuilds the adapter from the "places" array behind a skeleton placeholder. The list
 * placesDetails is shared by the loader, refreshItems and each adapter. onPause stores the layout
 * manager's scroll state in a static bundle that onConfigurationChanged reads back.
 */
package codes.almohands.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestedPlacesActivity extends AppCompatActivity {

    /**
     * Name of the only field in the JSON request body; its value is the category code chosen in
     * loadAllPlaces.
     */
    public static final String KEY_PLACE_TYPE = "Type";

    private RecyclerView placesRecyclerView;
    private LinearLayout noData;
    private SwipeRefreshLayout mSwipeRefreshPlacesLayout;
    private SuggestedPlacesAdapter placesAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Backing list handed to every new adapter. It is cleared in onCreate, in refreshItems and at
     * the start of each successful reply.
     */
    private ArrayList<SuggestedPlacesModel> placesDetails = new ArrayList<>();
    private final String KEY_RECYCLER_STATE = "recycler_state";
    /**
     * Static, so the scroll state saved by one instance's onPause is still there for a later
     * instance or a configuration change.
     */
    private static Bundle mBundleRecyclerViewState;
    private Parcelable mListState = null;

    private URLS urls = URLS.getInstance();
    private RequestQueue requestQueue;

    /**
     * Order matters here: the language is applied before the layout is inflated and the toolbar is
     * titled, and the views are looked up before loadAllPlaces queues a request whose callback
     * writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppLanguage();
        setContentView(R.layout.activity_suggested_places);
        set_ActionBar();

        noData = (LinearLayout) findViewById(R.id.noPlaces);
        placesRecyclerView = (RecyclerView) findViewById(R.id.placesRecyclerView);
        placesRecyclerView.setHasFixedSize(true);
        placesRecyclerView.setNestedScrollingEnabled(false);


        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        placesRecyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.onSaveInstanceState();

        mSwipeRefreshPlacesLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshFriendsLayout);
        mSwipeRefreshPlacesLayout.setColorSchemeResources(R.color.colorPrimary);

        // A pull-down gesture calls refreshItems, which reloads the whole list.
        mSwipeRefreshPlacesLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });

        placesDetails.clear();
        loadAllPlaces();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs each time the screen leaves the foreground; the saved Parcelable holds the layout
     * manager's scroll position for onConfigurationChanged.
     */
    @Override
    public void onPause() {
        super.onPause();
        mBundleRecyclerViewState = new Bundle();
        mListState = placesRecyclerView.getLayoutManager().onSaveInstanceState();
        mBundleRecyclerViewState.putParcelable(KEY_RECYCLER_STATE, mListState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This only acts once onPause has stored a bundle. The restore is posted with a 50 ms
        // delay, so it runs after this callback returns and after the layout manager is set again
        // below.
        if (mBundleRecyclerViewState != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListState = mBundleRecyclerViewState.getParcelable(KEY_RECYCLER_STATE);
                    placesRecyclerView.getLayoutManager().onRestoreInstanceState(mListState);
                }
            }, 50);
        }
        // Reattaches the same manager; because the restore above is delayed, the saved position
        // reaches this manager after the reattach.
        placesRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * The list is cleared and the adapter notified first, so the old rows vanish before a new
     * request is queued. onItemsLoadComplete runs right after queuing, so the spinner stops before
     * the reply arrives and the rows appear later from the response callback.
     */
    void refreshItems() {
        placesDetails.clear();
        if (placesAdapter != null) {
            placesAdapter.notifyDataSetChanged();
        }
        loadAllPlaces();
        onItemsLoadComplete();
    }

    void onItemsLoadComplete() {
        mSwipeRefreshPlacesLayout.setRefreshing(false);
    }

    /**
     * Posts the category code and fills the list from the "places" array of the reply. The queue
     * is created on the first call and kept for the later ones.
     */
    private void loadAllPlaces() {

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        Map<String, String> postParam = new HashMap<String, String>();
        // Stays null when the stored title matches none of the seven category strings.
        String type = null;

        // The stored title is compared with getString results in the current locale, so it matches
        // only if it was saved in the language now in effect. For example, a title equal to the
        // landscape_suppliers string gives type "3" and the body {"Type":"3"}.
        SharedPreferences prefs = getSharedPreferences("placeTitle", Context.MODE_PRIVATE);
        String title = prefs.getString("title", "");

        // Map the selected category title to the server's place type code
        if (title.equals(getString(R.string.steel_supplier))) {
            type = "1";
        } else if (title.equals(getString(R.string.finishes_suppliers))) {
            type = "2";
        } else if (title.equals(getString(R.string.landscape_suppliers))) {
            type = "3";
        } else if (title.equals(getString(R.string.construction_compaines))) {
            type = "4";
        } else if (title.equals(getString(R.string.engineering_officies))) {
            type = "5";
        } else if (title.equals(getString(R.string.finishes_compaines))) {
            type = "6";
        } else if (title.equals(getString(R.string.interior_design_companies))) {
            type = "7";
        }

        postParam.put(KEY_PLACE_TYPE, type);

        // POST to the all-places URL with postParam as a JSON body. Volley delivers both listeners
        // on the main thread, so they may touch the views directly.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urls.getLOAD_ALL_PLACES(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            String state = response.getString("state");

                            // Any other state leaves the list and the views as they were.
                            if (state.equals("1")) {

                                JSONArray jsonArray = response.getJSONArray("places");
                                // Each reply replaces the list, so two loads never double it.
                                placesDetails.clear();

                                // An empty array hides the list and shows the no-data panel
                                // instead.
                                if (jsonArray.length() == 0) {
                                    placesRecyclerView.setVisibility(View.GONE);
                                    noData.setVisibility(View.VISIBLE);
                                }

                                // Each element must have id, name, address, logo and owner_id. A
                                // missing one throws JSONException, which stops the loop and skips
                                // the adapter rebuild below, so the entries added so far stay only
                                // in placesDetails.
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    // Repeated for every element. After the first pass it changes
                                    // nothing, but it brings the list back after an earlier empty
                                    // reply.
                                    placesRecyclerView.setVisibility(View.VISIBLE);
                                    noData.setVisibility(View.GONE);

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    String placeID = jsonObject.getString("id");
                                    String placeName = jsonObject.getString("name");
                                    String placeAddress = jsonObject.getString("address");
                                    String placeLogo = jsonObject.getString("logo");
                                    String ownerID = jsonObject.getString("owner_id");

                                    placesDetails.add(new SuggestedPlacesModel(placeName, placeAddress, placeID, placeLogo, ownerID));
                                }

                                // A fresh adapter is built on every successful reply rather than
                                // updating the old one.
                                placesAdapter = new SuggestedPlacesAdapter(getApplicationContext(), placesDetails);

                                // Skeleton shows the placeholder item layout in place of
                                // placesAdapter. The delayed task hides it after 1000 ms, and the
                                // real rows appear then.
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Any network or server error only shows a toast; the list keeps whatever
                        // it held.
                        Toast.makeText(getApplication(), getResources().getString(R.string.error_load_places), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Declares the body as UTF-8 JSON.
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

    private void set_ActionBar() {

        // The toolbar shows the same stored title that loadAllPlaces maps to a type code.
        SharedPreferences prefs = getSharedPreferences("placeTitle", Context.MODE_PRIVATE);
        String title = prefs.getString("title", "");

        Toolbar placesToolbar = (Toolbar) findViewById(R.id.suggested_places_activity_toolbar);
        setSupportActionBar(placesToolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow acts like the back button.
        placesToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Reads the code stored under "Language Type" in the "Language_Type" preferences, defaulting
     * to "en". It switches both the JVM default locale and the application resources to that
     * language, and it runs before the layout is inflated.
     */
    public void setAppLanguage() {

        SharedPreferences prefs = getSharedPreferences("Language_Type", MODE_PRIVATE);
        String currentLanguage = prefs.getString("Language Type", "en");

        Locale locale = new Locale(currentLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());


    }
}
