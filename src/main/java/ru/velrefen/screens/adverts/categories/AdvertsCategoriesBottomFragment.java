/*
 * Shows a list of advert categories in a bottom fragment. The caller stores the list and the
 * verified flag in the fragment arguments through setInfo, and onCreateViewCustom reads them back
 * into an adapter. A tap on a row goes to the parent fragment if it implements
 * CategorySelectionListener, otherwise to the activity if it does, and otherwise nothing happens.
 */
package ru.velrefen.screens.adverts.categories;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AdvertCategory;
import ru.velrefen.screens.base.AppFragment;

public class AdvertsCategoriesBottomFragment extends AppFragment implements MVC.ViewOperations {
    public static final String ARG_CATEGORIES = "ARG_CATEGORIES";
    public static final String ARG_VERIFIED = "ARG_VERIFIED";

    /**
     * Must run before the view is created, because the arguments are only read in
     * onCreateViewCustom. Existing arguments are kept and these two keys are overwritten.
     */
    public void setInfo(List<AdvertCategory> categoryList, boolean verified) {
        Bundle bundle = getArguments();
        if (bundle == null)
            bundle = new Bundle();
        // The list must actually be an ArrayList, or this cast throws ClassCastException.
        bundle.putParcelableArrayList(ARG_CATEGORIES, (ArrayList<? extends Parcelable>) categoryList);
        bundle.putBoolean(ARG_VERIFIED, verified);
        setArguments(bundle);
    }

    @Override
    public void onCreateViewCustom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View realView) {
        RecyclerView recyclerView = realView.findViewById(R.id.list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(App.getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        AdvertsCategoriesAdapter adapter = new AdvertsCategoriesAdapter(inflater);
        adapter.setOnItemClickListener(category -> {
            if (getParentFragment() != null && getParentFragment() instanceof CategorySelectionListener) {
                ((CategorySelectionListener)getParentFragment()).onCategorySelected(category);
            } else if (getActivity() != null && getActivity() instanceof CategorySelectionListener) {
                ((CategorySelectionListener)getActivity()).onCategorySelected(category);
            }
        });
        recyclerView.setAdapter(adapter);
        // getArguments() is null here unless setInfo or setArguments ran first. The flag is set
        // before setItems so that holders created afterwards receive it.
        adapter.setUserVerified(getArguments().getBoolean(ARG_VERIFIED));
        adapter.setItems(getArguments().getParcelableArrayList(ARG_CATEGORIES));
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean clearStackBeforeOpen() {
        return false;
    }

    @Override
    public int getLayoutId() {
        // Whatever layout is returned must contain a RecyclerView with id list, since
        // onCreateViewCustom looks it up.
        return R.layout.widget_bottom_addresses;
    }

    public interface CategorySelectionListener {
        void onCategorySelected(AdvertCategory category);
    }
}
