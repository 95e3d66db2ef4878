/*
 * Shows a paged news feed for the user whose ID is kept in shared preferences, fetched as JSON
 * over Volley. onActivityCreated and pull-to-refresh both call loadAllFeedsFirstTime, which fills
 * newsFeedDetails and installs a new NewsFeedAdapter. Scrolling near the end calls loadAllFeeds
 * with the next_page_url saved from the previous response and appends to the same list. The two
 * loaders share requestQueue, newsFeedDetails and nextLink, so a later page depends on an earlier
 * response having set nextLink and created the adapter. Scroll position is saved in onPause and
 * reapplied after a configuration change, and the add button hides while the list scrolls.
 */
package codes.almohands.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import codes.almohands.Activities.AddNewsFeedActivity;
import codes.almohands.Adapter.NewsFeedAdapter;
import codes.almohands.Application.URLS;
import codes.almohands.Models.NewsFeedModel;
import codes.almohands.R;
import codes.almohands.Utils.EndlessRecyclerViewScrollListener;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.irozon.sneaker.Sneaker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFeedFragment extends Fragment {

    View mView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout mSwipeRefreshFeedsLayout;
    private FloatingActionButton addFeed;
    private RecyclerView newsFeedRecyclerView;
    private NewsFeedAdapter newsFeedAdapter;
    private URLS urls;
    /**
     * Both loaders append parsed posts here. refreshItems and onActivityCreated clear it before a
     * first-page load, and the adapter is always built over this list.
     */
    private ArrayList<NewsFeedModel> newsFeedDetails = new ArrayList<>();
    private LinearLayout noData;
    /**
     * Holds next_page_url from the latest successful response, overwritten by each one. The
     * endless-scroll listener passes it to loadAllFeeds, so paging follows the server's links
     * rather than page numbers.
     */
    private String nextLink;
    /**
     * JSON key under which the current user ID is posted in every feed request.
     */
    public static final String KEY_CURRENT_USER_ID = "writerID";
    private final String KEY_RECYCLER_STATE = "recycler_state";
    /**
     * Static, so the saved scroll state belongs to the class rather than one instance. onPause
     * writes it and onConfigurationChanged reads it.
     */
    private static Bundle mBundleRecyclerViewState;
    private Parcelable mListState = null;
    private RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched here, before any view exists, because loadAllFeedsFirstTime reads the first-page
        // URL from this holder.
        urls = URLS.getInstance();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A fresh bundle on every pause, so the state read later is always the position at the
        // most recent pause.
        mBundleRecyclerViewState = new Bundle();
        mListState = newsFeedRecyclerView.getLayoutManager().onSaveInstanceState();
        mBundleRecyclerViewState.putParcelable(KEY_RECYCLER_STATE, mListState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mBundleRecyclerViewState != null) {
            // The layout manager is reset at once, below, while the scroll restore is posted 50 ms
            // later as a separate message on the main thread. The restore therefore runs after
            // this callback has returned. With no saved bundle, only the layout manager is reset.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    mListState = mBundleRecyclerViewState.getParcelable(KEY_RECYCLER_STATE);
                    newsFeedRecyclerView.getLayoutManager().onRestoreInstanceState(mListState);
                }
            }, 50);
        }
        newsFeedRecyclerView.setLayoutManager(layoutManager);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_news_feed, container, false);
        noData = (LinearLayout) mView.findViewById(R.id.noFeeds);
        addFeed = (FloatingActionButton) mView.findViewById(R.id.add_news_feed);
        addFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(), AddNewsFeedActivity.class));
            }
        });
        newsFeedRecyclerView = (RecyclerView) mView.findViewById(R.id.newsFeedRecyclerView);
        newsFeedRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.onSaveInstanceState();
        newsFeedRecyclerView.setLayoutManager(layoutManager);
        newsFeedRecyclerView.setNestedScrollingEnabled(false);
        // page and totalItemsCount are not used. Each trigger requests whatever URL nextLink holds
        // at that moment.
        newsFeedRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadAllFeeds(nextLink);
            }
        });
        newsFeedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any downward scroll hides the button, and an upward scroll hides it only while
                // it is shown. The button comes back in onScrollStateChanged: a fling down hides
                // it, and it shows again when the state reaches IDLE.
                if (dy > 0 || (dy < 0 && addFeed.isShown()))
                    addFeed.hide();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    addFeed.show();
                }

            }
        });

        mSwipeRefreshFeedsLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeRefreshFriendsLayout);
        mSwipeRefreshFeedsLayout.setColorSchemeResources(R.color.colorPrimary);
        // Pulling the list clears it and reloads from page one through refreshItems.
        mSwipeRefreshFeedsLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });
        return mView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Clears the list and tells the adapter, then starts the first-page request. The spinner is
     * switched off straight away, before the response arrives. setRefreshing(true) inside
     * loadAllFeedsFirstTime is posted, so the order in which the two take effect depends on the
     * message queue.
     */
    void refreshItems() {
        newsFeedDetails.clear();
        if (newsFeedAdapter != null)
            newsFeedAdapter.notifyDataSetChanged();
        loadAllFeedsFirstTime();
        // Load complete
        onItemsLoadComplete();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cleared first so a view created again for the same fragment instance does not show the
        // earlier posts twice. The load runs here rather than in onCreate because it needs
        // getActivity() for the queue and shared preferences.
        newsFeedDetails.clear();
        loadAllFeedsFirstTime();
    }

    /**
     * Calls the layout directly rather than through the posted setRefreshing, so the spinner stops
     * immediately on the calling thread.
     */
    void onItemsLoadComplete() {
        mSwipeRefreshFeedsLayout.setRefreshing(false);
    }

    /**
     * Requests page one for the stored user ID. If no ID is stored, the empty string is sent. On
     * state "1" it builds a new adapter over newsFeedDetails. Any other state only stops the
     * spinner.
     */
    private void loadAllFeedsFirstTime() {
        setRefreshing(true);
        // One Volley queue serves every call of this fragment.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        Map<String, String> postParam = new HashMap<>();
        // The stored ID is read on every call, so a change in shared preferences takes effect on
        // the next request.
        String currentUserIDFromDatabase = getActivity().getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE).getString("CurrentUserID", "");
        postParam.put(KEY_CURRENT_USER_ID, currentUserIDFromDatabase);
        // POSTs the user ID as a JSON body. A successful reply must hold "state" and, when that is
        // "1", an "allFeeds" object with "data" and "next_page_url"; a missing key throws
        // JSONException.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urls.getLOAD_ALL_NEWS_FEED_URL(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        String state;
                        try {
                            state = response.getString("state");
                            if (state.equals("1")) {
                                JSONObject allFeeds = response.getJSONObject("allFeeds");
                                JSONArray jsonArray = allFeeds.getJSONArray("data");
                                // Saved before any post is parsed, so nextLink is already set even
                                // if a later post fails to parse.
                                nextLink = allFeeds.getString("next_page_url");
                                // With an empty page the list is hidden and the "no feeds" view is
                                // shown; a page with posts switches them back.
                                newsFeedRecyclerView.setVisibility(jsonArray.length() == 0 ? View.GONE : View.VISIBLE);
                                noData.setVisibility(jsonArray.length() == 0 ? View.VISIBLE : View.GONE);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String PostID = jsonObject.getString("post_id");
                                    String PostWriter = jsonObject.getString("post_writer");
                                    String PostWriterID = jsonObject.getString("writer_id");
                                    String PostWriterImage = jsonObject.getString("picture");
                                    String PostDate = jsonObject.getString("date");
                                    String PostText = jsonObject.getString("post_text");
                                    String PostImage = jsonObject.getString("post_picture");
                                    String PostLikes = jsonObject.getString("likesCount");
                                    String PostComments = jsonObject.getString("commentsCount");
                                    String isLiked = jsonObject.getString("liked");
                                    // Dates are parsed as yyyy-MM-dd HH:mm:ss in the device's
                                    // default time zone, then rendered relative to now at minute
                                    // granularity. For example, a post stamped five minutes before
                                    // the current time becomes text such as "5 minutes ago". A
                                    // date in any other format throws ParseException and ends the
                                    // loop.
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date date = inputFormat.parse(PostDate);
                                    PostDate = (String) DateUtils.getRelativeTimeSpanString(date.getTime(), Calendar.getInstance().getTimeInMillis(), DateUtils.MINUTE_IN_MILLIS);
                                    // unescapeJava turns escape sequences in the post text, such
                                    // as a backslash followed by n, into the characters they stand
                                    // for before the text is stored in the model.
                                    newsFeedDetails.add(new NewsFeedModel(PostWriter, PostDate, StringEscapeUtils.unescapeJava(PostText), PostWriterImage, PostImage, PostLikes, PostComments, PostWriterID, PostID, isLiked));
                                }
                                // A new adapter is made on each first-page load and replaces any
                                // earlier one. loadAllFeeds notifies whichever adapter was set
                                // last.
                                newsFeedAdapter = new NewsFeedAdapter(getActivity(), newsFeedDetails);
                                newsFeedRecyclerView.setAdapter(newsFeedAdapter);
                                setRefreshing(false);
                            } else {
                                setRefreshing(false);
                            }
                        } catch (JSONException | ParseException e) {
                            e.printStackTrace();
                            setRefreshing(false);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner is stopped before the attachment check, because setRefreshing needs
                // only the refresh layout and not the activity.
                setRefreshing(false);
                // A fragment that has left its activity shows nothing.
                if (!isAdded()) return;
                // With an active connection the failure is shown as a load-error toast. Without
                // one, a Sneaker banner reports the lost connection instead.
                if (isNetworkAvailable()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.error_load_feeds), Toast.LENGTH_LONG).show();
                } else {
                    Sneaker.with(getActivity())
                            .setMessage(getString(R.string.error_connection), R.color.white)
                            .setIcon(R.drawable.ic_no_connection, R.color.white)
                            .sneak(R.color.grey);
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        requestQueue.add(jsonObjReq);
    }

    /**
     * Posts the change to the refresh layout's message queue, so it runs on the UI thread after
     * work already queued there. It does nothing before onCreateView has assigned the layout.
     */
    public void setRefreshing(final boolean refreshing) {
        if (mSwipeRefreshFeedsLayout != null) {
            mSwipeRefreshFeedsLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshFeedsLayout.setRefreshing(refreshing);
                }
            });
        }
    }

    /**
     * Appends one further page to newsFeedDetails and notifies the adapter made by
     * loadAllFeedsFirstTime. That adapter must already exist, or its notify call throws. Errors are
     * ignored and the spinner is not touched.
     */
    private void loadAllFeeds(String nextURL) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        Map<String, String> postParam = new HashMap<>();
        String currentUserIDFromDatabase = getActivity().getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE).getString("CurrentUserID", "");
        postParam.put(KEY_CURRENT_USER_ID, currentUserIDFromDatabase);
        // Posts to the full next-page URL taken from the previous response, with the same user-ID
        // body as the first-page request.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                nextURL, new JSONObject(postParam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        String state;
                        try {
                            state = response.getString("state");
                            if (state.equals("1")) {
                                JSONObject allFeeds = response.getJSONObject("allFeeds");
                                // Overwritten on every successful page, so the next scroll trigger
                                // asks for the page after this one.
                                nextLink = allFeeds.getString("next_page_url");
                                JSONArray jsonArray = allFeeds.getJSONArray("data");
                                // The empty view appears only when the whole feed is empty, not
                                // when a later page has no posts. Unlike the first-page load, this
                                // path never switches the list back to visible.
                                if (jsonArray.length() == 0 && newsFeedDetails.isEmpty()) {
                                    newsFeedRecyclerView.setVisibility(View.GONE);
                                    noData.setVisibility(View.VISIBLE);
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String PostID = jsonObject.getString("post_id");
                                    String PostWriter = jsonObject.getString("post_writer");
                                    String PostWriterID = jsonObject.getString("writer_id");
                                    String PostWriterImage = jsonObject.getString("picture");
                                    String PostDate = jsonObject.getString("date");
                                    String PostText = jsonObject.getString("post_text");
                                    String PostImage = jsonObject.getString("post_picture");
                                    String PostLikes = jsonObject.getString("likesCount");
                                    String PostComments = jsonObject.getString("commentsCount");
                                    String isLiked = jsonObject.getString("liked");
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date date = inputFormat.parse(PostDate);
                                    PostDate = (String) DateUtils.getRelativeTimeSpanString(date.getTime(), Calendar.getInstance().getTimeInMillis(), DateUtils.MINUTE_IN_MILLIS);
                                    newsFeedDetails.add(new NewsFeedModel(PostWriter, PostDate, StringEscapeUtils.unescapeJava(PostText), PostWriterImage, PostImage, PostLikes, PostComments, PostWriterID, PostID, isLiked));
                                }
                                // Reached only when state is "1". Any other state leaves the list
                                // and the adapter untouched.
                                newsFeedAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException | ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        requestQueue.add(jsonObjReq);
    }

    /**
     * True only when an active network exists and reports itself connected. Its only use here is
     * to choose which error message the first-page load shows.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
