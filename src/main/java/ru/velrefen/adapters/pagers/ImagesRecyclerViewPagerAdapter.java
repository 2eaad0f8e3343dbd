/*
 * Shows AttachedFile items from MainAdapter's list as image cells inflated from item_image.
 * getItemViewType turns each item into a ViewTypes ordinal, and creation and binding turn that
 * number back into the enum. The listener stored by setImageClickListener is handed to each holder
 * when it is bound.
 */
package ru.velrefen.adapters.pagers;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.R;
import ru.velrefen.adapters.lists.MainAdapter;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.view_holders.ImageViewHolder;

public class ImagesRecyclerViewPagerAdapter extends MainAdapter {

    private ImageViewHolder.ImageClickListener imageClickListener;

    public ImagesRecyclerViewPagerAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewTypes viewTypes = ViewTypes.values()[viewType];
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewTypes) {
            case IMAGE:
                viewHolder = new ImageViewHolder(getInflater().inflate(R.layout.item_image, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getItems().get(position);
        ViewTypes viewTypes = ViewTypes.values()[getItemViewType(position)];
        switch (viewTypes) {
            case IMAGE:
                ((ImageViewHolder) holder).bind((AttachedFile) item, imageClickListener);
                break;
        }
    }

    /**
     * Read at bind time, so it reaches holders bound after this call; it is null if never set.
     */
    public void setImageClickListener(ImageViewHolder.ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    /**
     * Any item that is not an AttachedFile yields -1, and ViewTypes.values()[-1] in
     * onCreateViewHolder would then throw, so the list must hold only AttachedFile items.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = -1;

        Object item = getItems().get(position);

        if (item instanceof AttachedFile) {
            viewType = ViewTypes.IMAGE.ordinal();
        }

        return viewType;
    }

    enum ViewTypes {
        IMAGE,
    }
}
