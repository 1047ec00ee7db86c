/*
 * Lists the downloadable files of one news item or one event. It loads the file list from the
 * repository on an io thread, then builds one text row and one thin divider per file inside a
 * bound vertical layout. Tapping a row records the download and opens a PDF dialog for that file,
 * but only once the write-storage check passes. The view must be bound before the load starts,
 * because the result handler writes straight into the bound layout.
 */
package it.bradavel.mysilca.revamp.features.newsevents;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.TrackerBI;
import it.bradavel.mysilca.fragments.PdfDialogFragment;
import it.bradavel.mysilca.revamp.network.response.FileModel;
import it.bradavel.mysilca.revamp.shared.AppCompatActivityExtRevamp;

import java.util.ArrayList;

public class ListFiles extends AppCompatActivityExtRevamp {
    @BindView(R.id.list_files) LinearLayout mLayoutListFiles;
    ArrayList<FileModel> files;
    private Disposable mDisposable;

    /**
     * Does nothing when the layout is unbound or the list is null or empty. Otherwise it appends
     * rows, so calling it twice would add each file twice.
     */
    private void populateListFiles(){
        if(mLayoutListFiles != null && files != null && files.size() > 0){
            // 20 dp converted to pixels for the screen density, e.g. 40 px at density 2.0. It is
            // used as all four margins of each row and as the side margins of each divider.
            final int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, this.getResources().getDisplayMetrics());

            for (int i=0; i < files.size(); i++){
                final FileModel item = files.get(i);

                TextView file = new TextView(this);

                // Full width, content height, weight 1 within the layout.
                LinearLayout.LayoutParams fileParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,1.0f);

                fileParams.setMargins(padding, padding, padding,padding);

                // Download icon drawn at the right of the text, at its own intrinsic size.
                file.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_file_download, 0);

                // Size in scaled pixels: 22 on tablets, 14 elsewhere.
                file.setTextSize(MyBradavelApplication.get().isTablet() ? 22.0f : 14.0f);

                file.setGravity(Gravity.CENTER_VERTICAL);
                file.setText(item.name);

                // item is a new final variable on each pass, so every listener keeps its own file.
                // When the permission check returns false, nothing is tracked or shown.
                file.setOnClickListener(v -> {
                    if(ListFiles.this.isWriteStoragePermissionGranted()){
                        TrackerBI.getInstance().trackDownloadFile(item.name, item.url);

                        PdfDialogFragment fragment = PdfDialogFragment.newInstance(item);

                        fragment.show(ListFiles.this.getSupportFragmentManager(), "PDF_dialog_fragment");
                    }
                });

                mLayoutListFiles.addView(file,fileParams);

                View divider = new View(this);
                // Divider two pixels high, inset by the same padding at left and right only.
                LinearLayout.LayoutParams dividerParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,2,1.0f);

                dividerParams.setMargins(padding,0,padding,0);

                divider.setBackgroundColor(ContextCompat.getColor(this,android.R.color.darker_gray));

                mLayoutListFiles.addView(divider,dividerParams);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only passes the result on to the superclass; nothing is handled here.
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        // When actionBar is null, the title and up button are left untouched.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            changeTitleOfActionBar(R.string.detail_news_label_download);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_files_revamp);
        // Binding must come before the load subscription so mLayoutListFiles is set when results
        // arrive.
        ButterKnife.bind(this);

        setupToolbar();

        Observable observable;
        Consumer consumer;

        // INTENT_TYPE 5 selects the news files. Any other value, including a missing extra read as
        // -1, selects the event files. Both branches read the id from "id_news", with -1 as the
        // default.
        if(getIntent().getIntExtra("INTENT_TYPE",-1) == 5) {
            observable = Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getFilesOfNews(getIntent().getIntExtra("id_news",-1)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            // Raw Consumer cast: the incoming list is assigned to files without a type check.
            consumer = (Consumer<ArrayList>) list -> {
                files = list;
                populateListFiles();
            };
        } else {
            observable = Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getFilesOfEvent(getIntent().getIntExtra("id_news",-1)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            consumer = (Consumer<ArrayList>) list -> {
                files = list;
                populateListFiles();
            };
        }

        // A failed load leaves the list empty.
        mDisposable = observable.subscribe(consumer, error -> { });
    }

    @Override
    protected void onDestroy() {
        // Disposing keeps a pending load from building rows into a destroyed activity.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }
}
