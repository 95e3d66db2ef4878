/*
 * Drives the user's own project grid and its add-project dialog from one Fragment. onStart clears
 * the list and calls loadAllUserProjects, whose reply rebuilds the list, switches between the grid
 * and the empty-state layout, and installs a fresh UserProjectsAdapter behind a skeleton
 * placeholder for one second. The add flow spans three callbacks that share two fields:
 * addProjectDialog resets the picked image, onActivityResult fills the dialog's image view and the
 * Base64 string from the gallery result, and addNewProject sends that string, closing the dialog
 * and reloading the grid when the server reports success. Both requests identify the user by the
 * "CurrentUserID" preference, sent as an empty string when it is absent.
 */
package codes.almohands.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.irozon.sneaker.Sneaker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Projects tab of the user's own profile: a two-column grid of the user's projects, loaded for
 * the ID in "CurrentUserData", and a button that adds a project through a small dialog. The grid
 * is reloaded on every start, so edits and deletes made in ProjectDetailsActivity show on return.
 */
public class UserProjectsFragment extends Fragment {

    /**
     * JSON property names used in the request bodies; the user ID key is sent by both the load and
     * the add request.
     */
    public static final String KEY_CURRENT_USER_ID = "userID";
    public static final String KEY_PROJECT_TITLE = "title";
    public static final String KEY_PROJECT_DESCRIPTION = "description";
    public static final String KEY_PROJECT_LINK = "link";
    public static final String KEY_PROJECT_IMAGE = "encodedImage";

    /**
     * Request code that lets onActivityResult tell the gallery pick apart from any other result
     * delivered to this fragment.
     */
    private final static int GALLERY_PICK = 1;

    View mView;
    private RecyclerView projectsRecyclerView;
    private UserProjectsAdapter projectsAdapter;
    private LinearLayout noData;
    /**
     * Set in onCreate, which runs before onCreateView and onStart, so it is ready before any
     * request is built.
     */
    private URLS urls;
    /**
     * The same list object is handed to each adapter, so clearing or filling it here changes what
     * the current adapter draws.
     */
    private ArrayList<UserProjectsModel> projectDetails = new ArrayList<>();

    /**
     * The image view of the open add-project dialog, and the picked image as Base64 JPEG; null
     * when no image was picked.
     */
    private ImageView newProjectImage;
    private String encodedProjectImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = URLS.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_user_projects, container, false);

        noData = (LinearLayout) mView.findViewById(R.id.noUserProjects);
        projectsRecyclerView = (RecyclerView) mView.findViewById(R.id.userProjectsRecyclerView);
        // With two columns each cell takes half the width, filled row by row: projects 0 and 1 on
        // the first row, 2 and 3 on the next; nested scrolling is turned off for the grid.
        projectsRecyclerView.setHasFixedSize(true);
        projectsRecyclerView.setNestedScrollingEnabled(false);
        projectsRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        Button addProject = (Button) mView.findViewById(R.id.add_project);
        addProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addProjectDialog();
            }
        });

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, so the views the reply touches already exist; it also runs on
        // every return to this screen.
        projectDetails.clear();
        loadAllUserProjects();
    }

    private void loadAllUserProjects() {
        RequestQueue queue = Volley.newRequestQueue(getActivity());

        Map<String, String> postParam = new HashMap<String, String>();
        // Falls back to an empty string when no user ID was saved, and the request is still sent
        // with it.
        String userID = getActivity().getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE).getString("CurrentUserID", "");
        postParam.put(KEY_CURRENT_USER_ID, userID);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urls.getLOAD_ALL_USER_PROJECTS_URL(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("state").equals("1")) {
                                JSONArray jsonArray = response.getJSONArray("userProjects");
                                // An empty array hides the grid and shows the empty-state layout;
                                // the loop below then adds nothing, yet a new adapter is still
                                // installed.
                                if (jsonArray.length() == 0) {
                                    projectsRecyclerView.setVisibility(View.GONE);
                                    noData.setVisibility(View.VISIBLE);
                                } else {
                                    projectsRecyclerView.setVisibility(View.VISIBLE);
                                    noData.setVisibility(View.GONE);
                                }
                                // The list is filled afresh, since onStart may run again before
                                // an earlier reply arrives.
                                projectDetails.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String projectID = jsonObject.getString("projects_id");
                                    String projectTitle = jsonObject.getString("title");
                                    String projectImage = jsonObject.getString("images");
                                    // The model takes title, image, ID in that order; e.g.
                                    // {"projects_id":"7","title":"Kitchen","images":"a.jpg"}
                                    // becomes UserProjectsModel("Kitchen", "a.jpg", "7").
                                    projectDetails.add(new UserProjectsModel(projectTitle, projectImage, projectID));
                                }
                                // A new adapter over the same list is built for each reply instead
                                // of notifying the previous one.
                                projectsAdapter = new UserProjectsAdapter(getActivity(), projectDetails);
                                // Skeleton.bind shows placeholder cells from
                                // item_skelteon_user_project in the grid; hide() after 1000 ms
                                // puts projectsAdapter in place, so the real cells appear one
                                // second after the reply even when the data was ready at once.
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
                // Uses the load-specific error message rather than the generic server one; the
                // grid keeps whatever it showed before.
                Toast.makeText(getActivity(), getResources()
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

    /**
     * Asks for the title, description, link and an optional image. Title and description are
     * required; OK with either empty keeps the dialog open and marks the empty field.
     */
    public void addProjectDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.add_project_dialog, null);

        // Cleared for each new dialog so an image picked for an earlier project is not sent with
        // this one.
        encodedProjectImage = null;
        // Kept in a field because the picked image arrives later, in onActivityResult, after this
        // method has returned.
        newProjectImage = (ImageView) dialogView.findViewById(R.id.newProjectImage);
        newProjectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryIntent = new Intent();
                galleryIntent.setType("image/*");
                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                // Called on the fragment rather than the activity, so the result comes back to
                // this fragment's onActivityResult with GALLERY_PICK.
                startActivityForResult(Intent.createChooser(galleryIntent, "Select Image"), GALLERY_PICK);
            }
        });

        final EditText title = (EditText) dialogView.findViewById(R.id.newProjectTitle);
        final EditText description = (EditText) dialogView.findViewById(R.id.newProjectDescription);
        final EditText link = (EditText) dialogView.findViewById(R.id.newProjectLink);
        Button cancel = (Button) dialogView.findViewById(R.id.add_project_cancel);
        Button ok = (Button) dialogView.findViewById(R.id.add_project_ok);

        mBuilder.setView(dialogView);
        final AlertDialog dialog = mBuilder.create();
        dialog.show();
        // A tap outside the dialog does not close it and lose what was typed; the back key can
        // still cancel it.
        dialog.setCanceledOnTouchOutside(false);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // These are the layout's own buttons, not AlertDialog buttons, so a click never dismisses
        // the dialog by itself; only Cancel or a successful add closes it.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String titleHolder = title.getText().toString().trim();
                String descriptionHolder = description.getText().toString().trim();
                // The link is optional and is sent as an empty string when left blank.
                String linkHolder = link.getText().toString().trim();

                // The title is checked first: with both fields empty only the title is marked, and
                // the description's mark appears on the next OK.
                if (titleHolder.isEmpty()) {
                    title.setError(getString(R.string.write_something));
                } else if (descriptionHolder.isEmpty()) {
                    description.setError(getString(R.string.write_something));
                } else {
                    addNewProject(titleHolder, descriptionHolder, linkHolder, dialog);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick comes back without RESULT_OK and leaves the earlier preview and encoded
        // string as they were.
        if (requestCode == GALLERY_PICK && resultCode == Activity.RESULT_OK) {
            Uri imageUri = data.getData();
            // The preview shows the image straight from its URI, while the copy that is uploaded
            // is decoded and recompressed below.
            newProjectImage.setImageURI(imageUri);
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // JPEG quality 30 out of 100 shrinks the upload; the bitmap keeps its full pixel
                // size.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                // Base64.DEFAULT wraps the output with line breaks every 76 characters, and the
                // string goes into the JSON body with them.
                encodedProjectImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            } catch (IOException e) {
                // If the image cannot be read, the preview may still show it while
                // encodedProjectImage keeps its earlier value, null in a fresh dialog, so the
                // project is sent without an image.
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the new project for the current user. On state "1" the dialog closes and the grid is
     * loaded again.
     */
    private void addNewProject(String title, String description, String link, final AlertDialog dialog) {
        RequestQueue queue = Volley.newRequestQueue(getActivity());

        Map<String, String> postParam = new HashMap<String, String>();
        String userID = getActivity().getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE).getString("CurrentUserID", "");
        postParam.put(KEY_CURRENT_USER_ID, userID);
        postParam.put(KEY_PROJECT_TITLE, title);
        postParam.put(KEY_PROJECT_DESCRIPTION, description);
        postParam.put(KEY_PROJECT_LINK, link);
        // When no image was picked the image property is left out of the body entirely rather than
        // sent empty.
        if (encodedProjectImage != null) {
            postParam.put(KEY_PROJECT_IMAGE, encodedProjectImage);
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urls.getADD_PROJECT_URL(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // On any other state the dialog stays open with the typed values and
                            // no message is shown.
                            if (response.getString("state").equals("1")) {
                                Toast.makeText(getActivity(), getString(R.string.project_added_successfully), Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                // Reloading from the server brings the new project in with the ID
                                // the server gave it, through the same path onStart uses.
                                loadAllUserProjects();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shown as a Sneaker banner on the activity while the dialog stays open with the
                // typed values.
                Sneaker.with(getActivity())
                        .setMessage(getString(R.string.error_connection_server), R.color.white)
                        .sneakError();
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
}
