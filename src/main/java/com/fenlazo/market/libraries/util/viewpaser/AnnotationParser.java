/*
 * Contract for parsers that process an object, with an optional string tag.
 */
package com.fenlazo.market.libraries.util.viewpaser;

public interface AnnotationParser {
    void parse(Object obj);
    
    void parse(Object obj, String tag);
}
