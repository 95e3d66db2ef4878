/*
 * Binds category rows, each a title and a ready drawable from SuggestedPlacesTypesModel, to cards.
 * A tap reads the title back from the bound TextView, writes it to the "placeTitle" preference
 * file and then starts SuggestedPlacesActivity, so the choice travels through preferences rather
 * than intent extras.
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

import codes.almohands.Activities.SuggestedPlacesActivity;
import codes.almohands.Models.SuggestedPlacesTypesModel;
import codes.almohands.R;

import java.util.ArrayList;

/**
 * Shows the place categories. Tapping one stores its title under "placeTitle" and opens the list
 * of places, which maps the title back to the category code.
 */
public class SuggestedPlacesTypeAdapter extends RecyclerView.Adapter<SuggestedPlacesTypeAdapter.CustomViewHolder> {

    /**
     * Used only to open the "placeTitle" preferences and as the intent's package context; the
     * activity itself is started through the tapped view's context.
     */
    private Context mContext;
    private ArrayList<SuggestedPlacesTypesModel> arrayDetails;

    public SuggestedPlacesTypeAdapter(Context context, ArrayList<SuggestedPlacesTypesModel> arrayDetails) {
        this.mContext = context;
        this.arrayDetails = arrayDetails;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.suggested_places_type_item, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {

        customViewHolder.placeTypeTitle.setText(arrayDetails.get(i).getPlaceTypeTitle());
        // The model already holds a Drawable, so nothing is loaded asynchronously here.
        customViewHolder.placeTypeImage.setImageDrawable(arrayDetails.get(i).getPlaceTypeImage());

        customViewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is saved unchanged, since SuggestedPlacesActivity compares it with the
                // same localized strings the list was built from.
                String title = customViewHolder.placeTypeTitle.getText().toString().trim();

                // The single "title" key is overwritten on each tap; apply() updates the in-memory
                // value at once, so the screen started next sees this tap's title.
                SharedPreferences shared = mContext.getSharedPreferences("placeTitle", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putString("title", title);
                editor.apply();

                // The card was inflated from the RecyclerView's own context, which is what
                // v.getContext() returns, so no new-task flag is added here.
                v.getContext().startActivity(new Intent(mContext, SuggestedPlacesActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return (null != arrayDetails ? arrayDetails.size() : 0);
    }

    /**
     * Looks up the title, image and card views once per inflated cell.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView placeTypeTitle;
        private ImageView placeTypeImage;
        private CardView card;

        public CustomViewHolder(View view) {
            super(view);
            this.placeTypeTitle = (TextView) view.findViewById(R.id.place_type_title);
            this.placeTypeImage = (ImageView) view.findViewById(R.id.place_type_image);
            this.card = (CardView) view.findViewById(R.id.place_type_card);
        }
    }
}
