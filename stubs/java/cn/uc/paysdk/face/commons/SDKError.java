/* Stand-in for the UC pay SDK: an error given to SDKCallbackListener.onErrorResponse. */
package cn.uc.paysdk.face.commons;

public class SDKError {
    private final String message;

    public SDKError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
