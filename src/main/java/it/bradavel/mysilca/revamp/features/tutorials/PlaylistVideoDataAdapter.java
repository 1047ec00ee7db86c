/*
 * Turns a list of Tutorial entities into thumbnail-and-title rows in a RecyclerView. Binding sets
 * the title and loads the thumb with Glide behind a placeholder image. It also makes the thumbnail
 * open a tutorial detail screen, the tablet or phone variant as the application reports, with the
 * tutorial's id in the INTENT_ID extra.
 */
package it.bradavel.mysilca.revamp.features.tutorials;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.database.entity.Tutorial;
import it.bradavel.mysilca.revamp.shared.GlideApp;

import java.util.List;

public class PlaylistVideoDataAdapter extends RecyclerView.Adapter<PlaylistVideoDataAdapter.SingleItemRowHolder> {

  List<Tutorial> tutorials;
  private Context mContext;

  public PlaylistVideoDataAdapter(List<Tutorial> tutorials, Context context) {
    this.tutorials = tutorials;
    this.mContext = context;
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so no rows are bound.
    return (null != tutorials ? tutorials.size() : 0);
  }

  @Override
  public void onBindViewHolder(SingleItemRowHolder holder, int i) {
    // These final copies let the click listener use this binding's position and tutorial; a
    // recycled holder gets a new listener on its next bind.
    final int position = i;
    final Tutorial tutorial = tutorials.get(i);
    holder.titleText.setText(tutorial.title);
    GlideApp.with(mContext).load(tutorial.thumb)
        .placeholder(R.drawable.placeholder_min).into(holder.thumbnail);

    holder.thumbnail.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent i;
        Log.d("TUTORIAL", tutorials.get(position).code);

        if (MyBradavelApplication.get().isTablet()) {
          i = new Intent(mContext, TutorialDetailTablet.class);

        } else {
          i = new Intent(mContext, TutorialDetail.class);
        }
        // Clears the activities above an existing detail screen in the task, so opening videos
        // from a detail screen's own playlist does not keep stacking screens.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("INTENT_ID", tutorial.id);
        mContext.startActivity(i);
      }
    });
  }

  @Override
  public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    // With a null parent, the row's layout_* attributes are not applied.
    View v = LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.playlist_single_video, null);
    return new SingleItemRowHolder(v);
  }

  public class SingleItemRowHolder extends RecyclerView.ViewHolder {

    protected ImageView thumbnail;
    protected TextView titleText;

    public SingleItemRowHolder(View view) {
      super(view);
      this.thumbnail = (ImageView) view.findViewById(R.id.img_tutorial);
      this.titleText = (TextView) view.findViewById(R.id.title_tutorial);
    }

  }

}
