package codes.almohands.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import codes.almohands.Application.GlobalVariables;
import codes.almohands.Models.SpaceDataModel;
import codes.almohands.R;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * One row per space (for example "Room 2") with a length and a width input. Every edit is kept in
 * the row's model, and GlobalVariables' length and width arrays are rebuilt from the rows in row
 * order, holding only the filled values. An array therefore has one entry per space only when
 * every row has that value, which is what the dialogs' OK buttons check before sending.
 */
public class SpaceDataAdapter extends RecyclerView.Adapter<SpaceDataAdapter.CustomViewHolder> {

    private Context mContext;
    private ArrayList<SpaceDataModel> arrayDetails;
    /**
     * The number of rows shown. arrayDetails must hold at least this many models, or binding a row
     * throws IndexOutOfBoundsException.
     */
    private int spacesNumber;

    public SpaceDataAdapter(Context context, ArrayList<SpaceDataModel> arrayDetails, int spacesNumber) {
        this.mContext = context;
        this.arrayDetails = arrayDetails;
        this.spacesNumber = spacesNumber;
        // The rows start empty, so this also drops what a cancelled dialog left in the arrays.
        fillSpaceArrays();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the layout root's own params are dropped; the next lines
        // give each row full width and content height.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.space_data_item, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        final CustomViewHolder viewHolder = new CustomViewHolder(view);

        // The watchers are added once per row view and write to whichever row it is bound to.
        viewHolder.spaceLength.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a value of only spaces counts as empty and is left out of the
                // arrays.
                arrayDetails.get(viewHolder.rowPosition).setSpaceLength(s.toString().trim());
                fillSpaceArrays();
            }
        });
        viewHolder.spaceWidth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                arrayDetails.get(viewHolder.rowPosition).setSpaceWidth(s.toString().trim());
                fillSpaceArrays();
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {
        // The position is set first, so the texts set below are written back to this same row.
        customViewHolder.rowPosition = i;
        customViewHolder.spaceNumber.setText(arrayDetails.get(i).getSpaceNumber());
        customViewHolder.spaceLength.setText(arrayDetails.get(i).getSpaceLength());
        customViewHolder.spaceWidth.setText(arrayDetails.get(i).getSpaceWidth());
    }

    @Override
    public int getItemCount() {
        return spacesNumber;
    }

    /**
     * The arrays are fetched from GlobalVariables each time and replaced whole, because the
     * estimation screens replace them after every reply.
     */
    private void fillSpaceArrays() {
        // Example: three rows with lengths "4", "" and "5" give lengthArray ["4","5"]. That is two
        // entries for three spaces, so the OK check fails until the middle row is filled.
        JSONArray lengthArray = new JSONArray();
        JSONArray widthArray = new JSONArray();
        for (SpaceDataModel space : arrayDetails) {
            if (space.getSpaceLength() != null && !space.getSpaceLength().isEmpty()) {
                lengthArray.put(space.getSpaceLength());
            }
            if (space.getSpaceWidth() != null && !space.getSpaceWidth().isEmpty()) {
                widthArray.put(space.getSpaceWidth());
            }
        }
        GlobalVariables.getInstance().setLengthArray(lengthArray);
        GlobalVariables.getInstance().setWidthArray(widthArray);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set on every bind and read by the watchers at each edit, so a recycled view writes to
         * the row it now shows.
         */
        private int rowPosition;
        private TextView spaceNumber;
        private EditText spaceLength;
        private EditText spaceWidth;

        public CustomViewHolder(View view) {
            super(view);
            this.spaceNumber = (TextView) view.findViewById(R.id.space_number);
            this.spaceLength = (EditText) view.findViewById(R.id.space_length);
            this.spaceWidth = (EditText) view.findViewById(R.id.space_width);
        }
    }
}
