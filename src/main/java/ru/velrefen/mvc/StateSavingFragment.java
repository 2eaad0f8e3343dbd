/*
 * A headless fragment holding an in-memory key-value map for StateSaver.
 */
package ru.velrefen.mvc;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

public class StateSavingFragment extends Fragment {

    private HashMap<String, Object> storage = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so the map, across configuration changes such as rotation;
        // nothing is written to the Bundle, so the values are lost if the process dies.
        setRetainInstance(true);
    }

    public boolean contains(String key) {
        return storage.containsKey(key);
    }

    public Object get(String key) {
        return storage.get(key);
    }

    public void put(String key, Object value) {
        storage.put(key, value);
    }

    public void remove(String key) {
        if (contains(key)) {
            storage.remove(key);
        }
    }

}
