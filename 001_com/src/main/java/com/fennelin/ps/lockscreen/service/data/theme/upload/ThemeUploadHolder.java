/*
 * Empty final class with no members or behavior.
 */
package com.fennelin.ps.lockscreen.service.data.theme.upload;

public final class ThemeUploadHolder {

}
