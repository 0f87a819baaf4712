/*
 * Callback that FormFieldView.upload implementations call once when they finish. The fields shown
 * here only ever call onAllUploaded.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.element;

/**
 * Reports the upload of one form field: onAllUploaded when the field's value (and its files) is
 * ready to be sent, onUploadFailed when a file could not be uploaded.
 */
public interface FieldCallback {

    void onAllUploaded();

    void onUploadFailed();
}
