/*
 * Binds the spinner, the list and the empty-text view of ListaNews from a view tree, and sets them
 * to null on unbind. The ids match those of ListaEventiExt, since both fragments inflate the same
 * layout.
 */
package it.bradavel.mysilca.revamp.features.newsevents;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class ListaNews_ViewBinding implements Unbinder {
  private ListaNews target;

  @UiThread
  public ListaNews_ViewBinding(ListaNews target, View source) {
    this.target = target;

    // Throws if a view is missing or has another type, and the quoted field name appears in that
    // error.
    target.filtroCategoria = Utils.findRequiredViewAsType(source, R.id.spinnerNewsEvento, "field 'filtroCategoria'", Spinner.class);
    target.listaNews = Utils.findRequiredViewAsType(source, R.id.listNewsEvento, "field 'listaNews'", ListView.class);
    target.txtNoItem = Utils.findRequiredViewAsType(source, R.id.txtNoItem, "field 'txtNoItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListaNews target = this.target;
    // A second unbind fails here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filtroCategoria = null;
    target.listaNews = null;
    target.txtNoItem = null;
  }
}
