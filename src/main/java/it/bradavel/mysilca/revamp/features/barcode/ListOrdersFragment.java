/*
 * Shows the archived barcode orders of one flow type as a list, or a placeholder when there are
 * none. The type passed to newInstance drives both the tracking names and the repository query.
 * Orders load off the main thread in onActivityCreated and reach populatelist; the load is
 * cancelled in onDestroyView. Tapping a row opens BarcodeReviewOrder for that order's id.
 */
package it.bradavel.mysilca.revamp.features.barcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.database.entity.ArchiveOrder;
import it.bradavel.mysilca.revamp.shared.FragmentExtBI;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ListOrdersFragment extends FragmentExtBI {

  List<ArchiveOrder> orders;
  AdapterListaOrdini adapter;

  @BindView(R.id.lyOrders)
  LinearLayout container;

  @BindView(R.id.listViewOrders)
  ListView lvOrdini;

  /**
   * Argument key for the flow type. Type 1 means direct orders and any other value means indirect;
   * getArguments() is read unguarded, so instances must come from newInstance.
   */
  private static final String BUNDLE_TYPE = "BUNDLE_TYPE";

  private Disposable ordersDisposable;

  public ListOrdersFragment() {

  }

  public static ListOrdersFragment newInstance(int type) {
    final Bundle args = new Bundle();
    args.putInt(BUNDLE_TYPE, type);
    final ListOrdersFragment fragment = new ListOrdersFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public String getTrackingExtra() {
    return null;
  }

  @Override
  public String getTrackingName() {
    if (getArguments().getInt(BUNDLE_TYPE) == 1)
      return "Archive Order Direct";
    else
      return "Archive Order Indirect";
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    if (getArguments().getInt(BUNDLE_TYPE) == 1) {
      MyBradavelApplication.get().trackScreenView("Archive Order Direct");
      MyBradavelApplication.get().trackScreenFirebaseAnalytics(getActivity(), "Archive Order Direct");
    } else {
      MyBradavelApplication.get().trackScreenView("Archive Order Indirect");
      MyBradavelApplication.get().trackScreenFirebaseAnalytics(getActivity(), "Archive Order Indirect");
    }

    // Runs after onCreateView, so the bound container and list exist when populatelist runs on the
    // main thread.
    ordersDisposable = Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getOrdersFromArchive(getArguments().getInt(BUNDLE_TYPE)))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(this::populatelist);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.list_orders, container, false);

    bindViews(view);

    return view;
  }

  @Override
  public void onDestroyView() {
    // Disposing here keeps a late result from touching views that no longer exist.
    if (ordersDisposable != null) {
      ordersDisposable.dispose();
      ordersDisposable = null;
    }
    super.onDestroyView();
  }

  /**
   * Keeps the list in orders so the click listener looks up the tapped position in the same list
   * the adapter shows.
   */
  private void populatelist(final List<ArchiveOrder> o) {
    this.orders = o;

    if (o.size() == 0) {
      LayoutInflater linf = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // An empty result adds the no-items layout to the container and hides the ListView.
      View v = linf.inflate(R.layout.layout_no_items_archive, null);
      container.addView(v);
      lvOrdini.setVisibility(View.GONE);
    } else {
      adapter = new AdapterListaOrdini(getActivity(), R.layout.row_singolo_ordine, o);
      lvOrdini.setAdapter(adapter);

      lvOrdini.setOnItemClickListener((parent, view, position, id) -> {
        Intent intent = new Intent(getActivity(), BarcodeReviewOrder.class);
        // The order id is both stored on the application and passed as the "id" extra to the
        // review screen.
        MyBradavelApplication.get().setIdOrderArchive(orders.get(position).id);
        intent.putExtra("id", orders.get(position).id);

        startActivity(intent);
      });
    }
  }

  private static class AdapterListaOrdini extends ArrayAdapter<ArchiveOrder> {

    private int resource;
    private final List<ArchiveOrder> listaOrdini;
    private LayoutInflater inflater;
    Context context;

    public AdapterListaOrdini(Context context, int resource, List<ArchiveOrder> objects) {
      super(context, resource, objects);
      this.context = context;
      this.resource = resource;
      this.listaOrdini = objects;
      inflater = LayoutInflater.from(context);
    }


    /**
     * The timestamp is a decimal string in seconds. It is multiplied by 1000 for Calendar, so
     * "120" becomes 120000 ms, and then formatted as dd/MM/yyyy. A non-numeric string throws
     * NumberFormatException.
     */
    private String getDate(final String timestamp) {
      Calendar cal = Calendar.getInstance(Locale.ENGLISH);
      cal.setTimeInMillis(Long.valueOf(timestamp) * 1000);
      return DateFormat.format("dd/MM/yyyy", cal).toString();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ArchiveOrder archiveOrder = getItem(position);

      ViewHolder mainViewHolder;
      // A row view is inflated only when none is recycled; its ViewHolder is stored as the view's
      // tag and read back on reuse.
      if (convertView == null) {
        convertView = inflater.inflate(resource, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.dateText = (TextView) convertView.findViewById(R.id.txtDataOrdine);
        viewHolder.statusText = (TextView) convertView.findViewById(R.id.txtStatoOrdine);
        convertView.setTag(viewHolder);
      } else {
        mainViewHolder = (ViewHolder) convertView.getTag();
      }
      mainViewHolder = (ViewHolder) convertView.getTag();

      mainViewHolder.statusText.setAllCaps(true);

      // The row shows the order date and the buyer order number, e.g. "date - number".
      mainViewHolder.dateText.setText(this.getDate(archiveOrder.timestamp) + " - " + archiveOrder.buyerOrderNumber);

      return convertView;
    }

    private static class ViewHolder {
      TextView statusText;
      TextView dateText;


    }

  }
}
