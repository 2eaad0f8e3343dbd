/*
 * Profile screen: it shows the user's name, phone, email, organisation, pending email change and
 * configuration items, with the edit forms in a sliding-up panel and logout behind a confirmation
 * dialog. On each view creation the controller comes from the field, from StateSaver under
 * CONTROLLER_KEY, or is created new, and then onTakeView binds it. onDetach unbinds it and stores
 * it back. The edit buttons call the controller, which calls back showEdit*Dialog. Each of those
 * places an edit fragment in the panel and expands it, and onUserChanged collapses the panel and
 * asks the controller to refresh.
 */
package ru.velrefen.screens.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.databinding.FragmentProfileBinding;
import ru.velrefen.dialogs.InfoDialogFragment;
import ru.velrefen.dialogs.YesNoDialog;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.InputsHelper;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.ConfigurationItemsList;
import ru.velrefen.repository.models.User;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.base.PlaceholderFragment;
import ru.velrefen.screens.demonstration.DemonstrationActivity;
import ru.velrefen.screens.profile.edit.OnUserDataChangedListener;
import ru.velrefen.screens.profile.edit.email.EditEmailFragment;
import ru.velrefen.screens.profile.edit.phone.EditPhoneFragment;
import ru.velrefen.screens.profile.edit.username.EditUserNameFragment;

public class ProfileFragment extends PlaceholderFragment implements ProfileViewOperations, OnUserDataChangedListener, YesNoDialog.DialogOkListener, OnSlidingLayoutListener {
    public static final String CONTROLLER_KEY = "ProfileFragment";

    private ProfileController<ProfileViewOperations> controller;
    private StateSaver<ProfileController<ProfileViewOperations>> stateSaver;

    private FragmentProfileBinding binding;

    private ImageView photoView;

    @Override
    public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View contentView) {
        // binding must already be set by getLayoutView. The listeners read the controller field
        // only when clicked, so binding them before the controller is set up is fine.
        bindViews();
        stateSaver = new StateSaver<>(getActivity().getSupportFragmentManager());
        boolean restore = false;
        if (controller == null) {
            controller = stateSaver.get(CONTROLLER_KEY);
            if (controller == null) {
                controller = new ProfileController<>();
            } else {
                restore = true;
            }
        } else {
            restore = true;
        }
        // restore is true when an existing controller is reused, or when the fragment is being
        // recreated from saved state. For example, after rotation with no saved controller, a new
        // controller still gets restore true because savedInstanceState is non-null.
        controller.onTakeView(this, restore | (savedInstanceState != null));
        AnalyticsHelper.sendScreenEvent("Мой профиль");
    }

    private void bindViews() {
        // The panel starts hidden, and any change of its state hides the soft keyboard.
        binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        binding.slidingLayout.setChangeStateListener(state -> InputsHelper.hideKeyboard(requireActivity()));
        // The answer to the confirmation arrives in onOkClicked under CODE_LOGOUT_QUESTION.
        binding.logoutButton.setOnClickListener(v -> YesNoDialog.open(this, App.getContext().getString(R.string.logout_question), App.getContext().getString(R.string.yes), App.getContext().getString(R.string.no), RequestCodes.CODE_LOGOUT_QUESTION));
        binding.editUserNameButton.setOnClickListener(v -> controller.editUserNameButtonClicked());
        binding.editPhoneButton.setOnClickListener(v -> controller.editPhoneButtonClicked());
        binding.editEmailButton.setOnClickListener(v -> controller.editEmailButtonClicked());
        binding.repeatEmail.setOnClickListener(v -> controller.repeatLinkToEmail());
        binding.cancelEmail.setOnClickListener(v -> controller.cancelUnapprovedEmail());
    }

    /**
     * Used by PhotoLoadListener to clear the photo's color filter once the image has loaded.
     */
    ImageView getPhotoView() {
        return photoView;
    }

    @Override
    public boolean clearStackBeforeOpen() {
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The controller is unbound and parked in the StateSaver. Nulling the field makes the next
        // onCreateViewCustom take it from the saver with restore set.
        if (controller != null) {
            controller.onLossView();
            stateSaver.put(CONTROLLER_KEY, controller);
            controller = null;
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentProfileBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public String getTitle() {
        return getString(R.string.my_profile);
    }

    @Override
    public void showUserInfo(User userInfo) {
        binding.userName.setText(userInfo.getFullName());
        binding.phone.setText(userInfo.getPhone());
        binding.email.setText(userInfo.getEmail());
        // The pending-email text is formatted even when there is no pending email. Its layout is
        // hidden below in that case.
        binding.unapprovedEmail.setText(getString(R.string.profile_unapproved_email_description, userInfo.getNewNotConfirmedEmail()));

        // A missing contact or company leaves organisation empty, which hides the organisation
        // row.
        String organisation = "";
        if (userInfo.getContact() != null && userInfo.getContact().getCompany() != null) {
            organisation = userInfo.getContact().getCompany();
        }
        binding.organisationLayout.setVisibility(TextUtils.isEmpty(organisation) ? View.GONE : View.VISIBLE);
        binding.organisation.setText(organisation);
        binding.emailLayout.setVisibility(TextUtils.isEmpty(userInfo.getEmail()) ? View.GONE : View.VISIBLE);
        binding.unapprovedEmailLayout.setVisibility(TextUtils.isEmpty(userInfo.getNewNotConfirmedEmail()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showConfigurationItemsInfo(ConfigurationItemsList configurationItems, ConfigurationItem applacationActiveItem) {
        // configurationItems itself must not be null. A null or empty inner list hides the whole
        // section.
        if (configurationItems.getConfigurationItems() == null || configurationItems.getConfigurationItems().isEmpty()) {
            binding.itemsLayout.setVisibility(View.GONE);
        } else {
            binding.itemsLayout.setVisibility(View.VISIBLE);
            showConfigurationItem(configurationItems.getConfigurationItems(), applacationActiveItem);
        }
    }

    private void showConfigurationItem(List<ConfigurationItem> configurationItems, ConfigurationItem applacationActiveItem) {
        // With no active item, the section stays visible but its rows are not rebuilt.
        if (configurationItems == null || applacationActiveItem == null) {
            return;
        }
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater == null) {
            return;
        }

        ViewGroup itemsParent = binding.itemsLayout.findViewById(R.id.items_parent);
        // Old rows are removed first, so repeated calls do not duplicate them.
        itemsParent.removeAllViews();

        for (ConfigurationItem item : configurationItems) {
            View view = layoutInflater.inflate(R.layout.item_user_item, null);
            if (item.getAddress() != null) {
                TextView itemAddressView = view.findViewById(R.id.item_address);
                itemAddressView.setText(item.getAddress().getLocation());
            }
            TextView itemNumbersView = view.findViewById(R.id.item_owner);
            // Each row shows either the owner label or the renter label, depending on isOwner.
            itemNumbersView.setText(item.isOwner() ? R.string.user_item_own : R.string.user_item_rent);
            // The basic marker shows only on the row whose id equals the active item's id.
            view.findViewById(R.id.item_basic).setVisibility(
                    item.getId() == applacationActiveItem.getId() ? View.VISIBLE : View.GONE
            );
            // Inserting at index 0 reverses the order. For example, the list [A, B, C] is shown
            // top to bottom as C, B, A.
            itemsParent.addView(view, 0);
        }
    }

    @Override
    public void showSuccessRepeatSendEmail() {
        InfoDialogFragment.getInstance(null, getString(R.string.profile_email_repeat_send_success), R.string.button_close)
                .show(requireActivity().getSupportFragmentManager(), "info_dialog");
    }

    @Override
    public void hideLoadingDialog() {
        // Progress and content are always toggled opposite to each other.
        binding.progress.setVisibility(View.GONE);
        binding.content.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingDialog() {
        binding.progress.setVisibility(View.VISIBLE);
        binding.content.setVisibility(View.GONE);
    }

    @Override
    public void showEditUserNameDialog(User userInfo) {
        setupFragmentInSlidingLayout(EditUserNameFragment.getInstance(userInfo));
    }

    @Override
    public void showEditPhoneDialog(User userInfo) {
        setupFragmentInSlidingLayout(EditPhoneFragment.getInstance(userInfo));
    }

    @Override
    public void showEditEmailDialog(User user) {
        setupFragmentInSlidingLayout(EditEmailFragment.getInstance(user));
    }

    @Override
    public void onUserChanged(User user) {
        // After an edit the panel collapses rather than hides, and the controller reloads the user
        // info.
        binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        controller.updateUserInfo();
    }

    @Override
    public void onOkClicked(int dialog) {
        // Only the logout dialog is handled. The fragment logs out, opens the demonstration screen
        // on a cleared stack and finishes the host activity.
        if (RequestCodes.CODE_LOGOUT_QUESTION == dialog) {
            controller.logout();
            DemonstrationActivity.openClearStack(getActivity());
            requireActivity().finish();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only when the panel is expanded, and then it collapses the panel.
        // Otherwise false lets the default back handling run.
        if (SlidingUpPanelLayout.PanelState.EXPANDED == binding.slidingLayout.getPanelState()) {
            binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            return true;
        }
        return false;
    }

    @Override
    public void hideLayout() {
        // Only an expanded panel is hidden; a collapsed one stays as it is.
        if (SlidingUpPanelLayout.PanelState.EXPANDED == binding.slidingLayout.getPanelState()) {
            binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
    }

    private void setupFragmentInSlidingLayout(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.sliding_parent, fragment);
        // commitNow runs the replace at once, so any views the new child adds are in the hierarchy
        // before the drag_panel and scroll lookups below.
        transaction.commitNow();
        binding.slidingLayout.setEnabled(true);
        binding.slidingLayout.setDragView(getView().findViewById(R.id.drag_panel));
        binding.slidingLayout.setScrollableView(getView().findViewById(R.id.scroll));
        binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }
}
