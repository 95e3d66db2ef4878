/*
 * Shows one project's title, description, link and image, all read from the "projectDetails"
 * preferences, and lets the project's owner edit or delete it on the server. onCreate loads the
 * stored values into fields before building the toolbar and views, because both use those fields.
 * Ownership is decided by comparing the "CurrentUserID" preference with the stored owner ID;
 * onStart, onCreateOptionsMenu and onOptionsItemSelected each repeat this check to hide the edit
 * controls, pick the menu and gate deletion. Edits go through updateProjectDialog to
 * updateProject, deletion through deleteProjectAlertDialog to deleteProject, and both requests
 * share one lazily created Volley queue and close the screen when the server answers with state
 * "1".
 */
package codes.almohands.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.bumptech.glide.Glide;
import com.irozon.sneaker.Sneaker;
import com.juliomarcos.ImageViewPopUpHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailsActivity extends AppCompatActivity {

    /**
     * JSON body keys sent to the update and delete endpoints; updateProject sends all three,
     * deleteProject only the project ID.
     */
    public static final String KEY_PROJECT_ID = "projectID";
    public static final String KEY_TYPE = "type";
    public static final String KEY_NEW_VALUE = "newValue";

    private TextView displayProjectTitle, displayProjectDescription, displayProjectLink;
    private ImageView displayProjectImage, editDisplayProjectTitle, editDisplayProjectDescription, editDisplayProjectLink;
    private SharedPreferences shared;
    private String projectTitle, projectDescription, projectLink, projectImage, projectOwner, projectID;
    private URLS urls = URLS.getInstance();
    /**
     * Created on the first update or delete request and reused for later ones.
     */
    private RequestQueue requestQueue;

    /**
     * Divider views next to the three edit icons; onStart hides them together with the icons for
     * users who don't own the project.
     */
    private View line1, line2, line3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView so the layout and its strings are inflated under the stored
        // language.
        setAppLanguage();

        setContentView(R.layout.activity_project_details);

        // Must come before set_ActionBar and the setText calls below, which read the fields it
        // fills.
        getProjectData();

        set_ActionBar();

        displayProjectTitle = findViewById(R.id.display_project_title);
        displayProjectTitle.setText(projectTitle);

        displayProjectDescription = findViewById(R.id.display_project_description);
        displayProjectDescription.setText(projectDescription);

        displayProjectLink = findViewById(R.id.display_project_link);
        // The literal text "null" is handled like an empty link, and a single space is shown
        // instead of either.
        if (projectLink.isEmpty() || projectLink.equals("null")){
            displayProjectLink.setText(" ");
        }else {
            displayProjectLink.setText(projectLink);
        }

        displayProjectLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = displayProjectLink.getText().toString().trim();
                String httpPrefix = "http://";
                // Prepend a scheme only when the link has none
                if (link.toLowerCase().contains(httpPrefix.toLowerCase()) || link.toLowerCase().contains("https://")) {
                    Uri uri = Uri.parse(link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    String fullLink = httpPrefix + link;
                    Uri uri = Uri.parse(fullLink);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });

        editDisplayProjectTitle = findViewById(R.id.edit_project_title);
        editDisplayProjectTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The localized label passed here is both the caption in the dialog and the key
                // that updateProjectDialog compares against to decide which field is edited.
                updateProjectDialog(getString(R.string.project_title));
            }
        });

        editDisplayProjectDescription = findViewById(R.id.edit_project_description);
        editDisplayProjectDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateProjectDialog(getString(R.string.project_description));
            }
        });

        editDisplayProjectLink = findViewById(R.id.edit_project_link);
        editDisplayProjectLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateProjectDialog(getString(R.string.project_link));
            }
        });

        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);

        displayProjectImage = findViewById(R.id.projectImage);
        // Loads the stored image reference, center-cropped, and shows the primary color until it
        // arrives.
        Glide.with(getApplicationContext())
                .load(projectImage)
                .centerCrop()
                .placeholder(R.color.colorPrimary)
                .into(displayProjectImage);

        // Lets a tap on the image open it in a pop-up view.
        ImageViewPopUpHelper.enablePopUpOnClick(ProjectDetailsActivity.this, displayProjectImage);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Ownership is checked on every start; if both the current user ID and the owner ID are
        // missing, both defaults are "" and match, so the edit controls stay visible.
        SharedPreferences sharedPreferences = getSharedPreferences("CurrentUserData", MODE_PRIVATE);
        String userIDFromDatabase = sharedPreferences.getString("CurrentUserID", "");

        SharedPreferences shared2 = getSharedPreferences("projectDetails", MODE_PRIVATE);
        String projectOwner = shared2.getString("projectOwner", "");

        // For anyone other than the owner, the three edit icons and their dividers are removed
        // from the layout with GONE.
        if (!userIDFromDatabase.equals(projectOwner)) {
            editDisplayProjectTitle.setVisibility(View.GONE);
            editDisplayProjectDescription.setVisibility(View.GONE);
            editDisplayProjectLink.setVisibility(View.GONE);

            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }
    }

    private void set_ActionBar() {
        Toolbar projectDetailsToolbar = findViewById(R.id.toolbar4);
        setSupportActionBar(projectDetailsToolbar);
        // The toolbar title is the project title, so getProjectData must already have run.
        getSupportActionBar().setTitle(projectTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation arrow behaves like the system back button.
        projectDetailsToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Missing keys come back as empty strings, which leads to empty text views and an empty
     * project ID in requests.
     */
    public void getProjectData() {
        shared = getSharedPreferences("projectDetails", MODE_PRIVATE);
        projectTitle = shared.getString("projectTitle", "");
        projectDescription = shared.getString("projectDescription", "");
        projectImage = shared.getString("projectImage", "");
        projectLink = shared.getString("projectLink", "");
        projectOwner = shared.getString("projectOwner", "");
        projectID = shared.getString("projectID", "");
    }

    /**
     * Reads the language code, "en" by default, makes it the default locale and applies it to the
     * application's resources so later getString calls and inflated layouts use it.
     */
    public void setAppLanguage() {
        SharedPreferences getLanguage = getSharedPreferences("Language_Type", MODE_PRIVATE);
        String getAppLang = getLanguage.getString("Language Type", "en");
        Locale locale = new Locale(getAppLang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SharedPreferences sharedPreferences = getSharedPreferences("CurrentUserData", MODE_PRIVATE);
        String userIDFromDatabase = sharedPreferences.getString("CurrentUserID", "");

        SharedPreferences shared2 = getSharedPreferences("projectDetails", MODE_PRIVATE);
        String projectOwner = shared2.getString("projectOwner", "");

        // Only the owner gets the menu holding the delete action; everyone else gets an empty
        // menu.
        if (userIDFromDatabase.equals(projectOwner)) {
            getMenuInflater().inflate(R.menu.project_details_menu, menu);
        } else {

            getMenuInflater().inflate(R.menu.empty_menu, menu);
        }

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SharedPreferences sharedPreferences = getSharedPreferences("CurrentUserData", MODE_PRIVATE);
        String userIDFromDatabase = sharedPreferences.getString("CurrentUserID", "");

        SharedPreferences shared2 = getSharedPreferences("projectDetails", MODE_PRIVATE);
        String projectOwner = shared2.getString("projectOwner", "");

        // Ownership is checked again here, so the delete handler runs only for the owner even if
        // the menu was built earlier.
        if (userIDFromDatabase.equals(projectOwner)) {
            switch (item.getItemId()) {
                case R.id.delete_project:
                    deleteProjectAlertDialog();

                    break;
            }
        }

        // The superclass is always called, including after the delete dialog is opened.
        return super.onOptionsItemSelected(item);
    }

    public void updateProjectDialog(final String type) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        // Reuses the personal-data edit dialog layout and shows its cover image with a project
        // background.
        View dialogView = inflater.inflate(R.layout.edit_user_personal_data_dialog, null);
        dialogBuilder.setView(dialogView);

        ImageView dialogCover = dialogView.findViewById(R.id.dialogCover);
        TextView dialogInputDataType = (TextView) dialogView.findViewById(R.id.new_data_type);
        dialogInputDataType.setText(type + ":");

        final EditText newDataInput = (EditText) dialogView.findViewById(R.id.new_data);

        // Prefills the input with the value currently on screen for the chosen field; for the
        // link, the single-space placeholder trims to an empty input.
        if (type.equals(getString(R.string.project_title))) {
            newDataInput.setText(displayProjectTitle.getText().toString().trim());
        } else if (type.equals(getString(R.string.project_description))) {
            newDataInput.setText(displayProjectDescription.getText().toString().trim());
        } else if (type.equals(getString(R.string.project_link))) {
            newDataInput.setText(displayProjectLink.getText().toString().trim());
        }

        dialogCover.setVisibility(View.VISIBLE);
        dialogCover.setImageResource(R.drawable.bg_project);

        // The dialog is created and shown first, then made non-cancellable by taps outside it, so
        // only the cancel button or back closes it.
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);

        ImageButton cancel = dialogView.findViewById(R.id.cancelBTN);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

        Button ok = dialogView.findViewById(R.id.ok_btn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String newData = newDataInput.getText().toString().trim();

                // An empty or whitespace-only entry shows an inline error and sends nothing; the
                // dialog stays open.
                if (newData.isEmpty()) {
                    newDataInput.setError(getString(R.string.write_something));
                } else if (type.equals(getString(R.string.project_title))) {
                    updateProject("1", newData);
                } else if (type.equals(getString(R.string.project_description))) {
                    updateProject("2", newData);
                } else if (type.equals(getString(R.string.project_link))) {
                    updateProject("3", newData);
                }
            }
        });
    }

    /**
     * Posts the stored project ID, the new value and the field code as JSON; for example, renaming
     * the title to "Demo" with project ID "42" sends projectID "42", newValue "Demo" and type "1".
     */
    private void updateProject(final String type, final String newValue) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        Map<String, String> postParam = new HashMap<String, String>();

        postParam.put(KEY_PROJECT_ID, projectID);
        postParam.put(KEY_NEW_VALUE, newValue);
        postParam.put(KEY_TYPE, type);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST,
                urls.getUPDATE_PROJECT_URL(),
                new JSONObject(postParam),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            // A body without "state" throws JSONException, which is only printed;
                            // any state other than "1" leaves the screen unchanged with no
                            // message.
                            String state = jsonObject.getString("state");
                            if (state.equals("1")) {
                                Toast.makeText(ProjectDetailsActivity.this, getString(R.string.updated_successfully), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network or HTTP errors show an error banner, and the activity stays open
                        // so the user can retry.
                        Sneaker.with(ProjectDetailsActivity.this)
                                .setMessage(getString(R.string.error_connection_server), R.color.white)
                                .sneakError();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        requestQueue.add(jsonObjReq);
    }

    /**
     * Posts only the project ID; on state "1" it shows a deletion toast and closes the screen, and
     * on a Volley error it shows the same server-error banner as updates.
     */
    private void deleteProject() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        Map<String, String> postParam = new HashMap<String, String>();

        postParam.put(KEY_PROJECT_ID, projectID);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST,
                urls.getDELETE_PROJECT_URL(),
                new JSONObject(postParam),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            String state = jsonObject.getString("state");
                            if (state.equals("1")) {
                                Toast.makeText(ProjectDetailsActivity.this, getString(R.string.project_deleted), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Sneaker.with(ProjectDetailsActivity.this)
                                .setMessage(getString(R.string.error_connection_server), R.color.white)
                                .sneakError();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        requestQueue.add(jsonObjReq);
    }

    /**
     * Confirmation step before deletion: OK sends the delete request, and Cancel only dismisses
     * the dialog.
     */
    private void deleteProjectAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.delete_project));
        builder.setMessage(getString(R.string.sure_delete_project));

        String positiveText = getString(android.R.string.ok);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteProject();
                    }
                });

        String negativeText = getString(android.R.string.cancel);
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
