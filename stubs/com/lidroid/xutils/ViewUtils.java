// Stand-in for xUtils 2's ViewUtils: sets the content view from @ContentView, fills @ViewInject fields
// and binds @OnClick methods as click listeners, by reflection. An id with no view in the tree leaves
// the field null / binds nothing; a view of the wrong type for its field throws.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

    public static void inject(Activity activity) {
        ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        injectObject(activity, activity.getWindow().getDecorView(), Activity.class);
    }

    private static void injectObject(final Object handler, View root, Class<?> stop) {
        // superclasses first, so a subclass's binding of the same id wins
        List<Class<?>> classes = new ArrayList<Class<?>>();
        // This loop also covers the superclasses up to Activity; xUtils 2 reads only the declared
        // fields and methods of the object's own class, so inherited @ViewInject fields stay null
        // there.
        for (Class<?> c = handler.getClass(); c != null && c != stop; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        try {
            for (Class<?> c : classes) {
                for (Field field : c.getDeclaredFields()) {
                    ViewInject viewInject = field.getAnnotation(ViewInject.class);
                    if (viewInject == null) continue;
                    View view = root.findViewById(viewInject.value());
                    if (view == null) continue;
                    // A view of the wrong type throws here; xUtils 2 instead catches the failed
                    // field.set, only logs it and goes on with the next field.
                    if (!field.getType().isInstance(view)) {
                        throw new IllegalStateException(c.getName() + "." + field.getName() + " is "
                                + field.getType().getName() + " but the view is " + view.getClass().getName());
                    }
                    field.setAccessible(true);
                    field.set(handler, view);
                }
                for (final Method method : c.getDeclaredMethods()) {
                    OnClick onClick = method.getAnnotation(OnClick.class);
                    if (onClick == null) continue;
                    method.setAccessible(true);
                    for (int id : onClick.value()) {
                        View view = root.findViewById(id);
                        if (view == null) continue;
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                invoke(handler, method, v);
                            }
                        });
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void invoke(Object handler, Method method, View v) {
        try {
            if (method.getParameterTypes().length == 0) {
                method.invoke(handler);
            } else {
                method.invoke(handler, v);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
