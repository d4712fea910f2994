/*
 * CropBox.draw shows bigger edge handles in Grow mode than in the others.
 */
package com.pelnemex.browser.cropimg;

/**
 * What a touch is doing to a crop box: nothing, moving it, or growing it by an edge or a pinch.
 */
enum CropMode {
    None, Move, Grow
}
