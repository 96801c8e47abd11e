/*
 * Selects whether strokes erase the image or draw colour over it.
 */
package com.jalnetro.futurefolio.contentView;

/**
 * What a finger stroke does on a ScratchPaintView.
 */
public enum PaintMode {
    SCRATCH,
    PAINT
}
