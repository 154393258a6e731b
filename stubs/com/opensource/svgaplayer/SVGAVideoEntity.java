/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer), a renderer that can't run here: a decoded
 * animation, which here holds nothing but where it came from.
 */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    final String source;

    SVGAVideoEntity(String source) {
        this.source = source;
    }
}
