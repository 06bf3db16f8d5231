/*
 * Eagerly created singleton of ScoreManager; the private constructor makes getInstance the only
 * way to obtain it.
 */
package com.fennelin.ps.lockscreen.service.data.score;

/**
 * 金币事件的统一入口
 */
public final class StatisticsManager extends ScoreManager {

    private static final StatisticsManager instance = new StatisticsManager();

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance() {
        return instance;
    }
}
