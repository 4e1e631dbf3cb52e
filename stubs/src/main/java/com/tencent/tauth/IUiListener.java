/* Stand-in for the QQ SDK's share listener (not served): a plain stand-in for a sign-in/share service. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
