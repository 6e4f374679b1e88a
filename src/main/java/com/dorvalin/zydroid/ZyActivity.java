/*
 * Base screen that binds views by annotation. The overridden setContentView inflates the layout
 * and then handles every ZyInjector field declared in subclasses. Each such field gets
 * findViewById(id). When click names a method, the view also gets a listener that calls that
 * public method with the tapped view. Views are bound only through the int-resource overload of
 * setContentView.
 */
package com.dorvalin.zydroid;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dorvalin.zydroid.util.ZyInjector;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Screen base: after setContentView it fills the fields marked with ZyInjector and binds their
 * click methods.
 */
public class ZyActivity extends FragmentActivity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectViews();
	}

	private void injectViews() {
		// Walks from the runtime class up to, but not including, ZyActivity, so fields declared in
		// intermediate base screens are filled too.
		for (Class<?> type = getClass(); type != ZyActivity.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				ZyInjector injector = field.getAnnotation(ZyInjector.class);
				if (injector == null) {
					continue;
				}
				// An id that is not in the layout leaves the field null and binds no click.
				View view = findViewById(injector.id());
				try {
					field.setAccessible(true);
					field.set(this, view);
					if (view != null && injector.click().length() > 0) {
						// getMethod finds only public methods, inherited ones included. A private
						// or misspelled click method therefore fails here with a RuntimeException
						// naming the field.
						final Method method = getClass().getMethod(injector.click(), View.class);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									method.invoke(ZyActivity.this, v);
								} catch (Exception e) {
									// Exceptions thrown by the click method arrive wrapped by
									// reflection and are rethrown unchecked.
									throw new RuntimeException(e);
								}
							}
						});
					}
				} catch (Exception e) {
					throw new RuntimeException("ZyInjector " + field.getName(), e);
				}
			}
		}
	}

	public void baseStartActivity(Context context, Class<?> cls) {
		startActivity(new Intent(context, cls));
	}

	public void baseStartActivity(Intent intent) {
		startActivity(intent);
	}
}
