/*
 * Holds one earn-coins task, a description plus reward text, joined when displayed.
 */
package com.fennelin.ps.lockscreen.ui.shop.adapter;

final class CoinTask {
	public String reward = ""; // 赚取的金币数描述
	public String description = ""; // 任务描述

	public CoinTask(String description, String reward) {
		this.reward = reward;
		this.description = description;
	}
}
