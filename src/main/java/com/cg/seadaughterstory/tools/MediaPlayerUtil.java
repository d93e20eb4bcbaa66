package com.cg.seadaughterstory.tools;

/**
 * Sound playing helper; the start screen only keeps a field of this type.
 */
public class MediaPlayerUtil {
}
