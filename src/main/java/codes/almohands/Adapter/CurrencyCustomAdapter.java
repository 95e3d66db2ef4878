package codes.almohands.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import codes.almohands.R;

/**
 * Spinner rows of a flag and a currency name. Both arrays are indexed by the same position, so
 * they must be in the same order.
 */
public class CurrencyCustomAdapter extends BaseAdapter {

    private int[] flags;
    private String[] currencyNames;
    private LayoutInflater inflater;

    public CurrencyCustomAdapter(Context context, int[] flags, String[] currencyNames) {
        this.flags = flags;
        this.currencyNames = currencyNames;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count comes from the names alone. A flags array shorter than the names makes getView
        // throw for the missing positions.
        return currencyNames.length;
    }

    @Override
    public Object getItem(int position) {
        return currencyNames[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item ID.
        return position;
    }

    /**
     * The drop-down list uses the same row, since BaseAdapter's getDropDownView calls this.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused. Both the flag and the name are set on every call, so no stale
        // content is left.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.currency_spinner_item, parent, false);
        }
        ImageView flag = (ImageView) convertView.findViewById(R.id.currency_flag);
        TextView name = (TextView) convertView.findViewById(R.id.currency_name);
        flag.setImageResource(flags[position]);
        name.setText(currencyNames[position]);
        return convertView;
    }
}
