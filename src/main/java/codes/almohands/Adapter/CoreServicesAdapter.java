/*
 * Shows service cards with a title and an icon. Tapping a card saves its title to the
 * "serviceTitle" preferences under "title", then opens the concrete-estimation or
 * finishes-estimation screen whose localized title matches it exactly.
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

import codes.almohands.Activities.ConcreteEstimationActivity;
import codes.almohands.Activities.FinishesEstimationActivity;
import codes.almohands.Models.CoreServicesModel;
import codes.almohands.R;

import java.util.ArrayList;

public class CoreServicesAdapter extends RecyclerView.Adapter<CoreServicesAdapter.CustomViewHolder> {

    private Context mContext;
    private ArrayList<CoreServicesModel> arrayDetails;

    public CoreServicesAdapter(Context context, ArrayList<CoreServicesModel> arrayDetails) {
        this.mContext = context;
        this.arrayDetails = arrayDetails;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent drops the layout's root params, so full width and wrapped
        // height are set explicitly below.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.core_services_item, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {

        // Title and icon come from the model at this position; the click handler later reads the
        // title back from the view.
        customViewHolder.serviceTitle.setText(arrayDetails.get(i).getServiceName());
        customViewHolder.serviceIcon.setImageDrawable(arrayDetails.get(i).getServiceIcon());

        customViewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = customViewHolder.serviceTitle.getText().toString().trim();

                // The title is saved before the screen check, so it is stored even when it matches
                // no screen.
                SharedPreferences shared = mContext.getSharedPreferences("serviceTitle", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putString("title", title);
                editor.apply();

                // Titles are compared with localized strings; a title matching neither string
                // opens nothing.
                if (title.equals(mContext.getString(R.string.concrete_estimation))) {
                    v.getContext().startActivity(new Intent(mContext, ConcreteEstimationActivity.class));
                }
                else if (title.equals(mContext.getString(R.string.finishes_estimation))) {
                    v.getContext().startActivity(new Intent(mContext, FinishesEstimationActivity.class));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (null != arrayDetails ? arrayDetails.size() : 0);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView serviceTitle;
        private ImageView serviceIcon;
        private CardView card;

        public CustomViewHolder(View view) {
            super(view);
            this.serviceTitle = (TextView) view.findViewById(R.id.service_Title);
            this.serviceIcon = (ImageView) view.findViewById(R.id.service_Icon);
            this.card = (CardView) view.findViewById(R.id.card_view);
        }
    }
}
