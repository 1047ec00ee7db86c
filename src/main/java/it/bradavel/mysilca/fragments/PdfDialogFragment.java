/*
 * Shows a PDF resource in a dialog, downloading it to external storage the first time and reading
 * the stored copy after that. The FileModel arrives as a parcelable argument set by newInstance.
 * onCreateDialog inflates the dialog view and its progress bar, then onCreateView shows the bar
 * and calls downloadPdf. The download runs on an OkHttp background thread and writes the body to
 * mPdfFile, then runOnUi brings control back to the UI thread to render the file with PDFView.
 */
package it.bradavel.mysilca.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.businessintelligence.DialogFragmentTracker;
import it.bradavel.mysilca.businessintelligence.TrackerBI;
import it.bradavel.mysilca.revamp.network.response.FileModel;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

@SuppressLint("ValidFragment")
public class PdfDialogFragment extends DialogFragmentTracker {

    public static final String ARG_PDF = "ARG_PDF";

    public static final String TAG = "PDF_dialog_fragment";
    /**
     * Set from the arguments in downloadPdf and read again by the load callback for tracking.
     */
    private FileModel mPdfElement;

    /**
     * Target path on external storage. The download callback writes it and may delete it, and
     * loadPdf reads it.
     */
    private File mPdfFile;
    private View mView;
    private ProgressBar pdLoadPdf;

    /**
     * Posts the runnable only while the fragment still has an activity. Once it is detached the
     * work is dropped, so late network callbacks skip their UI updates.
     */
    private void runOnUi(Runnable runnable)
    {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    private void downloadPdf()
    {
        mPdfElement = getArguments().getParcelable(ARG_PDF);

        if(mPdfElement != null){
            // Takes everything from the last dot, so a url ending in guide.v2.pdf gives ".pdf".
            // Only urls whose suffix contains pdf are handled.
            String extension = mPdfElement.url.substring(mPdfElement.url.lastIndexOf("."));
            if (extension.contains("pdf"))
            {
                File sd = new File(Environment.getExternalStorageDirectory().getPath()+"/MyBradavel/Pdf/");
                sd.mkdirs();
                //come nome del file usiamo il titolo della risorsa
                mPdfFile = new File(sd, mPdfElement.name.replaceAll("\\W+", "") + extension);
                // An existing file counts as a finished download and is opened without a network
                // call.
                if (!mPdfFile.exists())
                {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(mPdfElement.url)
                            .build();
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUi(new Runnable() {
                                @Override
                                public void run()
                                {
                                    pdLoadPdf.setVisibility(View.GONE);
                                }
                            });
                            Log.d(TAG, String.valueOf(e.getMessage()));
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response.isSuccessful()) {
                                try (BufferedSink sink = Okio.buffer(Okio.sink(mPdfFile))) {
                                    sink.writeAll(response.body().source());
                                } catch (IOException ex) {
                                    // Removes the partial file so the exists check above won't
                                    // later treat it as a complete download.
                                    mPdfFile.delete();
                                    throw ex;
                                } finally {
                                    response.close();
                                }
                                runOnUi(() -> tryLoadPdf());
                            } else {
                                Log.d(TAG, response.message());
                                response.close();
                                runOnUi(() -> pdLoadPdf.setVisibility(View.GONE));
                            }
                        }
                    });
                }
                else
                {
                    pdLoadPdf.setVisibility(View.GONE);
                    tryLoadPdf();
                }
            }
        }
    }

    private boolean hasPdfReaderApp() {
        PackageManager packageManager = getActivity().getPackageManager();

        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setDataAndType(Uri.fromFile(mPdfFile), "application/pdf");
        List list = packageManager.queryIntentActivities(testIntent, 0);
        return list.size() > 0;
    }

    private void loadPdf()
    {
        getActivity().runOnUiThread(()-> pdLoadPdf.setVisibility(View.GONE));
        PDFView view = mView.findViewById(R.id.pdfview);
        try {
            if (view != null && mPdfFile != null) {
                // Rendering starts on page 0 with horizontal swiping. The tracking event, with the
                // resource name and url, fires once the library reports the document loaded.
                view.fromFile(mPdfFile)
                        .enableSwipe(true)
                        .swipeHorizontal(true)
                        .enableDoubletap(true)
                        .defaultPage(0)
                        .onLoad(nbPages -> TrackerBI.getInstance().trackPdfViewEvent(mPdfElement.name, mPdfElement.url))
                        .load();
            }
        }
        catch(Exception e)
        {
            // An exception while setting up the viewer shows a toast instead of crashing, as long
            // as the fragment is still attached.
            if(getActivity()!=null)
            {
                getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "Error while opening the pdf", Toast.LENGTH_LONG).show());
            }
        }
    }

    /**
     * A null model leaves the bundle without ARG_PDF, so downloadPdf reads null and does nothing.
     */
    public static PdfDialogFragment newInstance(FileModel pdfElement){
        PdfDialogFragment fragment = new PdfDialogFragment();
        Bundle bundle = new Bundle();
        if(pdfElement != null){
            bundle.putParcelable(ARG_PDF, pdfElement);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A second guard around loadPdf, so an exception that escapes it still ends in the same error
     * toast.
     */
    private void tryLoadPdf()
    {
        try
        {
            loadPdf();
        }
        catch (Exception e)
        {
            if(getActivity()!=null)
            {
                getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "Error while opening the pdf", Toast.LENGTH_LONG).show());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity())
                        .setNegativeButton(R.string.closeDialog, (dialog, paramInt) -> dialog.dismiss());

        // Views are inflated here rather than in onCreateView. The dialog is created before
        // onCreateView runs, which is why pdLoadPdf is already set there.
        mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_pdf, null);
        pdLoadPdf = mView.findViewById(R.id.progress_load_pdf);
        builder.setView(mView);

        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Shows the bar before the download starts. The super call returns the base view, while
        // the visible content comes from the dialog built in onCreateDialog.
        pdLoadPdf.setVisibility(View.VISIBLE);
        downloadPdf();
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
