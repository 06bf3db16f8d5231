/*
 * Contract for objects whose displayed frame is set by an integer index.
 */
package com.fennelin.theme.graphic.engine.protocols;

public interface CCFrameProtocol
{
    
    public void setFrame(int frame);
}
