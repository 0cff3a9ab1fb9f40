package com.fenlazo.market.libraries.util.viewpaser;

/**
 * 按类上的{@link Inject}标明的解析器类型,依次用{@link AnnotationManager}中的解析器解析
 */
public class AnnotationInjectParser implements AnnotationParser {

    @Override
    public void parse(Object obj) {
        Inject inject = obj.getClass().getAnnotation(Inject.class);
        if (inject == null) {
            return;
        }
        for (int type : inject.types()) {
            AnnotationParser parser = AnnotationManager.getParser(type);
            if (parser != null && parser != this) {
                parser.parse(obj);
            }
        }
    }

    @Override
    public void parse(Object obj, String tag) {
        parse(obj);
    }
}
