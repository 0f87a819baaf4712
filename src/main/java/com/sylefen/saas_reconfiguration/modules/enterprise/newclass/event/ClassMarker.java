/*
 * Declares an empty final class with no fields or methods.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event;

public final class ClassMarker {
}
