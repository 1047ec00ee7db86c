/*
 * Holds the title text view of a section header row in a RecyclerView, found by id once when the
 * holder is built, so the adapter can set the section name while binding.
 */
package it.bradavel.mysilca.revamp.features.search.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import it.bradavel.mysilca.R;

public class HeaderHolder extends RecyclerView.ViewHolder{

    TextView txtTitle;

    public HeaderHolder(View itemView) {
        super(itemView);
        txtTitle = (TextView) itemView.findViewById(R.id.title_section);
    }

    public TextView getTxtTitle() {
        return txtTitle;
    }

    public void setTxtTitle(TextView txtTitle) {
        this.txtTitle = txtTitle;
    }
}
