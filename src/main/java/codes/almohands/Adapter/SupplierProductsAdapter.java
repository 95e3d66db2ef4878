/*
 * Display-only adapter: each bind copies one SupplierProductsModel's name and price into text
 * views and lets Glide fetch its cover into the cell. It sets no listeners and keeps no state
 * beyond the context and list it was given, which it reads but never changes.
 */
package codes.almohands.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import codes.almohands.Models.SupplierProductsModel;
import codes.almohands.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Shows a place's products as grid cells with image, name and price (the price already carries
 * its currency).
 */
public class SupplierProductsAdapter extends RecyclerView.Adapter<SupplierProductsAdapter.CustomViewHolder> {

    private Context mContext;
    private ArrayList<SupplierProductsModel> arrayDetails;

    public SupplierProductsAdapter(Context context, ArrayList<SupplierProductsModel> arrayDetails) {
        this.mContext = context;
        this.arrayDetails = arrayDetails;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the layout's root params are dropped; the params below
        // give each cell match-parent width, which in a grid is the width of its span, and
        // wrap-content height.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.supplier_product_item, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {

        customViewHolder.productName.setText(arrayDetails.get(i).getProductName());
        // Shown as given; no number formatting or currency is added here.
        customViewHolder.productPrice.setText(arrayDetails.get(i).getProductPrice());

        // Shows the default drawable until the cover arrives, then centre-crops it to fill the
        // cell's image view.
        Glide.with(mContext)
                .load(arrayDetails.get(i).getProductCover())
                .centerCrop()
                .placeholder(R.drawable.bg_news_feed_deafult_image)
                .into(customViewHolder.productImage);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells.
        return (null != arrayDetails ? arrayDetails.size() : 0);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        private ImageView productImage;
        private TextView productName;
        private TextView productPrice;

        public CustomViewHolder(View view) {
            super(view);
            this.productImage = (ImageView) view.findViewById(R.id.product_image);
            this.productName = (TextView) view.findViewById(R.id.product_name);
            this.productPrice = (TextView) view.findViewById(R.id.product_price);
        }
    }
}
