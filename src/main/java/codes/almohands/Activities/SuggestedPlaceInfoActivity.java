/*
 * Shows the details of one place or company that another screen stored in the "placeDetails"
 * preferences: logo, phone, address, hours and description. onCreate localizes the app, copies the
 * stored values into fields and binds them to views. onStart then relabels the screen by
 * placeType: place labels and product controls for types 1 to 3, company labels and years of
 * experience for types 4 to 7. The owner, found by comparing the signed-in user ID with the stored
 * owner ID, also gets a menu whose delete item confirms in a dialog, posts the place ID with
 * Volley and closes the screen on success. Tapping the phone row opens the dialer with the stored
 * number.
 */
package codes.almohands.Activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import codes.almohands.Application.URLS;
import codes.almohands.R;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.irozon.sneaker.Sneaker;
import com.juliomarcos.ImageViewPopUpHelper;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestedPlaceInfoActivity extends AppCompatActivity {

    /**
     * getPlaceInfo copies the fields from here to placeOwnerID out of the "placeDetails"
     * preferences. onCreate, set_ActionBar and onStart read them, so getPlaceInfo must run first.
     */
    SharedPreferences shared;
    String placeType;
    String placeName;
    String placeMobile;
    String placeAddress;
    String placeDescreption;
    String placeExperienceYears;
    String placeLogo;
    String placeStartTime;
    String placeEndTime;
    String placeWorkingDays;
    String placeOwnerID;

    private LinearLayout exp_years;
    private View expLine;
    private LinearLayout makeCall;
    private LinearLayout placeProducts;
    private TextView placeeName;
    private TextView placeNumber;
    private TextView placeDescription;
    private TextView placeeAddress;
    private TextView placeExpYears;
    private TextView displayPlaceeName;
    private TextView displayPlaceNumber;
    private TextView displayPlaceDescription;
    private TextView displayPlaceAddress;
    private TextView displayPlaceExpYears;
    private ImageView placeImage;
    private URLS urls = URLS.getInstance();
    private RequestQueue requestQueue;
    private TextView addProducts;
    private TextView info;
    private TextView time;
    private TextView days;
    private TextView placeStart_Time;
    private TextView placeEnd_Time;
    /**
     * Request code sent with the CALL_PHONE request and matched in onRequestPermissionsResult
     * before the dialer opens.
     */
    private static final int REQUEST_CALL_PERMISSION = 999;
    /**
     * Serves both as the preference key the place ID is read from and as the JSON field that
     * deletePlace sends.
     */
    public static final String KEY_PLACE_ID = "placeID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppLanguage();
        setContentView(R.layout.activity_suggested_place_info);
        // Loads the stored values before set_ActionBar, which uses placeName as the toolbar title,
        // and before the setText calls below.
        getPlaceInfo();
        set_ActionBar();
        info = (TextView)findViewById(R.id.info);
        time = (TextView)findViewById(R.id.times);
        days = (TextView)findViewById(R.id.working_days);
        placeeName = (TextView) findViewById(R.id.name);
        placeNumber = (TextView) findViewById(R.id.phone);
        placeDescription = (TextView) findViewById(R.id.description);
        placeExpYears = (TextView) findViewById(R.id.exp_years);
        placeeAddress = (TextView) findViewById(R.id.addresss);
        placeStart_Time = (TextView) findViewById(R.id.StartTime);
        placeEnd_Time = (TextView) findViewById(R.id.EndTime);
        placeeName.setText(placeName);
        placeNumber.setText(placeMobile);
        placeDescription.setText(placeDescreption);
        placeeAddress.setText(placeAddress);
        placeStart_Time.setText(placeStartTime);
        placeEnd_Time.setText(placeEndTime);
        placeImage = (ImageView)findViewById(R.id.placeLogo);
        // The primary colour fills the image view until Picasso has the logo.
        Picasso.with(getApplicationContext()).load(placeLogo).placeholder(R.color.colorPrimary).into(placeImage);
        ImageViewPopUpHelper.enablePopUpOnClick(this, placeImage);
        exp_years = (LinearLayout)findViewById(R.id.exp_years_layout);
        expLine = findViewById(R.id.exp_line);
        displayPlaceeName = (TextView)findViewById(R.id.display_name);
        displayPlaceDescription = (TextView)findViewById(R.id.display_description);
        displayPlaceExpYears = (TextView)findViewById(R.id.display_exp_years);
        displayPlaceNumber = (TextView)findViewById(R.id.display_phone);
        displayPlaceAddress = (TextView)findViewById(R.id.display_address);
        // Only the phone label is set here. The other label views get their text in onStart, where
        // it depends on placeType.
        displayPlaceNumber.setText(getString(R.string.phone));
        makeCall = (LinearLayout)findViewById(R.id.make_call);
        makeCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Android 6.0 and later the dialer opens only after CALL_PHONE is granted;
                // earlier versions open it at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[] {Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);
                } else {
                    makeCall();
                }
            }
        });
        placeProducts = (LinearLayout) findViewById(R.id.placeProducts);
        addProducts = (TextView)findViewById(R.id.addProducts);
        addProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same products screen opens whatever text onStart gave this link.
                startActivity(new Intent(getApplicationContext(),SupplierProductsActivity.class));
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is read, since a single permission was requested; a denial does
        // nothing.
        if (requestCode == REQUEST_CALL_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            makeCall();
        }
    }

    public void makeCall(){
        // ACTION_DIAL fills the dialer with "tel:" plus the stored number and leaves placing the
        // call to the user.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        String temp = "tel:" + placeMobile;
        callIntent.setData(Uri.parse(temp));
        startActivity(callIntent);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, not just on creation, so the labels are set again after returning
        // from another screen. Types "1" to "3" use place wording and hide the experience row, and
        // "4" to "7" use company wording and show it. Any other value leaves the layout's own text
        // and visibility.
        if(placeType.equals("1") || placeType.equals("2") || placeType.equals("3")){
            info.setText(getString(R.string.place_info));
            time.setText(getString(R.string.place_time));
            days.setText(getString(R.string.place_work_days));
            exp_years.setVisibility(View.GONE);
            expLine.setVisibility(View.GONE);
            displayPlaceeName.setText(getString(R.string.place_name));
            displayPlaceDescription.setText(getString(R.string.place_description));
            displayPlaceAddress.setText(getString(R.string.place_address));

            SharedPreferences shared = getSharedPreferences("CurrentUserData", MODE_PRIVATE);
            String currentUserID = shared.getString("CurrentUserID", "");
            // The owner sees the product panel. For anyone else the panel's visibility is left as
            // is, and the link reads as see products.
            if(currentUserID.equals(placeOwnerID)){
                placeProducts.setVisibility(View.VISIBLE);
            }else{
                addProducts.setText(getResources().getString(R.string.see_products));
            }
        }else if(placeType.equals("4") || placeType.equals("5") || placeType.equals("6") || placeType.equals("7")){
            info.setText(getString(R.string.company_info));
            time.setText(getString(R.string.company_time));
            days.setText(getString(R.string.company_work_days));
            placeExpYears.setText(placeExperienceYears);
            exp_years.setVisibility(View.VISIBLE);
            expLine.setVisibility(View.VISIBLE);
            displayPlaceeName.setText(getString(R.string.company_name));
            displayPlaceDescription.setText(getString(R.string.company_description));
            displayPlaceAddress.setText(getString(R.string.company_address));
            // Companies never show the products panel, even to their owner.
            placeProducts.setVisibility(View.GONE);

        }



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        SharedPreferences sharedUser = getSharedPreferences("CurrentUserData", MODE_PRIVATE);
        String userIDFromDatabase = sharedUser.getString("CurrentUserID", "");

        SharedPreferences sharedPlace = getSharedPreferences("placeDetails", MODE_PRIVATE);
        String placeOwner = sharedPlace.getString("placeOwnerID", "");

        // Re-reads both IDs from preferences rather than using the fields. A match inflates the
        // menu with the delete item; otherwise an empty menu is inflated.
        if(userIDFromDatabase.equals(placeOwner)){
            getMenuInflater().inflate(R.menu.project_details_menu, menu);
        }else {
            getMenuInflater().inflate(R.menu.empty_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        SharedPreferences sharedUser = getSharedPreferences("CurrentUserData", MODE_PRIVATE);
        String userIDFromDatabase = sharedUser.getString("CurrentUserID", "");

        SharedPreferences sharedPlace = getSharedPreferences("placeDetails", MODE_PRIVATE);
        String placeOwner = sharedPlace.getString("placeOwnerID", "");

        // The ownership check is repeated here, so the delete dialog opens only for the owner.
        if(userIDFromDatabase.equals(placeOwner)){
            switch (item.getItemId()) {
                case R.id.delete_project:
                    deletePlaceAlertDialog();
                    break;
                default:
                    break;
            }
        }

        // Passing the item up lets the superclass handle any item not matched above.
        return super.onOptionsItemSelected(item);
    }

    private void deletePlaceAlertDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.delete_place));
        builder.setMessage(getString(R.string.sure_delete_place));

        String positiveText = getString(android.R.string.ok);
        // Deletion starts only from the positive button; cancel just dismisses the dialog.
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deletePlace();
            }
        });

        String negativeText = getString(android.R.string.cancel);
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void deletePlace()
    {
        // Created on the first deletion and reused by later ones.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        Map<String, String> postParam= new HashMap<String, String>();

        SharedPreferences sharedPreferences = getSharedPreferences("placeDetails", MODE_PRIVATE);
        // The place ID is read from the same preferences that filled the screen, not from a field.
        String placeID = sharedPreferences.getString(KEY_PLACE_ID, "");

        postParam.put(KEY_PLACE_ID, placeID);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urls.getDELETE_PLACE_URL(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String state = response.getString("state");
                            // Only state "1" shows the toast and closes the screen; any other
                            // state leaves it open with no message.
                            if(state.equals("1")){

                                android.widget.Toast.makeText(SuggestedPlaceInfoActivity.this,
                                        getString(R.string.place_deleted), Toast.LENGTH_SHORT).show();

                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Connection and HTTP failures show an error banner and keep the screen open.
                Sneaker.with(SuggestedPlaceInfoActivity.this)
                        .setMessage(getString(R.string.error_connection_server), R.color.white)
                        .sneakError();

            }
        }){

            /** Passing some request headers * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Declares the body as UTF-8 JSON built from postParam.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };

        requestQueue.add(jsonObjReq);
    }

    private void set_ActionBar() {
        // This must run after setContentView, which creates the toolbar, and after getPlaceInfo,
        // which supplies the title.
        Toolbar placeInfoToolbar = (Toolbar)findViewById(R.id.toolbar3);
        setSupportActionBar(placeInfoToolbar);
        getSupportActionBar().setTitle(placeName);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        placeInfoToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Reads the code saved under "Language Type", or "en" when unset. It then makes that code the
     * default Locale and the locale of the application resources' configuration.
     */
    public void setAppLanguage(){

        SharedPreferences sharedPreferences = getSharedPreferences("Language_Type", MODE_PRIVATE);
        String currentLanguage  = sharedPreferences.getString("Language Type", "en");


        Locale locale = new Locale(currentLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;

        Context context = getApplicationContext();

        context.getResources().updateConfiguration(config , getResources().getDisplayMetrics());
    }

    public void getPlaceInfo() {
        // Keeps the preferences object in the shared field. Every key read below defaults to an
        // empty string when absent.
        shared = getSharedPreferences("placeDetails", MODE_PRIVATE);
        placeType = shared.getString("placeType","");
        placeName = shared.getString("placeName","");
        placeMobile = shared.getString("placeMobile","");
        placeAddress = shared.getString("placeAddress","");
        placeDescreption = shared.getString("placeDescreption","");
        placeExperienceYears = shared.getString("placeExperienceYears","");
        placeLogo = shared.getString("placeLogo","");
        placeStartTime = shared.getString("placeStartTime","");
        placeEndTime = shared.getString("placeEndTime","");
        placeWorkingDays = shared.getString("placeWorkingDays","");
        placeOwnerID = shared.getString("placeOwnerID","");
    }
}
