/*
 * Keeps the image, category and title views of one solution row in a RecyclerView, resolved by id
 * when the holder is built. It passes row taps to an OnItemClickListener as the row's adapter
 * position. Binding code fills the views through the getters.
 */
package it.bradavel.mysilca.revamp.features.search.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.revamp.features.search.OnItemClickListener;

public class SolutionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

  private ImageView mImgSolution;
  private TextView mCategory;
  private TextView mTitle;
  private OnItemClickListener mListener;

  public SolutionHolder(View itemView, OnItemClickListener mListener) {
    super(itemView);
    mImgSolution = (ImageView) itemView.findViewById(R.id.img_item);
    mCategory = (TextView) itemView.findViewById(R.id.txt_category);
    mTitle = (TextView) itemView.findViewById(R.id.txt_title);

    itemView.setOnClickListener(this);

    this.mListener = mListener;
  }

  public TextView getCategory() {
    return mCategory;
  }

  public ImageView getImgSolution() {
    return mImgSolution;
  }

  public TextView getTitle() {
    return mTitle;
  }

  @Override
  public void onClick(View v) {
    int position = getAdapterPosition();

    // A tap that arrives while the row is removed, or while its adapter change is still pending,
    // gets NO_POSITION and is not forwarded.
    if (position != RecyclerView.NO_POSITION) {
      mListener.onItemClick(position);
    }
  }

  public void setCategory(TextView mCategory) {
    this.mCategory = mCategory;
  }

  public void setImgSolution(ImageView mImgSolution) {
    this.mImgSolution = mImgSolution;
  }

  public void setTitle(TextView mTitle) {
    this.mTitle = mTitle;
  }

}
