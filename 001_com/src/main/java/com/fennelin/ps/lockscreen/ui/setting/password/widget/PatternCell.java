/*
 * Holds the nine grid cells in a static table that is filled once before any get call, so get
 * returns the same instance for the same row and column.
 */
package com.fennelin.ps.lockscreen.ui.setting.password.widget;

/**
 * One dot of the 3x3 pattern grid. The nine cells are shared, so cells can be compared with ==.
 */
public final class PatternCell {
    private static final PatternCell[][] cells = new PatternCell[3][3];

    static {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                cells[row][column] = new PatternCell(row, column);
            }
        }
    }

    public final int row;
    public final int column;

    private PatternCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    /**
     * Row and column must each be 0 to 2; any other value throws ArrayIndexOutOfBoundsException.
     */
    public static PatternCell get(int row, int column) {
        return cells[row][column];
    }

    @Override
    public String toString() {
        // For example, get(1, 2) prints as (row=1,clmn=2).
        return "(row=" + row + ",clmn=" + column + ")";
    }
}
