/*
 * Displays a list of cost-estimate lines as cards (name, amount, unit price, line total,
 * currencies, image) and lets the user set a new unit price for any line. Tapping the price area
 * or choosing the change-cost menu entry stores the tapped line's name and total in instance
 * fields. It also reads the saved grand total from SharedPreferences and then opens a price
 * dialog. On OK the dialog sets that line's total to amount × new price, rounded, and sums every
 * line into a new grand total. It saves that total with the chosen currency and, for known
 * material names, posts the price to the server through Volley. The click handlers, the spinner
 * listener and the dialog share state only through these fields, so the item title must be set
 * before the dialog opens.
 */
package codes.almohands.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import codes.almohands.Application.URLS;
import codes.almohands.Models.CostEstimationOutputModel;
import codes.almohands.R;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.irozon.sneaker.Sneaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConcreteEstimationOutputAdapter extends RecyclerView.Adapter<ConcreteEstimationOutputAdapter.CustomViewHolder> {

    private Context mContext;
    private ArrayList<CostEstimationOutputModel> arrayDetails;
    /**
     * Shared URL holder; it supplies the endpoint that sendNewPriceToDB posts to.
     */
    private URLS urls = URLS.getInstance();
    /**
     * Stays null until sendNewPriceToDB runs for the first time.
     */
    private RequestQueue requestQueue;
    private String[] currencyNames;
    /**
     * One set of scratch values for the whole adapter, so only the most recently tapped row is
     * held here. SelectedCurrencyName is written only by the dialog's spinner listener.
     */
    private String newPriceItemTitle, SelectedCurrencyName, newTotalPrice, amountOldPrice, itemsTotalPrice;
    /**
     * newTotalPriceFloat is the stored grand total minus the tapped line's old total; for example,
     * 5000 - 1200 gives 3800.
     */
    private float newTotalPriceFloat, amountOldPriceFloat,itemsTotalPriceFloat;
    /**
     * Highest adapter position animated so far; starting at -1 lets position 0 animate on its
     * first bind.
     */
    private int lastPosition = -1;
    /**
     * Handed to CurrencyCustomAdapter together with currencyNames, so the two arrays are read side
     * by side in this order.
     */
    private int[] flags = {
            R.drawable.ic_egypt_flag, R.drawable.ic_saudi_arabia_flag, R.drawable.ic_emirates_flag,
            R.drawable.ic_sudan_flag, R.drawable.ic_kuwait_flag, R.drawable.ic_qatar_flag,
            R.drawable.ic_morocco_flag, R.drawable.ic_tunisia_flag, R.drawable.ic_syria_flag,
            R.drawable.ic_iraq_flag, R.drawable.ic_libya_flag, R.drawable.ic_south_georgia_flag,
            R.drawable.ic_united_states_flag, R.drawable.ic_euro_flag
    };

    /**
     * JSON field names of the POST body built in sendNewPriceToDB.
     */
    public static final String KEY_REQUEST_ID = "historyCostEstimationID";
    public static final String KEY_USER_ID = "userID";
    public static final String KEY_ITEM_TYPE = "type";
    public static final String KEY_NEW_PRICE = "newValue";
    public static final String KEY_CURRENCY = "currency";

    /**
     * Keeps the caller's list reference, so totals rewritten by the dialog change that same list.
     */
    public ConcreteEstimationOutputAdapter(Context context, ArrayList<CostEstimationOutputModel> arrayDetails, String[] currencyNames) {
        this.mContext = context;
        this.arrayDetails = arrayDetails;
        this.currencyNames = currencyNames;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent drops the layout's root params, so full width and wrapped
        // height are set explicitly below.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.concrete_estimation_output_item, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {

        // Copies each displayed value of the model at this position into the card's views.
        customViewHolder.itemName.setText(arrayDetails.get(position).getItemName());
        customViewHolder.itemAmount.setText(arrayDetails.get(position).getItemAmount());
        customViewHolder.itemAmountSymbol.setText(arrayDetails.get(position).getItemAmountSymbol());
        customViewHolder.oneItemPriceSymbol.setText(arrayDetails.get(position).getItemPriceSymbol());
        customViewHolder.oneItemPrice.setText(arrayDetails.get(position).getItemPrice());
        customViewHolder.itemPriceCurrency.setText(arrayDetails.get(position).getItemPriceCurrency());
        customViewHolder.totalPriceCurrency.setText(arrayDetails.get(position).getItemTotalPriceCurrency());
        customViewHolder.totalAmountPrice.setText(arrayDetails.get(position).getItemTotalPrice());
        customViewHolder.itemImage.setImageDrawable(arrayDetails.get(position).getItemImage());

        setAnimation(customViewHolder.card, position);

        // Reads the row's current total from its view text, not from the model, then opens the
        // dialog with this row's holder.
        customViewHolder.itemPriceLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                newPriceItemTitle = customViewHolder.itemName.getText().toString().trim();
                amountOldPrice = customViewHolder.totalAmountPrice.getText().toString().trim();
                amountOldPriceFloat = Float.parseFloat(amountOldPrice);

                SharedPreferences shared = mContext.getSharedPreferences("CostEstimationOutputsForOrdinaryPeople", Context.MODE_PRIVATE);
                // The grand total last saved by this adapter's dialog, or by whatever first stored
                // it under the same preferences file and key.
                itemsTotalPrice = (shared.getString("itemsTotalPrice", ""));

                itemsTotalPriceFloat = Float.parseFloat(itemsTotalPrice);
                newTotalPriceFloat = itemsTotalPriceFloat - amountOldPriceFloat;

                editItemPriceDialog(customViewHolder);
            }
        });

        // Opens a popup menu whose change-cost entry repeats the same steps as a tap on the price
        // area.
        customViewHolder.itemOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(mContext, customViewHolder.itemOptions);
                popup.inflate(R.menu.cost_estimation_card_menu);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.change_cost:
                                newPriceItemTitle = customViewHolder.itemName.getText().toString().trim();
                                amountOldPrice = customViewHolder.totalAmountPrice.getText().toString().trim();
                                amountOldPriceFloat = Float.parseFloat(amountOldPrice);

                                SharedPreferences shared = mContext.getSharedPreferences("CostEstimationOutputsForOrdinaryPeople", Context.MODE_PRIVATE);
                                itemsTotalPrice = (shared.getString("itemsTotalPrice", ""));

                                itemsTotalPriceFloat = Float.parseFloat(itemsTotalPrice);
                                newTotalPriceFloat = itemsTotalPriceFloat - amountOldPriceFloat;

                                editItemPriceDialog(customViewHolder);
                                break;
                        }
                        // Returning false reports the menu click as not consumed, whatever entry
                        // was chosen.
                        return false;
                    }
                });

                popup.show();
            }
        });
    }

    /**
     * Reads the shared field newPriceItemTitle, which the click handlers must set before this is
     * called.
     */
    public void editItemPriceDialog(final CustomViewHolder customViewHolder) {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        // Reuses a generic edit-value dialog layout and restyles it for price entry with a cover
        // image, a title and a visible currency spinner.
        final View mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.edit_user_personal_data_dialog, null);

        ImageView dialogCover = (ImageView) mView.findViewById(R.id.dialogCover);
        dialogCover.setImageResource(R.drawable.bg_new_price);

        TextView dialogInputDataType = (TextView) mView.findViewById(R.id.new_data_type);
        dialogInputDataType.setText(mContext.getString(R.string.new_price));
        final EditText newPrice = (EditText) mView.findViewById(R.id.new_data);
        // The phone keypad also allows characters such as '-' and '+', so the entered text is
        // parsed with a guard below.
        newPrice.setInputType(InputType.TYPE_CLASS_PHONE);

        Spinner currencySpinner = (Spinner) mView.findViewById(R.id.currencySpinner);
        currencySpinner.setVisibility(View.VISIBLE);
        CurrencyCustomAdapter customAdapter = new CurrencyCustomAdapter(mContext, flags, currencyNames);
        currencySpinner.setAdapter(customAdapter);
        // Every selection overwrites the shared currency field; the currency saved and sent on OK
        // is whatever the spinner last reported.
        currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SelectedCurrencyName = currencyNames[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mBuilder.setView(mView);
        final AlertDialog dialog = mBuilder.create();
        dialog.show();
        // Outside taps do not close the dialog; only the cancel button or a successful OK does.
        dialog.setCanceledOnTouchOutside(false);

        ImageButton cancel = (ImageButton) mView.findViewById(R.id.cancelBTN);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        Button ok = (Button) mView.findViewById(R.id.ok_btn);
        ok.setText(mContext.getString(R.string.calculate));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newItemPrice = newPrice.getText().toString().trim();
                if (newItemPrice.isEmpty()) {
                    newPrice.setError(mContext.getString(R.string.write_something));
                } else {

                    // Text that is not a number, such as "1-2", is refused like an empty price.
                    float item_price;
                    try {
                        item_price = Float.valueOf(newItemPrice);
                    } catch (NumberFormatException e) {
                        newPrice.setError(mContext.getString(R.string.write_something));
                        return;
                    }
                    String itemAmount = customViewHolder.itemAmount.getText().toString().trim();
                    // The amount comes from the row's displayed text, which onBindViewHolder
                    // filled from the model.
                    float item_amount = Float.valueOf(itemAmount);

                    float totalPrice = item_amount * item_price;
                    // Example: an amount of 12.5 at a price of 80 gives 1000.0, stored as 1000; an
                    // amount of 3 at 0.45 gives 1.35, stored as 1.
                    int totalPriceRounded = Math.round(totalPrice);
                    // Starts at zero and collects the total of every line, including the one just
                    // replaced.
                    float itemsTotalCost = (float) 0.0;

                    // Matches the line by its name, so a line with an equal total is left as it
                    // is. The grand total is then summed afresh over all lines.
                    for (int i = 0; i < arrayDetails.size(); i++) {
                        if (newPriceItemTitle.equals(arrayDetails.get(i).getItemName())) {
                            arrayDetails.get(i).setItemTotalPrice(String.valueOf(totalPriceRounded));
                        }
                        itemsTotalCost += Float.parseFloat(arrayDetails.get(i).getItemTotalPrice());
                    }

                    // Float text such as "3800.0" is what later clicks parse back as the old grand
                    // total.
                    String totalCost = String.valueOf(itemsTotalCost);

                    SharedPreferences shared = mContext.getSharedPreferences("CostEstimationOutputsForOrdinaryPeople", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString("itemsTotalPrice", totalCost);
                    editor.putString("itemsTotalPriceCurrency", SelectedCurrencyName);
                    // Saved together with the new total and its currency in one apply.
                    editor.putString("firstGetTotalPrice", "false");
                    editor.apply();

                    // Maps the localized material names to the server's item-type keys. A name
                    // matching none of them updates the list and preferences but sends nothing.
                    if (newPriceItemTitle.equals(mContext.getString(R.string.steel))) {
                        sendNewPriceToDB("user_new_price_steel", newItemPrice);
                    } else if (newPriceItemTitle.equals(mContext.getString(R.string.cement))) {
                        sendNewPriceToDB("user_new_price_cement", newItemPrice);
                    } else if (newPriceItemTitle.equals(mContext.getString(R.string.gravel))) {
                        sendNewPriceToDB("user_new_price_gravel", newItemPrice);
                    } else if (newPriceItemTitle.equals(mContext.getString(R.string.sand))) {
                        sendNewPriceToDB("user_new_price_sand", newItemPrice);
                    } else if (newPriceItemTitle.equals(mContext.getString(R.string.water))) {
                        sendNewPriceToDB("user_new_price_water", newItemPrice);
                    } else if (newPriceItemTitle.equals(mContext.getString(R.string.manufacturing))) {
                        sendNewPriceToDB("user_new_price_manufacturing", newItemPrice);
                    } else if (newPriceItemTitle.equals(mContext.getString(R.string.blocks))) {
                        sendNewPriceToDB("user_new_price_block", newItemPrice);
                    }

                    // Writes the new values straight into this holder's views so the card changes
                    // at once. In the model only the line total is updated; its unit price and
                    // currency stay as they were.
                    customViewHolder.oneItemPrice.setText(newItemPrice);
                    customViewHolder.totalAmountPrice.setText(String.valueOf(totalPriceRounded));
                    customViewHolder.itemPriceCurrency.setText(SelectedCurrencyName);
                    customViewHolder.totalPriceCurrency.setText(SelectedCurrencyName);
                    dialog.cancel();
                }
            }
        });
    }

    /**
     * Posts one changed unit price as JSON with the stored request id and user id, each an empty
     * string when absent, plus the item type, the price and the shared currency. Both result
     * banners cast mContext to Activity, so the adapter must be built with an Activity context.
     */
    private void sendNewPriceToDB(final String itemType, final String newPrice) {
        // One request queue serves every new price of this list.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(mContext);
        Map<String, String> postParam = new HashMap<String, String>();

        //get requestId from SharedPreferences
        SharedPreferences shared = mContext.getSharedPreferences("CostEstimationOutputsForOrdinaryPeople", Context.MODE_PRIVATE);
        String requestID = (shared.getString("requestID", ""));

        //get userId from SharedPreferences
        shared = mContext.getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE);
        String userID = (shared.getString("CurrentUserID", ""));

        postParam.put(KEY_REQUEST_ID, requestID);
        postParam.put(KEY_USER_ID, userID);
        postParam.put(KEY_ITEM_TYPE, itemType);
        postParam.put(KEY_NEW_PRICE, newPrice);
        postParam.put(KEY_CURRENCY, SelectedCurrencyName);

        // The body is the JSON form of postParam; the Content-Type header set below marks it as
        // JSON.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, urls.getCOST_ESTIMATION_NEW_PRICE_URL(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String state = response.getString("state");
                            // Only state "1" shows the success banner telling the user to press
                            // total cost; any other state shows nothing.
                            if (state.equals("1")) {
                                Sneaker.with((Activity) mContext)
                                        .setMessage(mContext.getString(R.string.press_total_cost))
                                        .sneakSuccess();
                            }
                        } catch (JSONException e) {
                            // A response without a string "state" is only logged, with no message
                            // to the user.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and error responses both show the same connection error banner.
                Sneaker.with((Activity) mContext)
                        .setMessage(mContext.getString(R.string.error_connection_server), R.color.white)
                        .sneakError();
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        requestQueue.add(jsonObjReq);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (null != arrayDetails ? arrayDetails.size() : 0);
    }

    /**
     * Animates a card only when its position is beyond every position animated before. For
     * example, after binding 0, 1 and 2, binding 1 again on scroll-back plays nothing.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            int animationId = position > lastPosition ? R.anim.alpha : R.anim.slide_up;
            Animation animation = AnimationUtils.loadAnimation(mContext, animationId);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(final CustomViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any running animation when the card leaves the window, so a recycled holder does
        // not carry it to the next row it shows.
        holder.clearAnimation();
    }

    /**
     * Looks up every child view once per inflated row, so binds reuse these references.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView itemName, itemAmount, itemAmountSymbol, oneItemPriceSymbol,
                oneItemPrice, itemPriceCurrency, totalPriceCurrency, totalAmountPrice, line;
        private ImageView itemImage, itemOptions;
        private LinearLayout itemPriceLayout;
        private CardView card;

        public CustomViewHolder(View view) {
            super(view);
            this.itemName = (TextView) view.findViewById(R.id.itemName);
            this.itemAmount = (TextView) view.findViewById(R.id.itemAmount);
            this.itemAmountSymbol = (TextView) view.findViewById(R.id.itemAmountSymbol);
            this.oneItemPriceSymbol = (TextView) view.findViewById(R.id.itemPriceSymbol);
            this.oneItemPrice = (TextView) view.findViewById(R.id.oneItemPrice);
            this.itemPriceCurrency = (TextView) view.findViewById(R.id.itemPriceCurrency);
            this.totalPriceCurrency = (TextView) view.findViewById(R.id.totalPriceCurrency);
            this.totalAmountPrice = (TextView) view.findViewById(R.id.totalPrice);
            this.itemImage = (ImageView) view.findViewById(R.id.itemImage);
            this.itemOptions = (ImageView) view.findViewById(R.id.itemOptions);
            this.itemPriceLayout = (LinearLayout) view.findViewById(R.id.itemPriceLayout);
            this.line = (TextView) view.findViewById(R.id.line);

            this.card = (CardView) view.findViewById(R.id.cost_output_card_view);
        }

        public void clearAnimation() {
            card.clearAnimation();
        }
    }
}
