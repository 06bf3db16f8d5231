package com.fennelin.ls.common.flag;

public final class StateFlags {

    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    /** ModuleRequest.execute runs handleGet for this type and handlePost for any other. */
    public static final int GET = FLAG_ONE;
    public static final int UPLOAD_FLAG = FLAG_TWO;
    
    /**
     * Keep every flag constant listed here as well as declaring it above.
     */
    private static final int[] FLAGS = {
        FLAG_ONE, FLAG_TWO
    };
    
    protected StateFlags(){}

}
