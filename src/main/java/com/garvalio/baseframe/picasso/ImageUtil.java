/*
 * An empty class in the picasso package that declares no members.
 */
package com.garvalio.baseframe.picasso;

public class ImageUtil {
}
