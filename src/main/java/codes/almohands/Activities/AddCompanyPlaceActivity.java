/*
 * Collects company fields, checks them on the toolbar's done action and posts them with Volley to
 * the add-company endpoint. Tapping the logo opens an image chooser; the result is compressed to
 * JPEG and Base64-encoded into encodedCompanyImage, which addNewCompany reads later. Tapping a
 * time field opens TimePickerFragment and records in the "timeType" preferences which field the
 * picked time is for. A progress dialog is shown before the request and dismissed by both response
 * listeners, and a "state" of "1" closes the screen. Most JSON keys are borrowed from
 * AddSupplierPlaceActivity's constants.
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

/**
 * Screen for registering a company with a category (codes 4-7), contact details, experience years,
 * working hours and an optional logo, posted as one JSON object.
 */
public class AddCompanyPlaceActivity extends AppCompatActivity {

    /**
     * Its checked button decides the category code sent as the place type.
     */
    private RadioGroup companyCategory;
    private ImageView companyImage;
    private EditText companyName, companyNumber, companyDescription, companyAddress, companyExpYears;

    private TextView startTime;
    private TextView endTime;

    /**
     * Holds the last decoded pick only long enough to encode it.
     */
    private Bitmap bitmap;
    /**
     * Stays null until a pick is encoded; addNewCompany checks for null to decide whether to send
     * a logo at all.
     */
    private String encodedCompanyImage;
    private URLS urls = URLS.getInstance();
    /**
     * Created fresh on each valid submit; the response listeners dismiss it, and they only run
     * after a submit has created it.
     */
    private ProgressDialog pDialog;

    /**
     * JSON Key for sending to Server
     */
    public static final String KEY_PLACE_EXPERIENCE_YEARS = "placeExperienceYears";

    /**
     * Request code that onActivityResult matches to recognise the chooser's result.
     */
    private final static int GALLERY_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the form's labels, and the radio labels compared against
        // strings later, use the saved language.
        setAppLanguage();

        setContentView(R.layout.activity_add_company_place);

        set_ActionBar();

        HideKey.initialize(this);

        companyImage = (ImageView) findViewById(R.id.companyImage);
        companyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryIntent = new Intent();
                galleryIntent.setType("image/*");
                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                // The chooser lists any app that can return an image; its result comes back to
                // onActivityResult tagged with GALLERY_PICK.
                startActivityForResult(Intent.createChooser(galleryIntent, "Select Image"), GALLERY_PICK);
            }
        });

        companyName = (EditText) findViewById(R.id.companyName);
        companyNumber = (EditText) findViewById(R.id.companyPhone);
        companyDescription = (EditText) findViewById(R.id.companyDescription);
        companyAddress = (EditText) findViewById(R.id.companyAddress);
        companyExpYears = (EditText) findViewById(R.id.companyExpYears);

        // TimePickerFragment writes the chosen time into companyStartTime or companyEndTime,
        // whichever the "timeType" preference names.
        startTime = (TextView) findViewById(R.id.companyStartTime);
        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show() only commits a fragment transaction, so the dialog is built after this
                // handler returns, by which time apply() has already put "companyStart" in the
                // in-memory preferences.
                setTimeDialog();

                SharedPreferences shared = getSharedPreferences("timeType", MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putString("type", "companyStart");
                editor.apply();
            }
        });
        endTime = (TextView) findViewById(R.id.companyEndTime);
        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the start field, but records "companyEnd" so the picked time lands
                // in endTime.
                setTimeDialog();

                SharedPreferences shared = getSharedPreferences("timeType", MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putString("type", "companyEnd");
                editor.apply();
            }
        });

        companyCategory = (RadioGroup) findViewById(R.id.company_category);
    }

    //set the time
    public void setTimeDialog() {
        DialogFragment newFragment = new TimePickerFragment();
        newFragment.show(getFragmentManager(), "TimePicker");
    }

    /**
     * Shows the picked logo and keeps it as a Base64 JPEG. A failed bitmap read leaves the preview
     * shown but nothing to send.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns a result code other than RESULT_OK and leaves the current
        // preview and encoding as they are.
        if (requestCode == GALLERY_PICK && resultCode == RESULT_OK) {
            Uri companyImageUri = data.getData();
            companyImage.setImageURI(companyImageUri);
            try {
                // Decodes the image at full size before compressing it; an IOException is only
                // logged.
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), companyImageUri);
                convertImageBitmapIntoBase64(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Quality 30 of 100 keeps the JSON body small. Base64.DEFAULT wraps its output every 76
     * characters, so the string carries newlines and is about a third larger than the JPEG bytes.
     */
    public void convertImageBitmapIntoBase64(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        byte[] b = baos.toByteArray();
        encodedCompanyImage = Base64.encodeToString(b, Base64.DEFAULT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_place_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:

                // Trimming makes whitespace-only input count as empty in the checks below.
                String companyNameHolder = companyName.getText().toString().trim();
                String companyNumberHolder = companyNumber.getText().toString().trim();
                String companyDescriptionHolder = companyDescription.getText().toString().trim();
                // The times are read from the TextViews the picker fills, not from typed input.
                String companyStartTimeHolder = startTime.getText().toString().trim();
                String companyEndTimeHolder = endTime.getText().toString().trim();
                String companyAddressHolder = companyAddress.getText().toString().trim();
                String companyExpYearsHolder = companyExpYears.getText().toString().trim();

                // The category is matched by the checked button's label; "0" means none.
                String category = "0";
                // Returns -1 when no button is checked, which keeps category at "0".
                int selected = companyCategory.getCheckedRadioButtonId();
                if (selected != -1) {
                    RadioButton radioButton = (RadioButton) findViewById(selected);
                    // Labels are compared with strings from the current locale's resources, so
                    // both sides are in the same language. For example, checking the engineering
                    // offices button sends type "5"; a label matching none of the four keeps "0"
                    // and fails the check below.
                    String dataRadio = radioButton.getText().toString().trim();

                    if (dataRadio.equals(getString(R.string.construction_compaines))) {
                        category = "4";
                    } else if (dataRadio.equals(getString(R.string.engineering_officies))) {
                        category = "5";
                    } else if (dataRadio.equals(getString(R.string.finishes_compaines))) {
                        category = "6";
                    } else if (dataRadio.equals(getString(R.string.interior_design_companies))) {
                        category = "7";
                    }
                }

                // Every field and a category are required; otherwise the first missing one, in
                // this order, gets a warning.
                if (!companyNameHolder.isEmpty()
                        && !companyNumberHolder.isEmpty()
                        && !companyDescriptionHolder.isEmpty()
                        && !companyStartTimeHolder.isEmpty()
                        && !companyEndTimeHolder.isEmpty()
                        && !companyAddressHolder.isEmpty()
                        && !companyExpYearsHolder.isEmpty()
                        && !category.equals("0")) {

                    // Cannot be cancelled by touch or back, so the form can't be resubmitted while
                    // the request runs.
                    pDialog = new ProgressDialog(this);
                    pDialog.setTitle(getResources().getString(R.string.adding_company));
                    pDialog.setMessage(getResources().getString(R.string.waite_while_add_company));
                    pDialog.setCanceledOnTouchOutside(false);
                    pDialog.setCancelable(false);
                    pDialog.show();

                    // addNewCompany takes the address and experience years before the start and
                    // end times, unlike the order of the holders above.
                    addNewCompany(category, companyNameHolder, companyNumberHolder, companyDescriptionHolder,
                            companyAddressHolder, companyExpYearsHolder, companyStartTimeHolder, companyEndTimeHolder);
                } else if (companyNameHolder.isEmpty()) {
                    Sneaker.with(this)
                            .setMessage(getString(R.string.enter_place_name), R.color.black)
                            .sneakWarning();
                } else if (companyNumberHolder.isEmpty()) {
                    Sneaker.with(this)
                            .setMessage(getString(R.string.enter_place_number), R.color.black)
                            .sneakWarning();
                } else if (companyDescriptionHolder.isEmpty()) {
                    Sneaker.with(this)
                            .setMessage(getString(R.string.enter_place_description), R.color.black)
                            .sneakWarning();
                } else if (companyStartTimeHolder.isEmpty()) {
                    Sneaker.with(this)
                            .setMessage(getString(R.string.enter_place_start_time), R.color.black)
                            .sneakWarning();
                } else if (companyEndTimeHolder.isEmpty()) {
                    Sneaker.with(this)
                            .setMessage(getString(R.string.enter_place_end_time), R.color.black)
                            .sneakWarning();
                } else if (companyAddressHolder.isEmpty()) {
                    Sneaker.with(this)
                            .setMessage(getString(R.string.enter_place_address), R.color.black)
                            .sneakWarning();
                } else if (companyExpYearsHolder.isEmpty()) {
                    Sneaker.with(this)
                            .setMessage(getString(R.string.enter_company_exp_years), R.color.black)
                            .sneakWarning();
                } else {
                    Sneaker.with(this)
                            .setMessage(getString(R.string.enter_place_category), R.color.black)
                            .sneakWarning();
                }

                // The done item is consumed whether or not the form was valid.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void set_ActionBar() {
        Toolbar companyToolbar = (Toolbar) findViewById(R.id.add_company_activity_toolbar);
        setSupportActionBar(companyToolbar);
        getSupportActionBar().setTitle(getString(R.string.add_company));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        companyToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setAppLanguage() {
        SharedPreferences sharedPreferences = getSharedPreferences("Language_Type", MODE_PRIVATE);
        String language = sharedPreferences.getString("Language Type", "en");
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * Posts the company with the owner ID from "CurrentUserData". The logo is sent only when one
     * was picked.
     */
    private void addNewCompany(String type, String name, String mobile, String description, String address,
                               String experienceYears, String startTime, String endTime) {

        // A new request queue is made for each submit.
        RequestQueue queue = Volley.newRequestQueue(this);

        Map<String, String> postParam = new HashMap<String, String>();

        SharedPreferences sharedPreferences = getSharedPreferences("CurrentUserData", MODE_PRIVATE);
        // Falls back to an empty string when no user ID is stored, and that value is sent as it
        // is.
        String userIDFromDatabase = sharedPreferences.getString("CurrentUserID", "");
        postParam.put(AddSupplierPlaceActivity.KEY_OWNER_ID, userIDFromDatabase);
        postParam.put(AddSupplierPlaceActivity.KEY_PLACE_TYPE, type);
        postParam.put(AddSupplierPlaceActivity.KEY_PLACE_NAME, name);
        postParam.put(AddSupplierPlaceActivity.KEY_PLACE_MOBILE, mobile);
        postParam.put(AddSupplierPlaceActivity.KEY_PLACE_DESCRIPTION, description);
        postParam.put(AddSupplierPlaceActivity.KEY_PLACE_ADDRESS, address);
        postParam.put(KEY_PLACE_EXPERIENCE_YEARS, experienceYears);
        postParam.put(AddSupplierPlaceActivity.KEY_PLACE_START_TIME, startTime);
        postParam.put(AddSupplierPlaceActivity.KEY_PLACE_END_TIME, endTime);
        // The image key is left out entirely, not sent empty, when no logo was encoded.
        if (encodedCompanyImage != null) {
            postParam.put(AddSupplierPlaceActivity.KEY_PLACE_IMAGE, encodedCompanyImage);
        }

        // new JSONObject(map) turns each entry into a string property, so experience years and the
        // category code go out as JSON strings, e.g. "placeExperienceYears":"12".
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urls.getADD_COMPANY(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only a "state" of "1" counts as success; another value, or a missing
                            // key that makes getString throw, falls through to the error message
                            // below.
                            if (response.getString("state").equals("1")) {
                                pDialog.dismiss();
                                Toast.makeText(AddCompanyPlaceActivity.this, getString(R.string.place_added_successfully), Toast.LENGTH_SHORT).show();
                                AddCompanyPlaceActivity.this.finish();
                                // Returning here skips the error message and second dismiss that
                                // follow.
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Sneaker.with(AddCompanyPlaceActivity.this)
                                .setMessage(getString(R.string.error_connection_server), R.color.white)
                                .sneakError();
                        // Dismissing lets the user correct the form and submit again.
                        pDialog.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached on network failures, timeouts and HTTP error statuses; the form stays
                // filled for a retry.
                Sneaker.with(AddCompanyPlaceActivity.this)
                        .setMessage(getString(R.string.error_connection_server), R.color.white)
                        .sneakError();

                pDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The request body is the JSON built above, sent as UTF-8.
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        queue.add(jsonObjReq);
    }
}
