/*
 * Binds UserProjectsModel rows to cards; a tap sends only the project ID to the project-data
 * endpoint, and the reply's fields, not the row's, are copied into the "projectDetails" preference
 * file before ProjectDetailsActivity starts. The intent carries no extras, so that file is the
 * only way the chosen project reaches the details screen. The row list is read but never changed
 * here.
 */
package codes.almohands.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import codes.almohands.Activities.ProjectDetailsActivity;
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
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows projects as grid cells with image and title. Tapping one loads the whole project by its
 * ID, stores it in the "projectDetails" preferences and opens ProjectDetailsActivity. The context
 * may be the application context, so the screen is started as a new task and errors are shown as
 * toasts.
 */
public class UserProjectsAdapter extends RecyclerView.Adapter<UserProjectsAdapter.CustomViewHolder> {

    /**
     * Property name of the ID in the JSON body; e.g. ID "7" is sent as {"projectID":"7"}.
     */
    public static final String KEY_PROJECT_ID = "projectID";

    /**
     * Supplies the project-data endpoint address that loadProjectByID posts to.
     */
    private URLS urls = URLS.getInstance();
    /**
     * Used for Glide, the Volley queue, the preferences, toasts and startActivity.
     */
    private Context mContext;
    /**
     * Backing rows; a null list gives zero cells.
     */
    private ArrayList<UserProjectsModel> arrayDetails;

    public UserProjectsAdapter(Context context, ArrayList<UserProjectsModel> arrayDetails) {
        this.mContext = context;
        this.arrayDetails = arrayDetails;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_project_item, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {

        // Captured as final so the listener sends this row's ID; the next bind of the holder
        // replaces the listener.
        final UserProjectsModel project = arrayDetails.get(i);

        customViewHolder.projectTitle.setText(project.getProjectTitle());

        Glide.with(mContext)
                .load(project.getProjectImage())
                .centerCrop()
                .placeholder(R.drawable.bg_news_feed_deafult_image)
                .into(customViewHolder.projectImage);

        customViewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the ID is passed; the title and image shown in the cell are not reused,
                // since the stored copy comes from the reply.
                loadProjectByID(project.getProjectID());
            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != arrayDetails ? arrayDetails.size() : 0);
    }

    /**
     * Posts the project ID. On state "1" the "project" object of the reply fills
     * "projectDetails" and the details screen opens; a missing key throws a JSONException, which
     * is logged, and nothing opens.
     */
    private void loadProjectByID(final String projectID) {

        RequestQueue queue = Volley.newRequestQueue(mContext);
        Map<String, String> postParam = new HashMap<String, String>();
        // The body is one string property, so the endpoint sees nothing but the ID.
        postParam.put(KEY_PROJECT_ID, projectID);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urls.getLOAD_PROJECT_DATA_URL(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only state "1" counts as success; any other state stores nothing,
                            // opens nothing and shows no message.
                            if (response.getString("state").equals("1")) {
                                JSONObject projectData = response.getJSONObject("project");

                                // If any getString below finds its key missing it throws before
                                // apply(), so the editor's pending writes are dropped and the
                                // previous project stays stored.
                                SharedPreferences pref = mContext.getSharedPreferences("projectDetails", Context.MODE_PRIVATE);
                                SharedPreferences.Editor saveData = pref.edit();

                                // The ID stored is the one that was sent, not one read from the
                                // reply.
                                saveData.putString("projectID", projectID);
                                saveData.putString("projectTitle", projectData.getString("title"));
                                saveData.putString("projectDescription", projectData.getString("description"));
                                // The "images" value is stored as a single string, in whatever
                                // form the reply holds it.
                                saveData.putString("projectImage", projectData.getString("images"));
                                saveData.putString("projectLink", projectData.getString("link"));
                                // The owner's user ID; only the owner gets the edit and delete
                                // actions.
                                saveData.putString("projectOwner", projectData.getString("owner_id"));

                                // apply() changes the in-memory values at once and writes to disk
                                // later, so the screen started below already reads these values.
                                saveData.apply();

                                Intent intent = new Intent(mContext, ProjectDetailsActivity.class);
                                // Needed when mContext is not an activity; without it, starting
                                // from the application context throws.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, such as no connection, a timeout or an error status, shows
                // this one message and stores nothing.
                Toast.makeText(mContext, mContext.getString(R.string.error_connection_server), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Only this header is added; the body is the JSON built from postParam.
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // The request runs off the main thread; Volley delivers the callbacks on the main thread,
        // where the toast and startActivity can run.
        queue.add(jsonObjReq);
    }

    /**
     * Looks up the card, image and title once per inflated cell so binding only sets values.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {

        private CardView card;
        private ImageView projectImage;
        private TextView projectTitle;

        public CustomViewHolder(View view) {
            super(view);
            this.card = (CardView) view.findViewById(R.id.project_card);
            this.projectImage = (ImageView) view.findViewById(R.id.project_image);
            this.projectTitle = (TextView) view.findViewById(R.id.project_title);
        }
    }
}
