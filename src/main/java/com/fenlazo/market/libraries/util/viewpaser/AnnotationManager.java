/*
 * Static table that maps negative type codes to annotation parsers, filled once when the class
 * loads. parse always uses the INJECT entry and prints, rather than rethrows, anything that goes
 * wrong.
 */
package com.fenlazo.market.libraries.util.viewpaser;

import android.util.SparseArray;

public class AnnotationManager {
    public static final int VIEW = -1;
    public static final int BUNDLE = -2;
    public static final int INJECT = -3;
    /**
     * Only VIEW and INJECT get parsers, so getParser(BUNDLE) returns null.
     */
    private final static SparseArray<AnnotationParser> PARSER = new SparseArray<AnnotationParser>();

    static {
        PARSER.put(VIEW, new AnnotationViewParser());
        PARSER.put(INJECT, new AnnotationInjectParser());

    }

    /**
     * Any Throwable from parsing, including a null parser, is printed and swallowed, so callers
     * never see the failure.
     */
    public static void parse(Object obj) {
        try {
            AnnotationParser parser = getParser(INJECT);
            parser.parse(obj);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public static AnnotationParser getParser(int type) {
        return PARSER.get(type);
    }
}
