package com.cyremex.view;

import unnamed.GlideModuleBase;

/**
 * Adds no behaviour of its own; everything comes from GlideModuleBase.
 */
public class MyGlideModule extends GlideModuleBase {}
