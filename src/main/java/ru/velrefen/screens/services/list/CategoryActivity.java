/*
 * Shows one service category: a header with image, name, minimum price and an HTML description in
 * a WebView, then a RecyclerView of the category's items. The activity is the view of a
 * CategoryController, which initController takes from the StateSaver under TAG or creates, gives
 * the ids and address from the launching intent, and attaches with onTakeView. The controller
 * pushes showService and showData back. Once the description's height is corrected, or after a
 * delay when there is no description, the activity calls controller.webViewInited so the
 * controller can scroll to the focused service.
 */
package ru.velrefen.screens.services.list;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import java.util.List;

import ru.velrefen.R;
import ru.velrefen.dialogs.DropDownDialog;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.CustomWebViewClient;
import ru.velrefen.helpers.ScreensHelper;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Service;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.services.list.view_holders.CategoryAdapter;

public class CategoryActivity extends AppActivity implements CategoryViewOperations, DropDownDialog.DropDownDialogActionListener {

    public static final String TAG = CategoryActivity.class.getName();
    /**
     * Intent extra with the id of the category to load; initController reads it with a default of
     * -1, and the controller loads nothing for a negative id.
     */
    public static final String EXTRA_SERVICE_ID = "CategoryActivity.EXTRA_SERVICE_ID";
    /**
     * Intent extra with the id of a service to scroll to once the screen is built; it is removed
     * from the intent after reading so it is consumed only once.
     */
    public static final String EXTRA_FOCUSED_SERVICE_ID = "CategoryActivity.EXTRA_FOCUSED_SERVICE_ID";

    /**
     * Wait after the WebView reports the page finished before measuring its height; showService
     * also uses it to start the focus scroll when there is no description.
     */
    private static final int CORRECT_HEIGHT_DELAY_MS = 150;

    private NestedScrollView scrollView;
    private RecyclerView recyclerView;

    private ImageView serviceImage;
    private View serviceImageContainer;
    private View serviceImageShadow;
    private TextView nameView;
    private TextView priceView;
    private WebView descriptionView;
    private View descriptionShader;
    private View descriptionExpandButton;

    /**
     * Reused when already set; initController only asks the StateSaver or creates a new controller
     * while this is null.
     */
    protected CategoryControllerOperations<CategoryViewOperations> controller;
    private StateSaver<CategoryControllerOperations<CategoryViewOperations>> stateSaver;

    private CategoryAdapter adapter;
    /**
     * Set by setShowCategoriesMenu; onCreateOptionsMenu inflates the catalog menu only while it is
     * true.
     */
    private boolean showCategoriesMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        scrollView = findViewById(R.id.scroll_view);

        recyclerView = findViewById(R.id.services);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Must run before the adapter is wired, because the method reference
        // controller::serviceClicked below is evaluated at once and would throw on a null
        // controller.
        initController(savedInstanceState);

        adapter = new CategoryAdapter(getLayoutInflater());
        adapter.setOnServiceClickListener(controller::serviceClicked);
        // Taps on the contract-offer item open its link in an external browser.
        adapter.setOnServiceOfferClickListener(this::openContractOffer);
        recyclerView.setAdapter(adapter);

        nameView = findViewById(R.id.service_name);
        priceView = findViewById(R.id.service_price);
        serviceImageContainer = findViewById(R.id.service_title_container);
        serviceImage = findViewById(R.id.service_image);
        serviceImageShadow = findViewById(R.id.service_image_shadow);
        descriptionView = findViewById(R.id.service_description);
        descriptionShader = findViewById(R.id.bottom_text_shader);
        descriptionExpandButton = findViewById(R.id.expand_button);

        descriptionView.setBackgroundColor(Color.TRANSPARENT);
        descriptionView.setWebViewClient(new CustomWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The description is revealed, clipped and used to start the focus scroll in this
                // delayed step (showService starts the scroll when there is no description).
                view.postDelayed(CategoryActivity.this::correctWebViewHeight, CORRECT_HEIGHT_DELAY_MS);
            }
        });
        descriptionView.getSettings().setJavaScriptEnabled(true);
        descriptionView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        //скрываем до загрузки
        descriptionView.setVisibility(View.INVISIBLE);
        // The shader and expand button appear only when correctWebViewHeight clips a long
        // description.
        descriptionShader.setVisibility(View.GONE);
        descriptionExpandButton.setVisibility(View.GONE);

        AnalyticsHelper.sendScreenEvent("Просмотр услуги-категории 2 порядка");
    }

    @Override
    public void setShowCategoriesMenu() {
        showCategoriesMenu = true;
        // Makes onCreateOptionsMenu run again so the catalog item appears now that the flag is
        // set.
        invalidateOptionsMenu();
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_category;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    /**
     * viewStateRestored is true when the controller was reused (field or StateSaver) or the
     * activity has saved state, and is passed as the fresh argument of onTakeView.
     */
    protected void initController(Bundle savedInstanceState) {
        boolean viewStateRestored = false;
        boolean controllerRestored = false;

        stateSaver = new StateSaver<>(getSupportFragmentManager());
        if (controller == null) {
            controller = stateSaver.get(TAG);
            if (controller == null) {
                controller = new CategoryController<>();
            } else {
                controllerRestored = true;
            }
        } else {
            controllerRestored = true;
        }

        // The setters must come before onTakeView, since CategoryController.onTakeView reads the
        // id and address to start loading.
        controller.setServiceId(getIntent().getLongExtra(EXTRA_SERVICE_ID, -1));
        controller.setFocusedServiceId(getIntent().getLongExtra(EXTRA_FOCUSED_SERVICE_ID, -1));
        // The address is read under a literal key rather than a constant of this class.
        controller.setConfigurationItem(getIntent().getParcelableExtra("ServiceInfoActivity.EXTRA_ADDRESS"));
        // Removed after reading so the same intent does not request the scroll again.
        getIntent().removeExtra(EXTRA_FOCUSED_SERVICE_ID);

        if (controllerRestored || savedInstanceState != null) {
            viewStateRestored = true;
        }
        controller.onTakeView(this, viewStateRestored);
    }

    @Override
    public void showData(List<Object> items) {
        // Rebuilds the options menu along with the list, then replaces all items and redraws the
        // whole list.
        invalidateOptionsMenu();
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCategories(List<Service> categories) {
        // The user's pick comes back through onDropDownItemSelected.
        DropDownDialog.open(this, categories);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Without the flag no menu is inflated, yet true is still returned; the catalog icon is
        // tinted only if the inflated menu contains it.
        if (showCategoriesMenu) {
            getMenuInflater().inflate(R.menu.catalog_menu, menu);
            if (menu.findItem(R.id.catalog) != null) {
                menu.findItem(R.id.catalog).getIcon().setColorFilter(ContextCompat.getColor(this, R.color.on_bkg_additional_header), PorterDuff.Mode.SRC_ATOP);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.catalog) {
            // The controller answers with showCategories, which opens the drop-down of
            // subcategories.
            controller.catalogClicked();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showServiceInfo(@NonNull Service service, @NonNull ConfigurationItem address) {
        AnalyticsHelper.sendEvent("Каталог услуг",
                "service_catalog: Переход к карточке услуги из каталога",
                service.getName());
        startActivity(ScreensHelper.getServiceInfoIntent(this, service, address, "SOURCE_SERVICES_LIST"));
    }

    /**
     * After delayMS, finds the service in the adapter items by equals and scrolls the outer
     * NestedScrollView to the top of that row. The adapter position i is used directly as the
     * RecyclerView child index. Example: RecyclerView at y=600 inside the scroll view and the row
     * at y=240 inside it gives a scroll to 840.
     */
    @Override
    public void scrollToService(@NonNull Service service, int delayMS) {
        recyclerView.postDelayed(() -> {
            List<Object> items = adapter.getItems();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).equals(service)) {
                    float yPosition = recyclerView.getY() + recyclerView.getChildAt(i).getY();
                    scrollView.post(() -> {
                        scrollView.fling(0);
                        scrollView.smoothScrollTo(0, (int) yPosition);
                    });
                }
            }

        }, delayMS);
    }

    private void openContractOffer(String link) {
        ScreensHelper.openUrlInBrowser(this, link);
    }

    @Override
    public void onDropDownItemSelected(Object item) {
        // Only Service items are handled; the scroll starts without delay because the list is
        // already laid out.
        if (item instanceof Service) {
            scrollToService((Service) item, 0);
        }
    }

    @Override
    public void showService(Service service) {
        String imgUrl = service.getFileUrl();
        // Image and shadow are hidden together when the service has no image URL.
        serviceImage.setVisibility(TextUtils.isEmpty(imgUrl) ? View.GONE : View.VISIBLE);
        serviceImageShadow.setVisibility(TextUtils.isEmpty(imgUrl) ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(this)
                    .load(imgUrl)
                    .transform(new FitCenter(), new CenterCrop())
                    .into(serviceImage);
        }

        // With no description, the WebView stays invisible, the expand listeners are never set and
        // the focus scroll is started from here.
        if (!service.isEmptyDescription()) {
            // Loading triggers onPageFinished, which schedules correctWebViewHeight, which in turn
            // reveals the view and starts the focus scroll.
            descriptionView.loadDataWithBaseURL(null, service.getHtmlDescription(), "text/html", "UTF-8", null);

            // Both the fade shader and the button expand the clipped description.
            descriptionShader.setOnClickListener(v -> expandDescription());
            descriptionExpandButton.setOnClickListener(v -> expandDescription());
        } else {
            //для прокрутки до нужной услуги
            descriptionView.postDelayed(() -> controller.webViewInited(adapter.getItems()), CORRECT_HEIGHT_DELAY_MS);
        }

        // Tints the header background with the service's own color.
        serviceImageContainer.getBackground().setColorFilter(service.getColor(), PorterDuff.Mode.SRC_ATOP);
        nameView.setText(service.getName());
        // The price label is hidden for a minimum price of zero or less, though its text is still
        // set.
        priceView.setVisibility(service.getMinPriceInCategory() > 0 ? View.VISIBLE : View.GONE);
        priceView.setText(getString(R.string.service_min_price_label, StringsHelper.getFormattedPrice(service.getMinPriceInCategory(), "0.##", true)));
    }

    /**
     * Drops the clipped height by switching to WRAP_CONTENT so the whole description shows, and
     * hides the expand controls.
     */
    private void expandDescription() {
        descriptionShader.setVisibility(View.GONE);
        descriptionExpandButton.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = descriptionView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        descriptionView.setLayoutParams(params);
    }

    /**
     * Reveals the description and clips it to min_web_view_size when taller. Example: with a
     * minimum of 200 px, a 120 px page is shown in full, while a 500 px page is cut to 200 px with
     * shader and button. A measured height of 0 leaves it invisible, but the controller is still
     * told so the focus scroll happens.
     */
    private void correctWebViewHeight() {
        final int minVisibleHeight = (int) getResources().getDimension(R.dimen.min_web_view_size);
        int measuredWebViewHeight = descriptionView.getMeasuredHeight();
        if (measuredWebViewHeight > 0) {
            descriptionView.setVisibility(View.VISIBLE);
            if (measuredWebViewHeight < minVisibleHeight) {
                expandDescription();
            } else {
                descriptionShader.setVisibility(View.VISIBLE);
                descriptionExpandButton.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = descriptionView.getLayoutParams();
                params.height = minVisibleHeight;
                descriptionView.setLayoutParams(params);
            }
        }

        //для прокрутки до нужной услуги
        controller.webViewInited(adapter.getItems());
    }
}
