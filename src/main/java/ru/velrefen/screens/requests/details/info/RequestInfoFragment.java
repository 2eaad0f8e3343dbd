/*
 * Shows one request's full details as a RecyclerView list built from a Request object, and routes
 * list clicks to other screens, to the controller or to direct downloads. The request ID arrives
 * through fragment arguments and is passed to a controller created with the view. Loading starts
 * when the page is selected: at view creation if the page is visible, otherwise later through
 * OnPageSelectedListener. The controller calls back showRequest, which rebuilds the whole list,
 * and showPayments, which adds a payments block through the adapter. Detaching drops the
 * controller, so its cached request is lost and the next view creation loads everything again.
 */
package ru.velrefen.screens.requests.details.info;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.adapters.OnPageSelectedListener;
import ru.velrefen.adapters.adapter_items.AttachedFilesList;
import ru.velrefen.adapters.adapter_items.ContactPersonField;
import ru.velrefen.adapters.adapter_items.DeadlineDate;
import ru.velrefen.adapters.adapter_items.KppRequestDates;
import ru.velrefen.adapters.adapter_items.RequestAddress;
import ru.velrefen.adapters.adapter_items.RequestComment;
import ru.velrefen.adapters.adapter_items.RequestInfoControls;
import ru.velrefen.adapters.adapter_items.RequestItemsInfo;
import ru.velrefen.adapters.adapter_items.RequestMinInfo;
import ru.velrefen.adapters.adapter_items.RequestPayments;
import ru.velrefen.adapters.adapter_items.RequestRating;
import ru.velrefen.adapters.adapter_items.RequestSubject;
import ru.velrefen.helpers.MediaHelper;
import ru.velrefen.permissions.PermissionsActivity;
import ru.velrefen.permissions.PermissionsChecker;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.Attachment;
import ru.velrefen.repository.models.Payment;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.models.Service;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.attachment.AttachmentActivity;
import ru.velrefen.screens.base.AppFragment;
import ru.velrefen.screens.base.PlaceholderFragment;
import ru.velrefen.screens.main.MainActivity;
import ru.velrefen.screens.requests.details.info.view_holders.RequestFullInfoAdapter;
import ru.velrefen.screens.requests.new_kpp_request.NewKppRequestActivity;
import ru.velrefen.screens.requests.new_request.NewRequestActivity;

public class RequestInfoFragment extends AppFragment implements RequestFullInfoViewOperations, OnPageSelectedListener {

    /**
     * Argument key holding the request ID; written by setInfo and read in onCreateViewCustom,
     * where -1 means no ID.
     */
    public static final String ARG_REQUEST_ID = "RequestId";
    private RequestFullInfoAdapter adapter;
    private PermissionsChecker checker;
    /**
     * Checked together before a direct file download in downloadFile.
     */
    private final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Created in onCreateViewCustom when absent and set to null in onDetach.
     */
    private RequestInfoControllerOperations<RequestFullInfoViewOperations> controller;
    /**
     * Inline progress toggled by showLoading and hideLoading; assigned in onViewCreated, so those
     * calls only work after it.
     */
    private View progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checker = new PermissionsChecker(getActivity());
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View fragment) {
        adapter = new RequestFullInfoAdapter(inflater);
        // Reuses an existing controller when the view is recreated without a detach, which keeps
        // its cached request and payments.
        if (controller == null) {
            controller = new RequestInfoController<>();
        }
        Bundle data = getArguments();
        if (data != null) {
            // -1 is the default when the key is missing; in that case the controller gets no ID
            // and loadPage loads nothing.
            long requestId = data.getLong(ARG_REQUEST_ID, -1);
            if (requestId != -1) {
                controller.setRequestId(requestId);
            }
        }
        // wasLossView is true when the fragment is restored from saved state.
        controller.onTakeView(this, savedInstanceState != null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        progress = view.findViewById(R.id.progress);
        RecyclerView list = view.findViewById(R.id.request_info_list);
        list.setLayoutManager(new LinearLayoutManager(App.getContext()));
        // Revision opens a new-request screen prefilled with the service, the subject and this
        // request as parent; reception requests use the KPP form and all others use the general
        // form. Nothing happens when the request has no service.
        adapter.setOnSendBackForRevisionClickListener(request -> {
            Service service = request.getService();
            if (service != null) {
                Intent intent;
                if (request.getType() == Request.Type.RECEPTION) {
                    intent = new Intent(getActivity(), NewKppRequestActivity.class);
                } else {
                    intent = new Intent(getMainActivity(), NewRequestActivity.class);
                }
                intent
                        .putExtra("NewRequestActivity.EXTRA_SERVICE_ID", service.getId())
                        .putExtra("ServiceSubject", request.getSubject())
                        .putExtra("ParentRequestId", request.getId())
                        .putExtra("startSource", "SOURCE_OTHERS");
                startActivityForResult(intent, RequestCodes.CODE_NEW_REQUEST);
            }
        });
        // Rating opens the review screen through MainActivity, passing the whole request as a
        // parcelable.
        adapter.setOnSetRatingClickListener(request -> {
            Bundle data = new Bundle();
            data.putParcelable("ARG_REQUEST", request);
            MainActivity mainActivity = getMainActivity();
            if (mainActivity != null) {
                mainActivity.showScreen(PlaceholderFragment.NavigationFragmentScreen.FRAGMENT_SET_REQUEST_REVIEW, data);
            }
        });
        // Image clicks and request attachments download through the controller and open in
        // AttachmentActivity, while plain files and dynamic attachments use this fragment's
        // downloadFile, which checks permissions first.
        adapter.setOnImageRemoveClickListener(image -> {
            controller.removeNotUploadedPhoto(image);
        });
        adapter.setOnImageClickListener(file -> {
            controller.downloadFile(file.getUrl(), file.getName());
        });
        adapter.setOnFileClickListener(this::onFileClicked);
        adapter.setOnDynamicAttachmentClickListener(this::onAttachmentClicked);
        adapter.setOnRequestAttachmentClickListener(attachment -> controller.downloadFile(attachment.getUrl(), attachment.getName()));
        adapter.setRequestPayClickListener(this::onRequestShowPaymentsClicked);
        list.setAdapter(adapter);
        // A visible page loads now; an off-screen page waits for the pager to call onPageSelected.
        if (getUserVisibleHint()) {
            onPageSelected();
        }
    }

    @Override
    public void onPageSelected() {
        // Skips loading once onDetach has cleared the controller.
        if (controller != null) {
            controller.loadPage();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (controller != null) {
            // After onLossView the controller is dropped, and the next onCreateViewCustom creates
            // a fresh one with an empty cache.
            controller.onLossView();
            controller = null;
        }
    }

    /**
     * Stores the ID in the existing arguments, keeping any other entries; the ID is read only in
     * onCreateViewCustom, so it must be set before the view is created.
     */
    public void setInfo(long requestId) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putLong(ARG_REQUEST_ID, requestId);
        setArguments(bundle);
    }

    @Override
    public void showRequest(Request request) {
        // Lets the host refresh with the same request when the host is MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateRequestInfo(request);
        }
        // Clears all items first, so payments added earlier disappear until showPayments runs
        // again.
        adapter.getItems().clear();
        // Items go in a fixed order: summary, address, subject, reception dates with transports
        // and visitors, dynamic fields, deadline, contact, service items, comment, files, and then
        // controls or rating.
        List<Object> data = new ArrayList<>();
        RequestMinInfo requestMinInfo = new RequestMinInfo(request);
        data.add(requestMinInfo);
        // The address row needs both the repository setting and an item that has an address.
        if (LocalRepository.getInstance().isShowAddressInRequest()) {
            if (request.getItem() != null && request.getItem().getAddress() != null) {
                RequestAddress requestAddress = new RequestAddress(request.getItem().getAddress().getLocation());
                data.add(requestAddress);
            }
        }
        if (LocalRepository.getInstance().isShowSubjectInRequest()) {
            RequestSubject requestSubject = new RequestSubject(request);
            data.add(requestSubject);
        }
        // Only reception requests list their transports and visitors, each as its own item.
        if (request.getType() == Request.Type.RECEPTION) {
            KppRequestDates kppRequestDates = new KppRequestDates(request);
            data.add(kppRequestDates);
            data.addAll(request.getTransports());
            data.addAll(request.getVisitors());
        }
        List objectDynamicFields = request.getVisibleNotEmptyObjectDynamicFields();
        if (objectDynamicFields.size() > 0) {
            data.addAll(objectDynamicFields);
        }
        if (request.getDeadlineDate() != null) {
            DeadlineDate deadlineDate = new DeadlineDate(request.getDeadlineDateObject());
            data.add(deadlineDate);
        }
        // The contact row needs both a name and a phone; if either is empty, the row is left out.
        if (!TextUtils.isEmpty(request.getContactPersonName()) && !TextUtils.isEmpty(request.getContactPersonPhone())) {
            ContactPersonField contactPersonField = new ContactPersonField(request);
            data.add(contactPersonField);
        }
        // The items row needs a service with a product name and a product count above zero.
        if (request.getService() != null && !TextUtils.isEmpty(request.getService().getProductName()) && request.getServiceProductCount() > 0) {
            RequestItemsInfo requestItemsInfo = new RequestItemsInfo(request);
            data.add(requestItemsInfo);
        }
        // The comment row needs both the repository setting and a non-empty description.
        if (LocalRepository.getInstance().isShowCommentInRequest() && !TextUtils.isEmpty(request.getDescription())) {
            RequestComment requestComment = new RequestComment(request.getDescription());
            data.add(requestComment);
        }
        if (request.getFiles() != null && !request.getFiles().isEmpty()) {
            AttachedFilesList requestAttachedFiles = new AttachedFilesList(request.getFiles(), request.getFiles().size());
            data.add(requestAttachedFiles);
        }
        // An unrated request gets the action controls; a rated one shows its rating instead.
        if (request.getRateInfo() == null) {
            RequestInfoControls requestInfoControls = new RequestInfoControls(request);
            data.add(requestInfoControls);
        } else {
            RequestRating requestRating = new RequestRating(request);
            data.add(requestRating);
        }
        // Inserts at position 0 into the emptied list, then refreshes the whole adapter.
        adapter.addItems(0, data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void showPayments(Request request, List<Payment> payments) {
        // Wraps the request and its payments into one block for the adapter.
        this.adapter.addPayments(new RequestPayments(request, payments));
    }

    @Override
    public void showAttachment(String uri) {
        AttachmentActivity.open(getActivity(), uri);
    }

    /**
     * Opens the payments list for this request through MainActivity; nothing happens when
     * getMainActivity returns null.
     */
    public void onRequestShowPaymentsClicked(Request itemRequest) {
        Bundle data = new Bundle();
        data.putLong("RequestId", itemRequest.getId());
        MainActivity activity = getMainActivity();
        if (activity != null) {
            activity.showScreen(PlaceholderFragment.NavigationFragmentScreen.FRAGMENT_REQUEST_PAYMENTS, data);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_request_info;
    }

    @Override
    public boolean clearStackBeforeOpen() {
        return false;
    }

    private void onAttachmentClicked(Attachment attachment) {
        downloadFile(attachment.getUrl(), attachment.getName());
    }

    private void onFileClicked(AttachedFile file) {
        downloadFile(file.getUrl(), file.getName());
    }

    private void downloadFile(String url, String name) {
        // If any camera or storage permission is denied, all of them are requested and nothing is
        // downloaded.
        if (checker.permissionsDenied(PERMISSIONS)) {
            PermissionsActivity.startActivityForResult(this,
                    RequestCodes.CODE_PERMISSIONS,
                    R.string.permissions_string_camera_and_storage_help_text,
                    PERMISSIONS
            );
        } else {
            // Passes the name twice, once before and once after a localized downloading
            // description.
            MediaHelper.downloadFile(url, name, App.getContext().getString(R.string.request_comment_attachment_downloading_description), name);
        }
    }
}
