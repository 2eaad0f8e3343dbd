package ru.velrefen.mvc.model_operations;

import ru.velrefen.mvc.MVC;

/**
 * Downloads a file by URL into local storage. The saved file's path arrives through the listener.
 */
public interface FileModelOperations extends MVC.ModelOperations {
    void downloadFile(String url, String filename, DownloadListener downloadListener, MVC.ModelOperations.OnErrorListener onErrorListener);

    interface DownloadListener {
        void onDownloaded(String file);
    }
}
