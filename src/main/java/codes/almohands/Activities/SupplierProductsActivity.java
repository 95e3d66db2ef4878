/*
 * Shows one place's products in a two-column grid and lets the owner of that place open the
 * add-product screen. The place ID, the owner ID and the current user ID come from shared
 * preferences. loadPlaceProducts POSTs the place ID with Volley and rebuilds the adapter from the
 * "products" array behind a skeleton placeholder. onCreate only builds the views; the load and the
 * owner check run in onStart, so both repeat whenever the activity becomes visible again, for
 * example on returning from AddSupplierProductActivity.
 */
package codes.almohands.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import codes.almohands.Adapter.SupplierProductsAdapter;
import codes.almohands.Application.URLS;
import codes.almohands.Models.SupplierProductsModel;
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

public class SupplierProductsActivity extends AppCompatActivity {

    /**
     * Name of the only field in the JSON request body; its value is the stored place ID.
     */
    public static final String KEY_PLACE_ID = "placeID";
    private RecyclerView productsRecyclerView;
    private LinearLayout noData;
    private SwipeRefreshLayout mSwipeRefreshProductsLayout;
    private SupplierProductsAdapter productsAdapter;
    private FloatingActionButton addProduct;
    /**
     * Backing list handed to every new adapter. It is cleared in onStart, in refreshItems and at
     * the start of each successful reply.
     */
    private ArrayList<SupplierProductsModel> productDetails = new ArrayList<>();
    private URLS urls = URLS.getInstance();
    private RequestQueue requestQueue;

    /**
     * The language is applied before the layout is inflated. No data is loaded here; onStart does
     * that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppLanguage();
        setContentView(R.layout.activity_supplier_products);
        set_ActionBar();

        noData = (LinearLayout) findViewById(R.id.noProducts);
        addProduct = (FloatingActionButton) findViewById(R.id.add_product);
        // Opens the add-product screen; whether the button is visible is decided in onStart.
        addProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), AddSupplierProductActivity.class));
            }
        });
        productsRecyclerView = (RecyclerView) findViewById(R.id.productsRecyclerView);
        productsRecyclerView.setHasFixedSize(true);
        productsRecyclerView.setNestedScrollingEnabled(false);


        mSwipeRefreshProductsLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshFriendsLayout);
        mSwipeRefreshProductsLayout.setColorSchemeResources(R.color.colorPrimary);

        mSwipeRefreshProductsLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });

        RecyclerView.LayoutManager mLayoutManager;
        // Two columns per row.
        mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        productsRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the list and notifying any existing adapter empties the grid before the new
        // reply arrives, so items never accumulate across visits.
        productDetails.clear();
        if (productsAdapter != null) {
            productsAdapter.notifyDataSetChanged();
        }
        loadPlaceProducts();


        // Compares "CurrentUserID" from "CurrentUserData" with "placeOwnerID" from "placeDetails";
        // only equal strings show the button.
        SharedPreferences cPrefs = getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE);
        String currentUserID = cPrefs.getString("CurrentUserID", "");

        SharedPreferences placePrefs = getSharedPreferences("placeDetails", Context.MODE_PRIVATE);
        String placeOwnerID = placePrefs.getString("placeOwnerID", "");

        // Only the place owner may add products
        if (currentUserID.equals(placeOwnerID)) {
            addProduct.setVisibility(View.VISIBLE);
        } else {
            addProduct.setVisibility(View.GONE);
        }

    }

    /**
     * Same reload as onStart, minus the owner check. onItemsLoadComplete runs right after the
     * request is queued, so the spinner stops before the reply arrives.
     */
    void refreshItems() {
        productDetails.clear();
        if (productsAdapter != null) {
            productsAdapter.notifyDataSetChanged();
        }
        loadPlaceProducts();
        onItemsLoadComplete();
    }

    void onItemsLoadComplete() {
        mSwipeRefreshProductsLayout.setRefreshing(false);
    }

    private void loadPlaceProducts() {

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        Map<String, String> postParam = new HashMap<String, String>();
        // Read from the same "placeDetails" preferences as the owner ID used in onStart.
        String placeID = getSharedPreferences("placeDetails", Context.MODE_PRIVATE).getString("placeID", "");
        postParam.put(KEY_PLACE_ID, placeID);

        // POST to the supplier-products URL with postParam as a JSON body; Volley delivers both
        // listeners on the main thread.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urls.getLOAD_SUPPLIER_PRODUCTS(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            String state = response.getString("state");

                            // Any other state leaves the grid and the views as they were.
                            if (state.equals("1")) {

                                JSONArray jsonArray = response.getJSONArray("products");
                                // Each reply replaces the list, so a refresh during the load in
                                // onStart never shows a product twice.
                                productDetails.clear();

                                // An empty array hides the grid and shows the no-data panel
                                // instead.
                                if (jsonArray.length() == 0) {
                                    productsRecyclerView.setVisibility(View.GONE);
                                    noData.setVisibility(View.VISIBLE);
                                }
                                // Each element must have product_name, product_image,
                                // product_price, product_currency and product_id. A missing one
                                // throws JSONException, which stops the loop and skips the adapter
                                // rebuild below.
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    // Repeated for every element. After the first pass it changes
                                    // nothing, but it brings the grid back after an earlier empty
                                    // reply.
                                    productsRecyclerView.setVisibility(View.VISIBLE);
                                    noData.setVisibility(View.GONE);

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    String productName = jsonObject.getString("product_name");
                                    String productCover = jsonObject.getString("product_image");
                                    String productPrice = jsonObject.getString("product_price");
                                    String productCurrency = jsonObject.getString("product_currency");
                                    String productID = jsonObject.getString("product_id");

                                    // Price and currency are joined by one space, so "12.5" and
                                    // "USD" give "12.5 USD".
                                    String priceWithCurrency = productPrice + " " + productCurrency;
                                    productDetails.add(new SupplierProductsModel(productName, productCover, priceWithCurrency, productID));
                                }

                                // A fresh adapter is built on every successful reply rather than
                                // updating the old one.
                                productsAdapter = new SupplierProductsAdapter(getApplicationContext(), productDetails);

                                // Skeleton shows the placeholder product layout in place of
                                // productsAdapter. The delayed task hides it after 1000 ms, and
                                // the real items appear then.
                                final SkeletonScreen skeletonScreen = Skeleton.bind(productsRecyclerView)
                                        .adapter(productsAdapter)
                                        .load(R.layout.item_skeleton_supplier_product)
                                        .show();

                                productsRecyclerView.postDelayed(new Runnable() {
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

                        // Any network or server error only shows a toast; the grid keeps whatever
                        // it held.
                        Toast.makeText(getApplication(), getResources().getString(R.string.error_load_products), Toast.LENGTH_LONG).show();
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

    private void set_ActionBar() {

        // The title is the fixed products string, not anything read from preferences.
        Toolbar productsToolbar = (Toolbar) findViewById(R.id.products_activity_toolbar);
        setSupportActionBar(productsToolbar);
        getSupportActionBar().setTitle(getString(R.string.products));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow acts like the back button.
        productsToolbar.setNavigationOnClickListener(new View.OnClickListener() {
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
