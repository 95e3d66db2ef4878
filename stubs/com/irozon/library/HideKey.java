// Stand-in for com.irozon.library.HideKey (the HideKey library), written from the app's calls:
// hides the soft keyboard when the user touches outside the focused EditText. It wraps the window's
// callback, so it works when called before setContentView.
package com.irozon.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class HideKey {

    public static void initialize(final Activity activity) {
        final Window window = activity.getWindow();
        final Window.Callback original = window.getCallback();
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getName().equals("dispatchTouchEvent")) {
                    hideIfOutside(activity, (MotionEvent) args[0]);
                }
                try {
                    return method.invoke(original, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        };
        window.setCallback((Window.Callback) Proxy.newProxyInstance(
                Window.Callback.class.getClassLoader(), new Class<?>[]{Window.Callback.class}, handler));
    }

    private static void hideIfOutside(Activity activity, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        View focused = activity.getWindow().getCurrentFocus();
        if (!(focused instanceof EditText)) {
            return;
        }
        Rect bounds = new Rect();
        focused.getGlobalVisibleRect(bounds);
        if (!bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            focused.clearFocus();
        }
    }
}
