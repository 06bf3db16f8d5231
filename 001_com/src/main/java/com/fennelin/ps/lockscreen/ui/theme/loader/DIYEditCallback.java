/*
 * Host contract for LockImgConverter: it supplies the Context used to register the receiver, the
 * DIY flag used for notification counting, and a plugin-context factory.
 */
package com.fennelin.ps.lockscreen.ui.theme.loader;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

public interface DIYEditCallback {

    Context getContext();
    
    boolean isDiy();

    Context createContext(String destPackage, ClassLoader loader)
            throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException;

}
