/*
 * Shows one help page. newInstance puts a Help model into the fragment's arguments under
 * PAGE_MODEL, and onCreate reads it back into mHelp. onCreateView then inflates the page layout
 * and fills the title, body text and image from the model.
 */
package it.bradavel.mysilca.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.model.Help;

public class HelpFragment extends Fragment {
    private static final String TAG = "HelpFragment";
    private static final String PAGE_MODEL = "PAGE_MODEL";

    private Help mHelp;

    public HelpFragment() {}

    /**
     * Storing the model in the arguments bundle rather than a field lets the framework restore it
     * when it recreates the fragment through the empty constructor.
     */
    public static HelpFragment newInstance(Help help, int index, int totalPages) {
        HelpFragment helpFragment = new HelpFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(PAGE_MODEL, help);
        helpFragment.setArguments(bundle);

        return helpFragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mHelp =  getArguments().getParcelable(PAGE_MODEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_help, container, false);
        // With no model, the bare layout is returned. Each view is null-checked, so a layout
        // without one of these ids still inflates without error.
        if (mHelp != null) {
            TextView txtTitle = rootView.findViewById(R.id.txt_title);
            // title and content are string resource ids resolved through getString, not literal
            // text.
            if (txtTitle != null)
                txtTitle.setText(getString(mHelp.title));

            TextView txtContent = rootView.findViewById(R.id.txt_content);
            if (txtContent != null)
                txtContent.setText(getString(mHelp.content));

            ImageView imgContent = rootView.findViewById(R.id.img_help);
            if (imgContent != null)
                imgContent.setImageResource(mHelp.image);
        }
        return rootView;
    }

}
