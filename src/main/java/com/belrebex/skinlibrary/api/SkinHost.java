package com.belrebex.skinlibrary.api;

/**
 * Marks a screen whose views follow the current skin; a skinned fragment finds its host through
 * it.
 */
public interface SkinHost {
}
