/*
 * An empty class: instances carry no fields, only their type.
 */
package com.sylefen.saas_reconfiguration.modules.home.placeholder;

public final class HomeRefreshEvent {
}
