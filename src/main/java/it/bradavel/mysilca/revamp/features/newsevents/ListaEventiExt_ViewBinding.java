/*
 * Binds the spinner, the list and the empty-text view of ListaEventiExt from a given view tree,
 * and sets all three to null on unbind. Each lookup throws if its id is missing or the view has
 * another type.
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

public class ListaEventiExt_ViewBinding implements Unbinder {
  private ListaEventiExt target;

  @UiThread
  public ListaEventiExt_ViewBinding(ListaEventiExt target, View source) {
    this.target = target;

    // The quoted field name appears in the error, telling which binding failed.
    target.filtroContinente = Utils.findRequiredViewAsType(source, R.id.spinnerNewsEvento, "field 'filtroContinente'", Spinner.class);
    target.listaEventi = Utils.findRequiredViewAsType(source, R.id.listNewsEvento, "field 'listaEventi'", ListView.class);
    target.txtNoItem = Utils.findRequiredViewAsType(source, R.id.txtNoItem, "field 'txtNoItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListaEventiExt target = this.target;
    // Unbinding twice fails here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filtroContinente = null;
    target.listaEventi = null;
    target.txtNoItem = null;
  }
}
