package de.dorrevex.wap.common.datamodel;

/**
 * Row and column of a game field element, usable as a map key.
 */
public record GameFieldElementPosition(int row, int column) {
}
