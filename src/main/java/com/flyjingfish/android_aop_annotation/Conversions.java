/*
 * Holds one shared precompiled regex that matches the literal text "[]".
 */
package com.flyjingfish.android_aop_annotation;

import java.util.regex.Pattern;

@SuppressWarnings("ALL")
public final class Conversions {

    public static final Pattern a = Pattern.compile("\\[\\]");

}
