package com.fennelin.image;

public final class R {

}
