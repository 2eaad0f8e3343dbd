/*
 * Stores values under string keys in a retained StateSavingFragment with no UI. It finds that
 * fragment by tag in a FragmentManager or adds it there, so the values outlive the screen instance
 * that stored them. Both references are weak, and each call looks the fragment up again once the
 * cached reference has been cleared.
 */
package ru.velrefen.mvc;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

public class StateSaver<T> {

    private WeakReference<FragmentManager> fragmentManager;
    private WeakReference<StateSavingFragment> stateSavingFragment;
    /**
     * A fixed tag, so every StateSaver on the same FragmentManager reads and writes one shared
     * storage map.
     */
    private String tag = "StateSavingFragment";

    public StateSaver(FragmentManager fm) {
        fragmentManager = new WeakReference<>(fm);
        findOrCreateSavingFragment();
    }

    public void put(String key, T value) {
        StateSavingFragment stateSavingFragment = findOrCreateSavingFragment();
        stateSavingFragment.put(key, value);
    }

    public T get(String key) {
        StateSavingFragment stateSavingFragment = findOrCreateSavingFragment();
        // Unchecked cast: a value stored as a different type fails with ClassCastException where
        // the caller uses it.
        return (T) stateSavingFragment.get(key);
    }

    public void remove(String key) {
        StateSavingFragment stateSavingFragment = findOrCreateSavingFragment();
        stateSavingFragment.remove(key);
    }

    private StateSavingFragment findOrCreateSavingFragment() {
        if (stateSavingFragment == null || stateSavingFragment.get() == null) {
            Fragment frag = fragmentManager.get().findFragmentByTag(tag);
            StateSavingFragment myFrag = (StateSavingFragment) frag;
            if (frag == null) {
                myFrag = new StateSavingFragment();
                // commit() runs later, so findFragmentByTag may not see this fragment yet; the
                // cached weak reference lets later calls reuse it instead of adding another.
                fragmentManager.get().beginTransaction().add(myFrag, tag).commit();
            }
            stateSavingFragment = new WeakReference<>(myFrag);
        }
        return stateSavingFragment.get();
    }

}
