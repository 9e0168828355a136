/*
 * Immutable level, row and column of one tile, in the same order as the arguments of
 * TileStore.saveTile.
 */
package com.torravex.download;

/**
 * One XYZ tile: row counts from the top (Y), col from the left (X).
 */
final class TileKey {
    final int level;
    final int row;
    final int col;

    TileKey(int level, int row, int col) {
        this.level = level;
        this.row = row;
        this.col = col;
    }
}
