/*
 * Subclasses return a layout resource from layoutId(), which is called inside this onCreate, so it
 * must not rely on fields the subclass sets later in its own onCreate.
 */
package com.pribevel.rootapp.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets the layout from layoutId() before the subclass's onCreate goes on to find its views.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
    }

    protected abstract int layoutId();

    public boolean isUserADControl() {
        return false;
    }
}
