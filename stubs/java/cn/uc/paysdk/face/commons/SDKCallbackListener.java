/* Stand-in for the UC pay SDK: the listener of pay init and pay results. */
package cn.uc.paysdk.face.commons;

public interface SDKCallbackListener {
    void onSuccessful(int arg, Response response);

    void onErrorResponse(SDKError error);
}
