/*
 * Empty final class with no members and no behavior.
 */
package com.fennelin.ps.lockscreen.service.data.config;

public final class ConfigPlaceholder {
}
