/*
 * Shows the core service options as a two-column grid of icon-and-label cards, built each time the
 * fragment's view is created from a fixed list handed to CoreServicesAdapter.
 */
package codes.almohands.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import codes.almohands.Adapter.CoreServicesAdapter;
import codes.almohands.Models.CoreServicesModel;
import codes.almohands.R;

import java.util.ArrayList;

/**
 * A {@link Fragment} that represents a list of all core services.
 */
public class CoreServicesFragment extends Fragment {

    private GridLayoutManager mLayoutManager;
    private RecyclerView coreServicesRecyclerView;
    private CoreServicesAdapter coreServicesAdapter;
    private ArrayList<CoreServicesModel> serviceDetails = new ArrayList<CoreServicesModel>();
    View mView;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them, for
     * example after a configuration change.
     */
    public CoreServicesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView =  inflater.inflate(R.layout.fragment_core_services, container, false);

        // init recycler view
        coreServicesRecyclerView = (RecyclerView) mView.findViewById(R.id.core_services);
        // The grid's size does not depend on adapter contents, and nested scrolling is off so an
        // enclosing scrolling parent handles the scroll.
        coreServicesRecyclerView.setHasFixedSize(true);
        coreServicesRecyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new GridLayoutManager(getActivity(),2);
        mLayoutManager.onSaveInstanceState();
        coreServicesRecyclerView.setLayoutManager(mLayoutManager);

        // The list is a field that outlives the view, so onCreateView runs again when the view is
        // recreated, for example on returning from the back stack; clearing first keeps the grid
        // at two entries instead of four.
        serviceDetails.clear();
        serviceDetails.add(new CoreServicesModel(getResources().getDrawable(R.drawable.ic_concrete),getActivity().getString(R.string.concrete_estimation)));
        serviceDetails.add(new CoreServicesModel(getResources().getDrawable(R.drawable.ic_finishes),getActivity().getString(R.string.finishes_estimation)));

        coreServicesAdapter = new CoreServicesAdapter(getActivity(),serviceDetails);
        coreServicesRecyclerView.setAdapter(coreServicesAdapter);

        return mView;
    }

}
