/*
 * Concrete subclass that overrides nothing; it backs NoopCallback.NOOP.
 */
package com.fennelin.ls.common.module;

final class NoopCallbackImpl extends NoopCallback {

}
