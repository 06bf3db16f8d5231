package com.fennelin.ls.common.flag;

public final class StateFlags {

    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    
    /**
     * Keep every flag constant listed here as well as declaring it above.
     */
    private static final int[] FLAGS = {
        FLAG_ONE, FLAG_TWO
    };
    
    protected StateFlags(){}

}
