/*
 * Lists a product's manuals and lets the user ask for one. onCreate loads the product whose id
 * comes from "INTENT_ID" on an IO thread, records a tab view and hands the manuals to
 * AdapterListManuals. A tap comes back through onClick, which posts the manual id, the language
 * and the account details as text parts. The reply shows a confirmation or an error dialog whose
 * retry repeats the request for the last position. Every request joins one CompositeDisposable,
 * which is disposed in onDestroy.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.TrackerBI;
import it.bradavel.mysilca.revamp.network.response.products.Manual;
import it.bradavel.mysilca.revamp.shared.AppCompatActivityExtRevamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ManualActivity extends AppCompatActivityExtRevamp implements AdapterListManuals.OnDownloadManualInterface {

    @BindView(R.id.recycle_view)
    RecyclerView mList;

    /**
     * Must be the same list given to the adapter, because onClick indexes it by adapter position.
     */
    ArrayList<Manual> manuals;

    /**
     * Kept so the error dialog's retry can resend the last request.
     */
    int selectedPosition;

    private final CompositeDisposable manualRequests = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.revamp_list_manuals);

        context = this;

        ButterKnife.bind(this);

        setupToolbar();

        // getProduct runs inside fromCallable, so the repository lookup happens on the IO
        // scheduler. A missing extra gives id -1, and an error is only printed, which leaves the
        // list empty.
        Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getProduct(getIntent().getIntExtra("INTENT_ID",-1)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(product -> {
                    TrackerBI.getInstance().trackProductTabViewEvent("Manuals",product.title);
                    setupAdapter(product.manuals);
                }, Throwable::printStackTrace);

    }

    private void setupAdapter(ArrayList<Manual> manuals){
        this.manuals = manuals;
        AdapterListManuals adapter = new AdapterListManuals(context, manuals,this);
        mList.setAdapter(adapter);
        mList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void setupToolbar(){
        super.setupToolbar();
        if(actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getString(R.string.detail_product_label_manuals));
        }
    }

    @Override
    public void onClick(int position) {

        // Stored before the request is built, so a retry triggered from a later error uses this
        // position.
        selectedPosition = position;

        TrackerBI.getInstance().trackDownloadFile(manuals.get(position).getName(), manuals.get(position).getUrl());
        // Each value is sent as a text/plain part, under the keys "id", "email", "lang", "name"
        // and "surname".
        Map<String, RequestBody> params = new HashMap<>();
        RequestBody idManual = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(manuals.get(position).getManualId()));
        RequestBody email = RequestBody.create(MediaType.parse("text/plain"), MyBradavelApplication.get().getInfoAccount().getEmail());
        RequestBody lang = RequestBody.create(MediaType.parse("text/plain"), Locale.getDefault().getLanguage());
        RequestBody nome = RequestBody.create(MediaType.parse("text/plain"), MyBradavelApplication.get().getInfoAccount().getName());
        RequestBody cognome = RequestBody.create(MediaType.parse("text/plain"), MyBradavelApplication.get().getInfoAccount().getSurname());
        params.put("id", idManual);
        params.put("email", email);
        params.put("lang", lang);
        params.put("name", nome);
        params.put("surname", cognome);

        manualRequests.add(MyBradavelApplication.get().getRepository().requestManual(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    // If the body is unreadable or "success" is missing, the exception thrown in
                    // this consumer goes to the error callback, so the error dialog is shown.
                    JSONObject jsonObject = new JSONObject(responseBody.string());
                    boolean success = jsonObject.getBoolean("success");

                    if (success) {
                        new AlertDialog.Builder(context)
                                .setMessage(R.string.message_manual_request_ok)
                                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                                .show();

                    }else {
                        showErrorDialog();
                    }
                }, error -> onError(error)));
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels any pending manual request, so no dialog is built for a destroyed
        // activity.
        manualRequests.dispose();
        super.onDestroy();
    }

    private void onError(Throwable error){
        error.printStackTrace();
        showErrorDialog();
    }

    private void showErrorDialog(){
        // Retry calls onClick again, which records another download event and adds a fresh request
        // to manualRequests.
        new AlertDialog.Builder(context)
                .setMessage(R.string.message_error_request)
                .setPositiveButton(R.string.label_retry, (dialog, which) -> onClick(selectedPosition))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

}
