/*
 * Hosts the picker screen: a horizontal list, a gallery button and a send button, all forwarding
 * to an ImagePickerController built from the max-photo argument. The controller calls back through
 * ImagePickerViewOperations to fill the list, update the counts and finish the activity with paths
 * stored under PHOTO_PATH_LIST. Camera and gallery are launched through MediaHelper, and
 * onActivityResult hands their results to the controller.
 */
package ru.velrefen.screens.image_picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.R;
import ru.velrefen.helpers.MediaHelper;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.base.AppFragment;

public class ImagePickerFragment extends AppFragment implements ImagePickerViewOperations {
    public static final String PHOTO_PATH_LIST = "photo_path_list";
    private ImagePickerControllerOperations<ImagePickerViewOperations> controller;
    private ImagePickerAdapter adapter;
    private TextView sendButton;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_picker;
    }

    @Override
    public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        RecyclerView galleryRecyclerView = view.findViewById(R.id.image_picker_recycler_view);
        galleryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new ImagePickerAdapter(LayoutInflater.from(getContext()));
        adapter.setMaxPhotoCountReached(false);
        adapter.setPhotoListener((photoItem, isChecked, position) -> {
            if(controller != null){
                controller.imageClicked(photoItem, isChecked, position);
            }
        });
        adapter.setCameraListener(this::showCamera);
        galleryRecyclerView.setAdapter(adapter);

        // These lambdas read controller at tap time, and it is assigned below before
        // onCreateViewCustom returns.
        view.findViewById(R.id.show_gallery_button).setOnClickListener(v -> controller.showGalleryClicked());

        sendButton = view.findViewById(R.id.send_button);
        sendButton.setOnClickListener(v -> controller.send());

        // An existing controller is kept, so its loaded items and checks survive rebuilding the
        // view.
        if(controller == null){
            // A missing argument defaults to 1, which means single-select mode.
            controller = new ImagePickerController<>(getArguments().getInt("ImagePickerActivity.EXTRA_MAX_PHOTO_TO_ADD", 1));
        }
        controller.onTakeView(this, savedInstanceState != null);
    }

    @Override
    public boolean clearStackBeforeOpen() {
        return false;
    }

    public static Fragment getInstance(int maxPhotoToAdd){
        Fragment fragment = new ImagePickerFragment();

        Bundle args = new Bundle();
        args.putInt("ImagePickerActivity.EXTRA_MAX_PHOTO_TO_ADD", maxPhotoToAdd);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void setupItems(List<Object> items) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setResultAndFinish(List<String> photoPathList) {
        // The cast requires the list passed in to be an ArrayList.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(PHOTO_PATH_LIST, (ArrayList<String>) photoPathList));
        getActivity().finish();
    }

    @Override
    public void openGallery(boolean multiple) {
        MediaHelper.openGallery(this, RequestCodes.CODE_GALLERY, multiple);
    }

    @Override
    public void updateItem(List<Object> items, int position) {
        adapter.setItems(items);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void setupCounts(int checkedCounts, int maxPhotoToAdd) {
        // For example, 2 of 5 checked shows the send text followed by "2/5", while 0 checked shows
        // the plain send text.
        if(checkedCounts == 0){
            sendButton.setText(getString(R.string.send));
        }else{
            sendButton.setText(String.format("%s %s/%s", getString(R.string.send), checkedCounts, maxPhotoToAdd));
        }
        // In single mode the count is always 0, so with a limit of 1 this is false.
        adapter.setMaxPhotoCountReached(checkedCounts >= maxPhotoToAdd);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case RequestCodes.CODE_GALLERY:
                    List<String> photoPathList = MediaHelper.getGalleryListPath(data);
                    controller.checkPhotoFromGallery(photoPathList);
                    break;
                case RequestCodes.CODE_PHOTO:
                    if (getView() != null) {
                        // The call is deferred to the view's message queue; if the view is already
                        // null, the camera result is dropped.
                        getView().post(() -> controller.setCameraResult(data));
                    }
                    break;
            }
        }
    }

    @Override
    public void updateSendButton(boolean isPhotoSelected) {
        sendButton.setEnabled(isPhotoSelected);
    }

    private void showCamera(){
        // MediaHelper returns the file path for the camera output, and the controller keeps it for
        // setCameraResult.
        String newPhotoPath = MediaHelper.showCamera(this, RequestCodes.CODE_PHOTO);
        controller.setNewPhotoPath(newPhotoPath);
    }
}
