/*
 * Declares model calls for the current user's profile. These cover loading it, changing email,
 * phone and name, identity verification, saving the profile, and paging through the user's
 * documents. Results arrive through per-call listeners or the shared OnErrorListener.
 */
package ru.velrefen.mvc.model_operations;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.Document;
import ru.velrefen.repository.models.User;
import ru.velrefen.repository.models.VerificationData;

public interface UserModelOperations extends MVC.ModelOperations {
    /**
     * Takes no id, so it loads the user implied by the current session.
     */
    void getUserInfo(UserInfoListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    interface UserInfoListener{
        void onUserInfoLoaded(User user);
    }

    void updateEmail(String email, ActionSuccessListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    void updatePhone(String phone, ActionSuccessListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    void updateUserName(User user, ActionSuccessListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    /**
     * Shared by updateEmail, updatePhone, updateUserName and cancelUnapprovedEmail, so success
     * carries no updated User and the caller must reload it if needed.
     */
    interface ActionSuccessListener {
        void onSuccessed();
    }

    void cancelUnapprovedEmail(User user, ActionSuccessListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);

    /**
     * The success callback reports only that the check completed, with no result value.
     */
    void autoVerification(VerificationData verificationData, VerificationListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    interface VerificationListener{
        void onVerificationChecked();
    }

    /**
     * Takes both an id and a User, and the listener receives the User as returned by the model.
     */
    void saveUserInfo(long id, User user, SaveInfoListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    interface SaveInfoListener{
        void onInfoSaved(User user);
    }

    interface SavePhotoListener{
        void onPhotoSaved(User user);
    }

    /**
     * Paged load; hasMore tells whether more pages of documents follow.
     */
    void getUserFiles(int page, int pageSize, UserFilesListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    interface UserFilesListener{
        void onUserFilesLoaded(List<Document> list, boolean hasMore);
    }
}
