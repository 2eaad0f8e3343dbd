/*
 * Runs the screen where a user fills in and sends a new service request, acting as the view for a
 * controller that holds the request state. onCreate wires a RecyclerView adapter whose callbacks
 * come back into this activity. It then reuses a controller kept by StateSaver across recreation,
 * or builds a new one from the intent extras, and the controller renders the Request through
 * showRequestInfo. Picked photos come back in onActivityResult as file paths that go to the
 * controller. After creation a success dialog is shown, and its buttons navigate according to the
 * start-source extra. onDestroy stores the controller again for the next instance.
 */
package ru.velrefen.screens.requests.new_request;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.AttachedFilesList;
import ru.velrefen.adapters.adapter_items.ContactPersonField;
import ru.velrefen.adapters.adapter_items.RequiredMessage;
import ru.velrefen.dialogs.RequestSuccessDialog;
import ru.velrefen.dialogs.YesNoDialog;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.helpers.MediaHelper;
import ru.velrefen.helpers.ScreensHelper;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.ObjectDynamicField;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.models.Service;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.requests.new_request.view_holders.NewRequestAdapter;
import ru.velrefen.screens.requests.new_request.view_holders.PhotosLineViewHolder;
import ru.velrefen.screens.requests.new_request.view_holders.RequestPhotoViewHolder;
import ru.velrefen.widgets.ItemsCounterView;
import ru.velrefen.widgets.NavigationSections;

public class NewRequestActivity extends AppActivity implements NewRequestViewOperations,
        YesNoDialog.DialogOkListener, YesNoDialog.DialogCancelListener,
        PhotosLineViewHolder.OnPhotoClickListener, RequestPhotoViewHolder.OnPhotoRemoveClickListener,
        RequestSuccessDialog.SuccessDialogReturnListener, RequestSuccessDialog.SuccessDialogShowRequestListener {

    /**
     * Key for the id of the request this new one follows up; initController turns an absent value
     * into no parent.
     */
    public static final String EXTRA_PARENT_REQUEST_ID = "ParentRequestId";
    /**
     * A missing value reads as -1, and any negative id means no concrete service, so the system
     * service name extra is used instead.
     */
    public static final String EXTRA_SERVICE_ID = "NewRequestActivity.EXTRA_SERVICE_ID";
    public static final String EXTRA_SYSTEM_SERVICE_NAME = "NewRequestActivity.EXTRA_SYSTEM_SERVICE_NAME";
    public static final String EXTRA_SUBJECT = "ServiceSubject";
    public static final String EXTRA_START_SOURCE = "startSource";

    /**
     * Values of EXTRA_START_SOURCE. They choose the success dialog's back-button text and the
     * section returned by getSection. SOURCE_PAYMENTS, SOURCE_NEWS and SOURCE_OTHERS reach only
     * the default branches.
     */
    public final static String SOURCE_MAIN = "SOURCE_MAIN";
    public final static String SOURCE_PAYMENTS = "SOURCE_PAYMENTS";
    public final static String SOURCE_NEWS = "SOURCE_NEWS";
    public final static String SOURCE_OTHERS = "SOURCE_OTHERS";
    public final static String SOURCE_SERVICES_LIST = "SOURCE_SERVICES_LIST";
    public final static String SOURCE_SEARCH = "SOURCE_SEARCH";

    /**
     * Written into this activity's own intent by showSuccessDialogOnRequestCreate, so
     * onSuccessDialogShowRequestClicked can read the created id later.
     */
    public static final String EXTRA_REQUEST_ID = "requestId";

    /**
     * Static, so it is shared by every instance and holds whatever the most recent onStart or
     * onStop call set.
     */
    public static boolean IS_ACTIVE;

    /**
     * Also the key under which the controller is stored in and fetched from the StateSaver.
     */
    public final static String TAG = NewRequestActivity.class.getName();

    private NewRequestAdapter adapter;
    private View cancelButton;
    private Button sendRequestButton;
    /**
     * Keeps the controller alive across activity recreation through the support fragment manager.
     */
    private StateSaver<NewRequestControllerOperations<NewRequestViewOperations>> stateSaver;
    /**
     * Null after onDestroy; in between, every callback below assumes it is set.
     */
    private NewRequestControllerOperations<NewRequestViewOperations> controller;
    private ItemsCounterView itemsCounterView;
    private TextView offerLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbarButtons();

        sendRequestButton = findViewById(R.id.send_request_button);
        offerLink = findViewById(R.id.contract_offer_text);
        RecyclerView requestInfoList = findViewById(R.id.request_info_list);
        requestInfoList.setLayoutManager(new LinearLayoutManager(App.getContext()));
        adapter = new NewRequestAdapter(getLayoutInflater());
        adapter.setOnPhotoClickListener(this);
        adapter.setOnPhotoRemoveClickListener(this::onRemoveClicked);
        // Any edit in a row only refreshes the adapter's button state; the Request itself is
        // changed by the rows.
        adapter.setOnNewRequestChangeListener(() -> onNewRequestChanged());
        adapter.setObjectDynamicDateFieldClickListener(this::onObjectDynamicDateFieldClicked);
        adapter.setObjectDynamicTimeFieldClickListener(this::onObjectDynamicTimeFieldClicked);
        adapter.setObjectDynamicDateTimeFieldClickListener(this::onObjectDynamicDateTimeFieldClicked);
        adapter.setOnDynamicImageAddClickListener(this::onDynamicImageAddClicked);
        adapter.setOnDynamicImageRemoveClickListener(this::onDynamicImageRemoveClicked);
        requestInfoList.setAdapter(adapter);

        itemsCounterView = findViewById(R.id.items_counter);

        stateSaver = new StateSaver<>(getSupportFragmentManager());

        // A restored controller keeps its service, subject and source. Only the new adapter's
        // subject visibility must be computed again here, using the same rule as initController.
        if (controller == null) {
            controller = stateSaver.get(TAG);
            if (controller == null) {
                initController();
            } else {
                adapter.setShowSubject(LocalRepository.getInstance().isShowSubjectInRequest());
                if (getIntent().getLongExtra(EXTRA_SERVICE_ID, -1) < 0
                        && App.getContext().getString(R.string.common_questions)
                        .equalsIgnoreCase(getIntent().getStringExtra(EXTRA_SYSTEM_SERVICE_NAME))) {
                    adapter.setShowSubject(false);
                }
            }
        }

        // Read under a key that belongs to the service info screen; when that extra is absent the
        // address is null. It is set on every creation, restored or not.
        ConfigurationItem address = getIntent().getParcelableExtra("ServiceInfoActivity.EXTRA_ADDRESS");
        controller.setAddress(address);
        // The boolean tells the controller whether this is a recreation from saved state rather
        // than a fresh start.
        controller.onTakeView(this, savedInstanceState != null);

        AnalyticsHelper.sendScreenEvent("Новая заявка");
    }

    @Override
    public void onStart() {
        super.onStart();
        IS_ACTIVE = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        IS_ACTIVE = false;
    }

    protected void initToolbarButtons() {
        cancelButton = findViewById(R.id.close_button);
        // RESULT_CANCELED is set before finish so the caller sees a cancellation and not a stale
        // result.
        cancelButton.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    private void initController() {
        controller = new NewRequestController<>();

        String source = getIntent().getStringExtra(EXTRA_START_SOURCE);
        controller.setSource(source);

        adapter.setShowSubject(LocalRepository.getInstance().isShowSubjectInRequest());

        // Example: with no service id extra the value is -1, so the system service name path runs;
        // if that name equals the common_questions text, ignoring case, the subject row is hidden.
        long serviceId = getIntent().getLongExtra(EXTRA_SERVICE_ID, -1);
        if (serviceId < 0) {
            String systemServiceName = getIntent().getStringExtra(EXTRA_SYSTEM_SERVICE_NAME);
            controller.setSystemServiceName(systemServiceName);

            String commonQuestions = App.getContext().getString(R.string.common_questions);
            if (commonQuestions.equalsIgnoreCase(systemServiceName)) {
                adapter.setShowSubject(false);
            }
        } else {
            controller.setServiceId(serviceId);
        }

        Intent intent = getIntent();
        if (intent != null) {
            String subject = intent.getStringExtra(EXTRA_SUBJECT);
            // The parent id is put as a long (Request.getId()). -1 is mapped to "no parent", so -1
            // can never be passed as a real id.
            Integer requestId = (int) intent.getLongExtra(EXTRA_PARENT_REQUEST_ID, -1);
            if (requestId == -1) {
                requestId = null;
            }

            // Only values that are present are passed on, so the controller's defaults stay
            // untouched otherwise.
            if (subject != null) {
                controller.setSubject(subject);
            }
            if (requestId != null) {
                controller.setParentRequestId(requestId);
            }
        }
    }

    @Override
    public void updateObjectDynamicField(ObjectDynamicField objectDynamicField) {
        adapter.updateObjectDynamicField(objectDynamicField);
    }

    public void onObjectDynamicDateTimeFieldClicked(ObjectDynamicField objectDynamicField) {
        // The time picker opens only after a date is chosen, and the field is written only once
        // both have been picked; cancelling either leaves it unchanged.
        DatesHelper.showDatePicker(this, (view, year, monthOfYear, dayOfMonth) -> {
            DatesHelper.showTimePicker(NewRequestActivity.this, (timePicker, hourOfDay, minute) -> {
                objectDynamicField.setDateTimeValue(year, monthOfYear, dayOfMonth, hourOfDay, minute);
                adapter.updateObjectDynamicField(objectDynamicField);
            });
        });
    }

    public void onObjectDynamicTimeFieldClicked(ObjectDynamicField objectDynamicField) {
        DatesHelper.showTimePicker(this, (timePicker, hourOfDay, minute) -> {
            objectDynamicField.setTimeValue(hourOfDay, minute);
            adapter.updateObjectDynamicField(objectDynamicField);
        });
    }

    public void onObjectDynamicDateFieldClicked(ObjectDynamicField objectDynamicField) {
        DatesHelper.showDatePicker(this, (view, year, monthOfYear, dayOfMonth) -> {
            objectDynamicField.setDateValue(year, monthOfYear, dayOfMonth);
            adapter.updateObjectDynamicField(objectDynamicField);
        });
    }

    public void onDynamicImageAddClicked(ObjectDynamicField objectDynamicField) {
        // The controller must remember the tapped field before the picker opens, so that
        // addDynamicPhoto in onActivityResult attaches the image to that field.
        controller.setLastClickedDynamicImage(objectDynamicField);
        showAddPhotoVariantsDialog(RequestCodes.CODE_TAKE_DYNAMIC_FIELD_IMAGE);
    }

    public void onDynamicImageRemoveClicked(ObjectDynamicField objectDynamicField) {
        controller.removeDynamicImage(objectDynamicField);
    }

    private void onNewRequestChanged() {
        adapter.updateButton();
    }

    private void onSendClicked(int quantity) {
        controller.createRequest(quantity);
    }

    @Override
    public void onRemoveClicked(AttachedFile attachedFile) {
        controller.removePhoto(attachedFile);
    }

    @Override
    public void onPhotoClicked() {
        showAddPhotoVariantsDialog(RequestCodes.CODE_TAKE_PHOTO);
    }

    // 1218 picks a single image for a dynamic field, 1206 adds request photos up to the limit
    private void showAddPhotoVariantsDialog(int photoRequestCode) {
        if (photoRequestCode == RequestCodes.CODE_TAKE_DYNAMIC_FIELD_IMAGE) {
            int availablePhotosCount = 1;
            MediaHelper.imagePicker(this, photoRequestCode, availablePhotosCount);
        } else if (photoRequestCode == RequestCodes.CODE_TAKE_PHOTO) {
            // Example: with a maximum of 5 and 3 photos already added, the picker allows 2 more.
            // At 0 or below nothing opens and no message is shown.
            int availablePhotosCount = MediaHelper.getMaxPhotoCount() - controller.getAddedPhotosCount();
            if (availablePhotosCount > 0) {
                MediaHelper.imagePicker(this, photoRequestCode, availablePhotosCount);
            }
        }
    }

    @Override
    public void showAddPhotoError() {
        showIconMessage(getString(R.string.select_picture_error));
    }

    @Override
    public void showRequestInfo(Request request) {
        if (request == null) {
            return;
        }

        showServiceInfo(request.getService());

        // A raw list because it mixes Request, AttachedFilesList, dynamic fields,
        // ContactPersonField and RequiredMessage; the order of adds is the row order on screen.
        List viewModels = new ArrayList<>();
        viewModels.add(request);

        if (LocalRepository.getInstance().isShowPhotoInRequest()) {
            List<AttachedFile> attachedFiles = request.getFiles();
            // A request without files still gets an empty photo row, so the user can add the first
            // photo.
            if (attachedFiles == null) {
                attachedFiles = new ArrayList<>();
            }
            AttachedFilesList filesList = new AttachedFilesList(attachedFiles, attachedFiles.size());
            filesList.setPhotoMaxCount(MediaHelper.getMaxPhotoCount());
            viewModels.add(filesList);
        }

        viewModels.addAll(request.getVisibleObjectDynamicFields());

        if (request.isShowContactPerson()) {
            viewModels.add(new ContactPersonField(request));
        }

        if (request.hasRequiredFields()) {
            viewModels.add(new RequiredMessage());
        }

        // The click listener is replaced on every call, so it always validates the request most
        // recently shown.
        sendRequestButton.setEnabled(!request.isCreationLoading());
        sendRequestButton.setOnClickListener(v -> {
            // Dynamic fields are checked first; because of the short-circuit, the contact person
            // is validated only when they pass.
            if (request.validateRequestDynamicFields() && request.isContactPersonValid()) {
                onSendClicked(itemsCounterView.getCounterValue());
            } else {
                showIconMessage(getString(R.string.required_fields_error));
            }
        });

        // The list is replaced whole and fully redrawn, not diffed.
        adapter.setItems(viewModels);
        adapter.notifyDataSetChanged();
    }

    private void showServiceInfo(Service service) {
        if (service == null) {
            return;
        }

        // Without ticket ordering the send button is hidden, and the offer link below is hidden
        // too.
        sendRequestButton.setVisibility(service.isTicketOrderEnable() ?
                View.VISIBLE : View.GONE);

        // The counter is shown only for services with a product name. Min and max are applied only
        // when positive; otherwise the counter keeps its own bounds.
        boolean productNameNotEmpty = !TextUtils.isEmpty(service.getProductName());
        itemsCounterView.setVisibility(productNameNotEmpty ? View.VISIBLE : View.GONE);
        if (service.getProductMaxCount() > 0) {
            itemsCounterView.setMaxValue(service.getProductMaxCount());
        }
        if (service.getProductMinCount() > 0) {
            itemsCounterView.setMinValue(service.getProductMinCount());
        }
        // The price listener is attached only when the counter is visible. The line after it sets
        // the initial text from the counter's current total.
        if (productNameNotEmpty) {
            itemsCounterView.setItemPrice(service.getPrice());
            itemsCounterView.setPriceChangeListener(newPrice -> {
                updateButtonText(service, newPrice);
            });
        }
        updateButtonText(service, itemsCounterView.getTotalPrice());

        final int linkColor = getResources().getColor(R.color.on_bkg_link);
        // The link colour integer is passed as text into the formatted HTML string resource.
        offerLink.setText(Html.fromHtml(getString(R.string.i_agree_with, String.valueOf(linkColor))));
        offerLink.setVisibility(service.needsShowContractOfferLink() && service.isTicketOrderEnable() ?
                View.VISIBLE : View.GONE);
        offerLink.setOnClickListener(v -> onContractOfferLinkClick(service.getContractOffer()));
    }

    private void updateButtonText(Service service, float price) {
        String buttonText = getString(R.string.send_service);
        // Example: a price of 0 leaves only the send_service text, while a positive price appends
        // the total-price word and the amount formatted with the pattern "0.##".
        if (price > 0) {
            buttonText += String.format(" %s %s", getString(R.string.total_price_article),
                    StringsHelper.getFormattedPrice(price, "0.##", true));
        }
        sendRequestButton.setText(buttonText);
    }

    @Override
    public void closeWithSuccess(Request request) {
        // RESULT_OK is set now, but the activity stays open until a dialog button is pressed.
        setResult(RESULT_OK);
        showSuccessDialogOnRequestCreate(request.getId(), this);
    }

    /**
     * Static so that any AppCompatActivity can show the same dialog; it reads the start source
     * from, and stores the id into, the given activity's intent. A null activity does nothing.
     */
    public static void showSuccessDialogOnRequestCreate(long requestId, AppCompatActivity activity) {
        if (activity != null) {
            String requestCreatedTitle = activity.getString(R.string.request_created_text,
                    requestId);
            String startSource = activity.getIntent().getStringExtra(EXTRA_START_SOURCE);
            String backButtonText;
            // Example: null or empty gives the plain back text, services list or search gives the
            // to-service text, and main gives the main button text.
            if (TextUtils.isEmpty(startSource)) {
                backButtonText = activity.getString(R.string.request_created_main_button_back);
            } else {
                switch (startSource) {
                    case SOURCE_SERVICES_LIST:
                    case SOURCE_SEARCH:
                        backButtonText = activity.getString(R.string.request_created_main_button_to_service);
                        break;
                    case SOURCE_MAIN:
                        backButtonText = activity.getString(R.string.request_created_main_button);
                        break;
                    default:
                        backButtonText = activity.getString(R.string.request_created_main_button_back);
                }
            }

            activity.getIntent().putExtra(EXTRA_REQUEST_ID, requestId);
            RequestSuccessDialog.open(activity, requestCreatedTitle, backButtonText);
        }
    }

    @Override
    public void onOkClicked(int requestCode) {
        // Only the failed-creation dialog is handled; OK retries with the current counter value.
        switch (requestCode) {
            case RequestCodes.CODE_REQUEST_NOT_CREATED:
                controller.createRequest(itemsCounterView.getCounterValue());
                break;
        }
    }

    @Override
    public void onCancelClicked(int requestCode) {
        switch (requestCode) {
            // Declining the retry closes the screen as cancelled.
            case RequestCodes.CODE_REQUEST_NOT_CREATED:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes, and a null data intent, are ignored; each returned path is passed to
        // the controller one at a time.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RequestCodes.CODE_TAKE_PHOTO:
                    if (data != null) {
                        for (String key : data.getStringArrayListExtra("photo_path_list")) {
                            controller.addPhoto(key);
                        }
                    }
                    break;
                case RequestCodes.CODE_TAKE_DYNAMIC_FIELD_IMAGE:
                    if (data != null) {
                        for (String key : data.getStringArrayListExtra("photo_path_list")) {
                            controller.addDynamicPhoto(key);
                        }
                    }
                    break;
            }
        }
    }

    public void onContractOfferLinkClick(String contactOffer) {
        ScreensHelper.openUrlInBrowser(this, contactOffer);
    }

    @Override
    public void onSuccessDialogReturnClicked() {
        String startSource = getIntent().getStringExtra(EXTRA_START_SOURCE);
        NavigationSections section = getSection(startSource);
        // With a known section, MainActivity opens on that section and this activity is not
        // finished. Otherwise the custom CODE_NEW_REQUEST result replaces the earlier RESULT_OK
        // and the screen closes.
        if (section != null) {
            startActivity(MainActivity.getOpenNavigationScreenIntent(section, this));
        } else {
            setResult(RequestCodes.CODE_NEW_REQUEST);
            finish();
        }
    }

    /**
     * Example: SOURCE_MAIN gives DASHBOARD, SOURCE_SERVICES_LIST or SOURCE_SEARCH give SERVICES,
     * and null or any other source gives null.
     */
    public static NavigationSections getSection(String startSource) {
        if (startSource != null) {
            switch (startSource) {
                case SOURCE_MAIN:
                    return NavigationSections.DASHBOARD;
                case SOURCE_SERVICES_LIST:
                case SOURCE_SEARCH:
                    return NavigationSections.SERVICES;
            }
        }
        return null;
    }

    @Override
    public void onSuccessDialogShowRequestClicked() {
        // The id is -1 if the dialog was not opened through showSuccessDialogOnRequestCreate.
        long requestId = getIntent().getLongExtra(EXTRA_REQUEST_ID, -1);
        Intent intent = MainActivity.getRequestOpenIntent(requestId, this);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is stored before the field is cleared, so the next instance's onCreate
        // finds it under TAG.
        stateSaver.put(TAG, controller);
        controller = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_new_request_activity;
    }

    @Override
    public int getToolbarTextColor() {
        return R.color.on_bkg_main_forced;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }
}
