// Part of the SVGAPlayer stand-in: the minified names the project uses for two of its classes
// (l_2 = SVGAVideoEntity, h = SVGADynamicEntity), joined to the one class each.
package com.opensource.svgaplayer

typealias l_2 = SVGAVideoEntity
typealias h = SVGADynamicEntity
