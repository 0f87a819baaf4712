/*
 * Callback for element clicks and value changes raised by FieldElement.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.element;

public interface ElementListener {

    void onElementClick(FieldElement element);

    void onElementChanged();
}
