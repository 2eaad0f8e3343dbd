package ru.velrefen.mvc.model_operations;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.CheckVersionResult;

/**
 * Asks the server whether this app version is still supported.
 */
public interface VersionModelOperations extends MVC.ModelOperations {
    void checkVersion(String platform, String version, String appId, CheckVersionListener checkVersionListener, MVC.ModelOperations.OnErrorListener onErrorListener);

    interface CheckVersionListener {
        void onVersionChecked(CheckVersionResult result);
    }
}
