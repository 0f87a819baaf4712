/*
 * Builds the same attachment list as its parent, then stores the caller's editable flag. This
 * constructor takes the container before the id and forwards both to the parent's package-private
 * constructor, which takes the id first.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.element;

import android.content.Context;
import android.view.ViewGroup;

import com.sylefen.saas_reconfiguration.modules.enterprise.bean.FormElementsBean;

/**
 * Field type "11": files attached to the form (urls in the bean's selectedItems), shown one row
 * each; editable tells whether the list may be changed at all.
 */
public class AttachmentField extends AttachmentFormElementView {

    public AttachmentField(Context context, ViewGroup container, String id, FormElementsBean element, boolean editable) {
        super(context, id, container, element);
        setEditable(editable);
    }
}
