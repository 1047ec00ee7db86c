/*
 * Shows one product's detail screen. onCreate binds the views and loads the product by its
 * "INTENT_ID" extra on an IO thread. populateData then fills in the image, the texts and the
 * toolbar title, enables the media and manuals buttons only when they have content, starts screen
 * tracking, and looks up the category name in a second background query. The product id it stores
 * is passed on by each button to the next screen. onDestroy clears the pending load and closes the
 * tracked screen.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.TrackerBI;
import it.bradavel.mysilca.businessintelligence.models.Screen;
import it.bradavel.mysilca.revamp.database.entity.Product;
import it.bradavel.mysilca.revamp.shared.AppCompatActivityExtRevamp;
import it.bradavel.mysilca.revamp.shared.GlideApp;

public class ProductActivity extends AppCompatActivityExtRevamp {

    @BindView(R.id.img_product)
    ImageView mImgProduct;
    @BindView(R.id.txt_product_serie)
    TextView mNameSerie;
    @BindView(R.id.txt_product_title)
    TextView mNameProduct;
    @BindView(R.id.txt_product_subtitle)
    TextView mSubtitle;
    @BindView(R.id.btn_media)
    LinearLayout mBtnMedia;
    @BindView(R.id.btn_manuals)
    LinearLayout mBtnManuals;

    Screen trackingScreen;
    /**
     * Holds 0 until populateData runs. All three button handlers read it at click time, so they
     * send the loaded id.
     */
    int productId;
    /**
     * Holds the product load, so clearing it in onDestroy stops the result from being delivered
     * after the activity is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        // Must be set before any listener below uses context.
        context = this;
        ButterKnife.bind(this);

        setupToolbar();

        // A missing extra gives id -1, and the repository is queried with that value. The result
        // arrives on the main thread in populateData; a thrown error goes to onError.
        disposables.add(Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getProduct(getIntent().getIntExtra("INTENT_ID", -1)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::populateData, this::onError));
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * A load failure shows a dialog, and its OK button closes the activity, since the screen has
     * nothing to show without a product.
     */
    private void onError(Throwable throwable) {
        throwable.printStackTrace();

        new AlertDialog.Builder(this)
                .setMessage(R.string.wrong_push_product_id)
                .setPositiveButton(R.string.alertOk, (dialog, which) -> {
                    dialog.cancel();
                    this.finish();
                })
                .show();
    }

    private void populateData(Product product) {
        // A product with neither photos nor videos gets a dimmed media button with no click
        // listener, so taps do nothing; otherwise the button opens MediaContainer.
        if (product.gallery.isEmpty() && product.videos.isEmpty())
            mBtnMedia.setAlpha(0.5f);
        else
            mBtnMedia.setOnClickListener(v -> {
                Intent intent = new Intent(context, MediaContainer.class);
                intent.putExtra("INTENT_ID", productId);
                context.startActivity(intent);
            });

        // The manuals button follows the same rule, based only on the manuals list.
        if (product.manuals.isEmpty())
            mBtnManuals.setAlpha(0.5f);
        else
            mBtnManuals.setOnClickListener(v -> {
                Intent intent = new Intent(context, ManualActivity.class);
                intent.putExtra("INTENT_ID", productId);
                context.startActivity(intent);
            });

        // The returned screen is kept so onDestroy can report the exit; it stays null if loading
        // failed.
        trackingScreen = TrackerBI.getInstance().trackScreenEnter("Detail Product - " + product.title, "");
        MyBradavelApplication.get().trackScreenView("Product - " + product.title);
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, "Product - " + product.title);

        productId = product.id;
        GlideApp.with(context)
                .load(product.mainImage)
                .placeholder(R.drawable.placeholder_zoom)
                .into(mImgProduct);

        mNameProduct.setText(product.title);
        changeTitleOfActionBar(product.title);
        mSubtitle.setText(product.subTitle);

        // The category name is fetched separately from the product, off the main thread, and any
        // error is only printed.
        Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getNameOfCategory(product.category.getIdCategory()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(name -> mNameSerie.setText(name), Throwable::printStackTrace);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();

        // The exit is reported only when populateData recorded an entry.
        if (trackingScreen != null)
            TrackerBI.getInstance().trackScreenExit(trackingScreen);
    }

    @OnClick(R.id.btn_info)
    public void openProductInformation() {
        Intent intent = new Intent(context, InformationsContainer.class);
        intent.putExtra("INTENT_ID", productId);
        context.startActivity(intent);
    }
}
