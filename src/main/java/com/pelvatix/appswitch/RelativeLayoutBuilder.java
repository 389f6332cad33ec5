package com.pelvatix.appswitch;

public class RelativeLayoutBuilder {
    private android.widget.RelativeLayout.LayoutParams params;

    public RelativeLayoutBuilder() {
        // -2 is WRAP_CONTENT for width and height. Each addRule chains onto the same params
        // object.
        params = new android.widget.RelativeLayout.LayoutParams(-2, -2);
    }

    public RelativeLayoutBuilder addRule(int verb) {
        params.addRule(verb);
        return this;
    }

    public RelativeLayoutBuilder addRule(int verb, int subject) {
        params.addRule(verb, subject);
        return this;
    }

    public android.widget.RelativeLayout.LayoutParams get() {
        return params;
    }
}
