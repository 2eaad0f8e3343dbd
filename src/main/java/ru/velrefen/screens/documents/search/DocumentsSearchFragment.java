/*
 * Document search screen built on the global search fragment. It supplies a document-specific
 * controller, sets up the results list with a DocumentsAdapter, and converts each search result
 * into a Document for display. Tapping a result checks storage permissions first. It either opens
 * the permission screen or starts a download of the document by its URL and name.
 */
package ru.velrefen.screens.documents.search;

import android.Manifest;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.R;
import ru.velrefen.helpers.MediaHelper;
import ru.velrefen.permissions.PermissionsActivity;
import ru.velrefen.permissions.PermissionsChecker;
import ru.velrefen.repository.models.Document;
import ru.velrefen.repository.models.SearchResult;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.documents.adapter.DocumentsAdapter;
import ru.velrefen.screens.search.GlobalSearchControllerOperations;
import ru.velrefen.screens.search.GlobalSearchFragment;
import ru.velrefen.screens.search.GlobalSearchViewOperations;

public class DocumentsSearchFragment extends GlobalSearchFragment {
    /**
     * These are the storage permissions required before a download starts. If either one is
     * denied, the permission screen is shown.
     */
    private String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private PermissionsChecker checker;

    private DocumentsAdapter mDocumentsAdapter;

    @Override
    public GlobalSearchControllerOperations<GlobalSearchViewOperations> getController() {
        // A new controller instance is created on every call, so callers should not expect a
        // shared one.
        return new DocumentsSearchController<>();
    }

    @Override
    public void initResults(View rootView) {
        // The base class runs first so resultsRecyclerView exists before the layout manager and
        // adapter are attached to it.
        super.initResults(rootView);
        checker = new PermissionsChecker(getActivity());
        mDocumentsAdapter = new DocumentsAdapter(getActivity().getLayoutInflater());
        mDocumentsAdapter.setOnFileClickListener(this::onFileClicked);
        resultsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        resultsRecyclerView.setAdapter(mDocumentsAdapter);
    }

    @Override
    public void showResults(List<SearchResult> results) {
        // A null result list leaves the currently displayed documents unchanged.
        if (results != null) {
            List<Document> documents = new ArrayList<>(results.size());
            for (SearchResult result : results) {
                // Every search result on this screen must wrap a Document, because a different
                // object type would fail this cast.
                documents.add((Document) result.getObject());
            }
            mDocumentsAdapter.setItems(documents);
            mDocumentsAdapter.notifyDataSetChanged();
        }
    }

    private void onFileClicked(Document document) {
        if (checker.permissionsDenied(PERMISSIONS)) {
            // When a storage permission is denied, the permission screen opens and this tap does not
            // download anything.
            PermissionsActivity.startActivityForResult(this, RequestCodes.CODE_PERMISSIONS,
                    R.string.permissions_string_storage_help_text, PERMISSIONS);
        } else {
            // The download only starts when both storage permissions are already granted.
            MediaHelper.downloadFile(document.getUrl(), document.getName(), document.getName(),
                    document.getName());
        }
    }

    @Override
    public String getHint() {
        return getActivity().getString(R.string.enter_document_name);
    }

    @ColorRes
    @Override
    protected int getHintTextColor() {
        return R.color.on_bkg_additional_forced;
    }

    @ColorRes
    @Override
    protected int getTextColor() {
        return R.color.on_bkg_main_forced;
    }
}
