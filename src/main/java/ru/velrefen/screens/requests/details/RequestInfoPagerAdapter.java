/*
 * Supplies the two pages of a request's detail screen, an info page and a chat page, both set up
 * for the same request id. Page positions follow the order of the Pages enum, so position 0 is
 * INFO and position 1 is CHAT. The adapter keeps weak references to the live fragments, whether
 * getItem created them or the fragment manager restored them. onPageSelected uses these to notify
 * the current page without keeping it alive.
 */
package ru.velrefen.screens.requests.details;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.adapters.OnPageSelectedListener;
import ru.velrefen.screens.requests.details.chat.RequestChatFragment;
import ru.velrefen.screens.requests.details.info.RequestInfoFragment;

public class RequestInfoPagerAdapter extends FragmentPagerAdapter {
    private long requestId;
    private WeakReference<RequestInfoFragment> mRequestInfoFragment;
    private WeakReference<RequestChatFragment> mRequestChatFragment;

    /**
     * Order matters, because the ordinals double as page positions and tab indexes.
     */
    public enum Pages {
        INFO, CHAT
    }

    public RequestInfoPagerAdapter(FragmentManager fragmentManager, long requestId) {
        super(fragmentManager);
        this.requestId = requestId;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page = null;
        // A position outside the enum would throw; getCount keeps the pager within range.
        Pages pageType = Pages.values()[position];

        switch (pageType) {
            case INFO:
                // FragmentPagerAdapter calls getItem only when no fragment exists yet for the
                // position. Fragments restored by the FragmentManager are tracked in
                // instantiateItem.
                mRequestInfoFragment = new WeakReference<>(new RequestInfoFragment());
                mRequestInfoFragment.get().setInfo(requestId);
                page = mRequestInfoFragment.get();
                break;
            case CHAT:
                mRequestChatFragment = new WeakReference<>(new RequestChatFragment());
                mRequestChatFragment.get().setInfo(requestId);
                page = mRequestChatFragment.get();
                break;
        }

        return page;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns either a restored fragment or one made by getItem. Recording it
        // here keeps the references current after recreation.
        Object item = super.instantiateItem(container, position);
        if (item instanceof RequestInfoFragment) {
            mRequestInfoFragment = new WeakReference<>((RequestInfoFragment) item);
        } else if (item instanceof RequestChatFragment) {
            mRequestChatFragment = new WeakReference<>((RequestChatFragment) item);
        }
        return item;
    }

    @Override
    public int getCount() {
        return Pages.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            // No separator is added, so for id 42 the title is the tab string followed directly by
            // "42".
            return String.format("%s%d", App.getContext().getString(R.string.request_info_tab), requestId);
        } else {
            return App.getContext().getString(R.string.chat_tab);
        }
    }

    public void onPageSelected(int position) {
        Fragment page = null;
        Pages pageType = Pages.values()[position];

        switch (pageType) {
            case INFO:
                page = mRequestInfoFragment != null ? mRequestInfoFragment.get() : null;
                break;
            case CHAT:
                page = mRequestChatFragment != null ? mRequestChatFragment.get() : null;
                break;
        }

        // Nothing happens if the fragment was collected or does not implement the listener.
        if (page instanceof OnPageSelectedListener) {
            ((OnPageSelectedListener) page).onPageSelected();
        }
    }
}
