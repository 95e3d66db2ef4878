/*
 * Shows one suggested design image at a time for a land area saved in shared preferences. The
 * images are fetched from a server with Volley and drawn with Picasso into a zoomable PhotoView.
 * onCreate reads the area and, only for areas from 70 to 95, posts a request whose response fills
 * two parallel arrays of image URLs and titles and shows the first image. Next and previous move a
 * shared index through those arrays, and rotate turns the image in 90-degree steps. Download saves
 * the visible bitmap as a PNG, asking for storage permission first on Android 6.0 and later.
 */
package codes.almohands.Activities;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.github.chrisbanes.photoview.PhotoView;
import com.irozon.sneaker.Sneaker;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Browses design images fetched from the server for the land area saved by the cost estimation
 * screen; currentDesignIndex is the shown index, and next and previous keep it within
 * 0..maxNumberOfDesigns-1.
 */
public class SuggestedDrawingsActivity extends AppCompatActivity
{
    private SharedPreferences shared;
    private String landArea;
    private URLS urls = URLS.getInstance();
    /**
     * Created in a field initializer on the main thread, so it posts to the main looper; onPause
     * clears it.
     */
    private final Handler handler = new Handler();
    private Button next,previous;
    private Button rotate;
    private Button download;
    /**
     * Current quarter turn, from 0 to 3; after every tap the view's angle equals rotateType times
     * 90 degrees.
     */
    private int rotateType=0;
    private PhotoView photo;
    /**
     * Parallel arrays with 50 slots: slot i holds the image URL and the title of the i-th design
     * in the response, and currentDesignIndex indexes both.
     */
    private String[] suggestedImagesList = new String[50];
    private String[] suggestedImagesTitlesList = new String[50];
    private int currentDesignIndex = 0;
    private int maxNumberOfDesigns = 0;
    private LinearLayout noData;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult before
     * downloadDesign runs.
     */
    private static final int REQUEST_WRITE_PERMISSION = 786;
    /**
     * Keys of the JSON body that loadSuggestedDrawings posts.
     */
    public static final String KEY_LAND_AREA = "Area";
    public static final String KEY_LANGUAGE = "Language";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the saved locale before setContentView, so the inflated layout and the strings
        // fetched later use it.
        setAppLanguage();
        setContentView(R.layout.activity_suggested_drawings);
        set_ActionBar();
        noData = (LinearLayout)findViewById(R.id.noDesigns);
        // The land area comes from the cost estimation outputs kept in this preferences file.
        shared = getApplicationContext().getSharedPreferences("CostEstimationOutputsForOrdinaryPeople", MODE_PRIVATE);
        landArea = shared.getString("landArea","");
        // The stored area must be a numeric string, since Float.parseFloat throws
        // NumberFormatException for anything else, including the empty default.
        float area = Float.parseFloat(landArea);
        photo = (PhotoView)findViewById(R.id.iv_photo);
        rotate = (Button)findViewById(R.id.rotateDesign);
        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles through four absolute angles: 0 gives 90, 1 gives 180, 2 gives 270 and 3
                // gives 0, so four taps bring the image back upright.
                if(rotateType==0){
                    photo.setRotationTo(90.0f);
                    rotateType++;
                }else if(rotateType==1){
                    photo.setRotationTo(180.0f);
                    rotateType++;
                }else if(rotateType==2){
                    photo.setRotationTo(270.0f);
                    rotateType++;
                }else if(rotateType==3){
                    photo.setRotationTo(0.0f);
                    rotateType=0;
                }
            }
        });
        next = (Button)findViewById(R.id.nextDesign);
        previous = (Button)findViewById(R.id.previousDesign);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Steps forward first and checks afterwards; on reaching the count it steps back,
                // so currentDesignIndex never rests on an unfilled slot.
                currentDesignIndex++;

                // Previous is made visible on every forward tap, whether or not the step succeeds.
                previous.setVisibility(View.VISIBLE);

                // maxNumberOfDesigns is 0 until the response arrives, so an early tap only warns
                // and keeps currentDesignIndex at 0; the response enables next again.
                if(currentDesignIndex >= maxNumberOfDesigns){
                    Sneaker.with(SuggestedDrawingsActivity.this)
                            .setMessage(getString(R.string.no_more_designs), R.color.black)
                            .sneakWarning();
                    next.setEnabled(false);
                    next.setClickable(false);
                    previous.setEnabled(true);
                    previous.setClickable(true);
                    // Undoes the increment. With 3 designs and the index at 2, a tap makes it 3, shows the
                    // warning and sets it back to 2.
                    currentDesignIndex=currentDesignIndex-1;
                }else{
                    Picasso.with(SuggestedDrawingsActivity.this)
                            .load(suggestedImagesList[currentDesignIndex])
                            .into(photo);

                    previous.setEnabled(true);
                    previous.setClickable(true);
                }
            }
        });
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirrors next: steps back, and if that goes below 0, warns and restores the index to 0.
                currentDesignIndex--;

                if(currentDesignIndex<0){
                    Sneaker.with(SuggestedDrawingsActivity.this)
                            .setMessage(getString(R.string.no_more_designs), R.color.black)
                            .sneakWarning();

                    // At the start, previous is disabled and next is enabled, so the user can only
                    // move forward, mirroring what next does at the end.
                    previous.setEnabled(false);
                    previous.setClickable(false);
                    next.setEnabled(true);
                    next.setClickable(true);
                    currentDesignIndex=currentDesignIndex+1;
                }else {
                    Picasso.with(SuggestedDrawingsActivity.this)
                            .load(suggestedImagesList[currentDesignIndex])
                            .into(photo);

                    // A step back always leaves a later design, so next is enabled again in case
                    // it was disabled at the end.
                    next.setEnabled(true);
                    next.setClickable(true);
                }
            }
        });
        download = (Button)findViewById(R.id.downloadDesign);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Android 6.0 and later the save waits for the permission result. Earlier
                // versions grant storage access at install time, so the save runs at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
                } else {
                    downloadDesign();
                }
            }
        });

        // Designs are fetched only for areas from 70 to 95 inclusive. For example, 65 or 96 shows
        // the no-designs panel and hides next, rotate and download, while 80 starts the request.
        if(area < 70){
            noData.setVisibility(View.VISIBLE);
            next.setVisibility(View.GONE);
            rotate.setVisibility(View.GONE);
            download.setVisibility(View.GONE);
        }else if (area > 95){
            noData.setVisibility(View.VISIBLE);
            next.setVisibility(View.GONE);
            rotate.setVisibility(View.GONE);
            download.setVisibility(View.GONE);
        }else {
            noData.setVisibility(View.GONE);
            next.setVisibility(View.VISIBLE);
            rotate.setVisibility(View.VISIBLE);
            download.setVisibility(View.VISIBLE);
            loadSuggestedDrawings();
        }




    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, since the download listener asks for a single
        // permission; a denial does nothing.
        if (requestCode == REQUEST_WRITE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadDesign();
        }
    }


    /**
     * Writes the bitmap on screen as "<title>.png" in a folder on external storage, using the
     * title at index currentDesignIndex.
     */
    public void downloadDesign() {

        // Nothing is saved before a design has come or while it is still loading (no drawable);
        // Picasso puts a BitmapDrawable into the view once it has loaded.
        if (suggestedImagesTitlesList[currentDesignIndex] == null || photo.getDrawable() == null) {
            return;
        }
        Bitmap design = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        String designName = suggestedImagesTitlesList[currentDesignIndex];

        // Files go to a fixed folder under the external storage root; mkdirs creates it when it is
        // missing.
        File filepath = Environment.getExternalStorageDirectory();
        File dir = new File(filepath.getAbsolutePath() + "/Almohnds App Designs/");
        dir.mkdirs();
        // The server title becomes the file name. FileOutputStream replaces an existing file, so
        // saving two designs with the same title keeps only the last one.
        String imageName = designName +".png";
        File file = new File (dir, imageName);
        try {
            String basePath = dir.getCanonicalPath() + File.separator;
            // Canonical paths resolve ".." segments. A title that would place the file outside the
            // folder, such as one containing "../", fails this prefix check, and nothing is
            // written.
            if (!file.getCanonicalPath().startsWith(basePath)) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The toast appears only once the write has succeeded.
        try {
            OutputStream output = new FileOutputStream(file);
            // The quality value is ignored for PNG, which is lossless.
            design.compress(Bitmap.CompressFormat.PNG,100,output);
            output.flush();
            output.close();
            android.widget.Toast.makeText(this,getString(R.string.image_saved),android.widget.Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the toolbar as the support action bar with the localized title, and makes its up
     * arrow act as back. It must run after setContentView, which creates the toolbar.
     */
    private void set_ActionBar() {

        Toolbar drawingsToolbar = (Toolbar)findViewById(R.id.suggested_drawings_activity_toolbar);
        setSupportActionBar(drawingsToolbar);

        getSupportActionBar().setTitle(getString(R.string.suggested_drawings));

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        drawingsToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Reads the language code saved under "Language Type", or "en" when unset. It then makes that
     * code the default Locale and pushes it into the application resources' configuration.
     */
    public void setAppLanguage() {

        SharedPreferences sharedPreferences = getSharedPreferences("Language_Type", MODE_PRIVATE);
        String currentLanguage  = sharedPreferences.getString("Language Type", "en");

        Locale locale = new Locale(currentLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;

        Context context = getApplicationContext();

        context.getResources().updateConfiguration(config , getResources().getDisplayMetrics());
    }

    private void loadSuggestedDrawings()
    {
        // A new queue is created on every call, and this request is the only one added to it.
        RequestQueue queue = Volley.newRequestQueue(this);

        Map<String, String> postParam= new HashMap<String, String>();
        postParam.put(KEY_LAND_AREA, landArea);

        SharedPreferences sharedPreferences = getSharedPreferences("Language_Type", MODE_PRIVATE);
        String currentLanguage  = sharedPreferences.getString("Language Type", "en");

        // Only "en" and "ar" add a Language value; any other saved code sends the area alone.
        if(currentLanguage.equals("en")){
            postParam.put(KEY_LANGUAGE, "-en");
        }else if (currentLanguage.equals("ar")){
            postParam.put(KEY_LANGUAGE, "-ar");
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urls.getLOAD_DRAWINGS_URL(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String state = response.getString("state");
                            // Any state other than "1" leaves the arrays empty and
                            // maxNumberOfDesigns at 0, with no message shown.
                            if(state.equals("1")){
                                JSONArray jsonArray = response.getJSONArray("userProjects");
                                // Entry i fills slot i of both arrays, so the response must list
                                // no more than 50 designs.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    String suggestedImage = jsonObject.getString("images");
                                    String suggestedImageTitle = jsonObject.getString("title");

                                    suggestedImagesList[i] = suggestedImage;
                                    suggestedImagesTitlesList[i] = suggestedImageTitle;
                                }

                                // Set only after both arrays are filled, because next compares currentDesignIndex
                                // against this count.
                                maxNumberOfDesigns = jsonArray.length();
                                next.setEnabled(true);
                                next.setClickable(true);

                                // Shows the design at slot 0, which matches currentDesignIndex:
                                // both next and previous restore the index to 0 when tapped before
                                // a load.
                                Picasso.with(SuggestedDrawingsActivity.this)
                                        .load(suggestedImagesList[0])
                                        .into(photo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Network and HTTP failures only show an error banner, and the screen keeps what
                // it already had.
                Sneaker.with(SuggestedDrawingsActivity.this)
                        .setMessage(getString(R.string.error_connection_server), R.color.white)
                        .sneakError();

            }
        }){

            /** Passing some request headers * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Declares the body as UTF-8 JSON; the body itself is postParam converted to a
                // JSONObject.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };

        queue.add(jsonObjReq);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // A null token removes every pending callback and message on handler, so none of them runs
        // while the activity is paused.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
