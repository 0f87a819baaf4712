package com.sylefen.saas_reconfiguration.modules.login.utils;

/**
 * Final class that declares no fields or methods, so it offers nothing to call.
 */
public final class LoginUtils {

}
