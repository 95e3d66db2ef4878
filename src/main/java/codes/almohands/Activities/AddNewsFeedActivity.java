/*
 * Lets the current user write a post, optionally with a picture from an image chooser, and sends
 * it with Volley when publish is tapped. The picked image is compressed, Base64-encoded and held
 * in encodedPostImage until addNewsFeed reads it. Writer details come from the "CurrentUserData"
 * preferences, with the picture key chosen by registration method. A progress dialog covers the
 * request, and a "state" of "1" closes the screen.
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
import android.view.View;
import android.widget.Button;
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

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for writing a news feed post: a text and an optional picture, posted for the current
 * user. The feed shows the new post on its next load (pull to refresh).
 */
public class AddNewsFeedActivity extends AppCompatActivity {

    /**
     * JSON keys of the body sent to the add-news-feed endpoint.
     */
    public static final String KEY_WRITER_ID = "writerID";
    public static final String KEY_WRITER_NAME = "writerName";
    public static final String KEY_WRITER_IMAGE = "writerImage";
    public static final String KEY_POST_TEXT = "postText";
    public static final String KEY_POST_IMAGE = "encodedImage";

    private EditText postText;
    private ImageView postImage;
    private Bitmap bitmap;
    /**
     * Null until a pick is encoded; addNewsFeed leaves the image key out while it is null.
     */
    private String encodedPostImage;
    private URLS urls = URLS.getInstance();
    private ProgressDialog pDialog;

    private final static int GALLERY_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before setContentView so the layout uses the saved language.
        setAppLanguage();

        setContentView(R.layout.activity_add_news_feed);

        set_ActionBar();

        HideKey.initialize(this);

        postText = (EditText) findViewById(R.id.newsFeedText);

        postImage = (ImageView) findViewById(R.id.newsFeedImage);
        postImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryIntent = new Intent();
                galleryIntent.setType("image/*");
                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                // The result returns to onActivityResult tagged with GALLERY_PICK.
                startActivityForResult(Intent.createChooser(galleryIntent, "Select Image"), GALLERY_PICK);
            }
        });

        Button publish = (Button) findViewById(R.id.publishNewsFeed);
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String postTextHolder = postText.getText().toString().trim();
                // Trimmed empty text shows an inline error on the field and sends nothing.
                if (postTextHolder.isEmpty()) {
                    postText.setError(getString(R.string.write_something));
                } else {
                    // Made fresh per publish and blocks touch and back until a response listener
                    // dismisses it.
                    pDialog = new ProgressDialog(AddNewsFeedActivity.this);
                    pDialog.setTitle(getResources().getString(R.string.adding_post));
                    pDialog.setMessage(getResources().getString(R.string.waite_while_add_post));
                    pDialog.setCanceledOnTouchOutside(false);
                    pDialog.setCancelable(false);
                    pDialog.show();

                    addNewsFeed(postTextHolder);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the current preview and encoding unchanged.
        if (requestCode == GALLERY_PICK && resultCode == RESULT_OK) {
            Uri postImageUri = data.getData();
            postImage.setImageURI(postImageUri);
            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), postImageUri);
                convertImageBitmapIntoBase64(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void convertImageBitmapIntoBase64(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 30 keeps the body small; Base64.DEFAULT wraps lines every 76 characters, so the
        // string contains newlines.
        bmp.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        byte[] b = baos.toByteArray();
        encodedPostImage = Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Posts the text, escaped as comments are (the feed unescapes it), with the writer's ID, name
     * and the picture that matches the registration method. The picture is sent only when one was
     * picked.
     */
    private void addNewsFeed(String text) {

        RequestQueue queue = Volley.newRequestQueue(this);

        SharedPreferences shared = getSharedPreferences("CurrentUserData", MODE_PRIVATE);
        // Method "1", "3" and "4" pick the CurrentUserFBPicture, CurrentUserGooglePicture and
        // CurrentUserLinkedinPicture keys; any other value, including a missing one, keeps
        // CurrentUserPicture.
        String user_REG_Method = shared.getString("CurrentUserRegMethod", "");
        String writerImage = shared.getString("CurrentUserPicture", "");
        if (user_REG_Method.equals("1")) {
            writerImage = shared.getString("CurrentUserFBPicture", "");
        } else if (user_REG_Method.equals("3")) {
            writerImage = shared.getString("CurrentUserGooglePicture", "");
        } else if (user_REG_Method.equals("4")) {
            writerImage = shared.getString("CurrentUserLinkedinPicture", "");
        }

        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put(KEY_WRITER_ID, shared.getString("CurrentUserID", ""));
        postParam.put(KEY_WRITER_NAME, shared.getString("CurrentUserFullName", ""));
        postParam.put(KEY_WRITER_IMAGE, writerImage);
        // escapeJava turns quotes, backslashes, line breaks and every non-ASCII character into
        // Java escapes, so a line break goes out as the two characters backslash and n, and each
        // Arabic letter as a backslash-u sequence.
        postParam.put(KEY_POST_TEXT, StringEscapeUtils.escapeJava(text));
        if (encodedPostImage != null) {
            postParam.put(KEY_POST_IMAGE, encodedPostImage);
        }

        // new JSONObject(map) makes every value a JSON string property.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urls.getADD_NEWS_FEED_URL(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Success dismisses the dialog before finish() closes the screen.
                            if (response.getString("state").equals("1")) {
                                pDialog.dismiss();
                                Toast.makeText(AddNewsFeedActivity.this, getString(R.string.post_added_successfully), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached on network failures, timeouts and HTTP error statuses; the typed text
                // stays for another try.
                Sneaker.with(AddNewsFeedActivity.this)
                        .setMessage(getString(R.string.error_connection_server), R.color.white)
                        .sneakError();

                pDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        queue.add(jsonObjReq);
    }

    private void set_ActionBar() {
        Toolbar addPostToolbar = (Toolbar) findViewById(R.id.add_news_feed_activity_toolbar);
        setSupportActionBar(addPostToolbar);
        getSupportActionBar().setTitle(getString(R.string.add_post));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        addPostToolbar.setNavigationOnClickListener(new View.OnClickListener() {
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
}
