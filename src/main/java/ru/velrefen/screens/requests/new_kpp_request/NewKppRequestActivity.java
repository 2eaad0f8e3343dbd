/*
 * Runs the screen for building a checkpoint pass request: listing visitors and transports, picking
 * dates, an address and extra form fields, then sending the request. The activity only renders and
 * routes input, and the controller holds the request state across recreation. On create, a
 * RecyclerView adapter is wired with click callbacks and a controller is restored from the
 * StateSaver or built from intent extras. The controller then pushes data back through the view
 * methods, above all showRequestInfo, which rebuilds the list. Sub-screens for visitors,
 * transports and photos return through onActivityResult, and the dialogs call back through the
 * listener interfaces.
 */
package ru.velrefen.screens.requests.new_kpp_request;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.AddressSelector;
import ru.velrefen.dialogs.DeleteKppTransportDialog;
import ru.velrefen.dialogs.DeleteKppUserDialog;
import ru.velrefen.dialogs.DropDownDialog;
import ru.velrefen.dialogs.RequestSuccessDialog;
import ru.velrefen.dialogs.YesNoDialog;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.helpers.MediaHelper;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.AddTransportButton;
import ru.velrefen.repository.models.AddVisitorButton;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.NewKppRequestModel;
import ru.velrefen.repository.models.ObjectDynamicField;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.models.Service;
import ru.velrefen.repository.models.Transport;
import ru.velrefen.repository.models.Visitor;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.requests.new_kpp_request.new_transport.NewKppTransportActivity;
import ru.velrefen.screens.requests.new_kpp_request.new_visitor.KppTransportViewHolder;
import ru.velrefen.screens.requests.new_kpp_request.new_visitor.KppVisitorViewHolder;
import ru.velrefen.screens.requests.new_kpp_request.new_visitor.NewKppUserActivity;
import ru.velrefen.screens.requests.new_kpp_request.view_holders.KppDateFieldViewHolder;
import ru.velrefen.screens.requests.new_kpp_request.view_holders.NewKppRequestAdapter;
import ru.velrefen.widgets.NavigationSections;

public class NewKppRequestActivity extends AppActivity implements NewKppRequestViewOperations, KppDateFieldViewHolder.KppDateClickListener,
        RequestSuccessDialog.SuccessDialogReturnListener, RequestSuccessDialog.SuccessDialogShowRequestListener, 
        DropDownDialog.DropDownDialogActionListener, DeleteKppUserDialog.DeleteKppUserDialogActionsListener, DeleteKppTransportDialog.DeleteKppTransportDialogActionsListener,
        YesNoDialog.DialogOkListener, YesNoDialog.DialogCancelListener {
    /**
     * Key under which the controller is parked in the StateSaver between onDestroy and the next
     * onCreate.
     */
    public static final String TAG = NewKppRequestActivity.class.getName();
    /**
     * Cap on listed visitors: once the request holds this many, showRequestInfo stops adding the
     * "add visitor" button.
     */
    public static final int MAX_VISITORS_COUNT = 10;
    /**
     * Cap on transports, applied the same way to the "add transport" button.
     */
    public static final int MAX_TRANSPORTS_COUNT = 10;

    /**
     * Holds the controller across activity recreation; it is built from the support fragment
     * manager in onCreate.
     */
    private StateSaver<NewKppRequestControllerOperations<NewKppRequestViewOperations>> stateSaver;
    /**
     * Set to null in onDestroy, so every callback that reaches it assumes the activity is between
     * onCreate and onDestroy.
     */
    private NewKppRequestControllerOperations<NewKppRequestViewOperations> controller;
    /**
     * One flat list of mixed item types: address entries, the request model, dynamic fields,
     * visitors, transports and add buttons.
     */
    private NewKppRequestAdapter adapter;
    private Button sendRequestButton;

    @Override
    public int getLayoutId() {
        return R.layout.screen_new_kpp_request;
    }
    
    @Override
    public int getToolbarTextColor() {
        return R.color.on_bkg_main_forced;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    /**
     * The adapter and all its callbacks must exist before the controller is attached, because
     * onTakeView may push data to the view at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendRequestButton = findViewById(R.id.send_request_button);

        RecyclerView requestInfoListRv = findViewById(R.id.request_info_list);
        requestInfoListRv.setLayoutManager(new LinearLayoutManager(App.getContext()));

        adapter = new NewKppRequestAdapter(getLayoutInflater());
        adapter.setOnAddressClickListener(this::onAddressInputClicked);
        adapter.setDateClickListener(this);
        adapter.setObjectDynamicDateFieldClickListener(this::onObjectDynamicDateFieldClicked);
        adapter.setObjectDynamicTimeFieldClickListener(this::onObjectDynamicTimeFieldClicked);
        adapter.setObjectDynamicDateTimeFieldClickListener(this::onObjectDynamicDateTimeFieldClicked);
        adapter.setOnDynamicImageAddClickListener(this::onDynamicImageAddClicked);
        adapter.setOnDynamicImageRemoveClickListener(this::onDynamicImageRemoveClicked);
        adapter.setAddVisitorClickListener(this::onAddVisitorClickListener);
        adapter.setAddTransportClickListener(this::onAddTransportClickListener);
        // Editing goes through the controller, which answers via onEditVisitorClickListener;
        // deleting first asks for confirmation in a dialog.
        adapter.setKppVisitorClickListener(new KppVisitorViewHolder.KppVisitorClickListener() {
            @Override
            public void onEditClicked(Visitor visitor) {
                controller.onEditVisitorSelected(visitor);
            }

            @Override
            public void onDeleteClicked(Visitor visitor) {
                DeleteKppUserDialog.open(NewKppRequestActivity.this, visitor);
            }
        });

        adapter.setKppTransportClickListener(new KppTransportViewHolder.KppTransportClickListener() {
            @Override
            public void onEditClicked(Transport transport) {
                controller.onEditTransportSelected(transport);
            }

            @Override
            public void onDeleteClicked(Transport transport) {
                DeleteKppTransportDialog.open(NewKppRequestActivity.this, transport);
            }
        });
        requestInfoListRv.setAdapter(adapter);

        stateSaver = new StateSaver<>(getSupportFragmentManager());

        // A controller put away by the previous instance's onDestroy is reused, so entered data
        // survives rotation; only when none is stored is a fresh one built from the intent.
        if (controller == null) {
            controller = stateSaver.get(TAG);
            if (controller == null) {
                initController();
            }
        }

        // The flag tells the controller whether this is a restore (saved state present) or a first
        // start.
        controller.onTakeView(this, savedInstanceState != null);
    }

    /**
     * Reads the launch extras into a new controller. A service id of -1 (the default when the
     * extra is absent) or any negative value means the service is named by its system name
     * instead.
     */
    private void initController() {
        controller = new NewKppRequestController<>();
        String originalSource = getIntent().getStringExtra("startSource");
        controller.setSource(originalSource);

        // Example: an intent without this extra yields -1, so the system service name extra is
        // used instead.
        long serviceId = getIntent().getLongExtra("NewRequestActivity.EXTRA_SERVICE_ID", -1);
        if (serviceId < 0) {
            String systemServiceName = getIntent().getStringExtra("NewRequestActivity.EXTRA_SYSTEM_SERVICE_NAME");
            controller.setSystemServiceName(systemServiceName);
        } else {
            controller.setServiceId(serviceId);
        }

        Intent intent = getIntent();
        if (intent != null) {
            String subject = intent.getStringExtra("ServiceSubject");
            if (subject != null) {
                controller.setSubject(subject);
            }
        }
    }

    @Override
    public void updateObjectDynamicField(ObjectDynamicField field) {
        adapter.updateObjectDynamicField(field);
    }

    /**
     * Drops any earlier selector, then puts the new one at index 0 so the address always heads the
     * list.
     */
    @Override
    public void showAddress(AddressSelector selector) {
        adapter.removeItemsByType(AddressSelector.class);
        adapter.getItems().add(0, selector);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same as showAddress, but for a fixed single address item of type ConfigurationItem.
     */
    @Override
    public void showSingleAddress(ConfigurationItem item) {
        adapter.removeItemsByType(ConfigurationItem.class);
        adapter.getItems().add(0, item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens a date picker and then a time picker. The field is updated only after both are
     * confirmed, so cancelling the time step leaves the field unchanged.
     */
    public void onObjectDynamicDateTimeFieldClicked(ObjectDynamicField field) {
        DatesHelper.showDatePicker(this, (datePicker, year, month, dayOfMonth) -> {
            DatesHelper.showTimePicker(this, (timePicker, hourOfDay, minute) -> {
                field.setDateTimeValue(year, month, dayOfMonth, hourOfDay, minute);
                adapter.updateObjectDynamicField(field);
            });
        });
    }

    public void onObjectDynamicTimeFieldClicked(ObjectDynamicField field) {
        DatesHelper.showTimePicker(this, (timePicker, hourOfDay, minute) -> {
            field.setTimeValue(hourOfDay, minute);
            adapter.updateObjectDynamicField(field);
        });
    }

    public void onObjectDynamicDateFieldClicked(ObjectDynamicField field) {
        DatesHelper.showDatePicker(this, (picker, year, month, dayOfMonth) -> {
            field.setDateValue(year, month, dayOfMonth);
            adapter.updateObjectDynamicField(field);
        });
    }

    /**
     * Remembers which field asked for the image, so that addDynamicPhoto calls made from
     * onActivityResult attach the photo to it.
     */
    public void onDynamicImageAddClicked(ObjectDynamicField field) {
        controller.setLastClickedDynamicImage(field);
        showAddPhotoVariantsDialog(RequestCodes.CODE_TAKE_DYNAMIC_FIELD_IMAGE);
    }

    public void onDynamicImageRemoveClicked(ObjectDynamicField field) {
        controller.removeDynamicImage(field);
    }

    /**
     * Only the dynamic-field image code opens the picker; any other request code does nothing.
     */
    private void showAddPhotoVariantsDialog(int requestCode) {
        if (requestCode == RequestCodes.CODE_TAKE_DYNAMIC_FIELD_IMAGE) {
            MediaHelper.imagePicker(this, requestCode, 1);
        }
    }

    @Override
    public void showAddPhotoError() {
        showMessage(getString(R.string.select_picture_error));
    }

    /**
     * Rebuilds every model-driven row from the given model on each call, keeping address items
     * (not removed here) at the top. A null model leaves the screen as it is.
     */
    @Override
    public void showRequestInfo(NewKppRequestModel requestModel) {
        if (requestModel == null) {
            return;
        }

        try {
            showServiceInfo(requestModel.getService());

            // Removing by type before re-adding keeps repeated calls from duplicating rows.
            adapter.removeItemsByType(NewKppRequestModel.class);
            adapter.removeItemsByType(ObjectDynamicField.class);
            adapter.removeItemsByType(Visitor.class);
            adapter.removeItemsByType(Transport.class);
            adapter.removeItemsByType(AddVisitorButton.class);
            adapter.removeItemsByType(AddTransportButton.class);

            // Rows are appended in a fixed order: model, visible dynamic fields, visitors,
            // transports, then the add buttons.
            List<Object> adapterItems = adapter.getItems();

            adapterItems.add(requestModel);
            adapterItems.addAll(requestModel.getVisibleObjectDynamicFields());

            List<Visitor> visitors = requestModel.getVisitors();
            adapterItems.addAll(visitors);

            List<Transport> transports = requestModel.getTransports();
            adapterItems.addAll(transports);

            // Example: with 9 visitors the button is added; with 10 it is not, so at most
            // MAX_VISITORS_COUNT can be added from this screen.
            if (visitors == null || visitors.size() < MAX_VISITORS_COUNT) {
                adapterItems.add(new AddVisitorButton(getString(R.string.kpp_screen_add_visitor)));
            }

            // The transport button also depends on a locally stored setting; when that is off, no
            // transports can be added even below the cap.
            boolean isRequestKppAddTransportEnabled = LocalRepository.getInstance().isRequestKppAddTransportEnabled();
            if (isRequestKppAddTransportEnabled) {
                if (transports == null || transports.size() < MAX_TRANSPORTS_COUNT) {
                    adapterItems.add(new AddTransportButton(getString(R.string.kpp_screen_add_transport)));
                }
            }

            // Disabled while the controller reports a creation in progress, so a second send
            // cannot start before the first one finishes.
            sendRequestButton.setEnabled(!requestModel.isCreationLoading());
            // The listener is replaced on every refresh, so it always checks the latest model's
            // required dynamic fields before asking the controller to create the request.
            sendRequestButton.setOnClickListener(view -> {
                if (requestModel.validateRequestDynamicFields()) {
                    controller.createRequest();
                } else {
                    showMessage(getString(R.string.required_fields_error));
                }
            });

            adapter.notifyDataSetChanged();
        } catch (IllegalStateException e) {
            // ignored
        }
    }

    private void onAddressInputClicked() {
        controller.onAddressInputClicked();
    }

    @Override
    public void showDropDownAddressDialog(ArrayList<ConfigurationItem> items) {
        DropDownDialog.open(this, items);
    }

    /**
     * The send button's visibility follows the service's ticket-order flag, and the toolbar shows
     * the service name; a null service changes neither.
     */
    private void showServiceInfo(Service service) {
        if (service == null) {
            return;
        }

        sendRequestButton.setVisibility(service.isTicketOrderEnable() ? View.VISIBLE : View.GONE);

        setToolbarTitle(service.getName());
    }

    /**
     * The OK result is set before the success dialog, so the caller gets it even if the user
     * leaves by back instead of a dialog button.
     */
    @Override
    public void closeWithSuccess(Request createdRequest) {
        setResult(RESULT_OK);
        showSuccessDialogOnRequestCreate(createdRequest.getId(), this);
    }

    /**
     * Static so other request screens can reuse it with their own activity. The button label
     * depends on where the flow began and matches the targets chosen by getSection.
     */
    public static void showSuccessDialogOnRequestCreate(long requestId, AppCompatActivity activity) {
        if (activity == null) {
            return;
        }

        String message = activity.getString(R.string.request_created_text, requestId);
        String originalSource = activity.getIntent().getStringExtra("startSource");

        String buttonText;
        // A null source is mapped to an empty string so the switch cannot throw and falls to the
        // "back" label.
        switch (originalSource != null ? originalSource : "") {
            case "SOURCE_SERVICES_LIST":
            case "SOURCE_SEARCH":
                buttonText = activity.getString(R.string.request_created_main_button_to_service);
                break;

            case "SOURCE_MAIN":
                buttonText = activity.getString(R.string.request_created_main_button);
                break;

            default:
                buttonText = activity.getString(R.string.request_created_main_button_back);
                break;
        }

        // The id is stored on the activity's own intent; onSuccessDialogShowRequestClicked reads
        // it back from there, with -1 if it was never set.
        activity.getIntent().putExtra("requestId", requestId);
        RequestSuccessDialog.open(activity, message, buttonText);
    }

    /**
     * Anything not returned with RESULT_OK is ignored. Each request code carries its result in its
     * own extra: image paths, or a parcelled Visitor or Transport.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case RequestCodes.CODE_TAKE_DYNAMIC_FIELD_IMAGE:
                if (data != null) {
                    ArrayList<String> photos = data.getStringArrayListExtra("photo_path_list");
                    // Each returned path is passed on in turn, so several images would each be
                    // added to the last clicked field.
                    for (String path : photos) {
                        controller.addDynamicPhoto(path);
                    }
                }
                break;
                
            // New and edited visitors come back under the same extra; the request code alone
            // decides between adding and editing.
            case RequestCodes.CODE_NEW_VISITOR:
                Visitor newVisitor = data.getParcelableExtra("NewKppUserActivity.EXTRA_VISITOR");
                controller.addVisitor(newVisitor);
                break;

            case RequestCodes.CODE_EDIT_VISITOR:
                Visitor visitor = data.getParcelableExtra("NewKppUserActivity.EXTRA_VISITOR");
                controller.editVisitor(visitor);
                break;

            case RequestCodes.CODE_NEW_TRANSPORT:
                Transport newTransport = data.getParcelableExtra("NewKppTransportActivity.EXTRA_TRANSPORT");
                controller.addTransport(newTransport);
                break;

            case RequestCodes.CODE_EDIT_TRANSPORT:
                Transport transport = data.getParcelableExtra("NewKppTransportActivity.EXTRA_TRANSPORT");
                controller.editTransport(transport);
                break;

        }
    }

    /**
     * Sources with a known section reopen the main screen on that section. Any other source,
     * including none, finishes with CODE_NEW_KPP_REQUEST, which replaces the RESULT_OK set in
     * closeWithSuccess.
     */
    @Override
    public void onSuccessDialogReturnClicked() {
        String originalSource = getIntent().getStringExtra("startSource");
        NavigationSections section = getSection(originalSource);

        if (section != null) {
            startActivity(MainActivity.getOpenNavigationScreenIntent(section, this));
        } else {
            setResult(RequestCodes.CODE_NEW_KPP_REQUEST);
            finish();
        }
    }

    /**
     * Maps the start source to a main-screen section: search and services list go to SERVICES,
     * main goes to DASHBOARD, and anything else, including null, gives null.
     */
    public static NavigationSections getSection(String originalSource) {
        NavigationSections section = null;

        if (originalSource != null) {
            switch (originalSource) {
                case "SOURCE_SEARCH":
                case "SOURCE_SERVICES_LIST":
                    section = NavigationSections.SERVICES;
                    break;

                case "SOURCE_MAIN":
                    section = NavigationSections.DASHBOARD;
                    break;
            }
        }

        return section;
    }

    @Override
    public void onSuccessDialogShowRequestClicked() {
        startActivity(MainActivity.getRequestOpenIntent(getIntent().getLongExtra("requestId", -1), this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Storing the controller here lets the next instance pick it up in onCreate. Clearing the
        // field detaches it from this destroyed activity.
        stateSaver.put(TAG, controller);
        controller = null;
    }

    /**
     * For the "request not created" dialog, OK retries creation with the same controller state,
     * and cancel leaves the screen with RESULT_CANCELED.
     */
    @Override
    public void onOkClicked(int requestCode) {
        if (requestCode == RequestCodes.CODE_REQUEST_NOT_CREATED) {
            controller.createRequest();
        }
    }

    @Override
    public void onCancelClicked(int requestCode) {
        if (requestCode == RequestCodes.CODE_REQUEST_NOT_CREATED) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onCancel() {
        
    }

    /**
     * Only ConfigurationItem choices are treated as an address; other types from the drop-down are
     * ignored.
     */
    @Override
    public void onDropDownItemSelected(Object selectedItem) {
        if (selectedItem instanceof ConfigurationItem) {
            controller.selectAddress((ConfigurationItem) selectedItem);
        }
    }

    /**
     * The picker opens at today. Calendar.set changes only year, month and day, so the stored date
     * keeps the time of day of when it was picked; the month goes to Calendar unchanged.
     */
    @Override
    public void onWhenDateClicked(NewKppRequestModel model) {
        Calendar now = Calendar.getInstance();
        DatesHelper.showDatePicker(this, now, (view, year, month, dayOfMonth) -> {
            Calendar date = Calendar.getInstance();
            date.set(year, month, dayOfMonth);
            controller.setWhenDate(date.getTime());
        });
    }

    /**
     * Unlike the "when" date, this reuses the calendar that seeded the picker. The result is the
     * same: the picked day at the current time of day.
     */
    @Override
    public void onFromDateClicked(NewKppRequestModel model) {
        Calendar now = Calendar.getInstance();
        DatesHelper.showDatePicker(this, now, (view, year, month, dayOfMonth) -> {
            now.set(year, month, dayOfMonth);
            controller.setFromDate(now.getTime());
        });
    }

    @Override
    public void onToDateClicked(NewKppRequestModel model) {
        Calendar now = Calendar.getInstance();
        DatesHelper.showDatePicker(this, now, (view, year, month, dayOfMonth) -> {
            now.set(year, month, dayOfMonth);
            controller.setToDate(now.getTime());
        });
    }

    @Override
    public void onMultiUsedClicked(boolean multiUsed) {
        controller.setMultiUsed(multiUsed);
    }

    /**
     * Called by the controller after onEditVisitorSelected. The visitor and the current service
     * travel to the editor, and the result returns under CODE_EDIT_VISITOR.
     */
    @Override
    public void onEditVisitorClickListener(Visitor visitor) {
        Intent intent = new Intent(this, NewKppUserActivity.class);
        intent.putExtra("NewKppUserActivity.EXTRA_VISITOR", visitor);
        intent.putExtra("NewKppUserActivity.EXTRA_SERVICE", controller.getService());
        startActivityForResult(intent, RequestCodes.CODE_EDIT_VISITOR);
    }

    /**
     * The service is passed under the visitor screen's extra key, so the transport screen must
     * read that same key.
     */
    @Override
    public void onEditTransportClickListener(Transport transport) {
        Intent intent = new Intent(this, NewKppTransportActivity.class);
        intent.putExtra("NewKppTransportActivity.EXTRA_TRANSPORT", transport);
        intent.putExtra("NewKppUserActivity.EXTRA_SERVICE", controller.getService());
        startActivityForResult(intent, RequestCodes.CODE_EDIT_TRANSPORT);
    }

    /**
     * No visitor extra is sent, which is how the opened screen is launched for a new entry; the
     * result returns under CODE_NEW_VISITOR.
     */
    private void onAddVisitorClickListener() {
        Intent intent = new Intent(this, NewKppUserActivity.class);
        intent.putExtra("NewKppUserActivity.EXTRA_SERVICE", controller.getService());
        startActivityForResult(intent, RequestCodes.CODE_NEW_VISITOR);
    }

    private void onAddTransportClickListener() {
        Intent intent = new Intent(this, NewKppTransportActivity.class);
        intent.putExtra("NewKppUserActivity.EXTRA_SERVICE", controller.getService());
        startActivityForResult(intent, RequestCodes.CODE_NEW_TRANSPORT);
    }

    /**
     * Reached only after the user confirms in DeleteKppTransportDialog; the controller removes the
     * transport and is expected to refresh the list through showRequestInfo.
     */
    @Override
    public void onDeleteTransportConfirmed(Transport transport) {
        controller.deleteTransport(transport);
    }

    @Override
    public void onDeleteVisitorConfirmed(Visitor visitor) {
        controller.deleteVisitor(visitor);
    }
}
