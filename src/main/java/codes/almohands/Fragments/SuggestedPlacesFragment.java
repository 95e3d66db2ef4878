/*
 * Shows a list of place categories that switches between suppliers and companies with a radio
 * choice, plus a floating menu that opens screens for adding a supplier or a company. onCreateView
 * inflates the layout and styles the menu's two buttons. Each button closes the menu and opens its
 * own add-place activity. It then fills the shared placeDetails list with three supplier
 * categories and binds that list to a new adapter. Later radio changes match the checked button's
 * label against string resources, refill placeDetails in place, update the title and
 * selectedPlace, and attach a fresh adapter.
 */
package codes.almohands.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import codes.almohands.Activities.AddCompanyPlaceActivity;
import codes.almohands.Activities.AddSupplierPlaceActivity;
import codes.almohands.Adapter.SuggestedPlacesTypeAdapter;
import codes.almohands.Models.SuggestedPlacesTypesModel;
import codes.almohands.R;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

public class SuggestedPlacesFragment extends Fragment {
    private FloatingActionMenu addPlace;
    private FloatingActionButton addSupplier, addCompany;
    private static final String INTRO_CARD1 = "fab_intro1";
    View mainView;
    private RadioGroup placeType;
    private TextView placeTypeTitle;
    private RecyclerView suggestedPlacesRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Backing list shared by every adapter this fragment creates; it is cleared and refilled
     * before each new adapter is attached, so no adapter sees leftover rows from the other
     * category.
     */
    private ArrayList<SuggestedPlacesTypesModel> placeDetails = new ArrayList<>();
    private SuggestedPlacesTypeAdapter placesTypeAdapter;
    /**
     * Code for the shown category, "1" for suppliers and "2" for companies; it starts at "1" to
     * agree with the supplier button checked in onCreateView.
     */
    private String selectedPlace="1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_suggested_places, container, false);
        addPlace = mainView.findViewById(R.id.addPlace);
        // Lets a tap outside the expanded menu collapse it without choosing an action.
        addPlace.setClosedOnTouchOutside(true);
        addSupplier = mainView.findViewById(R.id.addSupplier);
        addSupplier.setColorNormal(getResources().getColor(R.color.white));
        addSupplier.setColorPressed(getResources().getColor(R.color.grey));
        // The three label colours come from ContextCompat so they resolve against the current
        // theme on all API levels.
        addSupplier.setLabelColors(ContextCompat.getColor(getActivity(), R.color.lightGrey),
                ContextCompat.getColor(getActivity(), R.color.grey),
                ContextCompat.getColor(getActivity(), R.color.white_transparent));
        addSupplier.setLabelTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        addSupplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing the menu with animation before starting the activity leaves it closed
                // when the user comes back.
                addPlace.close(true);
                Intent intent = new Intent(getActivity(), AddSupplierPlaceActivity.class);
                startActivity(intent);
            }
        });
        addCompany = mainView.findViewById(R.id.addCompany);
        addCompany.setColorNormal(getResources().getColor(R.color.white));
        addCompany.setColorPressed(getResources().getColor(R.color.grey));
        addCompany.setLabelColors(ContextCompat.getColor(getActivity(), R.color.lightGrey),
                ContextCompat.getColor(getActivity(), R.color.grey),
                ContextCompat.getColor(getActivity(), R.color.white_transparent));
        addCompany.setLabelTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        addCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPlace.close(true);
                Intent intent = new Intent(getActivity(), AddCompanyPlaceActivity.class);
                startActivity(intent);
            }
        });
        suggestedPlacesRecyclerView = mainView.findViewById(R.id.suggestedPlacesRecyclerView);
        // Declares that adapter changes never alter the list's own size, so RecyclerView can skip
        // resizing itself when rows change.
        suggestedPlacesRecyclerView.setHasFixedSize(true);
        // With nested scrolling off, the list does not pass its scroll to a nested-scrolling
        // parent.
        suggestedPlacesRecyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        suggestedPlacesRecyclerView.setLayoutManager(mLayoutManager);
        placeTypeTitle = mainView.findViewById(R.id.placeTypeTitle);
        // placeDetails is a field and outlives the view, so without this clear a recreated view
        // would show six supplier rows instead of three.
        placeDetails.clear();
        placeDetails.add(new SuggestedPlacesTypesModel(getActivity().getResources().getDrawable(R.drawable.bg_steel_suppliers), getActivity().getString(R.string.steel_supplier)));
        placeDetails.add(new SuggestedPlacesTypesModel(getActivity().getResources().getDrawable(R.drawable.bg_finishes_suppliers), getActivity().getString(R.string.finishes_suppliers)));
        placeDetails.add(new SuggestedPlacesTypesModel(getActivity().getResources().getDrawable(R.drawable.bg_landscape_suppliers), getActivity().getString(R.string.landscape_suppliers)));
        placesTypeAdapter = new SuggestedPlacesTypeAdapter(getActivity(), placeDetails);
        suggestedPlacesRecyclerView.setAdapter(placesTypeAdapter);
        placeType = mainView.findViewById(R.id.placeType);
        // The supplier button is checked before the listener is attached, so this call triggers no
        // reload; the list built above already matches it.
        placeType.check(R.id.supplier);
        placeType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The checked button is found by id in the inflated view. Its trimmed text is
                // compared with the localized labels, so a button whose text matches neither label
                // leaves the list, title and selectedPlace unchanged.
                RadioButton selectedRadioButton = (RadioButton) mainView.findViewById(checkedId);
                String type = selectedRadioButton.getText().toString().trim();
                if (type.equals(getActivity().getString(R.string.suppliers))) {
                    selectedPlace = "1";
                    placeTypeTitle.setText(getActivity().getString(R.string.suppliers));
                    placeDetails.clear();
                    placeDetails.add(new SuggestedPlacesTypesModel(getActivity().getResources().getDrawable(R.drawable.bg_steel_suppliers), getActivity().getString(R.string.steel_supplier)));
                    placeDetails.add(new SuggestedPlacesTypesModel(getActivity().getResources().getDrawable(R.drawable.bg_finishes_suppliers), getActivity().getString(R.string.finishes_suppliers)));
                    placeDetails.add(new SuggestedPlacesTypesModel(getActivity().getResources().getDrawable(R.drawable.bg_landscape_suppliers), getActivity().getString(R.string.landscape_suppliers)));
                    // A new adapter is built over the same list instead of notifying the old one.
                    // For example, switching to companies yields four rows, and switching back
                    // yields three.
                    placesTypeAdapter = new SuggestedPlacesTypeAdapter(getActivity(), placeDetails);
                    suggestedPlacesRecyclerView.setAdapter(placesTypeAdapter);
                } else if (type.equals(getActivity().getString(R.string.companies))) {
                    selectedPlace = "2";
                    placeTypeTitle.setText(getActivity().getString(R.string.companies));
                    placeDetails.clear();
                    placeDetails.add(new SuggestedPlacesTypesModel(getActivity().getResources().getDrawable(R.drawable.bg_construction_company), getActivity().getString(R.string.construction_compaines)));
                    placeDetails.add(new SuggestedPlacesTypesModel(getActivity().getResources().getDrawable(R.drawable.bg_engineering_companies), getActivity().getString(R.string.engineering_officies)));
                    placeDetails.add(new SuggestedPlacesTypesModel(getActivity().getResources().getDrawable(R.drawable.bg_finishes_companies), getActivity().getString(R.string.finishes_compaines)));
                    placeDetails.add(new SuggestedPlacesTypesModel(getActivity().getResources().getDrawable(R.drawable.bg_interior_companies), getActivity().getString(R.string.interior_design_companies)));
                    placesTypeAdapter = new SuggestedPlacesTypeAdapter(getActivity(), placeDetails);
                    suggestedPlacesRecyclerView.setAdapter(placesTypeAdapter);
                }
            }
        });
        return mainView;
    }

}
