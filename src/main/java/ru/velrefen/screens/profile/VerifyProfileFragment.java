/*
 * Screen with a single verify button that opens the system service info screen for the
 * verification_service string, tagged with the source "SOURCE_OTHERS". Its title is read from the
 * ARG_SCREEN_TITLE argument, and a generic MainController is attached when the view is created and
 * released when the fragment detaches.
 */
package ru.velrefen.screens.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.velrefen.R;
import ru.velrefen.helpers.ScreensHelper;
import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.screens.base.PlaceholderFragment;

public class VerifyProfileFragment extends PlaceholderFragment implements MVC.ViewOperations {
    public static final String ARG_SCREEN_TITLE = "ARG_SCREEN_TITLE";

    private View verifyButton;

    private MVC.ControllerOperations<MVC.ViewOperations> controller;

    @Override
    public int getMenuId() {
        return R.menu.empty_menu;
    }

    @Override
    public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View layout) {
        initViews(layout);
        bindViews();

        // The controller is built once per attachment; fromRotation is true whenever a saved state
        // exists.
        if (controller == null) {
            controller = new MainController<>();
        }
        controller.onTakeView(this, savedInstanceState != null);
    }

    private void initViews(View layout) {
        verifyButton = layout.findViewById(R.id.verify);
    }

    private void bindViews() {
        verifyButton.setOnClickListener(v -> {
            ScreensHelper.openSystemServiceInfoScreen(getString(R.string.verification_service), getMainActivity(), "SOURCE_OTHERS");
        });
    }

    @Override
    public String getTitle() {
        // Requires the fragment to be created with an arguments bundle; the title is null if the
        // key is absent.
        return getArguments().getString(ARG_SCREEN_TITLE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference means a later attach builds a fresh controller instead of reusing
        // one that has already lost its view.
        if (controller != null) {
            controller.onLossView();
            controller = null;
        }
    }

    @Override
    public boolean clearStackBeforeOpen() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_verify_user;
    }
}
