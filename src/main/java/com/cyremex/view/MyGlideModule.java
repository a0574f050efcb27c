package com.cyremex.view;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Adds no behaviour of its own; everything comes from AppGlideModule.
 */
public class MyGlideModule extends AppGlideModule {}
