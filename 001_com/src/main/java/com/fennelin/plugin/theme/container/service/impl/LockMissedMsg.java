package com.fennelin.plugin.theme.container.service.impl;

import android.annotation.SuppressLint;

/**
 * Holds no members; the message record is the separate MsgBean class.
 */
@SuppressLint("NewApi")
public class LockMissedMsg {

}
