/*
 * Reuses the catalogue screen to show a single search result, chosen by a service ID kept in the
 * fragment arguments. Unlike the parent, it builds a fresh controller instead of saving one in a
 * StateSaver.
 */
package ru.velrefen.screens.services.list;

import android.os.Bundle;

public class ServicesSearchResultFragment extends ServicesFragment {

    public static final String ARG_SERVICE_ID = "ArgServiceId";

    /**
     * Keeps any arguments already present and adds the ID. It must be called before the view is
     * created, because initController reads the ID from the arguments.
     */
    public void setInfo(long serviceId) {
        Bundle args = getArguments();
        if(args == null) {
            args = new Bundle();
        }
        args.putLong(ARG_SERVICE_ID, serviceId);
        setArguments(args);
    }

    @Override
    protected void initController(Bundle savedInstanceState) {
        if(controller == null) {
            controller = new ServicesSearchResultController<>();
            ((ServicesSearchResultController) controller).setServiceId(getArguments().getLong(ARG_SERVICE_ID));
        }
        // Ignores the focus extras in the activity intent and reopens the current service only
        // when restoring from saved state.
        controller.onTakeView(this, savedInstanceState != null);
    }

    @Override
    protected void releaseController() {
        // Drops the controller without parking it, so a re-created fragment reloads the result.
        if (controller != null) {
            controller.onLossView();
            controller = null;
        }
    }

    @Override
    public boolean clearStackBeforeOpen() {
        return false;
    }
}
