/*
 * Collects a new supplier place from a form and posts it as JSON to the server's add-supplier URL.
 * onCreate binds the views. It wires the place image and four item images to a shared gallery
 * picker, and the two time fields to a time-picker dialog. currentImageView remembers which image
 * view opened the picker, so onActivityResult can show the pick there and, for the place image
 * only, Base64-encode it. The done menu action trims the fields and maps the checked radio button
 * to a category code. It then either warns about the first missing field or shows a blocking
 * progress dialog and calls addNewSupplier, whose reply listener closes the screen on success.
 */
package codes.almohands.Activities;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import codes.almohands.Application.URLS;
import codes.almohands.Fragments.TimePickerFragment;
import codes.almohands.R;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.irozon.library.HideKey;
import com.irozon.sneaker.Sneaker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSupplierPlaceActivity extends AppCompatActivity {

    /**
     * When done is tapped, the text of the checked button in this group decides supplierCategory.
     */
    private RadioGroup placeCategory;
    private ImageView placeImage, item_1_Image, item_2_Image, item_3_Image, item_4_Image;
    private EditText placeName, placeNumber, placeDescription, placeAddress;
    private EditText item_1_Name, item_1_Price, item_2_Name, item_2_Price;
    private EditText item_3_Name, item_3_Price, item_4_Name, item_4_Price;

    private TextView startTime;
    private TextView endTime;

    /**
     * pickedImageUri is overwritten by every pick, whichever image view requested it.
     */
    private Uri pickedImageUri,item_1_ImageUri,item_2_ImageUri,item_3_ImageUri,item_4_ImageUri;
    /**
     * Bitmap of the latest pick, decoded from pickedImageUri in onActivityResult and kept here
     * after encoding.
     */
    private Bitmap bitmap;
    /**
     * Base64 JPEG of the place image. It stays null until a place-image pick is decoded, and
     * addNewSupplier sends it only when havePlaceImage is true.
     */
    private String encodedPostImage;
    private URLS urls = URLS.getInstance();
    /**
     * A new dialog is created for each valid submit, and the request listeners dismiss it.
     */
    private ProgressDialog pDialog;

    /**
     * JSON Key for sending to Server
     */
    public static final String KEY_PLACE_TYPE = "placeType";
    /**
     * Each value is a JSON field name in the body built by addNewSupplier, so changing a value
     * changes what the request carries.
     */
    public static final String KEY_PLACE_NAME = "placeName";
    public static final String KEY_PLACE_MOBILE = "placeMobile";
    public static final String KEY_PLACE_ADDRESS = "placeAddress";
    public static final String KEY_PLACE_DESCRIPTION = "placeDescreption";
    public static final String KEY_PLACE_IMAGE = "encodedImage";
    public static final String KEY_PLACE_START_TIME = "placeStartTime";
    public static final String KEY_PLACE_END_TIME = "placeEndTime";
    public static final String KEY_OWNER_ID = "ownerID";

    private boolean haveItem_1_Image = false;
    private boolean haveItem_2_Image = false;
    private boolean haveItem_3_Image = false;
    private boolean haveItem_4_Image = false;
    /**
     * Category code sent as placeType. "0" means none chosen and blocks the submit, while 1, 2 or
     * 3 come from the radio text. Because this is a field, a code set by an earlier tap carries
     * over to later taps.
     */
    private String supplierCategory = "0";
    /**
     * Set when the place image view is tapped, not when a pick returns. It decides whether
     * addNewSupplier adds the encoded image, and onSaveInstanceState keeps it across recreation.
     */
    private boolean havePlaceImage = false;

    /**
     * The image view that last opened the gallery. onActivityResult shows the result there and
     * compares it with placeImage to decide whether to encode. Its id is saved across recreation.
     */
    ImageView currentImageView = null;

    /**
     * All five image views launch the picker with GALLERY_PICK, which is the only code
     * onActivityResult accepts.
     */
    private final static int GALLERY_PICK = 1;
    private final static int GALLERY_PICK2 = 2;
    private final static int GALLERY_PICK3 = 3;
    private final static int GALLERY_PICK4 = 4;
    private final static int GALLERY_PICK5 = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the locale is already set when the layout and toolbar
        // strings are resolved.
        setAppLanguage();

        setContentView(R.layout.activity_add_supplier_place);

        set_ActionBar();

        HideKey.initialize(this);

        placeImage = (ImageView) findViewById(R.id.placeImage);
        placeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent galleryIntent = new Intent();
                galleryIntent.setType("image/*");
                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(galleryIntent, "Select Image"), GALLERY_PICK);

                // Assigned after the launch call, which only queues the picker, so the field is
                // set before onActivityResult can run.
                currentImageView=(ImageView)v;
                havePlaceImage = true;

            }
        });

        placeName = (EditText) findViewById(R.id.placeName);
        placeNumber = (EditText) findViewById(R.id.placePhone);
        placeDescription = (EditText) findViewById(R.id.placeDescription);
        placeAddress = (EditText) findViewById(R.id.placeAddress);
        startTime = (TextView) findViewById(R.id.startTime);
        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is shown first and the preference written afterwards. The type value,
                // supplierStart here and supplierEnd for the end field, records which field opened
                // the picker.
                setTimeDialog();

                SharedPreferences shared = getSharedPreferences("timeType", MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putString("type","supplierStart");
                editor.apply();
            }
        });
        endTime = (TextView) findViewById(R.id.endTime);
        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setTimeDialog();

                SharedPreferences shared = getSharedPreferences("timeType", MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putString("type","supplierEnd");
                editor.apply();
            }
        });

        placeCategory = (RadioGroup) findViewById(R.id.supplier_category);

        item_1_Image = (ImageView) findViewById(R.id.item_1_image);
        item_1_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent galleryIntent = new Intent();
                galleryIntent.setType("image/*");
                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                // Same request code as the place image; onActivityResult encodes only a pick
                // for the place image, so an item pick just shows its preview.
                startActivityForResult(Intent.createChooser(galleryIntent, "Select Image"), GALLERY_PICK);

                currentImageView=(ImageView)v;
                haveItem_1_Image = true;
            }
        });

        item_2_Image = (ImageView) findViewById(R.id.item_2_image);
        item_2_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryIntent = new Intent();
                galleryIntent.setType("image/*");
                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(galleryIntent, "Select Image"), GALLERY_PICK);

                currentImageView=(ImageView)v;
                haveItem_2_Image = true;
            }
        });

        item_3_Image = (ImageView) findViewById(R.id.item_3_image);
        item_3_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryIntent = new Intent();
                galleryIntent.setType("image/*");
                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(galleryIntent, "Select Image"), GALLERY_PICK);

                currentImageView=(ImageView)v;
                haveItem_3_Image = true;
            }
        });

        item_4_Image = (ImageView) findViewById(R.id.item_4_image);
        item_4_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryIntent = new Intent();
                galleryIntent.setType("image/*");
                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(galleryIntent, "Select Image"), GALLERY_PICK);

                currentImageView=(ImageView)v;
                haveItem_4_Image = true;
            }
        });

        item_1_Name = (EditText) findViewById(R.id.item_1_name);
        item_1_Price = (EditText) findViewById(R.id.item_1_price);
        item_2_Name = (EditText) findViewById(R.id.item_2_name);
        item_2_Price = (EditText) findViewById(R.id.item_2_price);
        item_3_Name = (EditText) findViewById(R.id.item_3_name);
        item_3_Price = (EditText) findViewById(R.id.item_3_price);
        item_4_Name = (EditText) findViewById(R.id.item_4_name);
        item_4_Price = (EditText) findViewById(R.id.item_4_price);

        // A picker left open when the screen was recreated still shows its pick in its own view.
        if (savedInstanceState != null && savedInstanceState.containsKey("currentImageView")) {
            // The saved id always belongs to one of the five image views, so this lookup finds the
            // same view in the new layout.
            currentImageView = (ImageView) findViewById(savedInstanceState.getInt("currentImageView"));
            havePlaceImage = savedInstanceState.getBoolean("havePlaceImage");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only once a picker has been opened. Otherwise onCreate finds no key and keeps the
        // defaults.
        if (currentImageView != null) {
            outState.putInt("currentImageView", currentImageView.getId());
            outState.putBoolean("havePlaceImage", havePlaceImage);
        }
    }

    //set the time
    public void setTimeDialog() {
        // Create an instance of the dialog fragment and show it
        DialogFragment newFragment = new TimePickerFragment();
        // Shown through the framework fragment manager, because TimePickerFragment is used as an
        // android.app.DialogFragment.
        newFragment.show(getFragmentManager(), "TimePicker");
    }

    /**
     * Handles every gallery pick. It shows the image in currentImageView and, for the place image,
     * keeps a Base64 JPEG in encodedPostImage. A failed bitmap read leaves the preview shown but the
     * encoded image unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick matches neither condition, so the view keeps its previous image and
        // nothing is encoded.
        if (requestCode == GALLERY_PICK && resultCode == RESULT_OK) {
            pickedImageUri = data.getData();
            // The preview is set straight from the URI, before the bitmap decode below and
            // independently of it.
            currentImageView.setImageURI(pickedImageUri);
            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), pickedImageUri);
                // A reference comparison that is true only when the place image view opened the
                // picker.
                if (currentImageView == placeImage) {
                    convertImageBitmapIntoBase64(bitmap);
                }
            }  catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compresses at JPEG quality 30 out of 100 and encodes with Base64.DEFAULT, which wraps lines
     * with newlines. Each call replaces encodedPostImage.
     */
    public void convertImageBitmapIntoBase64(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        byte[] b = baos.toByteArray();
        encodedPostImage = Base64.encodeToString(b, Base64.DEFAULT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_place_menu, menu);

        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.action_done:

                // Every value is trimmed, so a field holding only spaces counts as empty.
                String placeNameHolder = placeName.getText().toString().trim();
                String placeNumberHolder = placeNumber.getText().toString().trim();
                String placeDescriptionHolder = placeDescription.getText().toString().trim();
                String placeStartTimeHolder = startTime.getText().toString().trim();
                String placeEndTimeHolder = endTime.getText().toString().trim();
                String placeAddressHolder = placeAddress.getText().toString().trim();
                String item_1_DataName = item_1_Name.getText().toString().trim();
                String item_1_DataPrice = item_1_Price.getText().toString().trim();
                String item_2_DataName = item_2_Name.getText().toString().trim();
                String item_2_DataPrice = item_2_Price.getText().toString().trim();
                String item_3_DataName = item_3_Name.getText().toString().trim();
                String item_3_DataPrice = item_3_Price.getText().toString().trim();
                String item_4_DataName = item_4_Name.getText().toString().trim();
                String item_4_DataPrice = item_4_Price.getText().toString().trim();

                // find the radiobutton by returned id
                int selected = placeCategory.getCheckedRadioButtonId();
                if (selected != -1){
                    RadioButton radioButton = (RadioButton) findViewById(selected);
                    String dataRadio = radioButton.getText().toString().trim();

                    // Matching is by displayed text: a button labelled with the finishes_suppliers
                    // string yields "2". A label that matches none of the three strings leaves the
                    // code unchanged.
                    if(dataRadio.equals(getString(R.string.steel_supplier))){
                        supplierCategory = "1";
                    }
                    else if(dataRadio.equals(getString(R.string.finishes_suppliers))){
                        supplierCategory = "2";
                    }
                    else if(dataRadio.equals(getString(R.string.landscape_suppliers))){
                        supplierCategory = "3";
                    }

                }

                // The checks run in form order and only the first empty field is reported. For
                // example, with both name and address empty, only the enter_place_name warning
                // appears.
                if (!placeNameHolder.isEmpty()
                        && !placeNumberHolder.isEmpty()
                        && !placeDescriptionHolder.isEmpty()
                        && !placeStartTimeHolder.isEmpty()
                        && !placeEndTimeHolder.isEmpty()
                        && !placeAddressHolder.isEmpty()
                        && !supplierCategory.equals("0")) {

                    pDialog = new ProgressDialog(this);
                    pDialog.setTitle(getResources().getString(R.string.adding_supplier));
                    pDialog.setMessage(getResources().getString(R.string.waite_while_add_supplier));
                    pDialog.setCanceledOnTouchOutside(false);
                    // Not cancelable, so only the reply or the error listener can dismiss it.
                    pDialog.setCancelable(false);
                    pDialog.show();

                    // Arguments follow the method's parameter order (type, name, mobile,
                    // description, address, start, end), which differs from the order the holders
                    // were read in.
                    addNewSupplier(supplierCategory, placeNameHolder, placeNumberHolder, placeDescriptionHolder,placeAddressHolder,placeStartTimeHolder,placeEndTimeHolder);
                }
                else if (placeNameHolder.isEmpty()) {
                    Sneaker.with(this)
                            .setMessage(getString(R.string.enter_place_name), R.color.black)
                            .sneakWarning();
                } else if (placeNumberHolder.isEmpty()) {
                    Sneaker.with(this)
                            .setMessage(getString(R.string.enter_place_number), R.color.black)
                            .sneakWarning();
                } else if (placeDescriptionHolder.isEmpty()) {
                    Sneaker.with(this)
                            .setMessage(getString(R.string.enter_place_description), R.color.black)
                            .sneakWarning();
                } else if (placeStartTimeHolder.isEmpty()) {
                    Sneaker.with(this)
                            .setMessage(getString(R.string.enter_place_start_time), R.color.black)
                            .sneakWarning();
                } else if (placeEndTimeHolder.isEmpty()) {
                    Sneaker.with(this)
                            .setMessage(getString(R.string.enter_place_end_time), R.color.black)
                            .sneakWarning();
                } else if (placeAddressHolder.isEmpty()) {
                    Sneaker.with(this)
                            .setMessage(getString(R.string.enter_place_address), R.color.black)
                            .sneakWarning();
                } else if (supplierCategory.equals("0")) {
                    Sneaker.with(this)
                            .setMessage(getString(R.string.enter_place_category), R.color.black)
                            .sneakWarning();
                }

                // The click is consumed whether or not the form was valid.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Must run after setContentView, because the toolbar comes from the layout.
     * getSupportActionBar returns the toolbar's bar only after setSupportActionBar.
     */
    private void set_ActionBar() {
        Toolbar addSupplierToolbar = (Toolbar) findViewById(R.id.add_supplier_activity_toolbar);
        setSupportActionBar(addSupplierToolbar);
        getSupportActionBar().setTitle(getString(R.string.add_supplier));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        addSupplierToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation arrow acts like the back key and leaves the form without
                // submitting.
                onBackPressed();
            }
        });
    }

    public void setAppLanguage() {
        // Load Default Language from previous selection
        SharedPreferences sharedPreferences = getSharedPreferences("Language_Type", MODE_PRIVATE);
        // Reads key "Language Type" (with a space) from the Language_Type file. A missing value
        // falls back to "en".
        String language = sharedPreferences.getString("Language Type", "en");
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Changes the application's resources and also the JVM default locale, so the change
        // reaches the whole process, not just this screen.
        getApplicationContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    private void addNewSupplier(final String type, final String name, final String mobile, final String decription, final String address, final String placeStartTime, final String placeEndTime) {

        // A new Volley queue is created on each submission and started by newRequestQueue.
        RequestQueue queue = Volley.newRequestQueue(this);

        Map<String, String> postParam = new HashMap<String, String>();

        SharedPreferences sharedPreferences = getSharedPreferences("CurrentUserData", MODE_PRIVATE);
        // An empty string when no user id is stored, and that empty value is still sent.
        String userIDFromDatabase = sharedPreferences.getString("CurrentUserID", "");
        postParam.put(KEY_OWNER_ID, userIDFromDatabase);

        postParam.put(KEY_PLACE_TYPE, type);

        postParam.put(KEY_PLACE_NAME, name);

        postParam.put(KEY_PLACE_MOBILE, mobile);

        postParam.put(KEY_PLACE_DESCRIPTION, decription);

        postParam.put(KEY_PLACE_ADDRESS, address);

        postParam.put(KEY_PLACE_START_TIME, placeStartTime);

        postParam.put(KEY_PLACE_END_TIME, placeEndTime);

        // The image field is added only when havePlaceImage is set. Otherwise the key is absent
        // from the body.
        if (havePlaceImage) {
            postParam.put(KEY_PLACE_IMAGE, encodedPostImage);
        }

        // Volley delivers both listeners on the main thread, so they can touch pDialog and the
        // views directly.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urls.getADD_SUPPLIER(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Only state "1" closes the screen. Any other state, or a missing key
                            // (JSONException), closes the progress dialog with the error below.
                            if (response.getString("state").equals("1")) {

                                pDialog.dismiss();
                                Toast.makeText(AddSupplierPlaceActivity.this, getString(R.string.place_added_successfully), Toast.LENGTH_SHORT).show();

                                AddSupplierPlaceActivity.this.finish();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Sneaker .with(AddSupplierPlaceActivity.this)
                                .setMessage(getString(R.string.error_connection_server), R.color.white)
                                .sneakError();
                        pDialog.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, timeouts and HTTP error statuses end up here and show the same
                // message as a rejected reply.
                Sneaker .with(AddSupplierPlaceActivity.this)
                        .setMessage(getString(R.string.error_connection_server), R.color.white)
                        .sneakError();

                pDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only Content-Type is set here. The body is the JSONObject passed to the
                // constructor.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // Queuing starts the send. This method returns at once, and the outcome arrives in the
        // listeners above.
        queue.add(jsonObjReq);

    }
}
