/*
 * Wraps a renderer name, null read as empty, and classifies it by substring.
 */
package com.velsavex.corephoto.support;

import java.util.Locale;

/**
 * What the graphics renderer can do, judged from its name (GL_RENDERER).
 */
public class GpuSupport {
    private final String renderer;

    private GpuSupport(String renderer) {
        this.renderer = renderer == null ? "" : renderer;
    }

    public static GpuSupport fromRenderer(String renderer) {
        return new GpuSupport(renderer);
    }

    /** False for an unknown renderer or a software one, which multi-pass filters would slow down. */
    public boolean isFast() {
        // Locale.ROOT keeps lowercasing independent of the device language, so "SwiftShader"
        // always matches.
        String name = renderer.toLowerCase(Locale.ROOT);
        return !name.isEmpty() && !name.contains("llvmpipe") && !name.contains("swiftshader")
                && !name.contains("software");
    }
}
