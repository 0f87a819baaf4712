/*
 * Binds a soft-keyboard action key to a callback: each public method sets the IME action shown on
 * the key, then installs a listener that runs the callback for that action.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public final class EditorActionUtils {
    // 点击软键盘上回车按钮的响应
    public interface EditorActionCallback {
        void onAction();
    }

    /**
     * 搜索
     */
    public static void setOnSearchAction(EditText editText, final EditorActionCallback callback) {
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        bindEditorAction(editText, EditorInfo.IME_ACTION_SEARCH, callback);
    }

    /**
     * 完成
     */
    public static void setOnDoneAction(EditText editText, final EditorActionCallback callback) {
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        bindEditorAction(editText, EditorInfo.IME_ACTION_DONE, callback);
    }

    /**
     * Replaces any editor action listener already set on editText; callback must not be null,
     * since it is called without a check.
     */
    private static void bindEditorAction(EditText editText, final int editorActionId, final EditorActionCallback callback) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isHandled = false;
                // An Enter key event is accepted as well, for keyboards that send a key event
                // instead of the action id.
                if (actionId == editorActionId ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    isHandled = true;
                    callback.onAction();
                }
                // Returning true stops TextView's default handling of the action, such as closing
                // the keyboard on Done; other actions return false and keep that default.
                return isHandled;
            }
        });
    }

}
