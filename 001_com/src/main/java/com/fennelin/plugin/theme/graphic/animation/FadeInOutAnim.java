/*
 * Steps an alpha value back and forth between a minimum and maximum by a fixed amount per doAnim
 * call, clamping and reversing at each bound.
 */
package com.fennelin.plugin.theme.graphic.animation;

public class FadeInOutAnim {



	int speed;
	int maxAlpha ;
	int  minAlpha;
	public int alpha;

	boolean fadeIn;


	public FadeInOutAnim(int max,int min,int speed){
		this.maxAlpha = max>min?max:min;
		
		this.minAlpha = max>min?min:max;
		this.speed = speed;
		alpha = maxAlpha;
	
	}
	
	/**
	 * fadeIn starts false, so from max the first call clamps back to max and flips; e.g. 255/0/51
	 * then gives 204, 153 … 0.
	 */
	public int doAnim() {
		if (fadeIn) {
			alpha -= speed;
			if (alpha <= minAlpha) {
				alpha = minAlpha;
				fadeIn = false;
			}
		} else {
			alpha += speed;
			if (alpha >= maxAlpha) {
				alpha = maxAlpha;
				fadeIn = true;
			}
		}
		return alpha;
	}
	

}
