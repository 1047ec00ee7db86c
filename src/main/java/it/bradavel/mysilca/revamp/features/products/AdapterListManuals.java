/*
 * RecyclerView adapter that shows one row per Manual with its name and a download icon.
 * onCreateViewHolder inflates each row and onBindViewHolder fills it. A tap on the icon goes to
 * the caller through OnDownloadManualInterface with the row's position, and the caller maps that
 * position back into its own list.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.revamp.network.response.products.Manual;

import java.util.ArrayList;

public class AdapterListManuals extends RecyclerView.Adapter<AdapterListManuals.ViewHolder> {
    /**
     * Kept as the reference passed in, so every count and bind reads the caller's list directly.
     */
    ArrayList<Manual> manualList;
    private OnDownloadManualInterface mInterface;
    private Context mContext;

    /**
     * Constructor
     */
    public AdapterListManuals(@NonNull Context context, ArrayList<Manual> manualList,
                              OnDownloadManualInterface onDownloadManualInterface
    ) {
        mContext = context;
        this.manualList = manualList;
        this.mInterface = onDownloadManualInterface;
    }

    @Override
    public AdapterListManuals.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.manual_row_item, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw a NullPointerException.
        return manualList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        Manual manual = manualList.get(position);
        viewHolder.nameFile.setText(manual.getName());
        // Each bind sets a new listener, which replaces the one left on a reused row by its
        // previous item, and reports the position the row was bound at.
        viewHolder.imgDownload.setOnClickListener(view -> {
            mInterface.onClick(position);
        });
    }

    /**
     * Receives download taps; position indexes manualList.
     */
    interface OnDownloadManualInterface {
        void onClick(int position);
    }

    // inner class to hold a reference to each item of RecyclerView
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameFile;
        public TextView dimFile;
        public ImageView imgDownload;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            // The views are looked up once per holder and then reused on every later bind.
            nameFile = (TextView) itemLayoutView.findViewById(R.id.txt_name_file);
            dimFile = (TextView) itemLayoutView.findViewById(R.id.txt_size);
            imgDownload = (ImageView) itemLayoutView.findViewById(R.id.img_download);
        }

    }
}
