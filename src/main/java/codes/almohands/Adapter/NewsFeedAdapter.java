/*
 * Binds a list of NewsFeedModel posts into feed cards in a RecyclerView and connects each card's
 * taps to likes, post details, writer profiles and post deletion. onBindViewHolder fills the card
 * from the model at its position and copies the writer ID, post ID and liked flag into hidden
 * TextViews, which the click handlers read back later. Likes, deletions and profile lookups are
 * sent as JSON POST requests through Volley. Their responses update the like count, show a toast,
 * or save profile fields to SharedPreferences before a profile screen opens. The current user's
 * identity is read from the "CurrentUserData" preferences, and the tapped post is handed to
 * PostDetailsActivity through the "selectedPostDetails" preferences.
 */
package codes.almohands.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import codes.almohands.Activities.AboutusActivity;
import codes.almohands.Activities.PostDetailsActivity;
import codes.almohands.Activities.PostWriterProfileActivity;
import codes.almohands.Activities.ProfileActivity;
import codes.almohands.Application.URLS;
import codes.almohands.Models.NewsFeedModel;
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
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor's context is cast to Activity for the image popup and for every Sneaker error
 * banner, so it has to be an Activity and not an application context, or those casts throw
 * ClassCastException.
 */
public class NewsFeedAdapter extends RecyclerView.Adapter<NewsFeedAdapter.CustomViewHolder> {

    /**
     * These constants are JSON body keys. Writer name and image are sent only with add-like
     * requests, and they carry the name and picture of the user who is liking the post, not of the
     * post's writer.
     */
    public static final String KEY_WRITER_IMAGE = "writerImage";
    public static final String KEY_WRITER_NAME = "writerName";
    /**
     * The liker's own user ID is sent under the key "writerID" in both add-like and remove-like
     * requests.
     */
    public static final String KEY_lIKER_ID = "writerID";
    public static final String KEY_POST_ID = "newsfeedID";
    public static final String KEY_TYPE = "type";
    /**
     * loadUserDataByID sends the writer's ID under this key, and deletePost sends the post ID
     * under the next one.
     */
    public static final String KEY_ID = "userID";
    public static final String KEY_DELETED_POST_ID = "feedID";
    private URLS urls = URLS.getInstance();
    private ArrayList<NewsFeedModel> arrayDetails;
    /**
     * Highest adapter position animated so far. Starting at -1 lets position 0 animate on its
     * first bind, and the value only ever grows.
     */
    private int lastPosition = -1;
    private Context mContext;
    /**
     * Shared by all four post-detail click handlers, each of which replaces it with a fresh editor
     * before writing its eight keys.
     */
    SharedPreferences.Editor editor;
    /**
     * Overwritten on every like tap from the tapped row's hidden isLiked text, so it never carries
     * state from one row to another.
     */
    Boolean userLikedState;
    /**
     * Holds the count from the latest successful like or unlike response, and each response
     * overwrites it.
     */
    private String likes_Number;


    /**
     * The list is kept by reference as passed in. A null list is allowed, because getItemCount
     * then reports zero rows.
     */
    public NewsFeedAdapter(Context context, ArrayList<NewsFeedModel> arrayDetails) {
        this.mContext = context;
        this.arrayDetails = arrayDetails;
    }

    /**
     * Caches the card's child views, including the hidden ID and liked-flag TextViews that the
     * click handlers use as per-row storage.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvFeedTime;
        private TextView tvFeedText;
        private TextView writerID;
        private CircleImageView writerImage;
        private ImageView postImage;
        private ImageView shareBTN;
        private ImageView commentBTN;
        private TextView likesNumber;
        private TextView commentsNumber;
        private TextView comments;
        private TextView postID;
        private TextView isLikedPost;
        private ImageView likeBTN;
        private CardView card;
        private ImageView itemOptions;

        /**
         * Every lookup happens once per holder, so rebinding a recycled holder only sets values
         * and listeners again.
         */
        public CustomViewHolder(View view) {
            super(view);

            this.tvName = (TextView) view.findViewById(R.id.tvName);
            this.tvFeedTime = (TextView) view.findViewById(R.id.tvTime);
            this.tvFeedText = (TextView) view.findViewById(R.id.tvFeedText);
            this.writerID = (TextView) view.findViewById(R.id.writerID);
            this.writerImage = (CircleImageView) view.findViewById(R.id.writer_profile_image);
            this.postImage = (ImageView) view.findViewById(R.id.FeedImageView);
            this.shareBTN = (ImageView) view.findViewById(R.id.shareBTN);
            this.commentBTN = (ImageView) view.findViewById(R.id.commentsBTN);
            this.likesNumber = (TextView) view.findViewById(R.id.likesNumber);
            this.commentsNumber = (TextView) view.findViewById(R.id.commentsNumber);
            this.comments = (TextView) view.findViewById(R.id.comments);
            this.postID = (TextView) view.findViewById(R.id.postID);
            this.isLikedPost = (TextView) view.findViewById(R.id.isLiked);
            this.likeBTN = (ImageView) view.findViewById(R.id.likesBTN);
            this.card = (CardView) view.findViewById(R.id.feed_card_view);
            this.itemOptions = (ImageView) view.findViewById(R.id.itemOptions);
        }

        /**
         * Called from onViewDetachedFromWindow so the card's entry animation is stopped when it
         * leaves the screen.
         */
        public void clearAnimation() {
            card.clearAnimation();
        }

    }


    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the layout params declared on the item's root, so
        // fresh params are set just below: full width and height that wraps the content.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.news_feed_item, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        view.setLayoutParams(lp);

        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder customViewHolder, final int position) {
        // Every field is read from the model at the bound position, so a recycled holder takes on
        // the new post's values completely.
        customViewHolder.tvName.setText(arrayDetails.get(position).getName());
        customViewHolder.tvFeedTime.setText(arrayDetails.get(position).getFeedTime());
        customViewHolder.tvFeedText.setText(arrayDetails.get(position).getPostText());
        // Glide shows the default feed image until the post picture loads. If the image field is
        // "0", the view is hidden further down.
        Glide
                .with(mContext)
                .load(arrayDetails.get(position).getFeedImage())
                .placeholder(R.drawable.bg_news_feed_deafult_image)
                .into(customViewHolder.postImage);
        // The writer's avatar goes through Picasso, with the default profile picture shown until
        // it loads.
        Picasso
                .with(mContext)
                .load(arrayDetails.get(position).getWriterImage())
                .placeholder(R.drawable.profile_pic)
                .into(customViewHolder.writerImage);

        customViewHolder.likesNumber.setText(arrayDetails.get(position).getLikesNumber());
        customViewHolder.commentsNumber.setText(arrayDetails.get(position).getCommentsNumber());
        // The hidden writerID and postID TextViews hold identifiers that click handlers read back
        // later.
        customViewHolder.writerID.setText(arrayDetails.get(position).getWriterID());
        customViewHolder.postID.setText(arrayDetails.get(position).getPostID());
        customViewHolder.isLikedPost.setText(arrayDetails.get(position).getIsLiked());
        // A holder whose card was hidden by a delete is shown again for the post it now holds.
        customViewHolder.card.setVisibility(View.VISIBLE);
        // Only rows whose position is higher than any animated before slide in. Rows seen earlier
        // appear without an animation when scrolled back into view.
        setAnimation(customViewHolder.card, position);


        // The row's liked state is read back from the hidden isLiked TextView. Only "0" and "1"
        // are handled. Any other text leaves the button tint as it was, which can be the tint
        // of a recycled row.
        if (customViewHolder.isLikedPost.getText().toString().trim().equals("0")) {
            customViewHolder.likeBTN.setColorFilter(mContext.getResources().getColor(R.color.black));
        } else if (customViewHolder.isLikedPost.getText().toString().trim().equals("1")) {
            customViewHolder.likeBTN.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
        }

        // Both the avatar and the name route by writer ID. A match with the stored current user ID
        // opens the user's own ProfileActivity, the ID "420" opens AboutusActivity, and any other
        // ID fetches that writer's profile from the server first.
        customViewHolder.writerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String postWriterID = customViewHolder.writerID.getText().toString().trim();
                String currentUserIDFromDatabase = mContext.getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE).getString("CurrentUserID", "");

                if (postWriterID.equals(currentUserIDFromDatabase)) {
                    mContext.startActivity(new Intent(mContext, ProfileActivity.class));
                } else if (postWriterID.equals("420")) {
                    mContext.startActivity(new Intent(mContext, AboutusActivity.class));
                } else {
                    // This returns at once. PostWriterProfileActivity opens later, and only if the
                    // server reply has state "1" and every profile key.
                    loadUserDataByID(customViewHolder.writerID.getText().toString().trim());
                }

            }
        });

        // Same routing as the avatar click, so tapping the writer's name or their picture leads to
        // the same screen.
        customViewHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String postWriterID = customViewHolder.writerID.getText().toString().trim();
                String currentUserIDFromDatabase = mContext.getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE).getString("CurrentUserID", "");
                if (postWriterID.equals(currentUserIDFromDatabase)) {
                    mContext.startActivity(new Intent(mContext, ProfileActivity.class));
                } else if (postWriterID.equals("420")) {
                    mContext.startActivity(new Intent(mContext, AboutusActivity.class));
                } else {
                    loadUserDataByID(customViewHolder.writerID.getText().toString().trim());
                }

            }
        });


        // Toggles this row's like. The tint, hidden flag and model are all changed at once, before
        // any server reply, and only the like count waits for the response.
        customViewHolder.likeBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All seven values are read on each tap, so a change to the stored user after
                // binding is picked up the next time the button is tapped.
                SharedPreferences shared = mContext.getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE);
                String currentUserIDFromDatabase = shared.getString("CurrentUserID", "");
                String userNameFromDatabase = shared.getString("CurrentUserFullName", "");
                String userPictureFromDatabase = shared.getString("CurrentUserPicture", "");
                String userFBImageFromDatabase = shared.getString("CurrentUserFBPicture", "");
                String userLinkedinImageFromDatabase = shared.getString("CurrentUserLinkedinPicture", "");
                String userGoogleImageFromDatabase = shared.getString("CurrentUserGooglePicture", "");
                String user_REG_Method = shared.getString("CurrentUserRegMethod", "");

                // The flag read here is this row's own state, kept in its hidden isLiked text and
                // its model, which each tap updates.
                userLikedState = customViewHolder.isLikedPost.getText().toString().trim().equals("1");

                if (userLikedState) {
                    // The literal "name" and "image" never reach the server, because
                    // add_remove_Like attaches name, image and type only when the URL is the
                    // add-like URL.
                    add_remove_Like(urls.getPOST_REMOVE_LIKE_URL(), customViewHolder.postID.getText().toString().trim(), currentUserIDFromDatabase, "name", "image", "1", customViewHolder);
                    customViewHolder.likeBTN.setColorFilter(mContext.getResources().getColor(R.color.black));
                    customViewHolder.isLikedPost.setText("0");
                    // Writing the flag into the model as well as the hidden view keeps it when the
                    // row is rebound, since binding copies isLiked back from the model.
                    arrayDetails.get(position).setIsLiked("0");

                } else {
                    // The registration method chooses which stored picture goes with the like. "0"
                    // or "2" uses the account picture, "1" the Facebook one, "3" the Google one
                    // and "4" the LinkedIn one. With any other value no request is sent.
                    if (user_REG_Method.equals("0") || user_REG_Method.equals("2")) {
                        add_remove_Like(urls.getPOST_ADD_LIKE_URL(), customViewHolder.postID.getText().toString().trim(), currentUserIDFromDatabase, userNameFromDatabase, userPictureFromDatabase, "1", customViewHolder);
                    } else if (user_REG_Method.equals("1")) {
                        add_remove_Like(urls.getPOST_ADD_LIKE_URL(), customViewHolder.postID.getText().toString().trim(), currentUserIDFromDatabase, userNameFromDatabase, userFBImageFromDatabase, "1", customViewHolder);
                    } else if (user_REG_Method.equals("3")) {
                        add_remove_Like(urls.getPOST_ADD_LIKE_URL(), customViewHolder.postID.getText().toString().trim(), currentUserIDFromDatabase, userNameFromDatabase, userGoogleImageFromDatabase, "1", customViewHolder);
                    } else if (user_REG_Method.equals("4")) {
                        add_remove_Like(urls.getPOST_ADD_LIKE_URL(), customViewHolder.postID.getText().toString().trim(), currentUserIDFromDatabase, userNameFromDatabase, userLinkedinImageFromDatabase, "1", customViewHolder);
                    }
                    // These three lines run whether or not a request was sent above, so the row
                    // shows as liked in every case.
                    customViewHolder.likeBTN.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
                    customViewHolder.isLikedPost.setText("1");
                    arrayDetails.get(position).setIsLiked("1");
                }
            }
        });


        // Tapping the post picture opens it in a popup through the helper. This needs the Activity
        // cast, so the context must be an Activity.
        ImageViewPopUpHelper.enablePopUpOnClick((Activity) mContext, customViewHolder.postImage);


        // The post text, comment count, comments label and comment button each run the same
        // handler. It saves the post into "selectedPostDetails" and then opens
        // PostDetailsActivity, which reads the post from there.
        customViewHolder.tvFeedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences selectedPostData = mContext.getSharedPreferences("selectedPostDetails", Context.MODE_PRIVATE);
                editor = selectedPostData.edit();

                // The text is read back from the view, and every other field comes from the model
                // at the position captured when the row was bound.
                String postText = customViewHolder.tvFeedText.getText().toString().trim();
                String postImage = arrayDetails.get(position).getFeedImage();
                String postWriterID = arrayDetails.get(position).getWriterID();
                String postWriterName = arrayDetails.get(position).getName();
                String postWriterImage = arrayDetails.get(position).getWriterImage();
                String postTime = arrayDetails.get(position).getFeedTime();
                String postID = arrayDetails.get(position).getPostID();
                String postCommentNumber = arrayDetails.get(position).getCommentsNumber();

                editor.putString("postText", postText);
                editor.putString("postImage", postImage);
                editor.putString("postWriterID", postWriterID);
                editor.putString("postWriterName", postWriterName);
                editor.putString("postWriterImage", postWriterImage);
                editor.putString("postTime", postTime);
                editor.putString("postID", postID);
                editor.putString("postCommentNumber", postCommentNumber);
                // apply writes to disk in the background, but the in-memory preferences already
                // hold the new values, so the activity started next can read them.
                editor.apply();


                mContext.startActivity(new Intent(mContext, PostDetailsActivity.class));
            }
        });

        // Identical to the post-text handler, so tapping the comment count also opens the details
        // screen.
        customViewHolder.commentsNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences selectedPostData = mContext.getSharedPreferences("selectedPostDetails", Context.MODE_PRIVATE);
                editor = selectedPostData.edit();

                String postText = customViewHolder.tvFeedText.getText().toString().trim();
                String postImage = arrayDetails.get(position).getFeedImage();
                String postWriterID = arrayDetails.get(position).getWriterID();
                String postWriterName = arrayDetails.get(position).getName();
                String postWriterImage = arrayDetails.get(position).getWriterImage();
                String postTime = arrayDetails.get(position).getFeedTime();
                String postID = arrayDetails.get(position).getPostID();
                String postCommentNumber = arrayDetails.get(position).getCommentsNumber();

                editor.putString("postText", postText);
                editor.putString("postImage", postImage);
                editor.putString("postWriterID", postWriterID);
                editor.putString("postWriterName", postWriterName);
                editor.putString("postWriterImage", postWriterImage);
                editor.putString("postTime", postTime);
                editor.putString("postID", postID);
                editor.putString("postCommentNumber", postCommentNumber);
                editor.apply();


                mContext.startActivity(new Intent(mContext, PostDetailsActivity.class));
            }
        });

        // Identical to the post-text handler, so tapping the comments label also opens the details
        // screen.
        customViewHolder.comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences selectedPostData = mContext.getSharedPreferences("selectedPostDetails", Context.MODE_PRIVATE);
                editor = selectedPostData.edit();

                String postText = customViewHolder.tvFeedText.getText().toString().trim();
                String postImage = arrayDetails.get(position).getFeedImage();
                String postWriterID = arrayDetails.get(position).getWriterID();
                String postWriterName = arrayDetails.get(position).getName();
                String postWriterImage = arrayDetails.get(position).getWriterImage();
                String postTime = arrayDetails.get(position).getFeedTime();
                String postID = arrayDetails.get(position).getPostID();
                String postCommentNumber = arrayDetails.get(position).getCommentsNumber();

                editor.putString("postText", postText);
                editor.putString("postImage", postImage);
                editor.putString("postWriterID", postWriterID);
                editor.putString("postWriterName", postWriterName);
                editor.putString("postWriterImage", postWriterImage);
                editor.putString("postTime", postTime);
                editor.putString("postID", postID);
                editor.putString("postCommentNumber", postCommentNumber);
                editor.apply();


                mContext.startActivity(new Intent(mContext, PostDetailsActivity.class));
            }
        });

        // Identical to the post-text handler, so tapping the comment button also opens the details
        // screen.
        customViewHolder.commentBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences selectedPostData = mContext.getSharedPreferences("selectedPostDetails", Context.MODE_PRIVATE);
                editor = selectedPostData.edit();

                String postText = customViewHolder.tvFeedText.getText().toString().trim();
                String postImage = arrayDetails.get(position).getFeedImage();
                String postWriterID = arrayDetails.get(position).getWriterID();
                String postWriterName = arrayDetails.get(position).getName();
                String postWriterImage = arrayDetails.get(position).getWriterImage();
                String postTime = arrayDetails.get(position).getFeedTime();
                String postID = arrayDetails.get(position).getPostID();
                String postCommentNumber = arrayDetails.get(position).getCommentsNumber();

                editor.putString("postText", postText);
                editor.putString("postImage", postImage);
                editor.putString("postWriterID", postWriterID);
                editor.putString("postWriterName", postWriterName);
                editor.putString("postWriterImage", postWriterImage);
                editor.putString("postTime", postTime);
                editor.putString("postID", postID);
                editor.putString("postCommentNumber", postCommentNumber);
                editor.apply();


                mContext.startActivity(new Intent(mContext, PostDetailsActivity.class));
            }
        });

        // An image field of exactly "0" means the post has no picture, so the view is collapsed.
        // Anything else, including a real URL, shows it.
        if (arrayDetails.get(position).getFeedImage().equals("0")) {
            customViewHolder.postImage.setVisibility(View.GONE);
        } else {
            customViewHolder.postImage.setVisibility(View.VISIBLE);
        }

        // The options menu, whose only handled item is delete, is shown only on posts whose writer
        // ID matches the stored current user ID. It is set to GONE otherwise, so a recycled holder
        // doesn't keep the icon.
        String currentUserIDFromDatabase = mContext.getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE).getString("CurrentUserID", "");
        String writerID = customViewHolder.writerID.getText().toString().trim();

        if (writerID.equals(currentUserIDFromDatabase)) {
            customViewHolder.itemOptions.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.itemOptions.setVisibility(View.GONE);
        }


        customViewHolder.itemOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the options icon and built from news_feed_card_menu
                // each time the icon is tapped.
                PopupMenu popup = new PopupMenu(mContext, customViewHolder.itemOptions);
                popup.inflate(R.menu.news_feed_card_menu);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.delete_post:

                                // The post ID is read from the hidden TextView that binding filled
                                // for this row.
                                String postID = customViewHolder.postID.getText().toString().trim();
                                deletePost(postID);
                                // The card is hidden right away, without waiting for the server.
                                // The list is not changed, so the post stays counted in
                                // getItemCount.
                                customViewHolder.card.setVisibility(View.GONE);

                                break;
                            default:
                                break;
                        }
                        // Returning false reports that the click was not consumed. The delete has
                        // already run at this point.
                        return false;
                    }
                });

                popup.show();
            }
        });


    }


    /**
     * Sends {"feedID": postID} to the delete URL. A toast confirms only when the reply's state is
     * "1". Any other state does nothing, and a reply without "state" is only logged.
     */
    private void deletePost(String postID) {

        // A new request queue is built on every call instead of one shared queue.
        RequestQueue queue = Volley.newRequestQueue(mContext);
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put(KEY_DELETED_POST_ID, postID);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST,
                urls.getDELETE_POST_URL(), new JSONObject(postParam),
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String state = response.getString("state");
                            if (state.equals("1")) {
                                Toast.makeText(mContext, mContext.getString(R.string.post_deleted), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or server error shows the same connection-error banner, whatever the
                // request was.
                Sneaker.with((Activity) mContext)
                        .setMessage(mContext.getString(R.string.error_connection_server), R.color.white)
                        .sneakError();
            }
        }) {
            // The JSON content type is set explicitly on top of the body that JsonObjectRequest
            // serialises from postParam.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };
        queue.add(jsonObjReq);

    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return (null != arrayDetails ? arrayDetails.size() : 0);
    }


    /**
     * Example: with lastPosition -1, binding 0 animates it and sets it to 0, binding 5 animates it
     * and sets it to 5, and later binding 3 does nothing because 3 is not above 5.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.news_feed_translate : R.anim.slide_up);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Stops the card's running animation when its view leaves the window, so it isn't still
     * playing when the holder is reattached or rebound.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull CustomViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.clearAnimation();
    }


    /**
     * The writer ID is posted under "userID". When the response has state "1", every profile field
     * is copied into the "PostWriterData" preferences, and the profile screen opens only after
     * that. The same ID is also stored as "writerToken". A single missing key throws a
     * JSONException, which is logged, and in that case nothing is saved and no screen opens.
     */
    private void loadUserDataByID(final String writerID) {

        // Posts {"userID": writerID} to the load-by-token URL. The handling of the reply is
        // described in the method's comment above.
        RequestQueue queue = Volley.newRequestQueue(mContext);
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put(KEY_ID, writerID);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST,
                urls.getLOAD_DATA_BY_TOKEN_URL(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // Any state other than "1" ends the handler silently: nothing is
                            // saved, no screen opens and no message is shown.
                            String state = response.getString("state");

                            if (state.equals("1")) {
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
                                String FBImage = response.getString("userFacebookPicture");
                                String LinkedinImage = response.getString("userLinkedInPicture");
                                String GoogleImage = response.getString("userGooglePicture");
                                String REG_Method = response.getString("userRegistrationType");
                                String havePlace = response.getString("havePlace");

                                SharedPreferences pref = mContext.getSharedPreferences("PostWriterData", Context.MODE_PRIVATE);

                                SharedPreferences.Editor saveData = pref.edit();

                                saveData.putString("writerID", userIDFromDatabase);
                                // The ID the lookup was made with is stored apart from the
                                // "userId" the server returned, so both values are kept in the
                                // preferences.
                                saveData.putString("writerToken", writerID);
                                saveData.putString("writerFullName", userNameFromDatabase);
                                saveData.putString("writerCountry", userCountryFromDatabase);
                                saveData.putString("writerMobile", userMobileFromDatabase);
                                saveData.putString("writerType", userTypeFromDatabase);
                                saveData.putString("writerAbout", userAboutFromDatabase);
                                saveData.putString("writerMail", userMailFromDatabase);
                                saveData.putString("writerGender", userGenderFromDatabase);
                                saveData.putString("writerBirthdate", userBirthdateFromDatabase);
                                saveData.putString("writerCity", userCityFromDatabase);
                                saveData.putString("writerPicture", userPictureFromDatabase);
                                saveData.putString("writerExperience", userExperienceFromDatabase);
                                saveData.putString("writerFBPicture", FBImage);
                                saveData.putString("writerLinkedinPicture", LinkedinImage);
                                saveData.putString("writerGooglePicture", GoogleImage);
                                saveData.putString("writerRegMethod", REG_Method);
                                saveData.putString("havePlace", havePlace);

                                saveData.apply();
                                // The activity starts only after apply, so
                                // PostWriterProfileActivity reads the data of the writer that was
                                // just fetched.
                                mContext.startActivity(new Intent(mContext, PostWriterProfileActivity.class));

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Sneaker.with((Activity) mContext)
                        .setMessage(mContext.getString(R.string.error_connection_server), R.color.white)
                        .sneakError();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };
        queue.add(jsonObjReq);

    }


    /**
     * Sends a like or unlike for postID. The URL chooses which one, and the reply's likesNumber is
     * written into the given holder's count view.
     */
    private void add_remove_Like(final String url, final String postID, final String likerID, final String userName, final String userImage, final String typeInteger, final CustomViewHolder viewHolder) {

        RequestQueue queue = Volley.newRequestQueue(mContext);
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put(KEY_POST_ID, postID);
        postParam.put(KEY_lIKER_ID, likerID);

        // The request is treated as an add by comparing URL strings. Only then are type, name and
        // image added, so a remove-like body has just the post ID and the liker ID.
        if (url.equals(urls.getPOST_ADD_LIKE_URL())) {
            postParam.put(KEY_TYPE, typeInteger);
            postParam.put(KEY_WRITER_NAME, userName);
            postParam.put(KEY_WRITER_IMAGE, userImage);
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST,
                url, new JSONObject(postParam),
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String state = response.getString("state");
                            // The count changes only when state is "1". Otherwise the old count
                            // stays even though the tint has already changed.
                            if (state.equals("1")) {
                                likes_Number = response.getString("likesNumber");
                                // The holder was captured when the request was made, so the new
                                // count goes to that holder's count view when the reply arrives.
                                viewHolder.likesNumber.setText(likes_Number);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only show the banner. The tint and liked flag that were already changed
                // on the tap stay as they are.
                Sneaker.with((Activity) mContext)
                        .setMessage(mContext.getString(R.string.error_connection_server), R.color.white)
                        .sneakError();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };
        queue.add(jsonObjReq);

    }


}
