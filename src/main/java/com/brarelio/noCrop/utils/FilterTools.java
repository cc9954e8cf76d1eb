/*
 * Builds a GPUImage filter per effect type from one vertex shader and a fragment shader wrapped
 * around a one-line colour formula. fragment() supplies the sampled pixel c and its luminance l,
 * so each case writes only gl_FragColor from them. Every case keeps the pixel's alpha. Written
 * colours above 1 or below 0 are clamped when stored, which BRIGHT, RGB, SATURATION and the matrix
 * mixes rely on. DEFAULT falls through to the library's plain filter, which draws the image
 * unchanged.
 */
package com.brarelio.noCrop.utils;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The filters of the effect screen. Each type gets a filter class of its own, because the screen
 * only replaces its filter with one of another class.
 */
public class FilterTools {

    public enum FilterType {
        /**
         * Declaration order is the grid order, with DEFAULT as the first entry.
         */
        DEFAULT("No Effect"), GRAY_SCALE("Gray Scale"), INVERT("Invert"), RGB("RGB"), SEPIA("Sepia"),
        BLACK_WHITE("Black & White"), BRIGHT("Bright"), VINTAGE("Vintage"), KODACHROME("Kodachrome"),
        TECHNICOLOR("Technicolor"), SATURATION("Saturation");

        final String label;

        FilterType(String label) {
            this.label = label;
        }
    }

    public interface OnFilterChosenListener {
        void onFilterChosen(GPUImageFilter filter);
    }

    /**
     * Passes each vertex position through untouched and hands the texture coordinate to the
     * fragment shader.
     */
    private static final String VERTEX = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";

    /**
     * A fragment shader that reads the texel into c and its luminance into l, then runs body.
     */
    private static String fragment(String body) {
        // The three luminance weights add up to 1.0, so white gives l = 1 and greys keep their
        // level.
        return "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "void main()\n{\n"
                + "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    lowp float l = dot(c.rgb, vec3(0.2125, 0.7154, 0.0721));\n"
                + "    " + body + "\n}";
    }

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            case GRAY_SCALE:
                return new GPUImageFilter(VERTEX, fragment("gl_FragColor = vec4(vec3(l), c.a);")) {};
            case INVERT:
                return new GPUImageFilter(VERTEX, fragment("gl_FragColor = vec4(1.0 - c.rgb, c.a);")) {};
            case RGB:
                // Boosts red and damps blue, e.g. (0.9, 0.5, 0.5) becomes (1.08, 0.5, 0.4), with
                // red clamped to 1.
                return new GPUImageFilter(VERTEX, fragment("gl_FragColor = vec4(c.r * 1.2, c.g, c.b * 0.8, c.a);")) {};
            case SEPIA:
                return new GPUImageFilter(VERTEX, fragment("gl_FragColor = vec4(dot(c.rgb, vec3(0.393, 0.769, 0.189)), "
                        + "dot(c.rgb, vec3(0.349, 0.686, 0.168)), dot(c.rgb, vec3(0.272, 0.534, 0.131)), c.a);")) {};
            case BLACK_WHITE:
                // step gives 0 for l below 0.5 and 1 from 0.5 up, so every pixel becomes pure
                // black or white.
                return new GPUImageFilter(VERTEX, fragment("gl_FragColor = vec4(vec3(step(0.5, l)), c.a);")) {};
            case BRIGHT:
                // Adds 0.2 to each channel, e.g. 0.9 becomes 1.1 and is clamped to 1, so light
                // areas flatten to white.
                return new GPUImageFilter(VERTEX, fragment("gl_FragColor = vec4(c.rgb + vec3(0.2), c.a);")) {};
            case VINTAGE:
                // Lifts and tints: black becomes (0.1, 0.05, 0.05) and white (1.0, 0.9, 0.75).
                return new GPUImageFilter(VERTEX, fragment("gl_FragColor = vec4(c.r * 0.9 + 0.1, c.g * 0.85 + 0.05, c.b * 0.7 + 0.05, c.a);")) {};
            case KODACHROME:
                return new GPUImageFilter(VERTEX, fragment("gl_FragColor = vec4(dot(c.rgb, vec3(1.13, -0.4, -0.04)) + 0.25, "
                        + "dot(c.rgb, vec3(-0.16, 1.08, -0.05)) + 0.1, dot(c.rgb, vec3(-0.17, -0.56, 1.6)) + 0.14, c.a);")) {};
            case TECHNICOLOR:
                return new GPUImageFilter(VERTEX, fragment("gl_FragColor = vec4(dot(c.rgb, vec3(1.91, -0.85, -0.09)) + 0.04, "
                        + "dot(c.rgb, vec3(-0.31, 1.76, -0.44)) - 0.2, dot(c.rgb, vec3(-0.23, -0.75, 1.98)) - 0.1, c.a);")) {};
            case SATURATION:
                // A mix weight of 2.0 extrapolates to 2c minus l, doubling each channel's distance
                // from grey, e.g. r 0.6 with l 0.4 gives 0.8.
                return new GPUImageFilter(VERTEX, fragment("gl_FragColor = vec4(mix(vec3(l), c.rgb, 2.0), c.a);")) {};
            default:
                return new GPUImageFilter();
        }
    }
}
