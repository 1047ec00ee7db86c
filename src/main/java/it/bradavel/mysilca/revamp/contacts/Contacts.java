/*
 * Runs a contact form screen where the user types an email and a message and picks a cause from a
 * list dialog. Send stays disabled until all three are valid, and then posts the form through the
 * app repository. While the request runs, Send is swapped for a progress bar; the screen then
 * confirms and clears the form, or offers a retry. On start it also loads an address text for the
 * device language and makes each social icon open a page in the browser. Every Rx subscription
 * goes into one CompositeDisposable, which is cleared when the view is destroyed.
 */
package it.bradavel.mysilca.revamp.contacts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.TrackerBI;
import it.bradavel.mysilca.revamp.network.response.AddressContactsResponse;
import it.bradavel.mysilca.revamp.shared.FragmentExtBI;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class Contacts extends FragmentExtBI {
    private static final String SCREEN_NAME = "Contacts";

    @BindView(R.id.contattiEmailUtente)
    EditText mEtEmail;
    @BindView(R.id.contattiMessUtente)
    EditText mEtMessage;
    @BindView(R.id.txt_cause)
    TextView mTextCause;
    @BindView(R.id.layoutPulsanteTutorials)
    FrameLayout mLySend;
    @BindView(R.id.imgFb) ImageView mImgFb;
    @BindView(R.id.imgTw) ImageView mImgTw;
    @BindView(R.id.imgYt) ImageView mImgYt;
    @BindView(R.id.text_address)
    TextView mTextAddress;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Index of the chosen cause in the causes array, or -1 when none is chosen. It is passed as
     * the dialog's checked item, so -1 shows nothing preselected, and it is reset to -1 after a
     * successful send.
     */
    int selectedCauseIndex = -1;

    /**
     * Holds the address load and every send request, so onDestroyView can cancel them all at once.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();



    /**
     * Undoes showProgressBar. It runs from doOnTerminate, so Send comes back after both success
     * and error.
     */
    private void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
        mLySend.setVisibility(View.VISIBLE);
    }

    public static Contacts newInstance() {

        Bundle args = new Bundle();

        Contacts fragment = new Contacts();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Re-checks the whole form on each email edit, not just the email field.
     */
    private class ListenerEdtEmail implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (android.util.Patterns.EMAIL_ADDRESS.matcher(mEtEmail.getText().toString()).matches() && mEtMessage.getText().length() > 0 && !mTextCause.getText().toString().equals("")) {
                mLySend.setAlpha(1);
                mLySend.setEnabled(true);
            } else {
                mLySend.setAlpha((float) 0.5);
                mLySend.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class ListenerEdtMessaggio implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Same three-part rule as the email watcher, so the order in which the fields are
            // filled does not matter.
            boolean validEmail = android.util.Patterns.EMAIL_ADDRESS.matcher(mEtEmail.getText().toString()).matches();
            if (mEtMessage.getText().length() > 0 && validEmail && !mTextCause.getText().toString().equals("")) {
                mLySend.setAlpha(1);
                mLySend.setEnabled(true);
            } else {
                mLySend.setAlpha((float) 0.5);
                mLySend.setEnabled(false);

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The @BindView fields are the ones Contacts_ViewBinding assigns from a view, so they are
        // expected to be set from this inflated view before onActivityCreated uses them.
        View view = inflater.inflate(R.layout.contacts, container, false);
        bindViews(view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MyBradavelApplication.get().trackScreenView(SCREEN_NAME);
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this.getActivity(), SCREEN_NAME);

        // Asks for the address text in the device's language code, e.g. "it" for an Italian
        // locale. The work runs on the io scheduler and the result arrives on the main thread,
        // where views may be touched.
        mDisposables.add(MyBradavelApplication.get().getRepository().getAddressContact(Locale.getDefault().getLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> populateAddress(response),
                        throwable -> onError(throwable)
                ));

        mEtEmail.addTextChangedListener(new ListenerEdtEmail());
        mEtMessage.addTextChangedListener(new ListenerEdtMessaggio());
        // Send starts disabled (a FrameLayout does not read android:enabled from its layout)
        mLySend.setEnabled(false);
        mLySend.setOnClickListener(view -> sendContact());

        mImgFb.setOnClickListener(view -> {

            TrackerBI.getInstance().trackContactSocial("Facebook");
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://www.facebook.com/pages/example-page"));
            startActivity(i);
        });

        mImgTw.setOnClickListener(view -> {
            TrackerBI.getInstance().trackContactSocial("Twitter");
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://twitter.com/example"));
            startActivity(i);
        });

        mImgYt.setOnClickListener(view -> {
            TrackerBI.getInstance().trackContactSocial("Youtube");
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://www.youtube.com/user/example"));
            startActivity(i);
        });

        final String[] causes = getResources().getStringArray(R.array.list_cause_contact);
        mTextCause.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.customPopupStyle);
            // Choosing an item shows its text, remembers its index so reopening the dialog shows
            // it checked, and closes the dialog.
            builder.setSingleChoiceItems(causes, selectedCauseIndex, (dialogInterface, i) -> {
                mTextCause.setText(causes[i]);
                selectedCauseIndex = i;
                dialogInterface.dismiss();
                // The cause text is now non-empty, so only email and message need checking here.
                // This branch enables Send but never disables it.
                if (android.util.Patterns.EMAIL_ADDRESS.matcher(mEtEmail.getText().toString()).matches() && mEtMessage.getText().length() > 0) {
                    mLySend.setAlpha(1);
                    mLySend.setEnabled(true);
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        });

    }

    /**
     * Builds one text/plain part per form key and posts the map through the repository. Retry in
     * showErrorDialog calls this again, rebuilding the parts from the fields' current contents.
     */
    private void sendContact() {

        TrackerBI.getInstance().trackSendRequest();

        // Eight keys in total; only email, message and cause come from the form.
        Map<String, RequestBody> map = new HashMap<>();

        // set email
        RequestBody email = RequestBody.create(MediaType.parse("text/plain"), mEtEmail.getText().toString());
        map.put("email", email);

        // set message
        RequestBody message = RequestBody.create(MediaType.parse("text/plain"), mEtMessage.getText().toString());
        map.put("message", message);

        // set id_ekc
        RequestBody id_ekc = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(10));
        // This value and the email_ekc, nation_ekc, name and surname parts below are constants,
        // identical on every send.
        map.put("id_ekc", id_ekc);

        // set email_ekc
        RequestBody email_ekc = RequestBody.create(MediaType.parse("text/plain"), "jane.doe@mail.example");
        map.put("email_ekc", email_ekc);

        // set nation_ekc
        RequestBody nation_ekc = RequestBody.create(MediaType.parse("text/plain"), "IT");
        map.put("nation_ekc", nation_ekc);

        // set name
        RequestBody name = RequestBody.create(MediaType.parse("text/plain"), "Jane");
        map.put("name", name);

        // set surname
        RequestBody surname = RequestBody.create(MediaType.parse("text/plain"), "Doe");
        map.put("surname", surname);

        // set cause
        RequestBody cause = RequestBody.create(MediaType.parse("text/plain"), mTextCause.getText().toString());
        map.put("cause", cause);


        // The request runs on the io scheduler and its callbacks on the main thread. Each call
        // adds a new disposable to mDisposables.
        mDisposables.add(MyBradavelApplication.get().getRepository().sendRequest(Locale.getDefault().getLanguage(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showProgressBar(disposable))
                .doOnTerminate(()->hideProgressBar())
                .subscribe(
                        responseBody -> {
                            // The body is read as JSON. A missing or non-boolean "success" key
                            // throws inside this consumer, and RxJava passes that to onErrorSend.
                            JSONObject json = new JSONObject(responseBody.string());
                            if(json.getBoolean("success") == true){
                                new AlertDialog.Builder(Contacts.this.getActivity())
                                        .setMessage(R.string.messSendOk)
                                        .setPositiveButton(android.R.string.ok, (dialog, pos) -> dialog.dismiss())
                                        .show();
                                // Clearing the fields fires the text watchers; with an empty
                                // message they set Send back to disabled at alpha 0.5.
                                mEtMessage.setText("");
                                mEtEmail.setText("");
                                mTextCause.setText("");
                                // Resets the dialog to no preselected cause, matching the cleared
                                // cause text.
                                selectedCauseIndex = -1;

                            }
                            else{
                                showErrorDialog();
                            }

                        },
                        throwable -> onErrorSend(throwable)
                ));
    }

    private void showProgressBar(Disposable disposable) {
        mLySend.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Shown when the server answers with success false. Retry resends the current form, while
     * cancel only closes the dialog.
     */
    private void showErrorDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.messSendError)
                .setPositiveButton(R.string.label_retry, (dialog, pos) -> sendContact())
                .setNegativeButton(android.R.string.cancel, (dialog, pos) -> {
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * A failed address load only prints the stack trace, so the address view keeps its layout
     * text.
     */
    private void onError(Throwable throwable) {
        throwable.printStackTrace();
    }

    private void onErrorSend(Throwable throwable) {
        throwable.printStackTrace();
    }

    @Override
    public void onDestroyView() {
        // clear disposes the pending requests, so their callbacks cannot touch views of a
        // destroyed layout. The container stays usable for the next onActivityCreated.
        mDisposables.clear();
        super.onDestroyView();
    }

    private void populateAddress(AddressContactsResponse response) {
        // Renders the returned text as HTML only on success; otherwise the address view is left
        // unchanged.
        if (response.getSuccess()) {
            mTextAddress.setText(Html.fromHtml(response.getText()));
        }
    }

    @Override
    public String getTrackingName() {
        return SCREEN_NAME;
    }

    @Override
    public String getTrackingExtra() {
        return "";
    }

}
