// Stand-in for the app's router/instance/push servers: an HTTP error answer. The message goes out
// as a JSON string, which the app's RetrofitCallback shows with its outer quotes stripped.
package ru.velrefen.stubserver;

final class HttpError extends RuntimeException {
    final int status;

    HttpError(int status, String message) {
        super(message);
        this.status = status;
    }
}
