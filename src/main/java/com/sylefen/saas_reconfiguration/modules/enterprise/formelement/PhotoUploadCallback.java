/*
 * Upload callback that carries a PhotoHolder's position in its upload chain. On success it appends
 * the uploaded address and starts the next file. On failure it ends the whole submit with failure.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.formelement;

import com.sylefen.saas_reconfiguration.commonUtils.api.OssUploadCallback;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;

final class PhotoUploadCallback extends OssUploadCallback {
    final PhotoHolder           holder;
    final int                   index;
    final CompletionCallback[] callbacks;

    PhotoUploadCallback(PhotoHolder holder, int index, CompletionCallback[] callbacks) {
        this.holder = holder;
        this.index = index;
        this.callbacks = callbacks;
    }

    @Override
    public void onSuccess(OSSSignatureBean ossSignatureBean) {
        // The stored address is the signature's host joined to its dir. The list is written to the
        // bean after each file, not only at the end.
        holder.uploadedUrls.add(ossSignatureBean.getHost() + ossSignatureBean.getDir());
        holder.bean.setSelectedItems(holder.uploadedUrls);
        PhotoHolder.uploadNext(holder, index + 1, callbacks);
    }

    @Override
    public void onFailure(String msg) {
        callbacks[0].onFailure();
    }
}
