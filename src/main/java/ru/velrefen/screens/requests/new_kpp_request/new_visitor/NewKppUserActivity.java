/*
 * Screen for entering one visitor, either typed in or picked from a saved list, and returning it
 * to the caller. The controller owns the visitor and the saved list and drives the screen through
 * NewKppUserViewOperations; this class forwards adapter callbacks and dialog answers to it and
 * rewrites the adapter's item list when told to. The controller outlives recreation: onDestroy
 * parks it in a StateSaver under TAG, and onCreate fetches it back.
 */
package ru.velrefen.screens.requests.new_kpp_request.new_visitor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.dialogs.DeleteKppUserDialog;
import ru.velrefen.mvc.StateSaver;
import ru.velrefen.repository.models.CachedVisitor;
import ru.velrefen.repository.models.CachedVisitorHeader;
import ru.velrefen.repository.models.Service;
import ru.velrefen.repository.models.Visitor;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.view_holders.KppNewVisitorViewHolder;

public class NewKppUserActivity extends AppActivity implements NewKppUserViewOperations,
        DeleteKppUserDialog.DeleteKppUserDialogActionsListener {

    public static final String TAG = NewKppUserActivity.class.getName();

    /**
     * Used in both directions: an optional incoming visitor to edit, and the outgoing result.
     */
    public static final String EXTRA_VISITOR = "NewKppUserActivity.EXTRA_VISITOR";
    public static final String EXTRA_SERVICE = "NewKppUserActivity.EXTRA_SERVICE";

    private Button addVisitorButton;

    private NewKppUserAdapter adapter;

    private StateSaver<NewKppUserControllerOperations<NewKppUserViewOperations>> stateSaver;

    private NewKppUserControllerOperations<NewKppUserViewOperations> controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.kpp_screen_add_visitor));

        addVisitorButton = findViewById(R.id.continue_button);
        // Ends the screen with RESULT_OK, returning the controller's current visitor object,
        // including the edits made in the form.
        addVisitorButton.setOnClickListener(clickedView -> {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_VISITOR, controller.getVisitor());
            setResult(RESULT_OK, intent);
            finish();
        });

        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getContext()));
        adapter = new NewKppUserAdapter(getLayoutInflater());
        // The service is only passed on to the visitor row's bind; the activity uses it for
        // nothing else.
        adapter.setService((Service) getIntent().getParcelableExtra(EXTRA_SERVICE));
        adapter.setOnVisitorInfoChangedListener(new KppNewVisitorViewHolder.OnVisitorInfoChangedListener() {
            @Override
            public void onVisitorNameChanged(String name) {
                controller.onVisitorNameChanged(name);
            }

            @Override
            public void onVisitorEmailChanged(String email) {
                controller.onVisitorEmailChanged(email);
            }
        });
        adapter.setCachedVisitorClickListener(new KppVisitorViewHolder.KppVisitorClickListener() {
            @Override
            public void onDeleteClicked(Visitor visitor) {
                DeleteKppUserDialog.open(NewKppUserActivity.this, visitor);
            }

            @Override
            public void onEditClicked(Visitor visitor) {
                controller.onCachedVisitorSelected(visitor);
            }
        });
        recyclerView.setAdapter(adapter);

        // A new activity instance always has a null field here, so the lookup by TAG is what picks
        // up a controller kept from before recreation; a new one is made only if none was stored.
        stateSaver = new StateSaver<>(getSupportFragmentManager());
        if (controller == null) {
            controller = stateSaver.get(TAG);
            if (controller == null) {
                controller = new NewKppUserController<>();
            }
        }
        // When the caller passed a visitor, it replaces the controller's current one before the
        // view is attached.
        Visitor visitor = getIntent().getParcelableExtra(EXTRA_VISITOR);
        if (visitor != null) {
            controller.setVisitor(visitor);
        }
        // Must run last: the controller calls back at once into showNewVisitorInfo and
        // updateContinueButton, which need the adapter and the button set up above.
        controller.onTakeView(this, savedInstanceState != null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stores the controller under the same TAG for the next onCreate, then drops this
        // instance's reference to it.
        stateSaver.put(TAG, controller);
        controller = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_new_kpp_guest;
    }

    @Override
    public int getToolbarTextColor() {
        return R.color.on_bkg_main_forced;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public void onDeleteVisitorConfirmed(Visitor visitor) {
        controller.deleteCachedVisitor(visitor);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void updateContinueButton(boolean isEnabled) {
        addVisitorButton.setEnabled(isEnabled);
    }

    @Override
    public void showNewVisitorInfo(Visitor visitor) {
        // The visitor row is always at index 0; showCachedVisitors relies on that when it inserts
        // the header at index 1.
        adapter.removeItemsByType(Visitor.class);
        adapter.getItems().add(0, visitor);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCachedVisitors(List<CachedVisitor> cachedVisitors) {
        // Rebuilds the lower part of the list: with items [visitor] and two saved visitors a and
        // b, the list becomes [visitor, header, a, b].
        adapter.removeItemsByType(CachedVisitorHeader.class);
        adapter.removeItemsByType(CachedVisitor.class);
        List<Object> items = adapter.getItems();
        items.add(1, new CachedVisitorHeader());
        items.addAll(cachedVisitors);
        adapter.notifyDataSetChanged();
    }
}
