/*
 * Lists a post writer's projects in a two-column grid, fetched from the server for the writer ID
 * stored in the "PostWriterData" preferences. onCreate sets the language, toolbar and grid,
 * empties the model list and starts the request. A successful response appends one model per
 * project and binds the adapter behind a skeleton placeholder that is hidden a second later; an
 * empty result shows the no-data view instead. onPause saves the grid's scroll state in a static
 * bundle, and onConfigurationChanged restores it.
 */
package codes.almohands.Activities;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import codes.almohands.Adapter.UserProjectsAdapter;
import codes.almohands.Application.URLS;
import codes.almohands.Models.UserProjectsModel;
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

public class PostWriterProjectsActivity extends AppCompatActivity {

    private RecyclerView projectsRecyclerView;
    private UserProjectsAdapter projectsAdapter;
    private LinearLayout noData;
    private URLS urls = URLS.getInstance();
    /**
     * Models added by the response handler; emptied in onCreate before the request so each load
     * starts from zero.
     */
    private ArrayList<UserProjectsModel> projectDetails = new ArrayList<>();
    private SharedPreferences shared;

    private GridLayoutManager mLayoutManager;
    private final String KEY_RECYCLER_STATE = "recycler_state";
    /**
     * Static, so the saved grid state outlives this instance and is shared by every instance of
     * the activity.
     */
    private static Bundle mBundleRecyclerViewState;
    private Parcelable mListState = null;

    /**
     * JSON body key under which the writer ID is posted.
     */
    public static final String KEY_CURRENT_USER_ID = "userID";

    String writerNameFromDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout uses the chosen locale's strings.
        setAppLanguage();
        setContentView(R.layout.activity_post_writer_projects);

        set_ActionBar();
        getPostWriterData();

        noData = findViewById(R.id.noProjects);
        projectsRecyclerView = (RecyclerView) findViewById(R.id.writerProjectsRecyclerView);
        projectsRecyclerView.setHasFixedSize(true);
        projectsRecyclerView.setNestedScrollingEnabled(false);
        // Two columns per row.
        mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        mLayoutManager.onSaveInstanceState();
        projectsRecyclerView.setLayoutManager(mLayoutManager);

        projectDetails.clear();
        loadAllUserProjects();
    }

    @Override
    public void onPause(){
        super.onPause();
        mBundleRecyclerViewState = new Bundle();
        // Captures the grid's scroll position each time the screen pauses, for
        // onConfigurationChanged to restore.
        mListState = projectsRecyclerView.getLayoutManager().onSaveInstanceState();
        mBundleRecyclerViewState.putParcelable(KEY_RECYCLER_STATE, mListState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig );
        // Restores only if onPause has stored a state at some earlier point. The restore is posted
        // 50 ms later, after the layout manager below has been set again.
        if(mBundleRecyclerViewState != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListState = mBundleRecyclerViewState.getParcelable(KEY_RECYCLER_STATE);
                    projectsRecyclerView.getLayoutManager().onRestoreInstanceState(mListState);
                }
            }, 50);
        }
        projectsRecyclerView.setLayoutManager( mLayoutManager );
    }

    private void loadAllUserProjects() {
        RequestQueue queue = Volley.newRequestQueue(PostWriterProjectsActivity.this);

        Map<String, String> postParam = new HashMap<String, String>();
        // Reads the writer ID directly from preferences; "" is sent if none was stored.
        SharedPreferences sharedData = getSharedPreferences("PostWriterData", MODE_PRIVATE);
        String writerID = sharedData.getString("writerID", "");
        postParam.put(KEY_CURRENT_USER_ID, writerID);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urls.getLOAD_ALL_USER_PROJECTS_URL(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Any state other than "1" leaves the grid empty and shows no message.
                            if (response.getString("state").equals("1")) {
                                JSONArray jsonArray = response.getJSONArray("userProjects");
                                // With zero projects the grid is hidden and the no-data view
                                // shown; the loop then adds nothing, and an adapter over the empty
                                // list is still bound.
                                if (jsonArray.length() == 0) {
                                    projectsRecyclerView.setVisibility(View.GONE);
                                    noData.setVisibility(View.VISIBLE);
                                }
                                for (int i=0; i<jsonArray.length(); i++) {
                                    JSONObject projectJson = jsonArray.getJSONObject(i);
                                    // Every item must carry "projects_id", "title" and "images". A
                                    // missing key throws JSONException, which stops the loop and
                                    // skips creating the adapter, so nothing is shown.
                                    String projectID = projectJson.getString("projects_id");
                                    String projectTitle = projectJson.getString("title");
                                    String projectImage = projectJson.getString("images");
                                    projectDetails.add(new UserProjectsModel(projectTitle, projectImage, projectID));
                                }
                                projectsAdapter = new UserProjectsAdapter(getApplicationContext(), projectDetails);
                                // The skeleton fills the grid with placeholder rows from the given
                                // layout, and hiding it after 1000 ms puts the real adapter in
                                // place.
                                final SkeletonScreen skeletonScreen = Skeleton.bind(projectsRecyclerView)
                                        .adapter(projectsAdapter)
                                        .load(R.layout.item_skelteon_user_project)
                                        .show();
                                projectsRecyclerView.postDelayed(new Runnable() {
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
                // On a request failure a toast appears; the grid stays empty and the no-data view
                // is not shown.
                Toast.makeText(getApplication(), getResources()
                        .getString(R.string.error_load_projects), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        queue.add(jsonObjReq);
    }

    private void set_ActionBar() {
        Toolbar projectsToolbar = (Toolbar) findViewById(R.id.post_writer_projects_activity_toolbar);
        setSupportActionBar(projectsToolbar);
        // The title is the fixed "projects" string, not the writer's name.
        getSupportActionBar().setTitle(getString(R.string.projects));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        projectsToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setAppLanguage() {
        SharedPreferences prefs = getSharedPreferences("Language_Type", MODE_PRIVATE);

        String restoredText = prefs.getString("Language Type", "en");
        Locale locale = new Locale(restoredText);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());
    }

    /**
     * Reads only the writer's full name from the shared profile preferences.
     */
    public void getPostWriterData() {
        shared = getSharedPreferences("PostWriterData", MODE_PRIVATE);
        writerNameFromDatabase = shared.getString("writerFullName", "");
    }

}
