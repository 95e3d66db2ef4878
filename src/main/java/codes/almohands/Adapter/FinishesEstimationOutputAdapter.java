package codes.almohands.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import codes.almohands.Models.FinishesEstimationOutputModel;
import codes.almohands.R;

import java.util.ArrayList;

/**
 * Shows one row per FinishesEstimationOutputModel. Each text and the image are copied from the
 * model as they are; no price arithmetic is done here.
 */
public class FinishesEstimationOutputAdapter extends RecyclerView.Adapter<FinishesEstimationOutputAdapter.CustomViewHolder> {

    //creating and initializing global variables
    private Context mContext; //to get it's value from the constructor
    private ArrayList<FinishesEstimationOutputModel> arrayDetails; //to get it's value from the constructor
    private float newTotalPriceFloat;
    private String newPriceItemTitle;
    private String newTotalPrice;
    private float itemsTotalPriceFloat;
    private String itemsTotalPrice;
    private String amountOldPrice;
    private float amountOldPriceFloat;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1; //for card animation

    //constructor
    public FinishesEstimationOutputAdapter(Context context, ArrayList<FinishesEstimationOutputModel> arrayDetails) {
        this.mContext = context;
        this.arrayDetails = arrayDetails;
    }


    //the CustomViewHolder
    class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView itemName;
        private TextView itemAmount;
        private TextView itemAmountSymbol;
        private TextView oneItemPriceSymbol;
        private TextView oneItemPrice;
        private TextView itemPriceCurrency;
        private TextView totalPriceCurrency;
        private TextView totalAmountPrice;
        private ImageView itemImage;
        private LinearLayout itemPriceLayout;
        private TextView line;
        private CardView card;

        //this is our constructor
        public CustomViewHolder(View view) {
            super(view);

            //initializing and linking the variables that holds the controls from finishes_output_item.xml with the variables in the constructor
            itemName = (TextView) view.findViewById(R.id.itemName);
            itemAmount = (TextView) view.findViewById(R.id.itemAmount);
            itemAmountSymbol = (TextView) view.findViewById(R.id.itemAmountSymbol);
            oneItemPriceSymbol = (TextView) view.findViewById(R.id.itemPriceSymbol);
            oneItemPrice = (TextView) view.findViewById(R.id.oneItemPrice);
            itemPriceCurrency = (TextView) view.findViewById(R.id.itemPriceCurrency);
            totalPriceCurrency = (TextView) view.findViewById(R.id.totalPriceCurrency);
            totalAmountPrice = (TextView) view.findViewById(R.id.totalPrice);
            itemImage = (ImageView) view.findViewById(R.id.itemImage);
            itemPriceLayout = (LinearLayout) view.findViewById(R.id.itemPriceLayout);
            line = view.findViewById(R.id.line);
            card = view.findViewById(R.id.cost_output_card_view);

        }//end of the CustomViewHolder constructor

        public void clearAnimation() { //clear animation
            card.clearAnimation();
        }//end of clearAnimation method

    }//end of the CustomViewHolder







    @Override
    public FinishesEstimationOutputAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //creating a view item using the xml file
        View layoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.finishes_output_item, null);
        //Modifying the layout parameters of the view
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflating with a null parent drops the root's XML layout parameters, so full width and
        // content height are set here by hand.
        layoutView.setLayoutParams(layoutParams);

        return new FinishesEstimationOutputAdapter.CustomViewHolder(layoutView);
    }//end of onCreateViewHolder method




    @Override
    public void onBindViewHolder(final FinishesEstimationOutputAdapter.CustomViewHolder customViewHolder, final int position) {
        //changing the content of the views

        customViewHolder.itemName.setText(arrayDetails.get(position).getItemName());
        customViewHolder.itemAmount.setText(arrayDetails.get(position).getItemAmount());
        customViewHolder.itemAmountSymbol.setText(arrayDetails.get(position).getItemAmountSymbol());
        customViewHolder.oneItemPriceSymbol.setText(arrayDetails.get(position).getItemPriceSymbol());
        customViewHolder.oneItemPrice.setText(arrayDetails.get(position).getItemPrice());
        customViewHolder.itemPriceCurrency.setText(arrayDetails.get(position).getItemPriceCurrency());
        customViewHolder.totalPriceCurrency.setText(arrayDetails.get(position).getItemTotalPriceCurrency());
        customViewHolder.totalAmountPrice.setText(arrayDetails.get(position).getItemTotalPrice());
        customViewHolder.itemImage.setImageDrawable(arrayDetails.get(position).getItemImage());
        // This is called on every bind, but only rows at a position never shown before actually
        // animate.
        setAnimation(customViewHolder.card, position); //card animation

    }//end of onBindViewHolder method





    // calculate number of elements in the ArrayList
    @Override
    public int getItemCount() {
        //check if the array exists
        if (arrayDetails != null)
            //if the array exists then return the number of it's elements
            return arrayDetails.size();
        else
            //if there is no array then return it's number of elements as 0
            return 0;
    }//end of getItemCount method





    /**
     * Animates a card only the first time its position comes into view, so scrolling back to lower
     * positions leaves cards still. lastPosition is never reset, so after the list changes, rows
     * at or below the old highest position do not animate again.
     */
    private void setAnimation(View viewToAnimate, int position) { //card animation
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.alpha : R.anim.slide_up);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }//end of setAnimation method




    @Override
    public void onViewDetachedFromWindow(CustomViewHolder holder) { //card animation
        super.onViewDetachedFromWindow(holder);
        // Stops a running animation on a card leaving the screen, so a recycled holder does not
        // carry it into its next position.
        holder.clearAnimation();
    }//end of onViewDetachedFromWindow method


}//end of FinishesEstimationOutputAdapter class
