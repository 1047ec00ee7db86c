/*
 * Shows the screen that follows a sent barcode order or request. On start it fetches the account's
 * archived orders in the background and keeps a progress bar up until the call ends. It then
 * reveals the buttons for going home or starting a new order. The body text, the new-order label
 * and the toolbar title all depend on the flow number in the shared BarcodeManager singleton, so
 * that number must be set before this activity opens. The subscription is kept in a field and
 * disposed in onDestroy, so no result reaches a destroyed activity.
 */
package it.bradavel.mysilca.revamp.features.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerRevampBI;
import it.bradavel.mysilca.revamp.MainActivityRevamp;
import it.bradavel.mysilca.revamp.network.response.ArchiveOrdersResponse;

public class ConfermaOrdine extends ActivityTrackerRevampBI {
    private TextView textNewOrder;
    private TextView txtEndBody;
    private Disposable mArchiveDisposable;
    @BindView(R.id.progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.ly_buttons) LinearLayout mLyButtons;

    private void newOrder() {
        Intent bar = new Intent(this, BarcodeActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a BarcodeActivity already in the task and
        // drops the activities above it, rather than stacking a second scanner; finish then
        // removes this screen as well.
        bar.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(bar);
        finish();
    }

    private void returnHome() {
        Intent intent = new Intent(this, MainActivityRevamp.class);
        // With CLEAR_TOP alone, a MainActivityRevamp already in the task has everything above it
        // cleared and is relaunched.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The response is not read. Both the success and the error path call this method, so the
     * buttons appear whether or not the archive fetch works.
     */
    private void showButtons(ArchiveOrdersResponse response) {

        mProgressBar.setVisibility(View.GONE);
        mLyButtons.setVisibility(View.VISIBLE);

        // The listeners are attached only here, after the fetch ends, so the buttons cannot act
        // while the progress bar is shown.
        findViewById(R.id.lyGoHome).setOnClickListener(view -> returnHome());
        findViewById(R.id.lyNewOrder).setOnClickListener(view -> newOrder());

    }

    /**
     * This runs from doOnSubscribe when subscribe is called in onCreate, which is on the main
     * thread, so it can change the views directly.
     */
    private void showProgressDialog(Disposable d) {
        mLyButtons.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public String getTrackingExtra() {
        return "";
    }

    @Override
    public String getTrackingName() {
        return "Order Sent";
    }

    @Override
    public void onBackPressed() {
        returnHome();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conferma_ordine);
        ButterKnife.bind(this);
        setupToolbar();
        MyBradavelApplication.get().trackScreenView("Order Sent");
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, "Order Sent");

        // The fetch is keyed by the account email and runs on the io scheduler, with results
        // delivered on the main thread. An error goes to showButtons(null), so a failed call ends
        // the spinner instead of crashing.
        mArchiveDisposable = MyBradavelApplication.get().getRepository().getArchiveOrders(MyBradavelApplication.get().getInfoAccount().getEmail())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> showProgressDialog(d))
                .subscribe(list -> showButtons(list), throwable -> showButtons(null));


        txtEndBody = findViewById(R.id.txt_end);
        // Flow 3 shows the wholesaler text, and flows 2 or 4 show the distributor text. Any other
        // flow, such as 1, keeps the text from the layout.
        if (BarcodeManager.getInstance().getFlowSelected() == 3) {
            txtEndBody.setText(R.string.emailSentToWholesaler);
        } else if (BarcodeManager.getInstance().getFlowSelected() == 2 || BarcodeManager.getInstance().getFlowSelected() == 4) {
            txtEndBody.setText(R.string.emailSentToDistributor);
        }

        textNewOrder = findViewById(R.id.text_new_order);
        // Every flow except 1 relabels the new-order button as a new request.
        if(BarcodeManager.getInstance().getFlowSelected()!=1)
            textNewOrder.setText(R.string.new_request);
    }

    @Override
    protected void onDestroy() {
        // The field is null only if onCreate did not reach the subscribe call.
        if (mArchiveDisposable != null) {
            mArchiveDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            // Flow 1 gets the thank-you title, and every other flow gets the send-request title.
            if (BarcodeManager.getInstance().getFlowSelected() == 1) {
                actionBar.setTitle(R.string.titleThankYouPage);
            } else {
                actionBar.setTitle(R.string.title_send_request);
            }
        }
    }

}
