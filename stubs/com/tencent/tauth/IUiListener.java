/*
 * Stand-in for the QQ open SDK (sharing through the QQ app, not served here), written from its caller ShareDialog: what a QQ request reports.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
