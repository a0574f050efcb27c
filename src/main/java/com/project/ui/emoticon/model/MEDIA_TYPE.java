/*
 * The two media kinds, emoticon or sticker, that a Media value can carry as its type.
 */
package com.project.ui.emoticon.model;

public enum MEDIA_TYPE {
    EMOTICON,
    STICKER
}
