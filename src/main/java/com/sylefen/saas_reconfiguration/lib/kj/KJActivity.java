/*
 * Base activity that, once the subclass has set its layout, fills its BindView fields by
 * reflection and then runs the two setup hooks. Clicks on bound views flagged with click go
 * through onClick to widgetClick.
 */
package com.sylefen.saas_reconfiguration.lib.kj;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * An activity of the small framework: setRootView() sets the layout, the BindView fields are then
 * filled from it, and initData() and initWidget() run in that order.
 */
public abstract class KJActivity extends FragmentActivity implements View.OnClickListener {

    public abstract void setRootView();

    public void initData() {
    }

    public void initWidget() {
    }

    /** Clicks on the views bound with click = true. */
    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootView();
        // getDeclaredFields returns only the runtime class's own fields, so BindView fields
        // declared in an intermediate superclass are never bound.
        for (Field field : getClass().getDeclaredFields()) {
            BindView bind = field.getAnnotation(BindView.class);
            if (bind != null) {
                try {
                    // This runs after setRootView so the ids resolve. An id missing from the
                    // layout leaves the field null and adds no listener. A reflection error is
                    // printed, and the loop moves on to the next field.
                    View view = findViewById(bind.id());
                    field.setAccessible(true);
                    field.set(this, view);
                    if (bind.click() && view != null) {
                        view.setOnClickListener(this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        initData();
        initWidget();
    }
}
