package com.project;

/**
 * 通話Util
 */
public final class CallActionUtilKt {}
