/*
 * Shows nine interests as tappable circular images and keeps each one's checked state in the
 * "CurrentUserInterests" preferences, where only the string "1" means checked. The lifecycle order
 * matters: onCreate reads the stored values through loadUserInterests, onCreateView inflates the
 * layout, finds three views per interest and wires one tap handler for each, and onStart redraws
 * every overlay from freshly read values. A tap flips that interest's overlays and flag, then
 * saveInterests flips the stored value and posts the interest type to the server with Volley, and
 * loadUserInterests reads the values again. The server's reply changes nothing on screen, and a
 * failed request only shows an error banner.
 */
package codes.almohands.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import codes.almohands.Application.URLS;
import codes.almohands.R;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.irozon.sneaker.Sneaker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInterestsFragment extends Fragment {
    /**
     * Root view inflated in onCreateView; every findViewById call in that method searches it.
     */
    View mView;
    /**
     * Cached copies of the nine stored values, each read from the preference key of the same name
     * and refreshed by every loadUserInterests call. Only the exact string "1" counts as checked;
     * a missing key is read as "", so it shows as unchecked.
     */
    String construction, contractor_issues, steel_structures_engineering, road_and_airport_engineering, irrigation_and_drainage_engineering, survey_engineering,
            interior_design, urban_planning, finishes_and_landscape;

    /**
     * Per interest, the image that takes the tap. The numbering 1 to 9 follows the order of the
     * interest fields above, e.g. userInterest3 stands for steel_structures_engineering.
     */
    private CircleImageView userInterest1, userInterest2, userInterest3, userInterest4, userInterest5, userInterest6, userInterest7, userInterest8, userInterest9;
    /**
     * Background circle for an interest, visible only while it is checked. It always changes
     * together with the check mark in the next field.
     */
    private CircleImageView userInterest1BG, userInterest2BG, userInterest3BG, userInterest4BG, userInterest5BG, userInterest6BG, userInterest7BG, userInterest8BG, userInterest9BG;
    /**
     * Check mark drawn over an interest's image; it is set VISIBLE or GONE in the same steps as
     * its background.
     */
    private ImageView userInterest1TRUE, userInterest2TRUE, userInterest3TRUE, userInterest4TRUE, userInterest5TRUE, userInterest6TRUE, userInterest7TRUE, userInterest8TRUE, userInterest9TRUE;

    /**
     * Each flag mirrors whether the matching BG and TRUE views are visible, so a tap knows which
     * way to toggle. onStart clears them with the views and sets true those stored as "1".
     */
    private boolean interestChecked1 = false;
    private boolean interestChecked2 = false;
    private boolean interestChecked3 = false;
    private boolean interestChecked4 = false;
    private boolean interestChecked5 = false;
    private boolean interestChecked6 = false;
    private boolean interestChecked7 = false;
    private boolean interestChecked8 = false;
    private boolean interestChecked9 = false;

    /**
     * Singleton holder of server addresses; saveInterests takes the save URL from it, so it must
     * be set in onCreate before any tap can happen.
     */
    private URLS urls;
    /**
     * Built on the first save, not in onCreate, so a fragment that is never tapped creates no
     * queue.
     */
    private RequestQueue requestQueue;
    /**
     * Handle to the "CurrentUserInterests" preferences, set by loadUserInterests. saveInterests
     * writes through it, so a load must already have run; onCreate makes sure of that.
     */
    SharedPreferences interestsPrefs;

    /**
     * JSON field names in the save request body, which then looks like {"userID": <stored id>,
     * "type": "urban_planning"}.
     */
    public static final String
            KEY_USER_ID = "userID", KEY_INTEREST_TYPE = "type";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getActivity is already available here because a fragment is attached to its activity
        // before onCreate runs, which loadUserInterests below needs.
        super.onCreate(savedInstanceState);
        urls = URLS.getInstance();
        loadUserInterests();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rereads first, because the stored values can change after onCreate, for example through
        // taps made before the fragment was stopped. onStart runs after onCreateView, so every
        // view field used below is already set.
        loadUserInterests();
        // All start unchecked, so an interest unchecked while the fragment was stopped shows so.
        for (View check : new View[]{userInterest1BG, userInterest1TRUE, userInterest2BG, userInterest2TRUE, userInterest3BG, userInterest3TRUE,
                userInterest4BG, userInterest4TRUE, userInterest5BG, userInterest5TRUE, userInterest6BG, userInterest6TRUE,
                userInterest7BG, userInterest7TRUE, userInterest8BG, userInterest8TRUE, userInterest9BG, userInterest9TRUE}) {
            check.setVisibility(View.GONE);
        }
        // Flags are reset together with the views so they match the GONE state just set. Otherwise
        // a flag left true would make the next tap take the uncheck branch on an interest that is
        // already hidden, while still flipping its stored value.
        interestChecked1 = interestChecked2 = interestChecked3 = interestChecked4 = interestChecked5 = false;
        interestChecked6 = interestChecked7 = interestChecked8 = interestChecked9 = false;
        // Each block calls equals on the freshly read string, which is never null because missing
        // keys default to "". Example: construction stored as "0" leaves interest 1 unchecked;
        // stored as "1", both of its views are shown and interestChecked1 becomes true.
        if (construction.equals("1")) {
            userInterest1BG.setVisibility(View.VISIBLE);
            userInterest1TRUE.setVisibility(View.VISIBLE);
            interestChecked1 = true;
        }
        if (contractor_issues.equals("1")) {
            userInterest2BG.setVisibility(View.VISIBLE);
            userInterest2TRUE.setVisibility(View.VISIBLE);
            interestChecked2 = true;
        }
        if (steel_structures_engineering.equals("1")) {
            userInterest3BG.setVisibility(View.VISIBLE);
            userInterest3TRUE.setVisibility(View.VISIBLE);
            interestChecked3 = true;
        }
        if (road_and_airport_engineering.equals("1")) {
            userInterest4BG.setVisibility(View.VISIBLE);
            userInterest4TRUE.setVisibility(View.VISIBLE);
            interestChecked4 = true;
        }
        if (irrigation_and_drainage_engineering.equals("1")) {
            userInterest5BG.setVisibility(View.VISIBLE);
            userInterest5TRUE.setVisibility(View.VISIBLE);
            interestChecked5 = true;
        }
        if (survey_engineering.equals("1")) {
            userInterest6BG.setVisibility(View.VISIBLE);
            userInterest6TRUE.setVisibility(View.VISIBLE);
            interestChecked6 = true;
        }
        if (interior_design.equals("1")) {
            userInterest7BG.setVisibility(View.VISIBLE);
            userInterest7TRUE.setVisibility(View.VISIBLE);
            interestChecked7 = true;
        }
        if (urban_planning.equals("1")) {
            userInterest8BG.setVisibility(View.VISIBLE);
            userInterest8TRUE.setVisibility(View.VISIBLE);
            interestChecked8 = true;
        }
        if (finishes_and_landscape.equals("1")) {
            userInterest9BG.setVisibility(View.VISIBLE);
            userInterest9TRUE.setVisibility(View.VISIBLE);
            interestChecked9 = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs after onCreate and before onStart, so the view fields assigned here are ready when
        // onStart toggles them.
        mView = inflater.inflate(R.layout.fragment_user_interests, container, false);

        // All nine blocks share one pattern: find the image, background and check mark by their
        // numbered ids, then attach a toggle handler. The type string passed to saveInterests must
        // equal the key read in loadUserInterests, or the toggle and the redraw in onStart would
        // use different entries.
        userInterest1 = mView.findViewById(R.id.interest_image_1);
        userInterest1BG = mView.findViewById(R.id.interest_check_bg_1);
        userInterest1TRUE = mView.findViewById(R.id.interest_check_true_1);
        userInterest1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same type string is posted whether the interest is being checked or
                // unchecked, and the request carries no desired state. The server decides what the
                // tap means; locally the tap flips the visibility, and saveInterests the stored value.
                if (!interestChecked1) {
                    userInterest1BG.setVisibility(View.VISIBLE);
                    userInterest1TRUE.setVisibility(View.VISIBLE);
                    // Example: with construction never stored (""), the tap shows both views,
                    // saveInterests turns the stored value into "1", the reload copies "1" into
                    // construction, and the flag becomes true, so a later onStart also shows it
                    // checked.
                    saveInterests("construction");
                    // The request is asynchronous, so this reload runs before the server replies.
                    // It rereads the preferences, which saveInterests has already toggled.
                    loadUserInterests();
                    interestChecked1 = true;

                } else if (interestChecked1) {
                    userInterest1BG.setVisibility(View.GONE);
                    userInterest1TRUE.setVisibility(View.GONE);
                    // Same call as when checking: the stored "1" becomes "0" here, and the server
                    // receives a request identical to the one sent on check.
                    saveInterests("construction");
                    loadUserInterests();
                    interestChecked1 = false;
                }
            }
        });

        // Interest 2 repeats the pattern of interest 1 with the key contractor_issues.
        userInterest2 = mView.findViewById(R.id.interest_image_2);
        userInterest2BG = mView.findViewById(R.id.interest_check_bg_2);
        userInterest2TRUE = mView.findViewById(R.id.interest_check_true_2);
        userInterest2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!interestChecked2) {
                    userInterest2BG.setVisibility(View.VISIBLE);
                    userInterest2TRUE.setVisibility(View.VISIBLE);
                    saveInterests("contractor_issues");
                    loadUserInterests();
                    interestChecked2 = true;
                } else if (interestChecked2) {
                    userInterest2BG.setVisibility(View.GONE);
                    userInterest2TRUE.setVisibility(View.GONE);
                    saveInterests("contractor_issues");
                    loadUserInterests();
                    interestChecked2 = false;
                }
            }
        });


        // Interest 3 uses the key steel_structures_engineering; its ids end in _3, matching the
        // field numbers.
        userInterest3 = mView.findViewById(R.id.interest_image_3);
        userInterest3BG = mView.findViewById(R.id.interest_check_bg_3);
        userInterest3TRUE = mView.findViewById(R.id.interest_check_true_3);
        userInterest3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!interestChecked3) {
                    userInterest3BG.setVisibility(View.VISIBLE);
                    userInterest3TRUE.setVisibility(View.VISIBLE);
                    saveInterests("steel_structures_engineering");
                    loadUserInterests();
                    interestChecked3 = true;
                } else if (interestChecked3) {
                    userInterest3BG.setVisibility(View.GONE);
                    userInterest3TRUE.setVisibility(View.GONE);
                    saveInterests("steel_structures_engineering");
                    loadUserInterests();
                    interestChecked3 = false;
                }
            }
        });


        userInterest4 = mView.findViewById(R.id.interest_image_4);
        userInterest4BG = mView.findViewById(R.id.interest_check_bg_4);
        userInterest4TRUE = mView.findViewById(R.id.interest_check_true_4);
        userInterest4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!interestChecked4) {
                    userInterest4BG.setVisibility(View.VISIBLE);
                    userInterest4TRUE.setVisibility(View.VISIBLE);
                    saveInterests("road_and_airport_engineering");
                    loadUserInterests();
                    interestChecked4 = true;
                } else if (interestChecked4) {
                    userInterest4BG.setVisibility(View.GONE);
                    userInterest4TRUE.setVisibility(View.GONE);
                    saveInterests("road_and_airport_engineering");
                    loadUserInterests();
                    interestChecked4 = false;
                }
            }
        });


        // Interest 5 uses the key irrigation_and_drainage_engineering.
        userInterest5 = mView.findViewById(R.id.interest_image_5);
        userInterest5BG = mView.findViewById(R.id.interest_check_bg_5);
        userInterest5TRUE = mView.findViewById(R.id.interest_check_true_5);
        userInterest5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!interestChecked5) {
                    userInterest5BG.setVisibility(View.VISIBLE);
                    userInterest5TRUE.setVisibility(View.VISIBLE);
                    saveInterests("irrigation_and_drainage_engineering");
                    loadUserInterests();
                    interestChecked5 = true;
                } else if (interestChecked5) {
                    userInterest5BG.setVisibility(View.GONE);
                    userInterest5TRUE.setVisibility(View.GONE);
                    saveInterests("irrigation_and_drainage_engineering");
                    loadUserInterests();
                    interestChecked5 = false;
                }
            }
        });


        userInterest6 = mView.findViewById(R.id.interest_image_6);
        userInterest6BG = mView.findViewById(R.id.interest_check_bg_6);
        userInterest6TRUE = mView.findViewById(R.id.interest_check_true_6);
        userInterest6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!interestChecked6) {
                    userInterest6BG.setVisibility(View.VISIBLE);
                    userInterest6TRUE.setVisibility(View.VISIBLE);
                    saveInterests("survey_engineering");
                    loadUserInterests();
                    interestChecked6 = true;
                } else if (interestChecked6) {
                    userInterest6BG.setVisibility(View.GONE);
                    userInterest6TRUE.setVisibility(View.GONE);
                    saveInterests("survey_engineering");
                    loadUserInterests();
                    interestChecked6 = false;
                }
            }
        });


        userInterest7 = mView.findViewById(R.id.interest_image_7);
        userInterest7BG = mView.findViewById(R.id.interest_check_bg_7);
        userInterest7TRUE = mView.findViewById(R.id.interest_check_true_7);
        userInterest7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!interestChecked7) {
                    userInterest7BG.setVisibility(View.VISIBLE);
                    userInterest7TRUE.setVisibility(View.VISIBLE);
                    saveInterests("interior_design");
                    loadUserInterests();
                    interestChecked7 = true;
                } else if (interestChecked7) {
                    userInterest7BG.setVisibility(View.GONE);
                    userInterest7TRUE.setVisibility(View.GONE);
                    saveInterests("interior_design");
                    loadUserInterests();
                    interestChecked7 = false;
                }
            }
        });


        // Interest 8 uses the key urban_planning.
        userInterest8 = mView.findViewById(R.id.interest_image_8);
        userInterest8BG = mView.findViewById(R.id.interest_check_bg_8);
        userInterest8TRUE = mView.findViewById(R.id.interest_check_true_8);
        userInterest8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!interestChecked8) {
                    userInterest8BG.setVisibility(View.VISIBLE);
                    userInterest8TRUE.setVisibility(View.VISIBLE);
                    saveInterests("urban_planning");
                    loadUserInterests();
                    interestChecked8 = true;
                } else if (interestChecked8) {
                    userInterest8BG.setVisibility(View.GONE);
                    userInterest8TRUE.setVisibility(View.GONE);
                    saveInterests("urban_planning");
                    loadUserInterests();
                    interestChecked8 = false;
                }
            }
        });


        // Last interest, using finishes_and_landscape. The interest_*_9 ids must exist in the
        // layout, since findViewById returns null for a missing id and the setOnClickListener call
        // below would then throw.
        userInterest9 = mView.findViewById(R.id.interest_image_9);
        userInterest9BG = mView.findViewById(R.id.interest_check_bg_9);
        userInterest9TRUE = mView.findViewById(R.id.interest_check_true_9);
        userInterest9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!interestChecked9) {
                    userInterest9BG.setVisibility(View.VISIBLE);
                    userInterest9TRUE.setVisibility(View.VISIBLE);
                    saveInterests("finishes_and_landscape");
                    loadUserInterests();
                    interestChecked9 = true;
                } else if (interestChecked9) {
                    userInterest9BG.setVisibility(View.GONE);
                    userInterest9TRUE.setVisibility(View.GONE);
                    saveInterests("finishes_and_landscape");
                    loadUserInterests();
                    interestChecked9 = false;
                }
            }
        });


        return mView;
    }

    /**
     * Posts one interest toggle for the current user, and toggles it in "CurrentUserInterests" as
     * the server does. The user id comes from "CurrentUserData" under "CurrentUserID"; when no
     * user is stored, an empty string is sent as the id.
     */
    private void saveInterests(String type) {
        // One request queue for the fragment, shared between taps.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        // The stored value is flipped before the post: "1" becomes "0", and anything else,
        // including a missing key or "0", becomes "1". apply writes to disk later, but the
        // in-memory preferences change at once, so the loadUserInterests call right after this in
        // the tap handler already sees the new value.
        interestsPrefs.edit().putString(type, interestsPrefs.getString(type, "").equals("1") ? "0" : "1").apply();
        // The error below may come after the fragment has left its activity.
        final Activity activity = getActivity();

        SharedPreferences userData = getActivity().getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE);
        String userIDFromDatabase = userData.getString("CurrentUserID", "");

        // Two string entries, so the body becomes a flat JSON object with exactly the userID and
        // type fields.
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put(KEY_USER_ID, userIDFromDatabase);
        postParam.put(KEY_INTEREST_TYPE, type);

        // POST with a JSON body to the save URL. Volley delivers both listeners below on the main
        // thread, so they may show UI.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, urls.getSAVE_INTEREST_URL(),
                new JSONObject(postParam), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A state of "1" returns at once. Any other value falls through to the end of
                    // the method as well, so no reply changes the screen or the stored value.
                    if (response.getString("state").equals("1")) {
                        return;
                    }
                } catch (JSONException e) {
                    // Reached when the reply has no "state" field, since getString throws for a
                    // missing key; the exception is only printed.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Uses the activity captured before the post and shows the error_connection_server
                // text in white. The stored value and the overlays keep the state set before the
                // request.
                Sneaker.with(activity)
                        .setMessage(activity.getString(R.string.error_connection_server), R.color.white)
                        .sneakError();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // Declares the JSON body's type and charset explicitly; no other headers are sent.
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // Only queued here: the method returns before any reply, which is why the tap handlers
        // reload preferences without waiting.
        requestQueue.add(jsonObjReq);
    }

    /**
     * Public, and reads through getActivity, so it needs the fragment to be attached. It is called
     * from onCreate, from onStart and after every save in the tap handlers.
     */
    public void loadUserInterests() {
        // Fetched again on each call and also stored in the field that saveInterests writes
        // through.
        interestsPrefs = getActivity().getSharedPreferences("CurrentUserInterests",
                Context.MODE_PRIVATE);

        // Every key defaults to "", so all nine fields are non-null after this call and an unset
        // interest reads as unchecked.
        construction = interestsPrefs.getString("construction", "");
        contractor_issues = interestsPrefs.getString("contractor_issues", "");
        steel_structures_engineering = interestsPrefs.getString("steel_structures_engineering", "");
        road_and_airport_engineering = interestsPrefs.getString("road_and_airport_engineering", "");
        irrigation_and_drainage_engineering = interestsPrefs.getString("irrigation_and_drainage_engineering", "");
        survey_engineering = interestsPrefs.getString("survey_engineering", "");
        interior_design = interestsPrefs.getString("interior_design", "");
        urban_planning = interestsPrefs.getString("urban_planning", "");
        finishes_and_landscape = interestsPrefs.getString("finishes_and_landscape", "");
    }
}
