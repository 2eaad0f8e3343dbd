package ru.velrefen.mvc.model_operations;

import java.util.List;

import ru.velrefen.mvc.MVC;

/**
 * Loads the items of the image picker: the camera item first, then the device's images.
 */
public interface MediaModelOperations extends MVC.ModelOperations {
    void load(LoadListener loadListener);

    interface LoadListener {
        void onLoad(List<Object> items);
    }
}
