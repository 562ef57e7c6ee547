package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

/**
 * The type of MainActivity's frame0 to frame9 slots.
 */
public class FrameItem {
}
