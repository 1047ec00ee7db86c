/*
 * Lists product series as rows of titles in a RecyclerView; tapping a row opens
 * ListProductsBySeries with that series' category id and title. The adapter keeps the list it was
 * given and reads it both when binding and when handling clicks. It starts activities through the
 * context passed in.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.revamp.features.products.model.SerieItem;

import java.util.List;

public class ProductSeriesAdapter extends RecyclerView.Adapter<ProductSeriesAdapter.ViewHolder>
{
    /**
     * Stored as passed. Later changes to this list appear in the rows only after the adapter is
     * notified.
     */
    private List<SerieItem> mListSeries;
    private Context mContext;

    public ProductSeriesAdapter(List<SerieItem> mListSeries, Context context)
    {
        this.mListSeries = mListSeries;
        mContext = context;
    }

    @NonNull
    @Override
    public ProductSeriesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_series_item, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductSeriesAdapter.ViewHolder viewHolder, int i)
    {
        SerieItem serie = mListSeries.get(i);
        viewHolder.mTitle.setText(serie.titleCategory);
    }

    @Override
    public int getItemCount()
    {
        return mListSeries.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView mTitle;

        public ViewHolder(View v)
        {
            super(v);
            mTitle = v.findViewById(R.id.title_category);

            // Each holder has one listener that is reused across rebinds, so the clicked item is
            // found from the adapter position at click time, not at bind time.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            int position = getAdapterPosition();
            // NO_POSITION means the row was removed or its position is waiting for a layout
            // update, so the click is ignored rather than opening the wrong series.
            if (position == RecyclerView.NO_POSITION)
            {
                return;
            }
            Intent intent = new Intent(mContext, ListProductsBySeries.class);
            // The category id goes under "INTENT_ID" and the title under "INTENT_TITLE", the same
            // keys the other adapters use for their target screens.
            intent.putExtra("INTENT_ID", mListSeries.get(position).idCategory);
            intent.putExtra("INTENT_TITLE", mListSeries.get(position).titleCategory);
            mContext.startActivity(intent);
        }
    }
}
