/*
 * Displays a mixed list of search results (section headers, news, solutions and events) in a
 * RecyclerView. Each element's class picks its view type, which in turn chooses the layout and
 * holder. The news, solution and event holders are given this adapter as their
 * OnItemClickListener. onItemClick then maps the tapped position back to its element and opens the
 * matching detail activity with the element's id.
 */
package it.bradavel.mysilca.revamp.features.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.revamp.features.newsevents.SchedaEvento;
import it.bradavel.mysilca.revamp.features.newsevents.SchedaNews;
import it.bradavel.mysilca.revamp.features.products.ProductActivity;
import it.bradavel.mysilca.revamp.features.search.models.EventResult;
import it.bradavel.mysilca.revamp.features.search.models.HeaderResult;
import it.bradavel.mysilca.revamp.features.search.models.NewsResult;
import it.bradavel.mysilca.revamp.features.search.models.SolutionResult;
import it.bradavel.mysilca.revamp.features.search.viewholders.EventHolder;
import it.bradavel.mysilca.revamp.features.search.viewholders.HeaderHolder;
import it.bradavel.mysilca.revamp.features.search.viewholders.NewsHolder;
import it.bradavel.mysilca.revamp.features.search.viewholders.SolutionHolder;
import it.bradavel.mysilca.revamp.shared.GlideApp;

import java.util.List;

public class ResultsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnItemClickListener {

    private Context mContext;
    /**
     * The caller's list is held as given. Element order is display order, and each element's class
     * decides its row type.
     */
    private List<Object> items;

    /**
     * View-type codes returned by getItemViewType and switched on when creating and binding
     * holders, so the four values must stay distinct.
     */
    private final int HEADER = 0, NEWS = 1, SOLUTIONS = 2, EVENTS = 3;

    public ResultsRecyclerViewAdapter(Context context, List<Object> items) {
        mContext = context;
        this.items = items;
    }

    private void configureEventViewHolder(EventHolder holder, int position) {

        // The cast holds because onBindViewHolder routes here only for holders created for an
        // EventResult position.
        EventResult item = (EventResult) items.get(position);

        if (item != null) {
            holder.getDate().setText(item.getDate());
            holder.getTitle().setText(item.getTitle());
            // Glide loads the image asynchronously, center-cropped into the holder's ImageView,
            // and shows placeholder_min until it arrives.
            GlideApp.with(mContext).load(item.getUrlImage()).centerCrop()
                    .placeholder(R.drawable.placeholder_min).into(holder.getImgEvent());
        }
    }

    private void configureHeaderViewHolder(HeaderHolder holder, int position) {

        HeaderResult item = (HeaderResult) items.get(position);
        if (item != null) {
            holder.getTxtTitle().setText(item.getTitle());
        }

    }

    private void configureNewsViewHolder(NewsHolder holder, int position) {

        NewsResult item = (NewsResult) items.get(position);

        if (item != null) {
            holder.getDate().setText(item.getDate());
            holder.getTitle().setText(item.getTitle());
            GlideApp.with(mContext).load(item.getUrlImage()).centerCrop()
                    .placeholder(R.drawable.placeholder_min).into(holder.getImgNews());
        }
    }

    private void configureSolutionViewHolder(SolutionHolder solutionHolder, int position) {
        SolutionResult item = (SolutionResult) items.get(position);

        if (item != null){
            solutionHolder.getTitle().setText(item.getTitle());
            solutionHolder.getCategory().setText(item.getCategory());
            GlideApp.with(mContext).load(item.getUrlImage()).centerCrop()
                    .placeholder(R.drawable.placeholder_min).into(solutionHolder.getImgSolution());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The first matching class wins. For example, a NewsResult at position 1 yields NEWS (1).
        if (items.get(position) instanceof HeaderResult) {
            return HEADER;
        } else if (items.get(position) instanceof NewsResult) {
            return NEWS;
        } else if (items.get(position) instanceof SolutionResult) {
            return SOLUTIONS;
        } else if (items.get(position) instanceof EventResult) {
            return EVENTS;
        }
        // Elements of any other class get -1, which matches none of the cases in
        // onCreateViewHolder or onBindViewHolder.
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type is the one it was created with, so the cast in each branch
        // matches the holder built in onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case HEADER:
                configureHeaderViewHolder((HeaderHolder) holder, position);
                break;
            case NEWS:
                configureNewsViewHolder((NewsHolder) holder, position);
                break;
            case SOLUTIONS:
                configureSolutionViewHolder((SolutionHolder) holder, position);
                break;
            case EVENTS:
                configureEventViewHolder((EventHolder) holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        RecyclerView.ViewHolder holder = null;

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case HEADER:
                v = layoutInflater.inflate(R.layout.search_result_header_section, parent, false);
                holder = new HeaderHolder(v);
                break;
            case NEWS:
                v = layoutInflater.inflate(R.layout.search_result_news_item, parent, false);
                holder = new NewsHolder(v,this);
                break;
            case SOLUTIONS:
                v = layoutInflater.inflate(R.layout.search_result_solutions_item, parent, false);
                holder = new SolutionHolder(v, this);
                break;
            case EVENTS:
                // Events reuse the news item layout, wrapped in an EventHolder instead of a
                // NewsHolder.
                v = layoutInflater.inflate(R.layout.search_result_news_item, parent, false);
                holder = new EventHolder(v, this);
                break;
        }
        return holder;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = null;
        // The type is recomputed from the element at the tapped position. Headers match no case,
        // leave intent null, and open nothing.
        switch (getItemViewType(position)) {
            case NEWS:
                NewsResult item = (NewsResult) items.get(position);
                Log.d("ONCLICK", item.getTitle());
                intent = new Intent(mContext, SchedaNews.class);
                // The news id travels under "id_news". Events use "id_event" and solutions use
                // "INTENT_ID".
                intent.putExtra("id_news", item.getId());

                break;
            case EVENTS:
                EventResult eventResult = (EventResult) items.get(position);
                Log.d("ONCLICK", eventResult.getTitle());
                intent = new Intent(mContext, SchedaEvento.class);
                intent.putExtra("id_event", eventResult.getId());
                break;
            case SOLUTIONS:
                SolutionResult solutionResult = (SolutionResult) items.get(position);
                Log.d("ONCLICK", solutionResult.getTitle());
                intent = new Intent(mContext, ProductActivity.class);
                intent.putExtra("INTENT_ID", solutionResult.getId());
                break;
        }

        // Starts the activity from the Context given to the constructor.
        if (intent!=null)
            mContext.startActivity(intent);

    }
}
