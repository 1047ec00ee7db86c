/*
 * Walks the older catalogue screen by screen under Robolectric, against StubServer on its default
 * port, with a user signed in. productsList opens the hub's second menu entry. It then uses
 * LegacyStartTest.until to wait first for the downloaded products-en.json and then for the
 * fragment's list to get an adapter. click performs an item click and returns the Intent of the
 * activity that was started. Robolectric only records that start, so each test builds the next
 * screen itself with buildActivity and that Intent, going level by level down to the product
 * sheet, its tabs and the cutter and brand lists.
 */
package it.bradavel.mysilca.legacy;

import static it.bradavel.mysilca.legacy.LegacyStartTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.ElencoArticoliFresini;
import it.bradavel.mysilca.activities.ImageFullScreen;
import it.bradavel.mysilca.activities.ListaFreseMarcaSelezionata;
import it.bradavel.mysilca.activities.ListaFresini;
import it.bradavel.mysilca.activities.ListaMarcheDuplicatriceSelezionata;
import it.bradavel.mysilca.activities.ListaNuoveChiavi;
import it.bradavel.mysilca.activities.ListaSottoProdotti;
import it.bradavel.mysilca.activities.MainActivity;
import it.bradavel.mysilca.activities.SchedaProdotto;
import it.bradavel.mysilca.model.Prodotto;
import it.bradavel.mysilca.shared.User;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The older catalogue: the hub downloads the products list (and the cutter lists) the first time the
 * section opens; categories lead to a product sheet with its images, tutorials and cutters.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyCatalogueTest {

    @Before
    public void signedIn() throws Exception {
        // The server has to be up before login, because signing in talks to it.
        StubServer.start(StubServer.DEFAULT_PORT);
        User.login("mario.rossi@example.com", "Password1", true);
        // Trampoline runs work scheduled on Schedulers.io on the subscribing thread, so Rx work
        // finishes inside the call that starts it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void stop() {
        // Resetting the plugins removes the trampoline handler, so it cannot leak into other test
        // classes.
        RxJavaPlugins.reset();
        StubServer.stop();
    }

    /**
     * Position 1 with id 1 is the hub's second menu entry, the products section.
     */
    static ListView productsList(MainActivity main) throws InterruptedException {
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 1, 1);
        File products = new File(RuntimeEnvironment.getApplication().getFilesDir(), "products-en.json");
        // The download writes products-en.json first, and only after that can the list be filled.
        until(products::isFile);
        // The fragment's view can still be null right after the click, so the check tests it
        // before looking up the list and its adapter.
        until(() -> {
            View v = main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
            return v != null && ((ListView) v.findViewById(R.id.listViewProdotti)).getAdapter() != null;
        });
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView().findViewById(R.id.listViewProdotti);
    }

    /**
     * getNextStartedActivity removes the Intent it returns from Robolectric's queue, so each
     * started activity is read once. It returns null when nothing was started.
     */
    private static Intent click(ListView list, int position) {
        shadowOf(list).performItemClick(position);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void categoriesLeadToTheProductSheet() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView products = productsList(main);
        assertEquals(3, products.getAdapter().getCount());
        // Of the three entries, the first leads to the new keys list rather than to a category.
        assertEquals(ListaNuoveChiavi.class.getName(), click(products, 0).getComponent().getClassName());

        Intent machines = click(products, 1);
        assertEquals("Key cutting machines", machines.getStringExtra("NOME_PRODOTTO"));
        // The machines category has two levels of ListaSottoProdotti. Each level is built from the
        // Intent produced by clicking the first row of the level above.
        ListaSottoProdotti level1 = Robolectric.buildActivity(ListaSottoProdotti.class, machines).setup().get();
        ListaSottoProdotti level2 = Robolectric.buildActivity(ListaSottoProdotti.class,
                click(level1.findViewById(R.id.listViewProdotti), 0)).setup().get();
        Intent sheet = click(level2.findViewById(R.id.listViewProdotti), 0);
        assertEquals(SchedaProdotto.class.getName(), sheet.getComponent().getClassName());
        assertEquals("Electronic machines", sheet.getStringExtra("NOME_PADRE_PRODOTTO"));

        // Opening the sheet from the captured Intent shows the product named by its extras.
        SchedaProdotto futura = Robolectric.buildActivity(SchedaProdotto.class, sheet).setup().get();
        assertEquals("FUTURA", ((TextView) futura.findViewById(R.id.txtSchedaProdottoTitle2)).getText().toString());
        assertEquals("Electronic key cutting machine", ((TextView) futura.findViewById(R.id.txtSchedaProdottoTitle3)).getText().toString());

        futura.findViewById(R.id.btnImagesSchedaProdotto).performClick();
        // The gallery grid is the first child of the image gallery layout, which the images button
        // fills.
        GridView images = (GridView) ((ViewGroup) futura.findViewById(R.id.layout_image_gallery)).getChildAt(0);
        assertEquals(2, images.getAdapter().getCount());
        shadowOf(images).performItemClick(1);
        Intent full = shadowOf(futura).getNextStartedActivity();
        assertEquals(ImageFullScreen.class.getName(), full.getComponent().getClassName());
        // The clicked grid position 1 is passed on as the image to show first.
        assertEquals(1, full.getIntExtra("position", -1));
        // Builds the full-screen activity so that creating it with this Intent is exercised.
        Robolectric.buildActivity(ImageFullScreen.class, full).setup();

        futura.findViewById(R.id.btnTutorialSchedaProdotto).performClick();
        LinearLayout tutorials = futura.findViewById(R.id.layout_tab_tutorials);
        // Tutorials load asynchronously, so the check waits until both rows are present.
        until(() -> tutorials.getChildCount() == 2);
        assertEquals("Cutting a key", ((TextView) tutorials.getChildAt(0).findViewById(R.id.txtTitoloVideo)).getText().toString());
    }

    @Test
    public void productSheetCuttersByNameAndByBrand() throws Exception {
        // Called only for the download it waits on; the list it returns is unused.
        productsList(Robolectric.buildActivity(MainActivity.class).setup().get());
        Intent sheet = new Intent(RuntimeEnvironment.getApplication(), SchedaProdotto.class)
                .putExtra("NOME_PADRE_PRODOTTO", "Electronic machines")
                .putExtra("SCHEDA_PRODOTTO", new Prodotto("Futura", "", "futura", "", "", new java.util.ArrayList<>(),
                        new java.util.ArrayList<>(), "", "", "", "", new java.util.ArrayList<>(), new java.util.ArrayList<>(), ""));
        // The sheet is built straight from a hand-made Prodotto, not reached through the category
        // levels.
        SchedaProdotto futura = Robolectric.buildActivity(SchedaProdotto.class, sheet).setup().get();
        assertEquals(View.VISIBLE, futura.findViewById(R.id.layoutHeadFresini).getVisibility());
        futura.findViewById(R.id.layoutHeadFresini).performClick();
        // The by-name row gets its click listener only once the cutter section has loaded, so its
        // presence marks that the section is ready.
        until(() -> futura.findViewById(R.id.layoutFresiniRicercaNome).hasOnClickListeners());

        futura.findViewById(R.id.layoutFresiniRicercaNome).performClick();
        Intent byName = shadowOf(futura).getNextStartedActivity();
        assertEquals(ListaFresini.class.getName(), byName.getComponent().getClassName());
        ListaFresini cutters = Robolectric.buildActivity(ListaFresini.class, byName).setup().get();
        ListView list = cutters.findViewById(R.id.listViewFresini);
        assertEquals(3, list.getAdapter().getCount()); // header and the two cutters that cut keys
        // Position 0 is the header, so position 2 is the second cutter.
        Intent articles = click(list, 2);
        assertEquals(ElencoArticoliFresini.class.getName(), articles.getComponent().getClassName());
        assertEquals(2, articles.getStringArrayExtra("elenco_articoli").length);

        futura.findViewById(R.id.layoutFresiniRicercaMarca).performClick();
        Intent byBrand = shadowOf(futura).getNextStartedActivity();
        assertEquals(ListaMarcheDuplicatriceSelezionata.class.getName(), byBrand.getComponent().getClassName());
        ListaMarcheDuplicatriceSelezionata brands = Robolectric.buildActivity(ListaMarcheDuplicatriceSelezionata.class, byBrand).setup().get();
        ListView brandList = brands.findViewById(R.id.listViewBrands);
        assertEquals(3, brandList.getAdapter().getCount());
        // The first brand row is Alfa Romeo, and its name travels to the next screen as the MARCA
        // extra.
        Intent accessories = click(brandList, 0);
        assertEquals("Alfa Romeo", accessories.getStringExtra("MARCA"));
        ListaFreseMarcaSelezionata jaws = Robolectric.buildActivity(ListaFreseMarcaSelezionata.class, accessories).setup().get();
        LinearLayout rows = jaws.findViewById(R.id.layoutFresePerMarca);
        // The jaw rows are added asynchronously; four are expected for this brand.
        until(() -> rows.getChildCount() == 4);
        assertEquals("Jaw for Alfa Romeo keys", ((TextView) rows.getChildAt(0).findViewById(R.id.txtDescrizioneFresa)).getText().toString());
        assertTrue(((TextView) rows.getChildAt(2).findViewById(R.id.txtCodiceAccessorio)).getText().toString().startsWith("D70000"));
    }

    @Test
    public void sideIndexJumpsToASectionOfLowercaseCodes() {
        // Thirty uppercase codes, D700 to D729, followed by one lowercase code, k100.
        String[] codes = new String[31];
        for (int i = 0; i < 30; i++) {
            codes[i] = "D" + (700 + i);
        }
        codes[30] = "k100";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElencoArticoliFresini.class)
                .putExtra("code", "D700").putExtra("elenco_articoli", codes);
        ElencoArticoliFresini articles = Robolectric.buildActivity(ElencoArticoliFresini.class, intent).setup().get();
        View index = articles.findViewById(R.id.sideIndex);
        // A touch at the bottom pixel of the side index selects its last letter.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, index.getHeight() - 1, 0));
        // Idling the main looper runs the list scroll that the touch posted.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = articles.findViewById(R.id.listViewAlphabet);
        // the "K" entry is the last one; its header is row 31, after "D" and its 30 codes
        assertTrue(list.getFirstVisiblePosition() > 0 && list.getLastVisiblePosition() >= 31);
    }
}
