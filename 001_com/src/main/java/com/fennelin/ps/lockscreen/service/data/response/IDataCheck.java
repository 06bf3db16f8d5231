/*
 * Implemented by responses and items that can validate their own contents.
 */
package com.fennelin.ps.lockscreen.service.data.response;

public interface IDataCheck {

    boolean checkIsOk();
}
