package codes.almohands.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import codes.almohands.Activities.AboutusActivity;
import codes.almohands.Activities.PostWriterProfileActivity;
import codes.almohands.Activities.ProfileActivity;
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
import com.irozon.sneaker.Sneaker;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the comments on a post. Rows written by the signed-in user get a delete option, and
 * tapping a writer's name or picture opens the matching profile screen.
 */
public class PostCommentsAdapter extends RecyclerView.Adapter<PostCommentsAdapter.CustomViewHolder> {

    //creating and initializing global variables
    private URLS urls = URLS.getInstance();
    private Context mContext; //to get it's value from the constructor
    private ArrayList<PostCommentsModel> arrayDetails; //to get it's value from the constructor
    private int lastPosition = -1; //for card animation
    /**
     * Created on first use by deleteComment or loadUserDataByID, then reused.
     */
    private RequestQueue requestQueue; //one queue for all requests of this adapter

    //keys
    public static final String KEY_DELETED_COMMENT_ID = "commentID";
    public static final String KEY_ID = "userID";

    //constructor
    public PostCommentsAdapter(Context context, ArrayList<PostCommentsModel> arrayDetails) {
        this.mContext = context;
        this.arrayDetails = arrayDetails;
    }


    //the CustomViewHolder
    class CustomViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView writerImage;
        private TextView writerName, writerID, commentID;
        private TextView commentTime;
        private TextView comment;
        private LinearLayout card;
        private ImageView commentOptions;

        //this is our constructor
        public CustomViewHolder(View view) {
            super(view);

            //initializing and linking the variables with comment_item.xml
            writerImage = view.findViewById(R.id.user_image);
            writerName = (TextView) view.findViewById(R.id.user_name);
            writerID = view.findViewById(R.id.writer_ID);
            commentID = view.findViewById(R.id.commentID);
            commentTime = (TextView) view.findViewById(R.id.postTime);
            comment = (TextView) view.findViewById(R.id.comment);
            card = view.findViewById(R.id.comment_card);
            commentOptions = (ImageView) view.findViewById(R.id.item_Options);
        }

        public void clearAnimation() { //clear animation
            card.clearAnimation();
        }

    }//end of CustomViewHolder


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        //creating a view item using the xml file
        View layoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.comment_item, null);

        //Modifying the layout parameters of the view
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflating with a null parent drops the root's XML layout parameters, so full width and
        // content height are set here by hand.
        layoutView.setLayoutParams(layoutParams);

        return new CustomViewHolder(layoutView);
    }


    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {
        //changing the content of the views
        customViewHolder.writerName.setText(arrayDetails.get(position).getWriterName());
        customViewHolder.commentTime.setText(arrayDetails.get(position).getCommentTime());
        customViewHolder.comment.setText(arrayDetails.get(position).getCommentText());
        // writerID and commentID are kept in the row's TextViews, and the click handlers and the
        // options check below read them back from there.
        customViewHolder.writerID.setText(arrayDetails.get(position).getWriterID());
        customViewHolder.commentID.setText(arrayDetails.get(position).getCommentID());

        // Picasso replaces any earlier load into this recycled image view. The placeholder shows
        // until the picture arrives.
        Picasso.with(mContext)
                .load(arrayDetails.get(position).getWriterImage())
                .placeholder(R.drawable.profile_pic)
                .into(customViewHolder.writerImage);



        customViewHolder.card.setVisibility(View.VISIBLE); //a recycled card may have been hidden by a delete
        setAnimation(customViewHolder.card, position); //card animation


        //start profile activity when click on writer name or it's image
        customViewHolder.writerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time from the view, so it matches the row this holder was last
                // bound to.
                String commentWriterID = customViewHolder.writerID.getText().toString().trim();
                String currentUserIDFromDatabase = mContext.getSharedPreferences("CurrentUserData",
                        Context.MODE_PRIVATE)
                        .getString("CurrentUserID", ""); //to return empty string if there is no stored value

                // The current user check comes first, so it wins even when the current user's ID
                // is "420".
                if (commentWriterID.equals(currentUserIDFromDatabase)) {
                    v.getContext().startActivity(new Intent(mContext, ProfileActivity.class)); //start profile activity from the current user profile
                } else if (commentWriterID.equals("420")) {
                    v.getContext().startActivity(new Intent(mContext, AboutusActivity.class));
                } else {
                    //send writer id (not current user id) to load writer data and send it to the profile activity
                    loadUserDataByID(customViewHolder.writerID.getText()
                            .toString()
                            .trim(), v); //start profile activity for the comment writer depending on it's id
                }

            }
        });

        //start profile activity when click on writer name or it's image
        customViewHolder.writerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same routing as the name click; both handlers have to be changed together.
                String commentWriterID = customViewHolder.writerID.getText().toString().trim();
                String currentUserIDFromDatabase = mContext.getSharedPreferences("CurrentUserData",
                        Context.MODE_PRIVATE)
                        .getString("CurrentUserID", ""); //to return empty string if there is no stored value

                if (commentWriterID.equals(currentUserIDFromDatabase)) {
                    v.getContext().startActivity(new Intent(mContext, ProfileActivity.class)); //start profile activity from the current user profile
                } else if (commentWriterID.equals("420")) {
                    v.getContext().startActivity(new Intent(mContext, AboutusActivity.class));
                } else {
                    //send writer id (not current user id) to load writer data and send it to the profile activity
                    loadUserDataByID(customViewHolder.writerID.getText()
                            .toString()
                            .trim(), v); //start profile activity for the comment writer depending on it's id
                }
            }
        });


        //show comment options (delete comment) only for the comment writer
        String currentUserIDFromDatabase = mContext.getSharedPreferences
                ("CurrentUserData", Context.MODE_PRIVATE)
                .getString("CurrentUserID", ""); //current user ID
        // Must run after writerID is set above. Otherwise a recycled holder would compare against
        // the previous row's ID.
        String writerID = customViewHolder.writerID.getText().toString().trim();

        // Visibility is set in both branches because a recycled holder may still carry the other
        // state.
        if (writerID.equals(currentUserIDFromDatabase)) {
            customViewHolder.commentOptions.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.commentOptions.setVisibility(View.GONE);
        }


        //PopUp comment item menu
        customViewHolder.commentOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //creating a popup menu
                Context wrapper = new ContextThemeWrapper(mContext, R.style.popupMenuStyle);
                // The themed wrapper makes the popup use popupMenuStyle.
                PopupMenu popup = new PopupMenu(wrapper, v);
                //inflating menu from xml resource
                popup.inflate(R.menu.comment_item_menu);
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.delete_comment: {
                                // The card and the list entry go at once, without waiting for the
                                // server. The reply only decides which message is shown, and the
                                // entry stays removed even if the request fails.
                                String commentID = customViewHolder.commentID.getText().toString().trim();
                                deleteComment(commentID);
                                customViewHolder.card.setVisibility(View.GONE);
                                arrayDetails.remove(position); //the deleted comment leaves the list
                                // Rebinds every row. Cards hidden here are made visible again by
                                // the setVisibility call in onBindViewHolder.
                                notifyDataSetChanged();
                            }
                            break;
                        }
                        // Returning false leaves the click not marked as handled.
                        return false;
                    }
                });
                //displaying the popup
                popup.show();

            }//end of onClick() method

        });

    }//end of onBindViewHolder method


    /**
     * Sends the delete request. A state of "1" shows a confirming toast, any other state shows
     * nothing, and a missing "state" key is only logged.
     */
    private void deleteComment(final String commentID) { //delete the selected comment from the post
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(mContext);

        //Creating parameters
        Map<String, String> postParam = new HashMap<String, String>();

        //Adding parameters
        postParam.put(KEY_DELETED_COMMENT_ID, commentID);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, urls.getDELETE_COMMENT_URL(),
                new JSONObject(postParam),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String state = response.getString("state");
                            if (state.equals("1")) { //response returns 1 for success and 0 for failure
                                Toast.makeText(mContext, mContext.getString(R.string.comment_deleted), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The cast needs mContext to be an Activity; any other Context throws
                        // ClassCastException here.
                        Sneaker.with((Activity) mContext)
                                .setMessage(mContext.getString(R.string.error_connection_server), R.color.white)
                                .sneakError();
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // The body is the postParam map sent as a JSON object, for example
                // {"commentID":"15"}.
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        requestQueue.add(jsonObjReq); //Adding earlier request to the queue


    }//end of deleteComment method


    /**
     * Loads a writer's data by ID and caches it in the "PostWriterData" preferences.
     * PostWriterProfileActivity is started only when the reply's state is "1".
     */
    private void loadUserDataByID(final String writerID, final View v) { //writerID from comment
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(mContext);

        //Creating parameters
        Map<String,String> postParam= new HashMap<String, String>();

        //Adding parameters
        postParam.put(KEY_ID, writerID);


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, urls.getLOAD_DATA_BY_TOKEN_URL(),
                new JSONObject(postParam),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String state = response.getString("state");
                            if (state.equals("1")) { //response returns 1 for success and 0 for failure
                                // getString throws if any of these keys is absent. The catch then
                                // only logs it, and nothing is saved or started, so every field
                                // must be present in the reply.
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

                                //save the comment writer data in shared preferences
                                SharedPreferences sharedPre =
                                        mContext.getSharedPreferences("PostWriterData",
                                                Context.MODE_PRIVATE);

                                SharedPreferences.Editor editor = sharedPre.edit();

                                editor.putString("writerID", userIDFromDatabase);
                                // The ID that was sent is stored as writerToken, while writerID
                                // holds the server's userId.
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

                                // apply() updates the in-memory values at once and writes to disk
                                // later, so the activity started next already sees them.
                                editor.apply();

                                //start profile activity
                                v.getContext().startActivity(new Intent(mContext, PostWriterProfileActivity.class)); //start profile activity for the comment writer depending on it's id
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The cast needs mContext to be an Activity; any other Context throws
                        // ClassCastException here.
                        Sneaker.with((Activity) mContext)
                                .setMessage(mContext.getString(R.string.error_connection_server), R.color.white)
                                .sneakError();
                    }
                })

        {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String,String> headers= new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        requestQueue.add(jsonObjReq); //Adding earlier request to the queue

    }//end of loadUserDataByID method


    @Override
    // calculate number of elements in the ArrayList
    public int getItemCount() {
        //check if the array exists
        if (arrayDetails != null)
            //if the array exists then return the number of it's elements
            return arrayDetails.size();
        else
            //if there is no array then return it's number of elements as 0
            return 0;
    }


    //card animation
    private void setAnimation(View viewToAnimate, int position) { //card animation
        // Animates a card only the first time its position comes into view. lastPosition is never
        // reset, so after a delete, rows at or below the old highest position do not animate
        // again.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.news_feed_translate : R.anim.slide_up);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(CustomViewHolder holder) { //card animation
        super.onViewDetachedFromWindow(holder);
        // Stops a running animation on a card leaving the screen, so a recycled holder does not
        // carry it into its next position.
        holder.clearAnimation();
    }


}//end of PostCommentsAdapter class
