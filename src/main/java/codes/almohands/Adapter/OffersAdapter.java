package codes.almohands.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import codes.almohands.Models.OffersModel;
import codes.almohands.R;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Lists offers. The text comes from the model, and both images load through Glide, with a
 * placeholder shown until each is ready.
 */
public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.CustomViewHolder> {

    private Context mContext; //to get it's value from the constructor
    private ArrayList<OffersModel> arrayDetails; //to get it's value from the constructor

    public OffersAdapter(Context context, ArrayList<OffersModel> arrayDetails) {
        this.mContext = context;
        this.arrayDetails = arrayDetails;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName, tvFeedTime, tvFeedText;
        private CircleImageView writerImage;
        private ImageView postImage;
        private TextView startDate, endDate;
        private ImageView shareBTN;

        public CustomViewHolder(View view) {
            super(view);

            //initializing and linking the variables with offer_item.xml
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvFeedTime = (TextView) view.findViewById(R.id.tvTime);
            tvFeedText = (TextView) view.findViewById(R.id.tvFeedText);
            writerImage = (CircleImageView) view.findViewById(R.id.writer_profile_image);
            postImage = view.findViewById(R.id.PostImageView);
            startDate = view.findViewById(R.id.startDate);
            endDate = view.findViewById(R.id.endDate);
            shareBTN = view.findViewById(R.id.shareBTN);

            //share button click
            shareBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set once per holder in the constructor, not on each bind, because it does
                    // not depend on the row. It only shows a toast.
                    Toast.makeText(mContext, "SHARE", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        //creating a view item using the xml file
        View layoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.offer_item, null);

        //Modifying the layout parameters of the view
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflating with a null parent drops the root's XML layout parameters, so full width and
        // content height are set here by hand.
        layoutView.setLayoutParams(layoutParams);

        CustomViewHolder viewHolder = new CustomViewHolder(layoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {
        //changing the content of the views
        customViewHolder.tvName.setText(arrayDetails.get(position).getName());
        customViewHolder.tvFeedTime.setText(arrayDetails.get(position).getOfferTime());
        customViewHolder.tvFeedText.setText(arrayDetails.get(position).getOfferText());
        customViewHolder.startDate.setText(arrayDetails.get(position).getOfferStartDate());
        customViewHolder.endDate.setText(arrayDetails.get(position).getOfferEndDate());

        // Glide ties the load to mContext's lifecycle. On a recycled holder it replaces any
        // earlier load into the same view, so a late image from the old row does not land here.
        Glide.with(mContext) //writerImage
                .load(arrayDetails.get(position).getWriterImage())
                .centerCrop()
                .placeholder(R.drawable.profile_pic)
                .into(customViewHolder.writerImage);

        Glide.with(mContext) //offer image
                .load(arrayDetails
                        .get(position)
                        .getOfferImage())
                .centerCrop()
                .placeholder(R.drawable.bg_news_feed_deafult_image)
                .into(customViewHolder.postImage);


    }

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

}
