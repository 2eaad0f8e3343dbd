/*
 * Groups the contracts of a model–view–controller layer. ViewOperations lists the messages,
 * loading dialogs, keyboard hiding and yes/no dialogs a screen must offer. ControllerOperations
 * lets a controller attach to and detach from such a view and report its state. ModelOperations
 * supplies success and error callbacks, with errors carried as ModelError.
 */
package ru.velrefen.mvc;

public interface MVC {

    /**
     * Holds an error from the model layer; the one-argument constructor leaves code at 0.
     */
    class ModelError {
        private String message;
        private int code;
        public ModelError(String message) {
            this.message = message;
        }
        public ModelError(String message, int code) {
            this.message = message;
            this.code = code;
        }
        public String getMessage() {
            return message;
        }
        public void setMessage(String message) {
            this.message = message;
        }
        public int getCode() {
            return code;
        }
        public void setCode(int code) {
            this.code = code;
        }
    }

    interface ViewOperations {
        void showMessage(String message);
        void showMessage(String message, final int duration);
        void showIconMessage(String message);
        void showIconMessage(String message, String icon, int duration);
        void showLoadingDialog();
        void showLoadingDialog(String message);
        void showLoadingDialogNoRemove(String message);
        void hideLoadingDialog();
        void hideKeyboard();
        void showYesNoDialog(String title, String text, String tag, int requestCode);
    }

    interface ControllerOperations<V extends ViewOperations> {
        void onTakeView(V view, boolean isFirstTime);
        void onLossView();
        boolean isViewAttached();
        boolean isRestoring();
    }

    interface ModelOperations {
        interface OnSuccessListener {
            void onSuccess();
        }
        interface OnErrorListener {
            void onError(ModelError error);
        }
    }

}
