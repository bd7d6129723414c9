// Stand-in for the QQ SDK (not served): the listener that receives QQ's answer.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
