/*
 * Reads build-time feature switches and a policy link from Android resources through the
 * application context, so each value can differ per build variant without code changes. Every
 * method does a fresh resource lookup on each call, with nothing cached. The class is
 * package-private, so other code reaches these values through LocalRepository.
 */
package ru.velrefen.repository;

import ru.velrefen.App;
import ru.velrefen.R;

class BuildConfigHelper {

    static boolean isShowAddressInRequest() {
        return App.getContext().getResources().getBoolean(R.bool.SHOW_ADDRESS_IN_REQUEST);
    }

    static boolean isShowPhotoInRequest() {
        return App.getContext().getResources().getBoolean(R.bool.SHOW_PHOTO_IN_REQUEST);
    }

    static boolean isShowCommentInRequest() {
        return App.getContext().getResources().getBoolean(R.bool.SHOW_COMMENT_IN_REQUEST);
    }

    static boolean isShowSubjectInRequest() {
        return App.getContext().getResources().getBoolean(R.bool.SHOW_SUBJECT_IN_REQUEST);
    }

    static boolean isHcsRepairPaymentsAvailable() {
        return App.getContext().getResources().getBoolean(R.bool.HCS_REPAIR_PAYMENTS_AVAILABLE);
    }

    static boolean isRequestKppAddTransportEnabled() {
        return App.getContext().getResources().getBoolean(R.bool.REQUEST_KPP_ADD_TRANSPORT_ENABLED);
    }

    static boolean isUseServerServiceColor() {
        return App.getContext().getResources().getBoolean(R.bool.USE_SERVER_SERVICE_COLOR);
    }

    /**
     * Visibility is stored as an integer resource. It counts as visible only when it equals the
     * view_visible integer resource, and any other value yields false.
     */
    static boolean isPoweredByVisible() {
        return App.getContext().getResources().getInteger(R.integer.SPLASH_POWERED_BY_VISIBILITY) ==
                App.getContext().getResources().getInteger(R.integer.view_visible);
    }

    static boolean isUseRoundTransformation() {
        return App.getContext().getResources().getBoolean(R.bool.USE_ROUND_TRANSFORMATION);
    }

    /**
     * The flag comes from the SHOW_SCAN_QR_FROM_DEMO resource key.
     */
    static boolean isShowScanQrButtonOnStart() {
        return App.getContext().getResources().getBoolean(R.bool.SHOW_SCAN_QR_FROM_DEMO);
    }

    static boolean isShowRateAppButton() {
        return App.getContext().getResources().getBoolean(R.bool.SHOW_RATE_APP_BUTTON);
    }

    static String getPolicyUrl() {
        return App.getContext().getResources().getString(R.string.POLICY_URL);
    }
}
