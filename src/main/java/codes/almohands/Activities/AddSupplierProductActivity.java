/*
 * Collects a product name, price and optional photo and posts them as JSON to the server's
 * add-product URL, for the place whose id is stored in the placeDetails preferences. Tapping the
 * image opens a gallery picker, and onActivityResult previews the pick and keeps it as a Base64
 * JPEG. The done menu action checks that name and price are non-empty, shows a blocking progress
 * dialog and sends the request. A reply with state "1" closes the screen, and anything else shows
 * an error.
 */
package codes.almohands.Activities;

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
import com.irozon.library.HideKey;
import com.irozon.sneaker.Sneaker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSupplierProductActivity extends AppCompatActivity {

    private ImageView productImage;
    private EditText productName,productPrice;

    private Uri productImageUri;
    private Bitmap bitmap;
    /**
     * Null until a pick is decoded, and overwritten by each later pick.
     */
    private String encodedProductImage;
    private URLS urls = URLS.getInstance();
    /**
     * A new dialog is created for each valid submit and dismissed only by the request listeners.
     */
    private ProgressDialog pDialog;

    /**
     * JSON Key for sending to Server
     */
    public static final String KEY_PRODUCT_NAME = "productName";
    /**
     * Each value is a JSON field name in the body built by addSupplierProduct.
     */
    public static final String KEY_PRODUCT_PRICE = "productPrice";
    public static final String KEY_PRODUCT_PRICE_CURRENCY = "currency";
    public static final String KEY_OWNER_PLACE_ID = "placeID";
    public static final String KEY_PRODUCT_IMAGE = "encodedImage";

    /**
     * Becomes true when the picker opens, even if the user then cancels, so a null image may be
     * sent; a pick sets it again, as the screen may have been recreated meanwhile.
     */
    private boolean haveProductImage = false;

    ImageView currentImageView = null;

    /**
     * The request code the picker launches with and that onActivityResult checks.
     */
    private final static int GALLERY_PICK = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the stored language is set when the layout is inflated.
        setAppLanguage();

        setContentView(R.layout.activity_add_supplier_product);

        set_ActionBar();

        HideKey.initialize(this);

        productImage = (ImageView)findViewById(R.id.productImage);
        productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryIntent = new Intent();
                galleryIntent.setType("image/*");
                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(galleryIntent, "Select Image"), GALLERY_PICK);

                currentImageView=(ImageView)v;
                haveProductImage = true;

            }
        });

        productName = (EditText)findViewById(R.id.productName);
        productPrice = (EditText)findViewById(R.id.productPrice);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves both the preview and encodedProductImage as they were.
        if (requestCode == GALLERY_PICK && resultCode == RESULT_OK) {
            productImageUri = data.getData();
            // The only picker; currentImageView is null again if the screen was recreated meanwhile.
            productImage.setImageURI(productImageUri);
            haveProductImage = true;
            try {
                // If the decode throws, the preview still shows the new image while
                // encodedProductImage keeps its previous value, which is null on a first pick.
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), productImageUri);
                convertImageBitmapIntoBase64(bitmap);
            }  catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void convertImageBitmapIntoBase64(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 30 out of 100. Base64.DEFAULT output contains line breaks, and each call
        // replaces encodedProductImage.
        bmp.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        byte[] b = baos.toByteArray();
        encodedProductImage = Base64.encodeToString(b, Base64.DEFAULT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_product_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch(item.getItemId()){
            case R.id.action_done:
                String productNameHolder = productName.getText().toString().trim();
                // The price is sent as trimmed text without being parsed, so a value such as
                // "12.5" goes out exactly as typed.
                String productPriceHolder = productPrice.getText().toString().trim();

                // Name is checked before price, so when both are empty only the name warning is
                // shown.
                if(!productNameHolder.isEmpty() && !productPriceHolder.isEmpty()){

                    pDialog = new ProgressDialog(this);
                    pDialog.setTitle(getResources().getString(R.string.adding_product));
                    pDialog.setMessage(getResources().getString(R.string.waite_while_add_product));
                    pDialog.setCanceledOnTouchOutside(false);
                    pDialog.setCancelable(false);
                    pDialog.show();

                    addSupplierProduct(productNameHolder,productPriceHolder);
                }
                else if(productNameHolder.isEmpty()){
                    Sneaker .with(this)
                            .setMessage(getString(R.string.enter_product_name), R.color.black)
                            .sneakWarning();
                }
                else if(productPriceHolder.isEmpty()){
                    Sneaker .with(this)
                            .setMessage(getString(R.string.enter_product_price), R.color.black)
                            .sneakWarning();
                }
                // The click is consumed whether or not the form was valid.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void addSupplierProduct(final String name, final String price) {

        // A new Volley queue is created and started on each submission.
        RequestQueue queue = Volley.newRequestQueue(this);

        Map<String, String> postParam = new HashMap<String, String>();

        SharedPreferences sharedPreferencesPlaceData = this.getSharedPreferences("placeDetails", MODE_PRIVATE);
        // An empty string when no place id is stored, and the request is still sent with it.
        String placeID = sharedPreferencesPlaceData.getString("placeID", "");

        postParam.put(KEY_PRODUCT_NAME, name);

        postParam.put(KEY_PRODUCT_PRICE, price);

        postParam.put(KEY_OWNER_PLACE_ID, placeID);

        // The currency is fixed to EGP, because the form has no currency field.
        postParam.put(KEY_PRODUCT_PRICE_CURRENCY,"EGP");

        // The image key is omitted unless the picker has been opened or a pick has returned.
        if (haveProductImage) {
            postParam.put(KEY_PRODUCT_IMAGE, encodedProductImage);
        }

        // Volley runs both listeners on the main thread, so they can dismiss pDialog and show
        // messages directly.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urls.getADD_PRODUCT_URL(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Only state "1" finishes. Other states, or a reply without one, dismiss
                            // the non-cancelable dialog with the error below.
                            if (response.getString("state").equals("1")) {
                                pDialog.dismiss();

                                Toast.makeText(AddSupplierProductActivity.this,getString(R.string.product_added_successfully),Toast.LENGTH_SHORT).show();

                                finish();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Sneaker .with(AddSupplierProductActivity.this)
                                .setMessage(getString(R.string.error_connection_server), R.color.white)
                                .sneakError();
                        pDialog.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, timeouts and HTTP error statuses arrive here and show the same
                // message as a rejected reply.
                Sneaker .with(AddSupplierProductActivity.this)
                        .setMessage(getString(R.string.error_connection_server), R.color.white)
                        .sneakError();

                pDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only Content-Type is added. The body is the JSONObject built from postParam.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // Queuing starts the send. The method returns at once, and the outcome arrives in the
        // listeners.
        queue.add(jsonObjReq);

    }

    /**
     * Sets no navigation listener. With setSupportActionBar, the up arrow arrives in
     * onOptionsItemSelected as android.R.id.home and falls to the default branch.
     */
    private void set_ActionBar() {
        Toolbar addProductToolbar = (Toolbar) findViewById(R.id.add_product_activity_toolbar);
        setSupportActionBar(addProductToolbar);
        getSupportActionBar().setTitle(getString(R.string.add_product));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setAppLanguage() {
        // Load Default Language from previous selection
        SharedPreferences sharedPreferences = getSharedPreferences("Language_Type",MODE_PRIVATE);
        // Reads key "Language Type" from the Language_Type file, with "en" when nothing is stored.
        String language = sharedPreferences.getString("Language Type","en");
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Updates the application's resources after setting the JVM default locale, so the change
        // reaches the whole process.
        getApplicationContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }
}
