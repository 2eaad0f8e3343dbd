/*
 * Declares the callbacks that the request details controller uses to drive its view: loading
 * state, request and payment display, and opening a downloaded attachment.
 */
package ru.velrefen.screens.requests.details.info;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.Payment;
import ru.velrefen.repository.models.Request;

interface RequestFullInfoViewOperations extends MVC.ViewOperations {

    void showAttachment(String uri);

    void showLoading();

    void hideLoading();

    void showPayments(Request request, List<Payment> payments);

    void showRequest(Request request);
}
