/*
 * Lets the user pick a barcode ordering flow, either direct or one indirect kind, and checks that
 * their profile is complete before the direct flow starts. onCreate loads the available flows off
 * the main thread and hands them to showBarcodeFlows. That method either jumps straight into
 * BarcodeActivity when there is one flow, or builds a two-option screen whose CustomClickListener
 * records the choice in BarcodeManager. When the direct flow lacks SAP data, the user is sent to
 * EditProfile. On return, onActivityResult calls doLogin, and saveAccount replaces the stored
 * Android account with the refreshed login response.
 */
package it.bradavel.mysilca.revamp.features.barcode;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.BarcodeLoginCredentials;
import it.bradavel.mysilca.activities.BarcodeNotAvailable;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerRevampBI;
import it.bradavel.mysilca.revamp.database.entity.BarcodeFlow;
import it.bradavel.mysilca.revamp.features.authentication.GetInfoAccount;
import it.bradavel.mysilca.revamp.features.profile.EditProfile;
import it.bradavel.mysilca.revamp.network.response.LoginResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class IntroBarcodeTypeUser extends ActivityTrackerRevampBI {

  /**
   * Flow code given to the indirect option: 3 for "w", 2 for "d", and 4 for anything else.
   */
  int indirectFlowType;
  private static final int REQUEST_NO_FLOW = 362;
  MaterialDialog loadingDialog;
  GetInfoAccount infoAccount;
  private Disposable flowsDisposable;
  LinearLayout layoutDirectFlow;
  LinearLayout layoutIndirectFlow;
  private static final int EDIT_PROFILE = 471;
  /**
   * Set only in the single-flow path, so that after the profile edit and re-login this activity
   * finishes instead of staying on an empty screen.
   */
  boolean profileEditPending = false;

  /**
   * As a side effect, caches the application's account in infoAccount, which the EditProfile
   * dialog and doLogin read later.
   */
  private boolean checkIfSapAndVatAreFilled() {
    if (MyBradavelApplication.get().getInfoAccount() != null && MyBradavelApplication.get().getInfoAccount().checkAccount()) {
      infoAccount = MyBradavelApplication.get().getInfoAccount();

      // German accounts need only a SAP code; every other country needs both the VAT number and
      // the SAP code to be non-empty.
      if (infoAccount.getCountry().toLowerCase().equals("de"))
        return !infoAccount.getSapCode().isEmpty();
      else
        return !((infoAccount.getSapVat().isEmpty()) || (infoAccount.getSapCode().isEmpty()));
    }
    return false;
  }

  /**
   * URL-encodes a value for the form body sent to EditProfile, e.g. "a b@c" becomes "a+b%40c"; if
   * UTF-8 is reported unsupported, the raw value is returned.
   */
  private static String encodeFormValue(String value) {
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return value;
    }
  }

  /**
   * Re-logs in with the cached credentials as three plain-text multipart parts (req, l, p). The
   * loading dialog is shown on subscription and closed by saveAccount or onError.
   */
  private void doLogin() {

    Map<String, RequestBody> field = new HashMap<>();
    RequestBody rb = RequestBody.create(MediaType.parse("text/plain"), "login");
    RequestBody email = RequestBody.create(MediaType.parse("text/plain"), infoAccount.getEmail());
    RequestBody psword = RequestBody.create(MediaType.parse("text/plain"), infoAccount.getPassword());

    field.put("req", rb);
    field.put("l", email);
    field.put("p", psword);

    MyBradavelApplication.get().getRepository().login(field)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSubscribe(this::showLoading)
      .subscribe(this::saveAccount, this::onError);
  }

  private void onError(Throwable throwable) {
    loadingDialog.dismiss();
  }

  /**
   * A response carrying an error ends the refresh. A successful one is stored only when it has an
   * id and non-empty SAP VAT and SAP id.
   */
  private void saveAccount(LoginResponse res) {
    if (res.getError() != null) {
      loadingDialog.dismiss();
      if (profileEditPending) {
        finish();
      }
    } else {
      if (res.getId() != null) {

        if (!res.getSapVat().isEmpty() && !res.getSapId().isEmpty()) {

          String passw = infoAccount.getPassword();
          Account myAccount = new Account(infoAccount.getEmail(), "it.bradavel.mysilca");
          AccountManager mAccountManager;

          mAccountManager = AccountManager.get(this);
          final Bundle userData = new Bundle();
          String json = new Gson().toJson(res);
          // The whole login response is serialised to JSON and stored as the account's user data
          // under "extra_data".
          userData.putString("extra_data", json);

          // Above API 22 the removeAccount overload that takes an Activity is used; older releases
          // use the callback-only form. In both, the new account is added only after removal
          // completes.
          if (Build.VERSION.SDK_INT > 22) {

            mAccountManager.removeAccount(mAccountManager.getAccountsByType("it.bradavel.mysilca")[0], this, account -> {
              mAccountManager.addAccountExplicitly(myAccount, passw, userData);
              if (profileEditPending) {
                finish();
              }
            }, null);
          } else {
            mAccountManager.removeAccount(mAccountManager.getAccountsByType("it.bradavel.mysilca")[0], account -> {
              mAccountManager.addAccountExplicitly(myAccount, passw, userData);
              if (profileEditPending) {
                finish();
              }
            }, null);
          }
        }
        loadingDialog.dismiss();
      }
    }

  }

  /**
   * Zero flows opens BarcodeNotAvailable, one flow selects it and finishes, and two or more build
   * the choice screen. Any NullPointerException on the way ends in the no-connection alert, which
   * closes the activity.
   */
  private void showBarcodeFlows(List<BarcodeFlow> flows) {
    try {
      if (flows.isEmpty()) {
        showErrorWithFlow();
      } else if (flows.size() == 1) {
        BarcodeManager.getInstance().setImageBarcode(flows.get(0).image);
        if (flows.get(0).type == 1) {

          // Flow code 1 always means the direct flow; BarcodeActivity reads the selection from
          // BarcodeManager.
          BarcodeManager.getInstance().setFlowSelected(1);

          if (!checkIfSapAndVatAreFilled()) {

            new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
              .setMessage(R.string.message_popup_insert_vat_sap).setCancelable(false)
              .setPositiveButton(R.string.label_update, (dialog, which) -> {
                // infoAccount stays null when the account check failed, so there are no
                // credentials to pre-fill and the screen just closes.
                if (infoAccount == null) {
                  dialog.dismiss();
                  finish();
                  return;
                }
                String dataString = "login=" + encodeFormValue(infoAccount.getEmail()) + "&password=" + encodeFormValue(infoAccount.getPassword()) + "&app=yes";
                Intent i = new Intent(context, EditProfile.class);
                i.putExtra("POST_DATA", dataString);

                profileEditPending = true;
                IntroBarcodeTypeUser.this.startActivityForResult(i, EDIT_PROFILE);
              })
              .setNegativeButton(R.string.alertCancel, (dialog, which) -> {
                dialog.dismiss();
                finish();
              }).show();
            // Returns before the finish() below so the activity stays alive to receive the
            // EDIT_PROFILE result.
            return;

          } else {
            startActivity(new Intent(context, BarcodeActivity.class));
          }

        } else {
          if (flows.get(0).type_indirect.equals("w")) {
            BarcodeManager.getInstance().setFlowSelected(3);
          } else if (flows.get(0).type_indirect.equals("d")) {
            BarcodeManager.getInstance().setFlowSelected(2);
          } else if (flows.get(0).type_indirect.equals("d_manual")) {
            BarcodeManager.getInstance().setFlowSelected(4);
          }

          startActivity(new Intent(context, BarcodeActivity.class));
        }
        finish();
      } else {
        setContentView(R.layout.intro_barcode_type_user);
        setupToolbar();

        // Only the first two flows are looked at: the one with type 0 is indirect and the other is
        // direct. For example, types [1, 0] give iFlow = flows[1] and dFlow = flows[0].
        BarcodeFlow iFlow = flows.get(0).type == 0 ? flows.get(0) : flows.get(1);
        BarcodeFlow dFlow = flows.get(0).type == 1 ? flows.get(0) : flows.get(1);

        layoutDirectFlow = findViewById(R.id.ly_direct_flow);
        layoutIndirectFlow = findViewById(R.id.ly_indirect_flow);

        if (iFlow.type_indirect.equals("w")) {
          ((TextView) findViewById(R.id.txt_indirect_type)).setText(R.string.label_buy_wholesaler);
          indirectFlowType = 3;
        } else {
          ((TextView) findViewById(R.id.txt_indirect_type)).setText(R.string.label_buy_distributor);
          if (iFlow.type_indirect.equals("d")) {
            indirectFlowType = 2;
          } else {
            indirectFlowType = 4;
          }
        }

        layoutDirectFlow.setOnClickListener(new CustomClickListener(1, dFlow.image));
        layoutIndirectFlow.setOnClickListener(new CustomClickListener(indirectFlowType, iFlow.image));
        // Preselects the indirect image; each option's click listener overwrites it with its own
        // image.
        BarcodeManager.getInstance().setImageBarcode(iFlow.image);

      }
    } catch (NullPointerException e) {
      e.printStackTrace();
      mostraAlert(R.string.noInternetConnection);
    }
  }

  private void showErrorWithFlow() {
    Intent intent = new Intent(context, BarcodeNotAvailable.class);
    // Started for a result so that onActivityResult can close this activity when that screen
    // returns.
    startActivityForResult(intent, REQUEST_NO_FLOW);
  }

  private void showLoading(Disposable disposable) {
    loadingDialog = new MaterialDialog.Builder(this)
      .content(R.string.messageUpdateInformation)
      .progress(true, 0)
      .show();
  }

  @Override
  public String getTrackingExtra() {
    return null;
  }

  @Override
  public String getTrackingName() {
    return "Barcode Choose Flow";
  }

  public void mostraAlert(int text) {

    new android.app.AlertDialog.Builder(this)
      .setTitle(R.string.error)
      .setMessage(text)
      .setPositiveButton(R.string.alertOk, (dialog, which) -> {
        dialog.cancel();
        IntroBarcodeTypeUser.this.finish();
      }).show();
  }

  public void mostraAlertErrorLogin() {

    new android.app.AlertDialog.Builder(this)
      .setTitle(R.string.error)
      .setMessage(R.string.barcodeWrongCredentials)
      .setPositiveButton(R.string.alertOk, (dialog, which) -> {
        dialog.cancel();
        this.startActivity(new Intent(context, BarcodeLoginCredentials.class));
      }).show();
  }


  /**
   * The EDIT_PROFILE result triggers a fresh login whatever the resultCode, so account data edited
   * on the web form is pulled back in.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_NO_FLOW) {
      finish();
    } else if (requestCode == EDIT_PROFILE) {
      doLogin();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    context = this;

    MyBradavelApplication.get().trackScreenView("Barcode Choose Flow");
    MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, "Barcode Choose Flow");

    // The repository call runs on the IO scheduler and its result is delivered on the main thread.
    // Any error shows the no-connection alert instead.
    flowsDisposable = Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getBarcodeFlows())
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(this::showBarcodeFlows, throwable -> mostraAlert(R.string.noInternetConnection));
  }

  @Override
  protected void onDestroy() {
    // Disposing stops a late result from calling showBarcodeFlows on a destroyed activity.
    if (flowsDisposable != null) {
      flowsDisposable.dispose();
    }
    super.onDestroy();
  }

  @Override
  public void setupToolbar() {
    super.setupToolbar();

    if (actionBar != null) {
      actionBar.setDisplayShowTitleEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
      changeTitleOfActionBar(R.string.drawer_label_barcode);
    }
  }

  /**
   * The flow code and image are captured per option when the choice screen is built.
   */
  class CustomClickListener implements View.OnClickListener {

    int flowType;
    String barcodeImage;

    public CustomClickListener(int flowType, String image) {
      this.flowType = flowType;
      this.barcodeImage = image;
    }

    @Override
    public void onClick(View v) {
      // Refreshes the application's account before checkIfSapAndVatAreFilled reads it.
      MyBradavelApplication.get().updateAccount();
      // The view id, not flowType, decides whether this is the direct flow (code 1).
      BarcodeManager.getInstance().setFlowSelected(v.getId() == R.id.ly_direct_flow ? 1 : flowType);
      BarcodeManager.getInstance().setImageBarcode(barcodeImage);
      if (v.getId() == R.id.ly_direct_flow) {
        if (!checkIfSapAndVatAreFilled()) {

          new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
            .setMessage(R.string.message_popup_insert_vat_sap).setCancelable(false)
            .setPositiveButton(R.string.label_update, (dialog, which) -> {
              if (outerActivity().infoAccount == null) {
                dialog.dismiss();
                return;
              }
              String dataString = "login=" + encodeFormValue(outerActivity().infoAccount.getEmail()) + "&password=" + encodeFormValue(outerActivity().infoAccount.getPassword()) + "&app=yes";
              Intent i = new Intent(outerActivity().context, EditProfile.class);
              i.putExtra("POST_DATA", dataString);

              // profileEditPending is not set here, so after the re-login this choice screen stays
              // open.
              outerActivity().startActivityForResult(i, EDIT_PROFILE);
            }).setNegativeButton(R.string.alertCancel, (dialog, which) -> dialog.dismiss()).show();
        } else {
          startActivity(new Intent(outerActivity().context, BarcodeActivity.class));
        }
      } else {
        startActivity(new Intent(outerActivity().context, BarcodeActivity.class));
      }
    }

    private IntroBarcodeTypeUser outerActivity() {
      return IntroBarcodeTypeUser.this;
    }
  }

}
