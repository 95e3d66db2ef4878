/*
 * Shows a list of offers in a RecyclerView with a floating add button and pull-to-refresh. The
 * list is filled with fixed entries built in code, both in onStart and in refreshItems. Each fill
 * creates a new OffersAdapter and binds it through a skeleton screen that shows placeholder rows
 * until a delayed hide: 3 seconds on start and 1 second after a refresh. The add button hides
 * while the list scrolls and returns when scrolling stops; tapping it only shows a toast.
 */
package codes.almohands.Fragments;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import codes.almohands.Adapter.OffersAdapter;
import codes.almohands.Models.OffersModel;
import codes.almohands.R;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;

import java.util.ArrayList;

public class OffersFragment extends Fragment {

    private FloatingActionButton addOffer;
    private SwipeRefreshLayout mSwipeRefreshOffersLayout;
    private RecyclerView offersRecyclerView;
    private OffersAdapter offersAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Rebuilt on every onStart and refresh. It is cleared first so the same three entries do not
     * pile up across calls.
     */
    private ArrayList<OffersModel> offersDetails = new ArrayList<>();
    View mainView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_offers, container, false);
        addOffer = (FloatingActionButton) mainView.findViewById(R.id.add_new_offer);
        addOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "New Offer", Toast.LENGTH_SHORT).show();
            }
        });
        offersRecyclerView = (RecyclerView) mainView.findViewById(R.id.offersRecyclerView);
        offersRecyclerView.setHasFixedSize(true);
        offersRecyclerView.setNestedScrollingEnabled(false);
        offersRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any downward scroll hides the button, and an upward one hides it only while it
                // is showing.
                if (dy > 0 || (dy < 0 && addOffer.isShown()))
                    addOffer.hide();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // The button reappears once scrolling settles, whichever way the list moved.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    addOffer.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        mLayoutManager = new LinearLayoutManager(getActivity());
        offersRecyclerView.setLayoutManager(mLayoutManager);

        mSwipeRefreshOffersLayout = (SwipeRefreshLayout) mainView.findViewById(R.id.swipeRefreshFriendsLayout);
        mSwipeRefreshOffersLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshOffersLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });
        return mainView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible again, so the list is cleared and
        // refilled with the same three entries every time.
        offersDetails.clear();
        offersDetails.add(new OffersModel("Almohnds", "Today", "This is our first offer from almohnds application", "http://i.imgur.com/TyCSG9A.png", "http://www.wtzupcity.com/upload/7596special-offer.jpg", "20/07/2017", "23/07/2017"));
        offersDetails.add(new OffersModel("Jane Doe", "2 hours ago", "This is our first offer from almohnds application", "http://i.imgur.com/TyCSG9A.png", "http://img.freepik.com/free-vector/nice-origami-banner-for-sales-discounts_1126-109.jpg?size=338&ext=jpg", "20/07/2017", "23/07/2017"));
        offersDetails.add(new OffersModel("John Roe", "yesterday", "This is our first offer from almohnds application", "http://i.imgur.com/TyCSG9A.png", "https://image.freepik.com/free-vector/fantastic-discount-voucher-with-3d-elements_1126-113.jpg", "20/07/2017", "23/07/2017"));
        offersAdapter = new OffersAdapter(getActivity(), offersDetails);
        // Skeleton.bind shows rows from the placeholder layout in place of offersAdapter. The hide
        // posted 3000 ms later puts the real adapter's rows on screen.
        final SkeletonScreen skeletonScreen = Skeleton.bind(offersRecyclerView)
                .adapter(offersAdapter)
                .load(R.layout.item_skeleton_offers)
                .show();
        offersRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                skeletonScreen.hide();
            }
        }, 3000);
    }

    /**
     * Refills the list synchronously, then hands the adapter, skeleton and spinner work to
     * onItemsLoadComplete.
     */
    void refreshItems() {
        offersDetails.clear();
        offersDetails.add(new OffersModel("Almohnds", "Today", "This is our first offer from almohnds application", "http://i.imgur.com/TyCSG9A.png", "http://www.wtzupcity.com/upload/7596special-offer.jpg", "20/07/2017", "23/07/2017"));
        offersDetails.add(new OffersModel("Jane Doe", "2 hours ago", "This is our first offer from almohnds application", "http://i.imgur.com/TyCSG9A.png", "http://img.freepik.com/free-vector/nice-origami-banner-for-sales-discounts_1126-109.jpg?size=338&ext=jpg", "20/07/2017", "23/07/2017"));
        offersDetails.add(new OffersModel("John Roe", "yesterday", "This is our first offer from almohnds application", "http://i.imgur.com/TyCSG9A.png", "https://image.freepik.com/free-vector/fantastic-discount-voucher-with-3d-elements_1126-113.jpg", "20/07/2017", "23/07/2017"));
        onItemsLoadComplete();
    }

    /**
     * Builds a fresh adapter and skeleton on every call, with a 1000 ms hide instead of the 3000
     * ms used in onStart.
     */
    void onItemsLoadComplete() {
        offersAdapter = new OffersAdapter(getActivity(), offersDetails);
        final SkeletonScreen skeletonScreen = Skeleton.bind(offersRecyclerView)
                .adapter(offersAdapter)
                .load(R.layout.item_skeleton_offers)
                .show();
        offersRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                skeletonScreen.hide();
            }
        }, 1000);
        // The spinner stops at once, while the skeleton placeholder is still showing for up to a
        // second.
        mSwipeRefreshOffersLayout.setRefreshing(false);
    }
}
