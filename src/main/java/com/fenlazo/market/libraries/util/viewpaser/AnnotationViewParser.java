package com.fenlazo.market.libraries.util.viewpaser;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 视图注入解析器:按字段上的{@link ViewInject}找到视图赋给字段,
 * 并设置文字、图片、可见性及点击/条目点击方法和监听
 */
public class AnnotationViewParser implements AnnotationParser {

    @Override
    public void parse(Object obj) {
        Class<?> clazz = obj.getClass();
        while (clazz != null && clazz != Object.class) {
            for (Field field : clazz.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject != null && inject.id() != -1) {
                    inject(obj, field, inject);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    @Override
    public void parse(Object obj, String tag) {
        parse(obj);
    }

    private void inject(final Object obj, Field field, ViewInject inject) {
        View view = findView(obj, inject.id());
        if (view == null) {
            return;
        }
        try {
            field.setAccessible(true);
            field.set(obj, view);
            if (view instanceof TextView) {
                if (inject.textId() != -2) {
                    ((TextView) view).setText(inject.textId());
                } else if (inject.textName().length() > 0) {
                    int id = view.getResources().getIdentifier(inject.textName(), "string", view.getContext().getPackageName());
                    if (id != 0) {
                        ((TextView) view).setText(id);
                    }
                }
            }
            if (inject.imgId() != -1) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(inject.imgId());
                } else {
                    view.setBackgroundResource(inject.imgId());
                }
            }
            if (inject.visible() != -1) {
                view.setVisibility(inject.visible());
            }
            if (inject.clickMethod().length() > 0) {
                final Method method = findMethod(obj.getClass(), inject.clickMethod(), View.class);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        invoke(method, obj, v);
                    }
                });
            }
            if (inject.onItemClickMethod().length() > 0 && view instanceof AdapterView) {
                final Method method = findMethod(obj.getClass(), inject.onItemClickMethod(), AdapterView.class, View.class, int.class, long.class);
                ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        invoke(method, obj, parent, v, position, id);
                    }
                });
            }
            if (inject.listeners().length() > 0) {
                for (String name : inject.listeners().split(",")) {
                    setListener(view, fieldValue(obj, name.trim()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static View findView(Object obj, int id) {
        if (obj instanceof ViewInjectable) {
            return ((ViewInjectable) obj).findView(id);
        }
        if (obj instanceof Activity) {
            return ((Activity) obj).findViewById(id);
        }
        if (obj instanceof View) {
            return ((View) obj).findViewById(id);
        }
        return null;
    }

    /** 把监听对象设到视图上:找参数类型与之相符的setOn...Listener */
    private static void setListener(View view, Object listener) throws Exception {
        if (listener == null) {
            return;
        }
        for (Method method : view.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().startsWith("setOn") && method.getName().endsWith("Listener")
                    && types.length == 1 && types[0].isInstance(listener)) {
                method.invoke(view, listener);
            }
        }
    }

    private static Object fieldValue(Object obj, String name) throws Exception {
        Class<?> clazz = obj.getClass();
        while (clazz != null && clazz != Object.class) {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }

    private static Method findMethod(Class<?> clazz, String name, Class<?>... types) throws NoSuchMethodException {
        while (clazz != null && clazz != Object.class) {
            try {
                Method method = clazz.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static void invoke(Method method, Object obj, Object... args) {
        try {
            method.invoke(obj, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
