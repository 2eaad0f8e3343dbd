/*
 * Shows one service's details: name, price, tinted backgrounds, an HTML description in a WebView,
 * attached images and an order or pay button. The activity is the view for a controller that
 * survives recreation through a StateSaver keyed by TAG. onCreate wires the listeners, reuses or
 * creates the controller, passes it the service id or system service name, the source and the
 * address from the intent, and only then calls onTakeView. The view methods below render data or
 * open other screens. onActivityResult routes each child screen's result and may close this screen
 * with that result.
 */
package ru.velrefen.screens.services.details;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.activities.InvoiceInfoActivity;
import ru.velrefen.adapters.pagers.ImagesRecyclerViewPagerAdapter;
import ru.velrefen.databinding.ActivityServiceInfoBinding;
import ru.velrefen.dialogs.RequestSuccessDialog;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.CustomWebViewClient;
import ru.velrefen.helpers.ImagesHelper;
import ru.velrefen.helpers.ScreensHelper;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Invoice;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.Service;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.attachment.AttachmentActivity;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetActivity;
import ru.velrefen.screens.payment_widget.invoice.PaymentInvoiceWidgetActivity;
import ru.velrefen.screens.requests.new_request.NewRequestActivity;
import ru.velrefen.screens.requests.new_request.NewRequestToolbarActivity;
import ru.velrefen.widgets.NavigationSections;

public class ServiceInfoActivity extends AppActivity implements ServiceInfoViewOperations, RequestSuccessDialog.SuccessDialogReturnListener, RequestSuccessDialog.SuccessDialogShowRequestListener {
	/**
	 * Wait between the description page finishing and correctWebViewHeight reading its measured
	 * height.
	 */
	private static final int CORRECT_HEIGHT_DELAY_MS = 200;

	public static final String TAG = ServiceInfoActivity.class.getName();
	/**
	 * Used for NewRequestActivity; onActivityResult closes this screen only when that child
	 * returns RESULT_OK.
	 */
	public static final int NEW_REQUEST_CODE = 3213;
	public static final int NEW_INSTANT_REQUEST_CODE = 3214;
	/**
	 * Intent key for the ConfigurationItem address, read here and passed on unchanged to the new
	 * request screens.
	 */
	public static final String EXTRA_ADDRESS = "ServiceInfoActivity.EXTRA_ADDRESS";
	/**
	 * Request code for the payment widget; only a RESULT_PAYMENT_SUCCEEDED result reaches the
	 * controller.
	 */
	private static final int PAYMO_WIDGET_REQUEST = 7898;

	/**
	 * Holds the controller in the fragment manager between onDestroy and the next onCreate.
	 */
	private StateSaver<ServiceInfoControllerOperations<ServiceInfoViewOperations>> stateSaver;
	private ServiceInfoControllerOperations<ServiceInfoViewOperations> controller;
	private ImagesRecyclerViewPagerAdapter imagesAdapter;
	// UI
	private ActivityServiceInfoBinding binding;

	@Override
	public View getLayoutView() {
		// Every other method reads binding, so it must be set here before onCreate wires any view.
		binding = ActivityServiceInfoBinding.inflate(getLayoutInflater());
		return binding.getRoot();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The counter's current value is sent as the number of items to order.
		binding.createRequestButton.setOnClickListener(view -> controller.onCreateRequestClicked(binding.itemsCounter.getCounterValue()));
		binding.contractOfferText.setOnClickListener(view -> controller.onContractOfferClicked());
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		binding.severalImagesScroller.setLayoutManager(linearLayoutManager);
		imagesAdapter = new ImagesRecyclerViewPagerAdapter(getLayoutInflater());
		imagesAdapter.setImageClickListener(file -> controller.onImageClicked(file));
		binding.severalImagesScroller.setAdapter(imagesAdapter);
		// Fully transparent, so the layout's background shows behind the description.
		binding.serviceDescription.setBackgroundColor(0x00000000);
		binding.serviceDescription.setWebViewClient(new CustomWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				view.post(() -> hideLoadingDialog());
				// Measuring happens later, after the loaded page has had time to lay out.
				view.postDelayed(() -> correctWebViewHeight(), CORRECT_HEIGHT_DELAY_MS);
			}
		});
		binding.serviceDescription.getSettings().setJavaScriptEnabled(true);
		binding.serviceDescription.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// INVISIBLE keeps the WebView laid out and measurable while hidden; the shader and expand
		// button stay hidden until correctWebViewHeight decides the content is too tall.
		binding.serviceDescription.setVisibility(View.INVISIBLE);
		binding.descriptionShader.setVisibility(View.GONE);
		binding.expandButton.setVisibility(View.GONE);
		binding.descriptionShader.setOnClickListener(view -> expandDescription());
		binding.expandButton.setOnClickListener(view -> expandDescription());
		stateSaver = new StateSaver<>(getSupportFragmentManager());
		// A saved controller stored under TAG is reused; a new one is created only when none was
		// saved.
		if (controller == null) {
			controller = stateSaver.get(TAG);
			if (controller == null) {
				controller = new ServiceInfoController<>();
			}
		}
		// The default of -1 means any negative id selects the system service name path instead.
		long serviceId = getIntent().getLongExtra("NewRequestActivity.EXTRA_SERVICE_ID", -1);
		if (serviceId < 0) {
			String systemServiceName = getIntent().getStringExtra("NewRequestActivity.EXTRA_SYSTEM_SERVICE_NAME");
			controller.setSystemServiceName(systemServiceName);
		} else {
			controller.setServiceId(serviceId);
		}
		controller.setSource(getIntent().getStringExtra("startSource"));
		controller.setAddress((ConfigurationItem) getIntent().getParcelableExtra(ServiceInfoActivity.EXTRA_ADDRESS));
		// The second argument tells the controller whether this is a recreation from saved state.
		controller.onTakeView(this, savedInstanceState != null);
		AnalyticsHelper.sendScreenEvent("Услуга");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saving before dropping the reference lets a recreated activity pick up the same
		// controller.
		stateSaver.put(TAG, controller);
		controller = null;
	}

	@Override
	public void showServiceInfo(Service item) {
		// A null service leaves the screen unchanged.
		if (item == null) {
			return;
		}
		binding.serviceName.setText(item.getName());
		boolean isHavePrice = item.hasPrice();
		binding.serviceInfoContainer.setVisibility(View.VISIBLE);
		binding.servicePriceContainer.setVisibility(isHavePrice ? View.VISIBLE : View.GONE);
		// The service color tints three backgrounds; SRC_ATOP keeps each drawable's own shape and
		// transparency.
		binding.serviceNameBackground.getBackground().setColorFilter(item.getColor(), PorterDuff.Mode.SRC_ATOP);
		binding.serviceTitleContainerBackground.getBackground().setColorFilter(item.getColor(), PorterDuff.Mode.SRC_ATOP);
		binding.imagesScrollerBackground.getBackground().setColorFilter(item.getColor(), PorterDuff.Mode.SRC_ATOP);
		ImagesHelper.showAndTintServiceIcon(binding.serviceTitleIcon, item.getIconUrl());
		if (isHavePrice) {
			String formattedPrice = StringsHelper.getFormattedPrice(item.getPrice(), "0.##", true);
			if (!TextUtils.isEmpty(item.getProductName())) {
				// With a product name the text becomes "<price> / <product name>".
				formattedPrice = formattedPrice + " / " + item.getProductName();
			}
			binding.servicePriceValue.setText(formattedPrice);
		} else {
			// The price container is already GONE here; the value view is hidden as well.
			binding.servicePriceValue.setVisibility(View.GONE);
		}
		// A price description appears only when the service also has a price.
		boolean showPriceDescription = !TextUtils.isEmpty(item.getPriceDescription()) && isHavePrice;
		binding.priceDescription.setVisibility(showPriceDescription ? View.VISIBLE : View.GONE);
		if (showPriceDescription) {
			binding.priceDescription.setText(item.getPriceDescription());
		}
		// An empty description is removed from layout; otherwise it stays INVISIBLE until
		// correctWebViewHeight shows it.
		binding.serviceDescription.setVisibility(item.isEmptyDescription() ? View.GONE : View.INVISIBLE);
		binding.serviceDescription.loadDataWithBaseURL(null, item.getHtmlDescription(), "text/html", "UTF-8", null);
		binding.createRequestButton.setVisibility(item.isTicketOrderEnable() ? View.VISIBLE : View.GONE);
		bindProductView(item);
		bindOffer(item);
		// The first button text uses the counter's current total, before any change from the user.
		updateButtonText(item, binding.itemsCounter.getTotalPrice());
		showAttachedImages(item);
	}

	private void showAttachedImages(Service item) {
		List<AttachedFile> files = item.getFiles();
		// No files hides the whole image block, exactly one uses the single image view, and two or
		// more use the horizontal scroller.
		boolean hasFiles = files != null && !files.isEmpty();
		boolean isSeveralFiles = hasFiles && files.size() > 1;
		binding.imagesContainer.setVisibility(hasFiles ? View.VISIBLE : View.GONE);
		binding.severalImagesScroller.setVisibility(isSeveralFiles ? View.VISIBLE : View.GONE);
		binding.singleImageContainer.setVisibility(isSeveralFiles ? View.GONE : View.VISIBLE);
		if (isSeveralFiles) {
			imagesAdapter.setItems(files);
			imagesAdapter.notifyDataSetChanged();
		} else if (hasFiles) {
			String imageUrl = files.get(0).getUrl();
			// An empty URL for the single file loads nothing and sets no click listener.
			if (!TextUtils.isEmpty(imageUrl)) {
				int radius = App.getContext().getResources().getDimensionPixelSize(R.dimen.radius_6);
				MultiTransformation<Bitmap> multiTransformation;
				// RoundedCorners is added only for a positive radius.
				if (radius == 0) {
					multiTransformation = new MultiTransformation<>(new FitCenter(), new CenterCrop());
				} else {
					multiTransformation = new MultiTransformation<>(new FitCenter(), new CenterCrop(), new RoundedCorners(radius));
				}
				// Loading with the application context ties the request to the app rather than
				// this activity.
				Glide.with(App.getContext()).load(imageUrl).transform(multiTransformation).into(binding.singleImage);
				binding.singleImage.setOnClickListener(view -> controller.onImageClicked(files.get(0)));
			}
		}
	}

	@Override
	public void openNewRequestScreen(long serviceId, boolean isOneTimeService) {
		// While a new request screen reports itself active, a second one is not opened.
		if (!NewRequestActivity.IS_ACTIVE) {
			// One-time services open NewRequestActivity with NEW_REQUEST_CODE, others open the
			// toolbar variant with NEW_INSTANT_REQUEST_CODE.
			Intent intent = new Intent(this, isOneTimeService ? NewRequestActivity.class : NewRequestToolbarActivity.class);
			intent.putExtra("startSource", getIntent().getStringExtra("startSource"));
			intent.putExtra("NewRequestActivity.EXTRA_SERVICE_ID", serviceId);
			intent.putExtra(EXTRA_ADDRESS, (ConfigurationItem) getIntent().getParcelableExtra(EXTRA_ADDRESS));
			startActivityForResult(intent, isOneTimeService ? NEW_REQUEST_CODE : NEW_INSTANT_REQUEST_CODE);
		}
	}

	@Override
	public void openNewRequestScreen(String systemServiceName, boolean isCreateRequestAvailable) {
		// Picks the screen and request code by isCreateRequestAvailable, forwarding the same start
		// source and address extras as the id overload.
		Intent intent = new Intent(this, isCreateRequestAvailable ? NewRequestActivity.class : NewRequestToolbarActivity.class);
		intent.putExtra("startSource", getIntent().getStringExtra("startSource"));
		intent.putExtra("NewRequestActivity.EXTRA_SYSTEM_SERVICE_NAME", systemServiceName);
		intent.putExtra(EXTRA_ADDRESS, (ConfigurationItem) getIntent().getParcelableExtra(EXTRA_ADDRESS));
		startActivityForResult(intent, isCreateRequestAvailable ? NEW_REQUEST_CODE : NEW_INSTANT_REQUEST_CODE);
	}

	@Override
	public void openContractOffer(String uri) {
		ScreensHelper.openUrlInBrowser(this, uri);
	}

	@Override
	public void openImage(String imageUrl) {
		AttachmentActivity.open(this, imageUrl);
	}

	@Override
	public int getToolbarTextColor() {
		return R.color.on_bkg_additional_category;
	}

	@Override
	public boolean showBackButton() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled NewRequestActivity returns the user to this card; only RESULT_OK closes it.
		if (requestCode == NEW_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			setResult(resultCode, data);
			finish();
		}
		// For this code the card was never shown: it closes with the child's result.
		else if (requestCode == NEW_INSTANT_REQUEST_CODE) {
			setResult(resultCode, data);
			finish();
		} else if (requestCode == PAYMO_WIDGET_REQUEST) {
            // Any other payment result is ignored and the screen stays as it is.
            if (resultCode == PaymentBaseWidgetActivity.RESULT_PAYMENT_SUCCEEDED) {
                controller.onSuccessPayment();
            }
        } else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onSuccessDialogReturnClicked() {
		// The start source decides where to return: a known navigation section opens the main
		// screen there, otherwise this screen closes with CODE_NEW_REQUEST.
		NavigationSections section = NewRequestActivity.getSection(getIntent().getStringExtra("startSource"));
		if (section != null) {
			Intent intent = MainActivity.getOpenNavigationScreenIntent(section, this);
			startActivity(intent);
		} else {
			setResult(RequestCodes.CODE_NEW_REQUEST);
			finish();
		}
	}

	@Override
	public void onSuccessDialogShowRequestClicked() {
		controller.onSuccessDialogShowRequestClicked();
	}

	@Override
	public void openRequestScreen(long requestId) {
		startActivity(MainActivity.getRequestOpenIntent(requestId, this));
	}

	@Override
	public void onFastRequestCreate(long requestId) {
		// The new request id is stored in this activity's own intent extras before the success
		// dialog is shown.
		getIntent().putExtra("requestId", requestId);
		NewRequestActivity.showSuccessDialogOnRequestCreate(requestId, this);
	}

	@Override
	public void showPayScreen(PaymentInfo paymentInfo, Invoice invoice) {
        PaymentInvoiceWidgetActivity.open(this, invoice, paymentInfo, PAYMO_WIDGET_REQUEST);
	}

	@Override
	public void openSuccessInvoiceScreen(long invoiceId) {
		Intent intent = new Intent(this, InvoiceInfoActivity.class);
		intent.putExtra("ARG_INVOICE_ID", invoiceId);
		startActivity(intent);
		// Finishing after opening the invoice keeps Back from returning to this card.
		finish();
	}

	/**
	 * Shows the full description: removes the shader and button and lets the WebView wrap its
	 * whole content.
	 */
	private void expandDescription() {
		binding.descriptionShader.setVisibility(View.GONE);
		binding.expandButton.setVisibility(View.GONE);
		ViewGroup.LayoutParams layoutParams = binding.serviceDescription.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		binding.serviceDescription.setLayoutParams(layoutParams);
	}

	private void bindProductView(Service item) {
		// The counter is used only for fast payment or fast ticket creation with a non-empty
		// product name, and is shown only if ordering is also enabled.
		boolean showForOneClick = (item.isFastPayment() || item.isFastTicketCreation()) && !TextUtils.isEmpty(item.getProductName());
		binding.itemsCounter.setVisibility(showForOneClick && item.isTicketOrderEnable() ? View.VISIBLE : View.GONE);
		// Limits of zero or below are not applied, so the counter keeps its current limits.
		if (item.getProductMaxCount() > 0) {
			binding.itemsCounter.setMaxValue(item.getProductMaxCount());
		}
		if (item.getProductMinCount() > 0) {
			binding.itemsCounter.setMinValue(item.getProductMinCount());
		}
		if (showForOneClick) {
			binding.itemsCounter.setItemPrice(item.getPrice());
			// Each counter change rebuilds the button text with the new total.
			binding.itemsCounter.setPriceChangeListener(price -> updateButtonText(item, price));
		}
	}

	private void bindOffer(Service item) {
		int accentColor = getResources().getColor(R.color.on_bkg_link);
		// The link color's int value is formatted into the agreement string, which is then parsed
		// as HTML.
		binding.contractOfferText.setText(Html.fromHtml(getString(R.string.i_agree_with, String.valueOf(accentColor))));
		// The offer link needs both the service's flag and ordering to be enabled.
		binding.contractOfferText.setVisibility(item.needsShowContractOfferLink() && item.isTicketOrderEnable() ? View.VISIBLE : View.GONE);
	}

	private void updateButtonText(Service item, float totalPrice) {
		// Text priority is fast payment, then fast ticket creation, then priced order, then plain
		// order.
		String buttonText = item.isFastPayment() ? getString(R.string.pay_after_one_click) : item.isFastTicketCreation() ? getString(R.string.one_click_order_service) :item.hasPrice()? getString(R.string.order_service_with_price): getString(R.string.order_service);
		// The total is appended only for one-click services and only when positive; a total of 0
		// leaves the base text.
		if ((item.isFastPayment() || item.isFastTicketCreation()) && totalPrice > 0) {
			buttonText += String.format(" %s %s", getString(R.string.total_price_article), StringsHelper.getFormattedPrice(totalPrice, "0.##", true));
		}
		binding.createRequestButton.setText(buttonText);
	}

	private void correctWebViewHeight() {
		int defaultHeight = (int) getResources().getDimension(R.dimen.min_web_view_size);
		int webViewHeight = binding.serviceDescription.getMeasuredHeight();
		// A zero height means the page is not measured yet; the description stays invisible and
		// nothing else changes.
		if (webViewHeight <= 0) {
			return;
		}
		binding.serviceDescription.setVisibility(View.VISIBLE);
		// Example: with a minimum of 300 px, a 180 px page is expanded fully without the shader,
		// while a 900 px page is clipped to 300 px with the shader and expand button shown.
		if (webViewHeight < defaultHeight) {
			expandDescription();
		} else {
			binding.descriptionShader.setVisibility(View.VISIBLE);
			binding.expandButton.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams layoutParams = binding.serviceDescription.getLayoutParams();
			layoutParams.height = defaultHeight;
			binding.serviceDescription.setLayoutParams(layoutParams);
		}
	}
}
