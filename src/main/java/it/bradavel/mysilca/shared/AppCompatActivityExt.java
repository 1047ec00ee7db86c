/*
 * Base activity that sets a toolbar as the support action bar each time a layout resource is set.
 * It also offers a shared no-internet dialog.
 */
package it.bradavel.mysilca.shared;

import android.app.AlertDialog;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import it.bradavel.mysilca.R;

public abstract class AppCompatActivityExt extends AppCompatActivity {

    protected Toolbar toolbar;

    /**
     * Subclasses override this when their layout uses a different toolbar id.
     */
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    protected void initToolbar() {
        this.toolbar = findViewById(getToolbarId());

        // Without the toolbar, the action bar is left unset and the field stays null.
        if (this.toolbar == null) {
            Log.e("Login", "toolbar not found, did you foget to call setContentView()?");
            return;
        }

        setSupportActionBar(this.toolbar);
    }

    protected void showNoInternetDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.attention)
                .setMessage(R.string.noInternetConnection)
                .setPositiveButton(R.string.alertOk, (dialog, which) -> {
                    dialog.cancel();
                })
                .show();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);

        // Only this layout-resource overload runs the toolbar setup.
        initToolbar();
    }

}
