/*
 * Shows the new-request screen in a layout with a toolbar. Each time request info is shown, the
 * toolbar title is set to the service name, and the content view gets a flat background colour.
 * initToolbarButtons is overridden to do nothing, so this screen adds no toolbar buttons.
 */
package ru.velrefen.screens.requests.new_request;

import android.os.Bundle;
import android.view.View;

import ru.velrefen.R;
import ru.velrefen.repository.models.Request;

public class NewRequestToolbarActivity extends NewRequestActivity {

    private View newRequestContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        removeRoundCornersFromContent();
    }

    private void initViews() {
        newRequestContent = findViewById(R.id.new_request_content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_new_request_with_toolbar;
    }

    @Override
    protected void initToolbarButtons() {

    }

    @Override
    public void showRequestInfo(Request request) {
        super.showRequestInfo(request);
        // A null request still goes to the parent, but the title is left unchanged.
        if (request != null) {
            setToolbarTitle(request.getServiceName());
        }
    }

    private void removeRoundCornersFromContent() {
        // Replaces the content view's layout background with a solid colour.
        newRequestContent.setBackgroundColor(getResources().getColor(R.color.bkg_main_basic));
    }
}
