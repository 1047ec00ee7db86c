/*
 * Lets the user build an order cart by typing or scanning 13-digit EAN codes, then sends them on
 * to an address-book screen to finish the order. onCreate binds the views and reads
 * BarcodeManager's selected flow, which decides which buttons show and where navigation goes: flow
 * 1 is tracked as "Direct" and every other value as "Indirect". refreshArticleList rebuilds the
 * cart view from the user database. It runs on every onResume, after a scan returns, and after
 * each add, edit or delete. The EAN and quantity listeners, the confirm dialog and the delete
 * dialog all write to that database and then call refreshArticleList again to redraw.
 */
package it.bradavel.mysilca.revamp.features.barcode;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.ScanBarcode;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerRevampBI;
import it.bradavel.mysilca.businessintelligence.TrackerBI;
import it.bradavel.mysilca.db.DbUserHelper;
import it.bradavel.mysilca.model.ArticoloBarcode;
import it.bradavel.mysilca.revamp.database.DbBarcodeHelper;
import it.bradavel.mysilca.revamp.shared.GlideApp;
import it.bradavel.mysilca.shared.User;
import it.bradavel.mysilca.utilities.CheckConnection;

import android.database.SQLException;
import java.util.ArrayList;

/**
 *
 * Classe principale del Barcode
 *
 */
public class BarcodeActivity extends ActivityTrackerRevampBI {

    /**
     * Request code for the camera permission prompt; onRequestPermissionsResult matches on it
     * before opening the scanner.
     */
    public static final int REQUEST_CODE_CAMERA = 50;

    EditText eanInput, eanInput2, refCodeInput;
    TextView sendOrderText, codeOrderText;
    View topLayout;

    DbUserHelper userDbHelper;
    DbBarcodeHelper barcodeDbHelper;

    LinearLayout promoLayout;
    LinearLayout noArticleLayout, articleListLayout, overImageTopLayout, refCodeLayout, helpLayout, cartFullLayout, cartEmptyLayout, sendOrderLayout;
    LinearLayout addressBookLayout, profileLayout, legalNotesLayout;
    ImageView topImage, scannerButton, barcodeImage;
    ScrollView scrollView;
    MenuItem openArchiveItem;
    LinearLayout noteLayout;

    CheckConnection checkConnection;
    Context context;

    private String TAG = this.getClass().getSimpleName();
    String dbName;
    /**
     * Count of existing orders, loaded on an IO thread in onCreate. It stays 0 until that callback
     * runs, and refreshArticleList uses it to suggest the next reference code.
     */
    int numOrders;

    /**
     * Both request codes are final with constant initializers, so they can serve as case labels in
     * onActivityResult's switch.
     */
    final int requestProfileCode = 111;
    final int requestScanCode = 222;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_ordering);
        checkConnection = new CheckConnection(BarcodeActivity.this);

        // Runs before context is assigned, so setupToolbar must not rely on that field.
        setupToolbar();

        context = this;
        MyBradavelApplication.get().trackScreenView("Barcode Ordering");
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(BarcodeActivity.this, "Barcode Ordering");

        scrollView = findViewById(R.id.scrollBarcodeOrdering);
        topImage = findViewById(R.id.imgTop);
        eanInput = findViewById(R.id.edtCodiceEan);
        eanInput2 = findViewById(R.id.edtCodiceEan2);
        scannerButton = findViewById(R.id.openScanner);
        noArticleLayout = findViewById(R.id.layoutBarcodeNoArticle);
        articleListLayout = findViewById(R.id.layoutListArticle);
        profileLayout = findViewById(R.id.imgProfilo);
        legalNotesLayout = findViewById(R.id.cond_legali);
        helpLayout = findViewById(R.id.help);
        addressBookLayout = findViewById(R.id.imgAddressBook);
        promoLayout = findViewById(R.id.tab_promo);
        overImageTopLayout = findViewById(R.id.lyOverImageTop);
        topLayout = findViewById(R.id.lyTopScroolview);
        refCodeLayout = findViewById(R.id.lyRefCode);
        refCodeInput = findViewById(R.id.edtRefCode);
        cartFullLayout = findViewById(R.id.insertEanCartFull);
        cartEmptyLayout = findViewById(R.id.insertEanCartEmpty);

        barcodeImage = findViewById(R.id.imgBarcodeBig);
        sendOrderLayout = findViewById(R.id.layoutInviaOrdine);
        sendOrderText = findViewById(R.id.text_send_order);
        codeOrderText = findViewById(R.id.text_code_order);
        noteLayout = findViewById(R.id.lyNote);

        // The header image comes from BarcodeManager's current image, with a placeholder shown
        // while it loads.
        GlideApp.with(this).load(BarcodeManager.getInstance().getImageBarcode()).placeholder(R.drawable.placeholder_zoom).into(topImage);

        // Flow 1 shows the promo tab and the direct send label; any other flow hides the promo and
        // switches both texts to the indirect request wording.
        if (BarcodeManager.getInstance().getFlowSelected() == 1) {
            promoLayout.setVisibility(View.VISIBLE);
            sendOrderText.setText(R.string.inviaOrdine);

            promoLayout.setOnClickListener(view -> {
                TrackerBI.getInstance().trackShowBarcodePromo();
                startActivity(new Intent(context, BarcodePromo.class));
            });
        } else {
            promoLayout.setVisibility(View.GONE);
            sendOrderText.setText(R.string.invia_ordine_indiretto);
            codeOrderText.setText(R.string.requestRefer);
        }

        eanInput.clearFocus();

        barcodeDbHelper = new DbBarcodeHelper(this);

        dbName = User.getUserDbName();
        userDbHelper = new DbUserHelper(BarcodeActivity.this, dbName);

        // The count is fetched off the main thread and written straight into the field from the
        // subscriber.
        Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getNumOfOrders()).subscribeOn(Schedulers.io()).subscribe(integer -> numOrders = integer);

        // Clears the shared indirect-order note each time this screen is created, so a note from
        // an earlier order is not carried over.
        MyBradavelApplication.get().setNoteOrderIndirect("");

        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            int scrollY = scrollView.getScrollY();
            // Fades the top image as the user scrolls: with an image height of 400, a scrollY of
            // 100 gives alpha 0.75 and a scrollY of 400 gives 0.
            topImage.setAlpha(1 - (float) scrollY / topImage.getHeight());
        });

        // Both EAN fields use the same handler, bound to their own EditText so the right field is
        // read and cleared.
        eanInput.setOnEditorActionListener(new EanCodeListener(eanInput));
        eanInput2.setOnEditorActionListener(new EanCodeListener(eanInput2));

        scannerButton.setOnClickListener(view -> openScanner());

        barcodeImage.setOnClickListener(view -> openScanner());

        profileLayout.setOnClickListener(view -> showUserProfile());

        // The address book button exists only outside flow 1: flows 3 and 4 open the wholesaler
        // book and any other value opens the distributor book. In flow 1 the legal notes entry is
        // wired instead.
        if (BarcodeManager.getInstance().getFlowSelected() != 1) {
            addressBookLayout.setVisibility(View.VISIBLE);
            addressBookLayout.setOnClickListener(view -> {
                Intent intent;
                if (BarcodeManager.getInstance().getFlowSelected() == 3 || (BarcodeManager.getInstance().getFlowSelected() == 4)) {
                    intent = new Intent(context, BarcodeAddressBookWholesaler.class);
                } else {
                    intent = new Intent(context, BarcodeAddressBookDistributor.class);
                }
                intent.putExtra("FROM_BOTTOM_BAR", true);
                startActivity(intent);
            });

            legalNotesLayout.setVisibility(View.GONE);
        } else {
            legalNotesLayout.setOnClickListener(view -> {
                TrackerBI.getInstance().trackShowBarcodeNoteLegali();
                startActivity(new Intent(context, NoteLegali.class));
            });
        }

        helpLayout.setOnClickListener(view -> {
            CheckConnection con = new CheckConnection(context);
            // The help intro needs a network connection. Without one, a dialog is shown that does
            // not close this screen.
            if (con.CheckConnectivity()) {
                TrackerBI.getInstance().trackShowBarcodeHelp(BarcodeManager.getInstance().getFlowSelected());
                startActivity(MyBradavelApplication.get().isTablet() ? new Intent(context, IntroBarcodeTablet.class) : new Intent(context, IntroBarcode.class));
            } else mostraAlertConnessione(false);
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Builds the context menu from a custom header view plus a single item with id 1.
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contextMenuHeader = inflater.inflate(R.layout.layout_context_menu, null);
        menu.setHeaderView(contextMenuHeader);
        menu.add(0, 1, 0, "Delete");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the archive flag in the application object on every return to this screen.
        MyBradavelApplication.get().setFromOrderArchive(false);

        // Rebuilding here picks up cart changes made while another activity was in front.
        refreshArticleList();
    }

    @Override
    public String getTrackingName() {
        return "Barcode Ordering";
    }

    @Override
    public String getTrackingExtra() {
        // Only flow 1 counts as direct; flows 2 to 4 and any other value are reported as indirect.
        return BarcodeManager.getInstance().getFlowSelected() == 1 ? "Direct" : "Indirect";
    }

    // visualizza elenco articoli con i quali e' stato creato l'ordine
    private void refreshArticleList() {
        // Old rows are removed first because this method runs many times on the same container;
        // without this the rows would pile up.
        articleListLayout.removeAllViews();
        ArrayList<ArticoloBarcode> articleList = userDbHelper.listArticleCart();
        int size = articleList.size();

        // A non-empty cart hides the intro image and empty-cart views and shows the list, the
        // reference field and the send button. An empty cart does the opposite.
        if (size > 0) {
            articleListLayout.setVisibility(View.VISIBLE);
            noArticleLayout.setVisibility(View.GONE);
            overImageTopLayout.setVisibility(View.GONE);

            cartEmptyLayout.setVisibility(View.GONE);
            cartFullLayout.setVisibility(View.VISIBLE);

            topImage.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            refCodeLayout.setVisibility(View.VISIBLE);

            // The suggested reference is "000" followed by numOrders + 1 with no fixed width: 4
            // orders give "0005" and 12 orders give "00013".
            String code = "000" + (numOrders + 1);
            refCodeInput.setText(code);
            // Puts the cursor after the suggested code so typing adds to its end.
            refCodeInput.setSelection(code.length(), code.length());

            LayoutInflater linflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View headerLayout = linflater.inflate(R.layout.header_barcode_list_article, null);
            articleListLayout.addView(headerLayout);
            for (int i = 0; i < size; i++) {
                View view = linflater.inflate(R.layout.article_barcode_list, null);
                TextView txtArticle = view.findViewById(R.id.txtBarcodeListArticle);
                txtArticle.setText(articleList.get(i).getArticoloPerVisualizzazione());
                TextView txtCode = view.findViewById(R.id.txtBarcodeListEAN);
                txtCode.setText(articleList.get(i).getEAN13());
                EditText txtQta = view.findViewById(R.id.edtBarcodeArticleQta);
                txtQta.setText(String.valueOf(articleList.get(i).getQt()));
                // The quantity row listener keys the database update by article name and the
                // tracking event by EAN.
                txtQta.setOnEditorActionListener(new QtaListener(articleList.get(i).getArticolo(), articleList.get(i).getEAN13()));

                // Copied into a final local so the long-press lambda for this row keeps its own
                // EAN.
                final String ean13 = articleList.get(i).getEAN13();

                // A long press on a row asks before deleting. On confirm, that EAN is deleted from
                // the cart and the list is rebuilt.
                view.setOnLongClickListener(view1 -> {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View mView = inflater.inflate(R.layout.alert_delete_ean, null);

                    TextView textEan = mView.findViewById(R.id.txtEan);
                    textEan.setText(ean13);

                    AlertDialog dialog = new AlertDialog.Builder(context).setPositiveButton(getString(R.string.deleteItem), (dialog1, id) -> {
                        TrackerBI.getInstance().trackRemoveItemFromCart(ean13);
                        userDbHelper.deleteArticleFromCart(ean13);
                        dialog1.cancel();
                        refreshArticleList();
                    }).setNegativeButton(getString(R.string.alertCancel), (dialog12, id) -> dialog12.cancel()).setView(mView).show();
                    return true;
                });
                articleListLayout.addView(view);
            }
            // Posted so the scroll happens after the new rows are laid out, when the bottom
            // position is known.
            scrollView.post(() -> scrollView.scrollTo(0, scrollView.getBottom()));

            //Finche ho il carrello pieno, compare la possibilità di inviare l'ordine
            sendOrderLayout.setVisibility(View.VISIBLE);

            sendOrderLayout.setOnClickListener(view2 -> {
                // Stores the reference code in the application object before leaving, so the next
                // screen can read it.
                MyBradavelApplication.get().setCodeOrder(refCodeInput.getText().toString());
                Intent intent;
                // Picks the address book by flow: 1 goes to the general book, 2 to the distributor
                // book, 3 and 4 to the wholesaler book. Any other value returns and starts
                // nothing.
                switch (BarcodeManager.getInstance().getFlowSelected()) {
                    case 1:
                        intent = new Intent(context, BarcodeAddressBook.class);
                        break;
                    case 2:
                        intent = new Intent(context, BarcodeAddressBookDistributor.class);
                        break;
                    case 3:
                        intent = new Intent(context, BarcodeAddressBookWholesaler.class);
                        break;
                    case 4:
                        intent = new Intent(context, BarcodeAddressBookWholesaler.class);
                        break;
                    default:
                        return;
                }
                startActivity(intent);
            });

            //Visibilità dei pulsanti delle note in caso l'utente voglia aggiungerne una relativa all'ordine
            if (BarcodeManager.getInstance().getFlowSelected() != 1) {
                noteLayout.setVisibility(View.VISIBLE);
                noteLayout.setOnClickListener(view2 -> showAddNoteDialog());
            }
        } else {
            sendOrderLayout.setVisibility(View.GONE);
            noteLayout.setVisibility(View.GONE);
            articleListLayout.setVisibility(View.GONE);
            noArticleLayout.setVisibility(View.VISIBLE);
            cartEmptyLayout.setVisibility(View.VISIBLE);
            cartFullLayout.setVisibility(View.GONE);

            topImage.setVisibility(View.VISIBLE);
            overImageTopLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            refCodeLayout.setVisibility(View.GONE);
            // Restores the default title in the empty-cart state.
            getSupportActionBar().setTitle(getString(R.string.titleBarcodeOrdering));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu_barcode, menu);
        // Keeps a reference to the archive item so it can be reached after the menu is inflated.
        openArchiveItem = menu.findItem(R.id.open_archive_barcode);
        return true;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // actionBar comes from the superclass setup and may be null, so the title settings run
        // only when it exists.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            changeTitleOfActionBar(getString(BarcodeManager.getInstance().getFlowSelected() == 1 ? R.string.label_your_order : R.string.your_request));
        }
    }

    /**
     * Edits the order note held in the application object. The field starts with the saved note,
     * OK saves the text, and Cancel closes without saving.
     */
    private void showAddNoteDialog() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_note_dialog);
        // Not cancelable, so it can only be closed with one of its two buttons.
        dialog.setCancelable(false);

        EditText etNote = dialog.findViewById(R.id.etNote);
        etNote.setText(MyBradavelApplication.get().getNoteOrderIndirect());
        Button btnOk = dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(view -> {
            MyBradavelApplication.get().setNoteOrderIndirect(etNote.getText().toString());
            dialog.dismiss();
        });

        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    // apre dialogo di conferma codice articolo
    private void showCustomDialog(boolean presentInCart, ArticoloBarcode article, int qtaCart, EditText et) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.scanned_dialog);
        dialog.setCancelable(false);

        TextView txtNameArticle = dialog.findViewById(R.id.txtNameArticle);
        txtNameArticle.setText(article.getArticoloPerVisualizzazione());
        EditText etQta = dialog.findViewById(R.id.etQtaDialog);
        TextView txtTitleDialog = dialog.findViewById(R.id.txtTitleDialog);
        if (presentInCart) {
            txtTitleDialog.setText(R.string.update_qta_cart);
            etQta.setText("" + (qtaCart + article.getQt()));
        } else {
            txtTitleDialog.setText(R.string.scan_add_article);
            etQta.setText("" + article.getQt());
        }

        Button btnOk = dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(view -> {
            // The dialog closes before parsing. If the text is not a number, nothing is saved and
            // the dialog is already gone.
            dialog.dismiss();
            int qtyNew;
            try {
                qtyNew = Integer.parseInt(etQta.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }

            TrackerBI.getInstance().trackAddItemToCart(article.getEAN13(), qtyNew);

            // Saves the quantity, then clears the EAN field, redraws the cart and hides the
            // keyboard.
            userDbHelper.insertArticleFromPopup(article, qtyNew);
            et.setText("");
            refreshArticleList();

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token of the EAN field that opened this dialog is used to hide the
            // keyboard.
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        });

        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    // visualizza toast personalizzato
    private void showCustomToast(String message) {
        // A black box with white text centred on screen, used instead of a default toast for EAN
        // errors.
        final TextView textView = new TextView(this);

        textView.setBackgroundColor(Color.BLACK);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(18f);
        textView.setPadding(10, 5, 10, 5);
        textView.setGravity(Gravity.CENTER_VERTICAL);

        textView.setText(message);

        Toast toast = new Toast(this);
        toast.setView(textView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    // monitora il pulsante di conferma della tastiera per l'inserimento del codice ean
    private class EanCodeListener implements TextView.OnEditorActionListener {
        /**
         * The EditText this listener reads, clears and passes on to the confirm dialog.
         */
        EditText input;

        EanCodeListener(EditText edittext) {
            super();
            input = edittext;
        }

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            // Only the keyboard's Done action is handled; false is returned either way, so the
            // editor keeps its default behaviour.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                ArticoloBarcode article = null;
                Log.i("barcode", "enter pressed + " + input.getText().length() + " characters!");

                // An EAN-13 code must be exactly 13 characters long; any other length is rejected
                // before the database lookup.
                if (input.getText().length() != 13) {
                    showCustomToast(getString(R.string.barcodeWrong));
                    return false;
                }

                try {
                    article = barcodeDbHelper.searchEAN(input.getText().toString());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                if (article != null) {
                    boolean presentInCart = false;
                    try {
                        // Checks whether the scanned article is already in the cart by comparing
                        // it with the cart contents. If the query fails, it counts as not present.
                        presentInCart = userDbHelper.listOfArticleInCart().contains(barcodeDbHelper.articleFromEan(input.getText().toString()));
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // Passes the cart quantity for this EAN so the dialog can add to it.
                    showCustomDialog(presentInCart, article, userDbHelper.articleInCart(article.getEAN13()), input);
                } else {
                    showCustomToast(getString(R.string.articleNotFound));
                    Log.i("barcode", "non trovato!!");
                }
            }
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent results) {
        switch (requestCode) {
            case requestProfileCode:
                // Result code 10 from the profile screen closes this screen too.
                if (resultCode == 10) {
                    finish();
                }
                break;
            case requestScanCode:
                // The scanner gets the database name and may change the cart, so the list is
                // redrawn whatever result it returns.
                refreshArticleList();
                break;
        }
    }

    // apre scansione barcode
    private void openScanner() {
        // Without camera permission the system prompt is shown, and the scanner opens later from
        // onRequestPermissionsResult. With it, the scanner opens at once.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CODE_CAMERA);
        } else {
            openScanBarcode();
        }
    }

    private void openScanBarcode() {
        TrackerBI.getInstance().trackBarcodeScan();
        Intent intent = new Intent(context, ScanBarcode.class);
        intent.setAction("com.google.zxing.client.android.SCAN2");
        // Limits scanning to the EAN-13 format and passes the user database name, so the scanner
        // works on the same cart.
        intent.putExtra("SCAN_FORMATS", "EAN_13");
        intent.putExtra("nameDB", dbName);
        startActivityForResult(intent, requestScanCode);
    }

    //permesso camera
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_CAMERA) {
            // The scanner opens only when the first result is a grant; a denial or an empty result
            // does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openScanBarcode();
            }
        }
    }

    /**
     * Handles Done on a cart row's quantity field by saving the new quantity for that row's
     * article.
     */
    private class QtaListener implements TextView.OnEditorActionListener {
        String article, ean13;

        public QtaListener(String nameArticle, String ean) {
            super();
            this.article = nameArticle;
            this.ean13 = ean;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean result = false;

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // An empty field or exactly "0" shows the wrong-quantity alert; that alert's OK
                // rebuilds the list and restores the saved value.
                if (v.getText().toString().equals("") || v.getText().toString().equals("0")) {
                    mostraAlertQtaErrata();
                } else {
                    int qta = Integer.valueOf(v.getText().toString());
                    userDbHelper.modifyQta(article, qta);

                    TrackerBI.getInstance().trackItemEditQty(ean13, qta);

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Uses the EAN field's token only to reach the window and hide the keyboard.
                    imm.hideSoftInputFromWindow(eanInput.getWindowToken(), 0);
                    refreshArticleList();
                }
            }
            return result;
        }
    }

    private void showUserProfile() {
        TrackerBI.getInstance().trackShowBarcodeProfile(BarcodeManager.getInstance().getFlowSelected());
        Intent intent = new Intent(context, ProfiloUtenteSolaLettura.class);
        // Started for a result so onActivityResult can close this screen when the profile returns
        // code 10.
        startActivityForResult(intent, requestProfileCode);
    }

    // visualizza messaggion errore se quantita non valida
    public void mostraAlertQtaErrata() {
        new AlertDialog.Builder(context).setTitle(R.string.attention).setMessage(R.string.wrongQuantity).setPositiveButton(R.string.alertOk, (dialog, id) -> {
            dialog.cancel();
            refreshArticleList();
        }).show();
    }

    // visualizza messaggio di nessuna connessione
    public void mostraAlertConnessione(boolean close) {
        // When close is true, OK also finishes this activity; when false, only the dialog closes.
        new AlertDialog.Builder(context).setTitle(R.string.attention).setMessage(R.string.noInternetConnection).setPositiveButton(R.string.alertOk, (dialog, id) -> {
            dialog.cancel();
            if (close) {
                finish();
            }
        }).show();
    }
}
