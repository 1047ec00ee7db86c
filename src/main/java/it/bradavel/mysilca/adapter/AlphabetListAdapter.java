/*
 * Feeds a ListView with a flat list in which Section headers and Item entries are mixed. Each kind
 * is drawn from its own layout, but both show their text in a TextView with the same id. The
 * caller supplies the rows through setRows, and getCount, getItem and getView all read that one
 * list, so it must be set before the adapter is attached. Two view types stop a recycled header
 * from being reused as an item and the reverse. Every row reports itself disabled.
 */
package it.bradavel.mysilca.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.bradavel.mysilca.R;

import java.util.List;

/**
 * Represents an alphabet list adapter
 */
public class AlphabetListAdapter extends BaseAdapter {
    /**
     * Null until setRows is called. The field holds the caller's own list, so later changes to
     * that list show up on the next refresh.
     */
    private List<Row> rows;

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Row getItem(int i) {
        return rows.get(i);
    }

    @Override
    public long getItemId(int i) {
        /**
         * We use the position as id in that case
         */
        return i;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position makes no row selectable or clickable.
        return false;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Section rows map to type 1 and every other Row maps to type 0; both values must stay
        // below the count of 2 returned above.
        return (getItem(position) instanceof Section) ? 1 : 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        String str;
        TextView textView;
        // The ListView only passes back a recycled view of the same type, so the view can be
        // reused without checking which layout it holds.
        if (getItemViewType(i) == 0) {
            if (view == null) {
                view = (LinearLayout) ((LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_item_list_with_alfabetscroller, viewGroup, false);
            }
            textView = (TextView) view.findViewById(R.id.textView1);
            str = ((Item) getItem(i)).text;
        } else {
            if (view == null) {
                view = (LinearLayout) ((LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_section_list_with_alfabetscroller, viewGroup, false);
            }
            textView = (TextView) view.findViewById(R.id.textView1);
            str = ((Section) getItem(i)).text;
        }
        textView.setText(str);
        // Disables the view as well, so a row shows no pressed state even if it is drawn in the
        // enabled style.
        view.setEnabled(false);

        return view;
    }

    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

    /**
     * Empty base class that lets Section and Item share one list. getView casts by view type, so
     * any other subclass would take the Item branch and fail that cast.
     */
    public static abstract class Row {

    }

    public static final class Section extends Row {
        public final String text;

        public Section(String text) {
            this.text = text;
        }
    }

    public static final class Item extends Row {
        public final String text;

        public Item(String text) {
            this.text = text;
        }
    }
}
