/*
 * Shows one post, read from the "selectedPostDetails" preferences, with its comments fetched from
 * the server, and lets the signed-in user add a comment, save the post image or open the writer's
 * profile. onCreate first applies the stored language, then loads the post and current-user
 * preferences into fields that the view setup reads straight after. onStart, refreshItems and a
 * successful comment insert each clear the shared comment list and then call loadPostComments,
 * which appends server rows and binds a new adapter. All server calls are Volley JSON POSTs;
 * tapping the writer fetches their profile, stores it in "PostWriterData" and opens
 * PostWriterProfileActivity.
 */
package codes.almohands.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import codes.almohands.Adapter.PostCommentsAdapter;
import codes.almohands.Application.URLS;
import codes.almohands.Models.PostCommentsModel;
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
import com.irozon.library.HideKey;
import com.irozon.sneaker.Sneaker;
import com.juliomarcos.ImageViewPopUpHelper;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostDetailsActivity extends AppCompatActivity {
    /**
     * Keys of the JSON bodies sent by the requests below: KEY_POST_ID goes to the comment list
     * request, KEY_ID to the writer lookup, and the rest to the comment insert.
     */
    public static final String KEY_POST_ID = "postID";
    public static final String KEY_ID = "userID";
    public static final String KEY_NEWSFEED_ID = "newsfeedID";
    public static final String KEY_COMMENT = "comment";
    public static final String KEY_WRITER_NAME = "writerName";
    public static final String KEY_WRITER_IMAGE = "writerImage";
    public static final String KEY_WRITER_ID = "writerID";

    private TextView commentsNumber;
    private CircleImageView commentWriterImage;
    private TextView writerName;
    private TextView postDetails;
    private TextView postDate;
    private ImageView postPhoto;
    private EditText commentView;
    private ImageButton insertComment;
    private ImageView postOptions;
    private CircleImageView writerImage;
    /**
     * Read from "CurrentUserID" in onCreate and compared with postWriterID to decide whether
     * tapping the writer opens the user's own profile.
     */
    private String currentUserIDFromDatabase;
    private String userNameFromDatabase;
    /**
     * Also read from "CurrentUserID", in getCurrentUserData; it is sent as the writer ID of new
     * comments.
     */
    private String userIDFromDatabase;
    private String userPictureFromDatabase;
    private String userFBImageFromDatabase;
    private String userLinkedinImageFromDatabase;
    private String userGoogleImageFromDatabase;
    /**
     * Chooses which of the four picture fields above is shown and sent with a comment: "0" or "2"
     * use the plain picture, "1" the FB one, "3" the Google one and "4" the Linkedin one.
     */
    private String user_REG_Method;
    private SharedPreferences userDataPrefs;
    private SwipeRefreshLayout mSwipeRefreshPostLayout;
    private SharedPreferences shared;
    /**
     * The post fields below are filled by getPostDetails from preferences; a postImage equal to
     * "0" marks a post without an image.
     */
    private String postID;
    private String postText;
    private String postImage;
    private String postTime;
    private String postWriterName;
    private String postWriterImage;
    private URLS urls = URLS.getInstance();
    /**
     * Shared list behind the adapter: loadPostComments only appends to it, so every caller clears
     * it first to avoid repeated rows.
     */
    private ArrayList<PostCommentsModel> commentDetails = new ArrayList<PostCommentsModel>();
    private RecyclerView commentsRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Null until the first successful comment load, hence the null checks before each
     * notifyDataSetChanged.
     */
    private PostCommentsAdapter postCommentsAdapter;
    private String postCommentNumber;
    private SharedPreferences preferences;
    private String postWriterID;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_PERMISSION = 786;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView so the stored locale is in place before the layout and
        // its strings are loaded.
        setAppLanguage();
        setContentView(R.layout.activity_post_details);
        HideKey.initialize(this);

        preferences = getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE);
        // Empty when no user is stored, in which case it matches only a writer ID that is also
        // empty.
        currentUserIDFromDatabase = preferences.getString("CurrentUserID", "");


        set_ActionBar();

        // Both calls must come before the view setup below, which calls equals on postImage and
        // user_REG_Method; missing keys give "" rather than null, so those calls do not fail.
        getPostDetails();
        getCurrentUserData();

        commentsNumber = (TextView) findViewById(R.id.comments_number);
        // Shows the stored count string as it is; adding a comment here does not change it.
        commentsNumber.setText(postCommentNumber);

        commentWriterImage = (CircleImageView) findViewById(R.id.comment_writer_image);
        // Picks the picture by registration method, as described at user_REG_Method; with any
        // other value, including the empty default, nothing is loaded into this view.
        if (user_REG_Method.equals("0") || user_REG_Method.equals("2")) {
            // Any exception Picasso throws while starting a load is swallowed so the rest of
            // onCreate still runs; the same pattern repeats for every image load in this class.
            try {
                Picasso.with(this).load(userPictureFromDatabase).placeholder(R.drawable.profile_pic).into(commentWriterImage);
            } catch (Exception e) {
            }
        } else if (user_REG_Method.equals("1")) {
            try {
                Picasso.with(this).load(userFBImageFromDatabase).placeholder(R.drawable.profile_pic).into(commentWriterImage);
            } catch (Exception e) {
            }
        } else if (user_REG_Method.equals("3")) {
            try {
                Picasso.with(this).load(userGoogleImageFromDatabase).placeholder(R.drawable.profile_pic).into(commentWriterImage);
            } catch (Exception e) {
            }
        } else if (user_REG_Method.equals("4")) {
            try {
                Picasso.with(this).load(userLinkedinImageFromDatabase).placeholder(R.drawable.profile_pic).into(commentWriterImage);
            } catch (Exception e) {
            }
        }

        postOptions = (ImageView) findViewById(R.id.postOptions);
        postOptions.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The wrapper applies popupMenuStyle to the popup without changing the activity's
                // own theme.
                ContextThemeWrapper wrapper = new ContextThemeWrapper(PostDetailsActivity.this, R.style.popupMenuStyle);
                PopupMenu popup = new PopupMenu(wrapper, v);
                //Inflating the Popup using xml file
                popup.inflate(R.menu.post_menu);
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    // Only the download_image item is handled; any other item falls through to
                    // return false.
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.download_image: {

                                // From Android M, writing to external storage needs a runtime
                                // grant, so the save continues only in onRequestPermissionsResult;
                                // on earlier versions it runs at once.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissions(
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
                                } else {
                                    downloadPostImage();
                                }

                            }
                            break;

                        }
                        return false;
                    }
                });

                popup.show();
            }
        });

        writerName = (TextView) findViewById(R.id.user_name);
        writerName.setText(postWriterName);

        postDate = (TextView) findViewById(R.id.postTime);
        postDate.setText(postTime);

        postDetails = (TextView) findViewById(R.id.postText);
        postDetails.setText(postText);

        postPhoto = (ImageView) findViewById(R.id.postImage);
        // Only the exact string "0" hides the image; an empty value from a missing preference
        // still shows the view and attempts a load.
        if (postImage.equals("0")) {
            postPhoto.setVisibility(View.GONE);
        } else {
            postPhoto.setVisibility(View.VISIBLE);
            try {
                Picasso.with(this).load(postImage).placeholder(R.drawable.bg_post_cover).into(postPhoto);
            } catch (Exception e) {
            }
        }

        writerImage = (CircleImageView) findViewById(R.id.post_writer_image);
        try {
            Picasso.with(this).load(postWriterImage).placeholder(R.drawable.profile_pic).into(writerImage);
        } catch (Exception e) {
        }


        // Registers the post image with ImageViewPopUpHelper so a tap shows it in a pop-up.
        ImageViewPopUpHelper.enablePopUpOnClick(this, postPhoto);

        writerImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The user's own posts open ProfileActivity, the writer ID "420" opens
                // AboutusActivity, and any other writer goes through loadUserDataByID, which opens
                // their profile only when the lookup succeeds.
                if (postWriterID.equals(currentUserIDFromDatabase)) {
                    startActivity(new Intent(getApplicationContext(), ProfileActivity.class));

                } else if (postWriterID.equals("420")) {
                    startActivity(new Intent(getApplicationContext(), AboutusActivity.class));

                } else {
                    loadUserDataByID(postWriterID);
                }

            }
        });

        // Same routing as the writer image listener above, so the name and the picture behave
        // alike.
        writerName.setOnClickListener((new View.OnClickListener() {
            public void onClick(View view) {
                if (postWriterID.equals(currentUserIDFromDatabase)) {
                    startActivity(new Intent(getApplicationContext(), ProfileActivity.class));

                } else if (postWriterID.equals("420")) {
                    startActivity(new Intent(getApplicationContext(), AboutusActivity.class));

                } else {
                    loadUserDataByID(postWriterID);
                }
            }
        }));

        commentsRecyclerView = (RecyclerView) findViewById(R.id.commentsRecyclerView);
        // A fixed size lets the RecyclerView skip measuring itself again when its adapter contents
        // change.
        commentsRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        commentsRecyclerView.setLayoutManager(mLayoutManager);

        commentView = (EditText) findViewById(R.id.commentView);
        // The watcher uses insertComment, which is assigned further down; this works because text
        // callbacks fire only on edits made after onCreate has finished.
        commentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit first hides and disables the send button; onTextChanged then shows it
                // again if any text remains.
                insertComment.setVisibility(View.GONE);
                insertComment.setEnabled(false);
                insertComment.setClickable(false);
                insertComment.setAlpha(0.3f);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Together the two tests mean at least one character; spaces count, so whitespace
                // alone enables the button and the click handler's trim catches that case.
                if (commentView.getText().toString().length() > 1 || commentView.getText().toString().length() == 1) {
                    insertComment.setVisibility(View.VISIBLE);
                    insertComment.setEnabled(true);
                    insertComment.setClickable(true);
                    insertComment.setAlpha(1);
                } else if (commentView.getText().toString().length() == 0) {
                    insertComment.setVisibility(View.GONE);
                    insertComment.setEnabled(false);
                    insertComment.setClickable(false);
                    insertComment.setAlpha(0.3f);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        insertComment = (ImageButton) findViewById(R.id.insertComment);
        // Starts hidden, disabled and faded, matching the empty input field.
        insertComment.setVisibility(View.GONE);
        insertComment.setEnabled(false);
        insertComment.setClickable(false);
        insertComment.setAlpha(0.3f);
        insertComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a comment made only of spaces shows the warning below instead of
                // sending a request.
                String commentHolder = commentView.getText().toString().trim();

                if (commentHolder.isEmpty()) {
                    Sneaker.with(PostDetailsActivity.this)
                            .setMessage(getString(R.string.enter_commeny), R.color.black)
                            .sneakWarning();
                } else {

                    // The field is cleared before the request is sent, so the typed text is not
                    // kept if the request fails.
                    commentView.setText("");
                    commentView.clearFocus();
                    insertComment.setVisibility(View.GONE);
                    insertComment.setEnabled(false);
                    insertComment.setClickable(false);
                    insertComment.setAlpha(0.3f);

                    // The picture sent with the comment follows user_REG_Method as in onCreate;
                    // only these five values lead to a request.
                    if (user_REG_Method.equals("0") || user_REG_Method.equals("2")) {
                        insertNewComment(userIDFromDatabase, userNameFromDatabase, userPictureFromDatabase, postID, commentHolder);

                    } else if (user_REG_Method.equals("1")) {
                        insertNewComment(userIDFromDatabase, userNameFromDatabase, userFBImageFromDatabase, postID, commentHolder);

                    } else if (user_REG_Method.equals("3")) {
                        insertNewComment(userIDFromDatabase, userNameFromDatabase, userGoogleImageFromDatabase, postID, commentHolder);

                    } else if (user_REG_Method.equals("4")) {
                        insertNewComment(userIDFromDatabase, userNameFromDatabase, userLinkedinImageFromDatabase, postID, commentHolder);

                    }
                }
            }
        });

        // Pulling down reloads the post and its comments through refreshItems.
        mSwipeRefreshPostLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshFriendsLayout);
        mSwipeRefreshPostLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshPostLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                refreshItems();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        // Continues the save started from the post menu only when the first requested permission
        // was granted; a denial or an empty result array does nothing.
        if (requestCode == REQUEST_WRITE_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadPostImage();
        }
    }

    public void downloadPostImage() {
        // Precondition: the image view must hold a BitmapDrawable, as a loaded Picasso image does;
        // this line is outside the try block below.
        Bitmap design = ((BitmapDrawable) postPhoto.getDrawable()).getBitmap();
        File filepath = Environment.getExternalStorageDirectory();
        File dir = new File(filepath.getAbsolutePath() + "/Almohnds App/");
        // mkdirs creates the folder and any missing parents; its result is ignored, so a folder
        // that already exists is fine.
        dir.mkdirs();

        // The file name comes from the current date and time in the default locale; slashes are
        // replaced with hyphens because a slash would be taken as a directory separator.
        final String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
        String imageName = currentDateTimeString.replace('/', '-') + ".png";
        File file = new File(dir, imageName);

        try {
            OutputStream output = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output.
            design.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.flush();
            output.close();
            Toast.makeText(this, getString(R.string.image_saved), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-reads the post from preferences, rebinds the existing views and reloads the comments,
     * repeating the steps of onCreate and onStart without creating views again.
     */
    void refreshItems() {
        // Clearing and notifying first empties the list on screen, since loadPostComments only
        // appends.
        commentDetails.clear();
        if (postCommentsAdapter != null) postCommentsAdapter.notifyDataSetChanged();
        getPostDetails();
        writerName.setText(postWriterName);
        postDate.setText(postTime);
        postDetails.setText(postText);

        if (postImage.equals("0")) {
            postPhoto.setVisibility(View.GONE);
        } else {
            postPhoto.setVisibility(View.VISIBLE);
            try {
                Picasso.with(this).load(postImage).placeholder(R.drawable.bg_post_cover).into(postPhoto);
            } catch (Exception e) {
            }

        }

        try {
            Picasso.with(this).load(postWriterImage).placeholder(R.drawable.profile_pic).into(writerImage);
        } catch (Exception e) {
        }
        loadPostComments();
        // The spinner is stopped at once, before the comment request started just above has
        // answered.
        onItemsLoadComplete();
    }

    void onItemsLoadComplete() {
        // Stop refresh animation
        mSwipeRefreshPostLayout.setRefreshing(false);
    }

    /**
     * Sends a new comment as a JSON POST and, on success, reloads the whole comment list instead
     * of adding a row locally. The postID parameter hides the field of the same name, and
     * writerName hides the TextView field.
     */
    public void insertNewComment(final String writerID,
                                 final String writerName,
                                 final String writerImage,
                                 String postID,
                                 final String comment) {

        // A new request queue is created on every call, as in the other two request methods.
        RequestQueue queue = Volley.newRequestQueue(this);

        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put(KEY_WRITER_ID, writerID);
        postParam.put(KEY_WRITER_NAME, writerName);
        postParam.put(KEY_WRITER_IMAGE, writerImage);
        postParam.put(KEY_NEWSFEED_ID, postID);
        // escapeJava turns quotes, backslashes and control characters into escape sequences, so a
        // comment reading say "hi" is sent as say \"hi\"; loadPostComments reverses this with
        // unescapeJava.
        postParam.put(KEY_COMMENT, StringEscapeUtils.escapeJava(comment));

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urls.getINSERT_COMMENTS_URL(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // A missing "state" throws JSONException, which is caught below; any
                            // state other than "1" shows nothing.
                            String state = response.getString("state");

                            if (state.equals("1")) {
                                Toast.makeText(PostDetailsActivity.this, getString(R.string.comment_added_successfully),
                                        Toast.LENGTH_SHORT).show();

                                // Clears the field again, since the user may have typed more while
                                // the request was in flight.
                                commentView.setText("");
                                insertComment.setAlpha(0.3f);
                                insertComment.setVisibility(View.GONE);
                                // The comments are loaded again so each row carries the server's id.
                                commentDetails.clear();
                                if (postCommentsAdapter != null) postCommentsAdapter.notifyDataSetChanged();
                                loadPostComments();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Any network or server error gives a long toast; the typed comment was already
                // cleared before sending.
                Toast.makeText(PostDetailsActivity.this,
                        getResources().getString(R.string.error_insert_comments),
                        Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        queue.add(jsonObjReq);
    }

    /**
     * Loads the signed-in user's name, ID, pictures and registration method from
     * "CurrentUserData"; each missing key becomes an empty string.
     */
    public void getCurrentUserData() {

        userDataPrefs = getSharedPreferences("CurrentUserData", MODE_PRIVATE);
        userNameFromDatabase = userDataPrefs.getString("CurrentUserFullName", "");
        userIDFromDatabase = userDataPrefs.getString("CurrentUserID", "");
        userPictureFromDatabase = userDataPrefs.getString("CurrentUserPicture", "");
        userFBImageFromDatabase = userDataPrefs.getString("CurrentUserFBPicture", "");
        userLinkedinImageFromDatabase = userDataPrefs.getString("CurrentUserLinkedinPicture", "");
        userGoogleImageFromDatabase = userDataPrefs.getString("CurrentUserGooglePicture", "");
        user_REG_Method = userDataPrefs.getString("CurrentUserRegMethod", "");
    }

    /**
     * Looks a writer up by ID and, when the server answers with state "1", copies every returned
     * field into the "PostWriterData" preferences and then opens PostWriterProfileActivity.
     */
    private void loadUserDataByID(final String writerID) {
        RequestQueue queue = Volley.newRequestQueue(this);

        Map<String, String> postParam = new HashMap<String, String>();
        // The writer ID goes under the "userID" key to the URL named LOAD_DATA_BY_TOKEN.
        postParam.put(KEY_ID, writerID);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urls.getLOAD_DATA_BY_TOKEN_URL(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String state = response.getString("state");

                            if (state.equals("1")) {
                                // Every field is read with getString, so one missing key throws
                                // JSONException and nothing is stored or opened.
                                String userIDFromDatabase = response.getString("userId");
                                String userNameFromDatabase = response.getString("userName");
                                String userCountryFromDatabase = response.getString("userCountry");
                                String userMobileFromDatabase = response.getString("userMobile");
                                String userTypeFromDatabase = response.getString("userType");
                                String userAboutFromDatabase = response.getString("userAbout");
                                String userMailFromDatabase = response.getString("userEmail");
                                String userGenderFromDatabase = response.getString("userGender");
                                String userBirthdateFromDatabase = response.getString("userBirthdate");
                                String userCityFromDatabase = response.getString("userCity");
                                String userPictureFromDatabase = response.getString("userPicture");
                                String userExperienceFromDatabase = response.getString("userExperience");
                                String userFBImageFromDatabase = response.getString("userFacebookPicture");
                                String userLinkedinImageFromDatabase = response.getString("userLinkedInPicture");
                                String userGoogleImageFromDatabase = response.getString("userGooglePicture");
                                String user_REG_Method = response.getString("userRegistrationType");
                                String havePlace = response.getString("havePlace");

                                SharedPreferences sharedPre = getSharedPreferences("PostWriterData",
                                        MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPre.edit();
                                editor.putString("writerID", userIDFromDatabase);
                                // The ID passed in is stored as writerToken, beside the writerID
                                // returned by the server.
                                editor.putString("writerToken", writerID);
                                editor.putString("writerFullName", userNameFromDatabase);
                                editor.putString("writerCountry", userCountryFromDatabase);
                                editor.putString("writerMobile", userMobileFromDatabase);
                                editor.putString("writerType", userTypeFromDatabase);
                                editor.putString("writerAbout", userAboutFromDatabase);
                                editor.putString("writerMail", userMailFromDatabase);
                                editor.putString("writerGender", userGenderFromDatabase);
                                editor.putString("writerBirthdate", userBirthdateFromDatabase);
                                editor.putString("writerCity", userCityFromDatabase);
                                editor.putString("writerPicture", userPictureFromDatabase);
                                editor.putString("writerExperience", userExperienceFromDatabase);
                                editor.putString("writerFBPicture", userFBImageFromDatabase);
                                editor.putString("writerLinkedinPicture", userLinkedinImageFromDatabase);
                                editor.putString("writerGooglePicture", userGoogleImageFromDatabase);
                                editor.putString("writerRegMethod", user_REG_Method);
                                editor.putString("havePlace", havePlace);
                                // apply writes to disk in the background but updates the in-memory
                                // preferences at once, so the activity started next in this
                                // process can already read them.
                                editor.apply();

                                startActivity(new Intent(getApplicationContext(), PostWriterProfileActivity.class));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            // Errors are ignored, so a failed lookup leaves the user on this screen without a
            // message.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        queue.add(jsonObjReq);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared before loading because loadPostComments appends to the list.
        commentDetails.clear();
        if (postCommentsAdapter != null) postCommentsAdapter.notifyDataSetChanged();
        loadPostComments();
    }

    /**
     * Reads the selected post from the "selectedPostDetails" preferences into fields; missing keys
     * become empty strings.
     */
    public void getPostDetails() {
        shared = getSharedPreferences("selectedPostDetails",
                MODE_PRIVATE);
        postText = shared.getString("postText", "");
        postImage = shared.getString("postImage", "");
        postWriterName = shared.getString("postWriterName", "");
        postWriterImage = shared.getString("postWriterImage", "");
        postTime = shared.getString("postTime", "");
        postID = shared.getString("postID", "");
        postWriterID = shared.getString("postWriterID", "");
        postCommentNumber = shared.getString("postCommentNumber", "");
    }

    /**
     * Posts the post ID, appends each returned comment to commentDetails and then binds a new
     * adapter over the whole list behind a skeleton placeholder.
     */
    private void loadPostComments() {
        RequestQueue queue = Volley.newRequestQueue(this);

        Map<String, String> postParam = new HashMap<>();
        postParam.put(KEY_POST_ID, postID);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urls.getLOAD_COMMENTS_URL(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String state = response.getString("state");

                            if (state.equals("1")) {

                                // With state "1" a missing "comments" array throws and nothing is
                                // bound; with any other state the list is left as it was.
                                JSONArray jsonArray = response.getJSONArray("comments");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject commentJson = jsonArray.getJSONObject(i);

                                    String writerName = commentJson.getString("writer_name");
                                    String writerImage = commentJson.getString("writer_image");
                                    String writerID = commentJson.getString("writer_id");
                                    String commentTime = commentJson.getString("created_at");
                                    String comment = commentJson.getString("comment");
                                    String commentID = commentJson.getString("id");

                                    // Server times are parsed in the device's default time zone; a
                                    // value not matching yyyy-MM-dd HH:mm:ss throws
                                    // ParseException, which ends the loop and skips binding the
                                    // adapter.
                                    SimpleDateFormat inputFormat = new SimpleDateFormat(
                                            "yyyy-MM-dd HH:mm:ss");
                                    Date date = inputFormat.parse(commentTime);

                                    // Produces text relative to now with minute resolution; for
                                    // example a comment created five minutes ago shows as "5
                                    // minutes ago" in English.
                                    String niceDateStr = (String) DateUtils.getRelativeTimeSpanString(date.getTime(),
                                            Calendar.getInstance().getTimeInMillis(), DateUtils.MINUTE_IN_MILLIS);

                                    commentDetails.add(
                                            new PostCommentsModel(writerImage,
                                                    writerName,
                                                    writerID,
                                                    niceDateStr,
                                                    StringEscapeUtils.unescapeJava(comment),
                                                    commentID));
                                }

                                // A new adapter is built on every successful load, over the same
                                // list instance that callers clear before reloading.
                                postCommentsAdapter = new PostCommentsAdapter(PostDetailsActivity.this, commentDetails);
                                // Shows placeholder rows from item_skeleton_comment; hide() later
                                // puts the real adapter back into the RecyclerView.
                                final SkeletonScreen skeletonScreen = Skeleton.bind(commentsRecyclerView)
                                        .adapter(postCommentsAdapter)
                                        .load(R.layout.item_skeleton_comment)
                                        .show();

                                // The placeholder stays for a fixed 1000 ms, counted from when the
                                // data has already arrived.
                                commentsRecyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        skeletonScreen.hide();
                                    }
                                }, 1000);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // A short toast on any request error; the list stays as the caller left it, which
                // is empty after the clears above.
                Toast.makeText(PostDetailsActivity.this,
                        PostDetailsActivity.this.getResources().getString(
                                R.string.error_load_comments),
                        Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        queue.add(jsonObjReq);
    }

    /**
     * Installs the toolbar as the action bar, with the posts title and an up arrow.
     */
    private void set_ActionBar() {
        Toolbar postDetailsToolbar = (Toolbar) findViewById(
                R.id.post_activity_toolbar);
        setSupportActionBar(postDetailsToolbar);
        getSupportActionBar().setTitle(getString(R.string.posts));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The up arrow acts like the back button, returning to whatever screen opened this one.
        postDetailsToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setAppLanguage() {
        SharedPreferences languagePrefs = getSharedPreferences("Language_Type", Context.MODE_PRIVATE);
        // Falls back to "en" when no language has been stored.
        String languageTypeFromPreferences = (languagePrefs.getString("Language Type", "en"));
        Locale locale = new Locale(languageTypeFromPreferences);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Applies the locale through the application context's resources, using this activity's
        // display metrics.
        getApplicationContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

}
