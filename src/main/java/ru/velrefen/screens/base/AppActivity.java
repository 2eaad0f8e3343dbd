/*
 * Base activity that sets the screen's content view, wires the shared toolbar and implements the
 * MVC view operations by opening dialogs. onCreate takes the content from getLayoutView or, if
 * that is null, from getLayoutId, and then initToolbar looks up the toolbar views in that content.
 * If the toolbar ids are absent, the fields stay null and the title setters do nothing. Two
 * loading indicators can be open at once: a WaitingDialog fragment and a ProgressDialog held in
 * pd, and hideLoadingDialog closes both.
 */
package ru.velrefen.screens.base;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import ru.velrefen.R;
import ru.velrefen.dialogs.MessageDialog;
import ru.velrefen.dialogs.MessageIconDialog;
import ru.velrefen.dialogs.WaitingDialog;
import ru.velrefen.dialogs.YesNoDialog;
import ru.velrefen.helpers.InputsHelper;
import ru.velrefen.mvc.MVC;
import ru.velrefen.screens.RequestCodes;

public abstract class AppActivity extends AppCompatActivity implements MVC.ViewOperations {

    TextView customToolbarTitle;
    Toolbar toolbar;
    private ProgressDialog pd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Portrait is forced only below API 26, and it is requested before super.onCreate so it
        // applies before any content is laid out.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        // A subclass must override one of the two hooks: a non-null view wins, otherwise the
        // layout id is used, and the default id -1 names no resource.
        View view = getLayoutView();
        if (view != null) {
            setContentView(view);
        } else {
            setContentView(getLayoutId());
        }
        // Runs after setContentView because the toolbar views are looked up in the content just
        // set.
        initToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the back-button and arrow-tint settings each time the activity returns to the
        // foreground.
        updateToolbar();
    }

    public int getLayoutId() {
        return -1;
    }

    public View getLayoutView() {
        return null;
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        customToolbarTitle = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        updateToolbar();
    }

    protected void updateToolbar() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // The action bar's own title is hidden in favour of the toolbar_title view.
            supportActionBar.setDisplayShowTitleEnabled(false);
            Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_left);
            // SRC_IN keeps the arrow's shape but paints it in the toolbar text colour, so
            // overriding getToolbarTextColor recolours the arrow too.
            upArrow.setColorFilter(ContextCompat.getColor(this, getToolbarTextColor()), PorterDuff.Mode.SRC_IN);
            supportActionBar.setHomeAsUpIndicator(upArrow);
            supportActionBar.setDisplayHomeAsUpEnabled(showBackButton());
        }
    }

    @ColorRes
    public int getToolbarTextColor() {
        return R.color.on_bkg_main_header;
    }

    public void setToolbarTitleVisibility(boolean isVisible) {
        if (customToolbarTitle != null) {
            customToolbarTitle.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Prefers the custom title view and uses the plain toolbar title only when that view is
     * missing.
     */
    public void setToolbarTitle(String title) {
        if (customToolbarTitle != null) {
            customToolbarTitle.setText(title);
        } else if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public boolean showBackButton() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow arrives as android.R.id.home and is handled exactly like the system
        // back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showMessage(String message, int requestCode) {
        MessageDialog.open(this, message, requestCode);
    }

    @Override
    public void showIconMessage(String message, String details, int requestCode) {
        MessageIconDialog.open(this, R.drawable.ic_alert, message, details, getString(R.string.ok), requestCode);
    }

    @Override
    public void showYesNoDialog(String message, String details, String positiveButtonText, int requestCode) {
        YesNoDialog.open(this, message, details, positiveButtonText, requestCode);
    }

    @Override
    public void showMessage(String message) {
        showMessage(message, RequestCodes.CODE_MESSAGE);
    }

    @Override
    public void showIconMessage(String message) {
        showIconMessage(message, null, RequestCodes.CODE_MESSAGE);
    }

    @Override
    public void showLoadingDialog() {
        WaitingDialog.show(getSupportFragmentManager());
    }

    @Override
    public void showLoadingDialog(String message) {
        // Closing any open indicator first lets a new call replace the message, unlike
        // showLoadingDialogNoRemove; an IllegalStateException while showing is swallowed.
        hideLoadingDialog();
        try {
            showLoadingDialogNoRemove(message);
        } catch (IllegalStateException e) {

        }
    }

    @Override
    public void showLoadingDialogNoRemove(String message) {
        // An existing dialog is kept as it is, so calling with "A" and then "B" still shows "A".
        // On any failure pd is reset to null so the next call can try again.
        if (pd == null) {
            try {
                pd = new ProgressDialog(this);
                pd.setCancelable(false);
                pd.setMessage(message);
                pd.show();
            } catch (Exception e) {
                pd = null;
                e.printStackTrace();
            }
        }
    }

    @Override
    public void hideLoadingDialog() {
        try {
            // pd is cleared even if dismiss throws IllegalArgumentException, so a later show
            // builds a fresh dialog. The WaitingDialog fragment is dismissed in every case, and an
            // IllegalStateException from either step is swallowed.
            if (pd != null) {
                try {
                    pd.dismiss();
                } catch (IllegalArgumentException e) {
                }
                pd = null;
            }
            WaitingDialog.dismiss(getSupportFragmentManager());
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void hideKeyboard() {
        InputsHelper.hideKeyboard(this);
    }
}
